/*
 * Sends a REQUEST_PURCHASE for one item id. When the response holds a purchase PendingIntent, it
 * launches that intent from the current activity. The later result goes to
 * PurchasingCallbacks.dispatchResult.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.services.BillingService;

/**
 * Purchase request task.
 *
 */
public final class MarketPurchaseRequest extends BillingRequest
{
	public final String itemId;
	public final String developerPayload;

	public MarketPurchaseRequest(BillingService service, String productId) {
		this(service, productId, null);
	}

	private MarketPurchaseRequest(BillingService service, String productId, String developerPayload) {
		super(service);
		this.itemId = productId;
		this.developerPayload = null;
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		long result;
		Bundle request = this.createBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", this.itemId);
		if (this.developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", this.developerPayload);
		}

		Bundle response = BillingService.getBillingInterface().sendBillingRequest(request);

		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// Without a PendingIntent there is nothing to launch, and Sentinels.unsetValue is returned
		// instead of a request id.
		if (pendingIntent == null) {
			result = Sentinels.unsetValue;
		} else {
			Intent purchaseIntent = new Intent();			
			result = response.getLong("REQUEST_ID", Sentinels.unsetValue);
			
			// The purchase screen is launched only when PurchasingCallbacks.instance exists; the
			// request id is returned either way.
			if (PurchasingCallbacks.instance != null) {
				// Any launch failure is swallowed, including a ClassCastException when the context
				// is not an Activity, so the request still counts as sent.
				try {
					Activity activity = (Activity)AndroidUtils.getActivityContext();
					activity.startIntentSender(pendingIntent.getIntentSender(), purchaseIntent, 0, 0, 0);
				} catch (Exception e) {
					// ignored
				}
			}
		}

		return result;
	}

	@Override
	protected final void onResult(BillingResult result) {
		PurchasingCallbacks.dispatchResult(this, result);
	}
}
