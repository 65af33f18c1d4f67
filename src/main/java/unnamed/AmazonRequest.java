/*
 * Base for Amazon purchasing requests: send() calls the subclass's initiate() and files this
 * request in PurchasingService's shared map under the returned ID.
 */
package unnamed;

abstract class AmazonRequest 
{
	protected String requestId;
	final PurchasingService service;
	
	AmazonRequest(PurchasingService service)
	{
		this.service = service;
	}
	
	protected abstract String initiate();
	
	protected final void send()
	{
		this.requestId = this.initiate();
		PurchasingService.pendingRequests.put(this.requestId, this);
	}
}
