/*
 * Runnable that sends a new purchase request for its stored SKU each time it runs.
 */
package unnamed;

final class PurchaseTask implements Runnable {
	PurchaseTask(PurchasingService service, String sku)
	{
		this.service = service;
		this.sku = sku;
	}
	
	@Override
	public final void run() {
		new PurchaseRequest(service, sku).send();
	}
	
	final PurchasingService service;
	final String sku;
}
