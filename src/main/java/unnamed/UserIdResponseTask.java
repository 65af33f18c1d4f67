/*
 * Main-thread task that invokes the observer's userIdDelegate with a user-id request status and
 * the user id; the observer posts it only when that delegate is set.
 */
package unnamed;

import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;

final class UserIdResponseTask implements Runnable {

	final AmazonPurchasingObserver observer;
	final GetUserIdRequestStatus status;
	final String userId;
	
	UserIdResponseTask(AmazonPurchasingObserver observer, GetUserIdRequestStatus status, String userId) {
		this.observer = observer;
		this.status = status;
		this.userId = userId;
	}
	
	@Override
	public final void run() {
		observer.userIdDelegate.invoke(this.status, this.userId);
	}
}
