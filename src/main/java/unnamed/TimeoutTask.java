/*
 * Fails the callback's request through the callback's service once the posted timeout fires.
 */
package unnamed;

final class TimeoutTask implements Runnable {

	final LicenseCheckCallback parent;
	final LicenseCheckService service;
	
	TimeoutTask(LicenseCheckCallback parent, LicenseCheckService service) {
		this.parent = parent;
		this.service = service;
	}

	@Override
	public final void run() {
		parent.service.failRequest(parent.request);
	}

}
