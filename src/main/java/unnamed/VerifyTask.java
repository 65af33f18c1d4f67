/*
 * Runnable that forwards the signed data and its signature, in that order, to
 * PurchasingCallbacks.dispatchPair when run.
 */
package unnamed;

import com.ixbevex.tech.services.BillingService;

public final class VerifyTask implements Runnable {

	final BillingService billingService;
	final String signedData;
	final String signature;
	
	public VerifyTask(BillingService service, String signedData, String signature) {
		this.billingService = service;
		this.signature = signature;
		this.signedData = signedData;
	}

	@Override
	public final void run() {
		PurchasingCallbacks.dispatchPair(signedData, signature);
	}

}
