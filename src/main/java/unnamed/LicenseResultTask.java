/*
 * Runs on the service handler with a licensing result. If the request is still pending, it cancels
 * the timeout and feeds the result to LicenseCheckService as a start intent. onHandleIntent then
 * turns that intent into a delegate notification.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class LicenseResultTask implements Runnable {

	final LicenseCheckCallback owner;
	
	final int responseCode;
	final String signedData;
	final String signature;
	
	LicenseResultTask(LicenseCheckCallback owner, int responseCode, String signedData, String signature) {
		this.owner = owner;
		this.responseCode = responseCode;
		this.signedData = signedData;
		this.signature = signature;
	}

	@Override
	public final void run() {
		int responseCode = this.responseCode;
		long key = this.owner.request.key;
		// A request that is already finished, for example failed by the timeout, finds nothing
		// here, and the late result is dropped.
		if (this.owner.service.findRequest(this.owner.request.key) == null) {
			long value = this.owner.request.key;
		} else {
			owner.service.handler.removeCallbacks(owner.timeoutTask);
			Context context = owner.service.getBaseContext();
			Intent intent = new Intent("je1MzzhmPquZOyMOE5XM");
			intent.setClass(context, LicenseCheckService.class);
			intent.putExtra("wKtowKN3jgWGJj6SwqEh", this.responseCode);
			intent.putExtra("COG6Kbyf30QhYBKWJuwn", this.signedData);
			intent.putExtra("Q5gcL9rypVe90IDhblQ5", this.signature);
			intent.putExtra("FSVfbDQpbBrZAzXyxxd6", owner.request.key);
			
			// The service is driven by calling its lifecycle methods directly; onCreate runs again
			// only after finishRequest has cleared selfStarted.
			if (!owner.service.selfStarted)
			{
				owner.service.selfStarted = true;
				owner.service.onCreate();
			}
			
			// The static counter gives each start a distinct start id.
			owner.service.onStartCommand(intent, 0, LicenseCheckService.requestCounter++);
		}
	}
}
