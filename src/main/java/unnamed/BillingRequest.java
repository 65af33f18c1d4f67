/*
 * Base for billing requests sent through BillingService's shared billing interface. execute first
 * tries to send; if no interface is bound, it binds the market and retries. When the retry still
 * cannot send, it queues the request in BillingService's pending list.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixbevex.tech.services.BillingService;

public abstract class BillingRequest {
	final BillingService billingService;
	
	protected long requestId;

	BillingRequest(BillingService service) {
		this.billingService = service;
	}

	protected void onResult(BillingResult result) {
		
	}
	
	/**
	 * Returns false only when no interface was available and binding failed; a request left
	 * pending still returns true.
	 */
	public final boolean execute() {
		boolean result;
		if (trySend()) {
			result = true;
		} else {
			result = BillingService.bindMarket(billingService);
			if (result) {
				if (!trySend()) {
					BillingService.getPendingRequests().add(this);
				}
			}
		}
		
		return result;
	}

	public final boolean trySend()
	{
		boolean result = BillingService.getBillingInterface() != null;
		if (result)
		{
			try {
				this.requestId = sendRequest();
				
				// Only non-negative ids are recorded, keyed by id, so that ResponseTask can later
				// find this request and call onResult.
				if (this.requestId >= 0) {
					BillingService.getNotificationStates().put(this.requestId, BillingRequest.this);
				}

			} catch (RemoteException e) {
				onRemoteException(e);
				result = false;
			}
		}

		return result;	
	}

	protected abstract long sendRequest() throws RemoteException;

	/**
	 * Clearing the shared interface makes the next trySend fail, so the next execute binds again.
	 */
	protected void onRemoteException(RemoteException e) {
		BillingService.clearBillingInterface(null);
	}

	protected final Bundle createBundle(String action) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", action);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", billingService.getPackageName());
		
		return request;
	}
}
