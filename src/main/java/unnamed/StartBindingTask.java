package unnamed;

import android.content.Intent;

/** Binds to the licensing service if needed and queues a new license request. */
final class StartBindingTask implements Runnable {
	final LicenseCheckService service;

	StartBindingTask(LicenseCheckService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Each run creates one request, with its nonce taken from LongStateHolder.
		LicenseRequest waitingRequest = new LicenseRequest(LongStateHolder.getValue());

		if (LicenseCheckService.licensingService == null) {
			try {
				// Flag 1 is Context.BIND_AUTO_CREATE. The request is queued only when binding
				// starts, and onServiceConnected then sends it. A refused bind fails it at once.
				if (service.bindService(new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"), service, 1)) {
					LicenseCheckService.pendingRequests.add(waitingRequest);
				} else {
					service.failRequest(waitingRequest);
				}
			} catch (SecurityException e) {
				// binding denied by the system
			}
		}
		else {
			// Already bound, so the request is sent at once.
			LicenseCheckService.pendingRequests.add(waitingRequest);
			service.processQueue();
		}
	}
}
