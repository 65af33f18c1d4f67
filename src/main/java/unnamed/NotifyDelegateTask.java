/*
 * Main-thread task that passes a licensing result, together with the request's nonce, to
 * LicenseRequest's static delegate.
 */
package unnamed;

final class NotifyDelegateTask implements Runnable {
	final LicenseRequest request;
	final int responseCode;
	final String signedData;
	final String signature;
	
	NotifyDelegateTask(LicenseRequest request, int responseCode, String signedData, String signature) {
		this.request = request;
		this.responseCode = responseCode;
		this.signedData = signedData;
		this.signature = signature;
	}

	@Override
	public final void run() {
		int responseCode = this.responseCode;
		String signedData = this.signedData;
		String signature = this.signature;
		// The static delegate is read when the task runs, so it is the one set at that moment, not
		// when the task was posted.
		LicenseRequest.delegate.invoke(this.responseCode, this.signedData, this.signature, request.nonce);
	}

}
