/*
 * Runnable that sends a new purchase-updates request from its stored offset. PurchasingService
 * posts it to the main thread.
 */
package unnamed;

import com.amazon.inapp.purchasing.Offset;

final class PurchaseUpdatesTask implements Runnable {
	PurchaseUpdatesTask(PurchasingService service, Offset offset)
	{
		this.service = service;
		this.offset = offset;
	}
	
	@Override
	public final void run() {
		new PurchaseUpdatesRequest(this.service, this.offset).send();
	}
	
	final Offset offset;
	final PurchasingService service;
}
