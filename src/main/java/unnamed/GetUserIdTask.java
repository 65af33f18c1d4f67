/*
 * Runnable that builds and sends a fresh user-ID request each time it runs.
 */
package unnamed;

final class GetUserIdTask implements Runnable {
	GetUserIdTask(PurchasingService service)
	{
		this.service = service;
	}
	
	@Override
	public final void run() {
		new GetUserIdRequest(this.service).send();
	}
	
	final PurchasingService service;
}
