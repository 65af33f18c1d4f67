/*
 * Runnable that creates and executes a new GetPurchaseInfoRequest for the stored notification ids
 * each time it runs.
 */
package unnamed;

import com.ixbevex.tech.services.BillingService;

public final class PurchaseInfoTask implements Runnable {

	final BillingService billingService;
	final String[] notifyIds;

	public PurchaseInfoTask(BillingService service, final String[] notifyIds) {
		this.billingService = service;
		this.notifyIds = notifyIds;
	}

	@Override
	public final void run() {
		new GetPurchaseInfoRequest(this.billingService, notifyIds).execute();
	}

}
