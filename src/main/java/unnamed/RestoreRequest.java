/*
 * Sends RESTORE_TRANSACTIONS with a nonce taken from LongStateHolder and reports the later result
 * through PurchasingCallbacks.dispatchCode.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.services.BillingService;

public final class RestoreRequest extends BillingRequest {
	final BillingService billingService;
	
	long nonce;

	public RestoreRequest(BillingService service) {
		super(service);
		this.billingService = service;
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		// The nonce is kept in a field so that a failed send can return it.
		nonce = LongStateHolder.getValue();
		Bundle request = this.createBundle("RESTORE_TRANSACTIONS");		
		request.putLong("NONCE", nonce);
		
		Bundle response = BillingService.getBillingInterface().sendBillingRequest(request);
		return response.getLong("REQUEST_ID", Sentinels.unsetValue);
	}

    @Override
    protected final void onRemoteException(RemoteException e) {
    	super.onRemoteException(e);
    	
    	// After the base class clears the billing interface, the unsent nonce is returned to
    	// LongStateHolder.
    	LongStateHolder.setValue(nonce);
    }
	@Override
	protected final void onResult(BillingResult result) {
		PurchasingCallbacks.dispatchCode(result);
	}
}
