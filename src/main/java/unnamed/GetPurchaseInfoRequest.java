/*
 * Asks the billing interface for purchase information on the given notification ids, tagging the
 * request with a nonce taken from LongStateHolder.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.services.BillingService;

public final class GetPurchaseInfoRequest extends BillingRequest {
	final BillingService billingService;
	final String[] notifyIds;
	
	long nonce;

	public GetPurchaseInfoRequest(BillingService service, final String[] notifyIds) {
		super(service);
		this.billingService = service;
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		// The nonce is kept in a field so that onRemoteException can hand it back.
		nonce = LongStateHolder.getValue();
		Bundle request = this.createBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		request.putStringArray("NOTIFY_IDS", this.notifyIds);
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

}
