/*
 * Amazon request for one page of the user's purchase history, starting at the given offset.
 */
package unnamed;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;

final class PurchaseUpdatesRequest extends AmazonRequest 
{
	final Offset offset;
	PurchaseUpdatesRequest(PurchasingService service, Offset offset)
	{
		super(service);
		this.offset = offset;
	}
	
	@Override
	protected final String initiate()
	{
		// The offset is passed through unchanged. PurchasingService supplies Offset.BEGINNING when
		// the intent has no offset.
		return PurchasingManager.initiatePurchaseUpdatesRequest(this.offset);
	}
}
