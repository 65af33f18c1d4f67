/*
 * Runnable posted to the main thread that creates the Amazon purchasing observer with the given
 * delegates. It stores the observer in PurchasingService's static field and registers it with
 * PurchasingManager.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.ixbevex.tech.NativeDelegate;

final class RegisterObserverTask implements Runnable {
	RegisterObserverTask(PurchasingService owner, PurchasingService service, NativeDelegate[] delegates) {
		this.owner = owner;
		this.service = service;
		this.delegates = delegates;
	}
	
	@Override
	public final void run() {
		// Each run replaces the stored observer with a new one.
		PurchasingService.observer = new AmazonPurchasingObserver(this.service, this.delegates);
		PurchasingManager.registerObserver(PurchasingService.observer);
	}
	
	final PurchasingService owner;
	final NativeDelegate[] delegates;
	final PurchasingService service;
}
