/*
 * Callback passed to the licensing service for one LicenseRequest. The constructor arms a timeout
 * on the shared handler, and each result is posted back to that handler as a LicenseResultTask.
 */
package unnamed;

/**
 * Receives the licensing result; fails the request if no result arrives within 10 seconds.
 *
 */
final class LicenseCheckCallback extends LicenseResultListenerStub {

	final LicenseCheckService service;
	final LicenseRequest request;
	final Runnable timeoutTask;
	
	LicenseCheckCallback(LicenseCheckService service, LicenseRequest request) {
		this.service = service;
		this.request = request;
		
		this.timeoutTask = new TimeoutTask(this, service);
		// The timeout is armed before checkLicense is called. LicenseResultTask cancels it only if
		// the request is still pending.
		LicenseCheckService.handler.postDelayed(this.timeoutTask, 10000L);
	}

	@Override
	public final void onResult(int responseCode, String signedData, String signature) {
		long key = this.request.key;
		LicenseCheckService.handler.post(new LicenseResultTask(LicenseCheckCallback.this, responseCode, signedData, signature));
	}

}
