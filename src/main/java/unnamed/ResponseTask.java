/*
 * Delivers a billing response to the request that sent it. The request is removed by id from
 * BillingService's notification states, and an unknown id is ignored.
 */
package unnamed;

import com.ixbevex.tech.services.BillingService;

public final class ResponseTask implements Runnable {

	final BillingService billingService;
	
	final long requestId;
	final int responseCode;
	
	public ResponseTask(BillingService billingService, long requestId, int responseCode) {
		this.billingService = billingService;
		this.requestId = requestId;
		this.responseCode = responseCode;
	}
	
	@Override
	public final void run() {
		BillingRequest request = BillingService.getNotificationStates().remove(requestId);
		if (request != null) {
			// The raw response code is mapped to a BillingResult with fromIndex before it reaches
			// onResult.
			BillingResult result = BillingResult.fromIndex(responseCode);
			request.onResult(result);
		}
	}

}
