/*
 * Amazon request for the current user's ID, whose request ID comes straight from
 * PurchasingManager.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchasingManager;

final class GetUserIdRequest extends AmazonRequest 
{
	GetUserIdRequest(PurchasingService service)
	{
		super(service);
	}
	
	@Override
	protected final String initiate()
	{
		return PurchasingManager.initiateGetUserIdRequest();
	}
}
