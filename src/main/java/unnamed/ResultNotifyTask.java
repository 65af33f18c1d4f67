/*
 * Runnable that fetches the processor's response delegate when run and invokes it with the stored
 * BillingResult.
 */
package unnamed;

import com.ixbevex.tech.services.NativeBillingProcessor;

/**
 * Callback task passing a request result to the native delegate.
 *
 */
public final class ResultNotifyTask implements Runnable {
	final NativeBillingProcessor processor;
	final BillingResult result;
	
	public ResultNotifyTask(NativeBillingProcessor processor, BillingResult result) {
		this.processor = processor;
		this.result = result;
	}

	@Override
	public final void run() {
		BillingResult nativeResult = this.result;
		NativeBillingProcessor.getResponseDelegate(processor).invoke(this.result);
	}
}
