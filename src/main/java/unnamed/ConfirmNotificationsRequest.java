/*
 * Sends a CONFIRM_NOTIFICATIONS request with the given notification ids and returns the request id
 * the billing interface assigns.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.services.BillingService;

public final class ConfirmNotificationsRequest extends BillingRequest {

	final String[] notifyIds;

	public ConfirmNotificationsRequest(BillingService service, final String[] notifyIds) {
		super(service);
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		Bundle request = this.createBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", this.notifyIds);
		Bundle response = BillingService.getBillingInterface().sendBillingRequest(request);
		// A response without REQUEST_ID yields Sentinels.unsetValue, and BillingRequest.trySend
		// records that only if it is non-negative.
		return response.getLong("REQUEST_ID", Sentinels.unsetValue);
	}

}
