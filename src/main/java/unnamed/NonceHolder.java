package unnamed;

import java.security.SecureRandom;

/**
 * The nonce of licence and billing requests, kept in memory and first set at random.
 */
public final class NonceHolder extends LongStateHolder
{
	/**
	 * Volatile, so a write on one thread is seen by reads on other threads; the value is lost with
	 * the process.
	 */
	private volatile long value = new SecureRandom().nextLong();

	@Override
	protected long readValue()
	{
		return value;
	}

	@Override
	protected void writeValue(long value)
	{
		this.value = value;
	}
}
