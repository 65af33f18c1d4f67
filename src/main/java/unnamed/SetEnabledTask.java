/*
 * Runnable that fetches the processor's supported delegate when run and invokes it with the stored
 * flag.
 */
package unnamed;

import com.ixbevex.tech.services.NativeBillingProcessor;

/**
 * Callback task passing the supported state to the native delegate.
 *
 */
public final class SetEnabledTask implements Runnable {
	final NativeBillingProcessor processor;
	final boolean enabled;
	
	public SetEnabledTask(NativeBillingProcessor processor, boolean enabled) {
		this.processor = processor;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		boolean isEnabled = this.enabled;
		NativeBillingProcessor.getSupportedDelegate(processor).invoke(this.enabled);
	}

}
