/*
 * Passes a purchase state, its purchase data and its signature to the purchase-state delegate that
 * NativeBillingProcessor returns for the stored processor.
 */
package unnamed;

import com.ixbevex.tech.services.NativeBillingProcessor;

public final class PurchaseResultTask implements Runnable {
	final NativeBillingProcessor processor;
	
	final BillingResult result;
	final String  purchaseData;
	final String  dataSignature;
	
	public PurchaseResultTask(NativeBillingProcessor processor, BillingResult result, String  purchaseData, String  dataSignature)
	{
		this.processor = processor;
		this.result = result;
		this.purchaseData = purchaseData;
		this.dataSignature = dataSignature;
	}

	@Override
	public final void run() {
		BillingResult nativeResult = this.result;

		String data = "";
		if( this.purchaseData != null )
			data = this.purchaseData;
		
		String signature = "";
		if( this.dataSignature != null )
			signature = this.dataSignature;

		// The delegate is fetched from the processor when the task runs, and it receives the
		// stored fields as they are.
		NativeBillingProcessor.getPurchaseStateDelegate(processor).invoke(this.result, this.purchaseData, this.dataSignature);
	}
}
