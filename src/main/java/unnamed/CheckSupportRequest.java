/*
 * Asks the billing interface whether billing is supported and reports the answer at once through
 * PurchasingCallbacks.dispatchFlag.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.services.BillingService;

/**
 * CheckBillingSupported request task.
 *
 */
public final class CheckSupportRequest extends BillingRequest {
	public CheckSupportRequest(BillingService service) {
		super(service);
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		Bundle request = this.createBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = BillingService.getBillingInterface().sendBillingRequest(request);
		// Only response code 0 counts as supported.
		boolean result = response.getInt("RESPONSE_CODE") == 0;
		PurchasingCallbacks.dispatchFlag(result);
		// The answer has already been dispatched, so the unset sentinel is returned instead of a
		// request id.
		return Sentinels.unsetValue;
	}

}
