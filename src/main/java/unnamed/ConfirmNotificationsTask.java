/*
 * Runnable that builds a new ConfirmNotificationsRequest on each run and executes it, so the
 * confirmation happens on whichever thread runs this task.
 */
package unnamed;

import com.ixbevex.tech.services.BillingService;

public final class ConfirmNotificationsTask implements Runnable {

	final BillingService billingService;
	final String[] notifyIds;

	public ConfirmNotificationsTask(BillingService service, final String[] notifyIds) {
		this.billingService = service;
		this.notifyIds = notifyIds;
	}

	@Override
	public final void run() {
		new ConfirmNotificationsRequest(this.billingService, notifyIds).execute();
	}

}
