/*
 * Holds one license check: the nonce it is given and a random long key. LicenseCheckService uses
 * the key to find the request in its map. Results go to a static native delegate on the main
 * thread.
 */
package unnamed;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.NativeDelegate;

import java.security.SecureRandom;

public final class LicenseRequest {

	final long nonce;
	final long key;

	static NativeDelegate delegate;
	private static final SecureRandom random = new SecureRandom();
	
	public LicenseRequest(long uniqueKey)
	{
		this.nonce = uniqueKey;
		// A SecureRandom key makes collisions in the key map unlikely, but not impossible.
		this.key = random.nextLong();
	}

	public final void notifyDelegate(int responseCode, String signedData, String signature) {
		// With no delegate set, the result is dropped.
		if (delegate != null)
		{
			AndroidUtils.runOnMainThread(new NotifyDelegateTask(this, responseCode, signedData, signature));			
		}
	}

	static void setDelegate(NativeDelegate delegate) {
		LicenseRequest.delegate = delegate;
	}

}
