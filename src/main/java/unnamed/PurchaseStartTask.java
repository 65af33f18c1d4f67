/*
 * Passes a product id and developer payload to the notification delegate that
 * NativeBillingProcessor returns for the stored processor.
 */
package unnamed;

import com.ixbevex.tech.services.NativeBillingProcessor;

public final class PurchaseStartTask implements Runnable {
	final NativeBillingProcessor processor;
	
	final String  productId;
	final String  developerPayload;
	
	public PurchaseStartTask(NativeBillingProcessor processor, String productId, String devPayload) {
		this.processor = processor;
		this.productId = productId;
		this.developerPayload = devPayload;
	}

	@Override
	public final void run() {
		String id = "";
		if( this.productId != null )
			id = this.productId;
		
		String payload = "";
		if( this.developerPayload != null )
			payload = this.developerPayload;
		
		// The delegate is fetched when the task runs and receives the stored fields as they are.
		NativeBillingProcessor.getNotificationDelegate(processor).invoke(this.productId, this.developerPayload);
	}
}
