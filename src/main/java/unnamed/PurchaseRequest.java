/*
 * Amazon purchase request for a single item.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.ixbevex.tech.AndroidUtils;

final class PurchaseRequest extends AmazonRequest 
{
	final String fullSku;
	PurchaseRequest(PurchasingService service, String sku)
	{
		super(service);
		// The SKU is prefixed with the app's package name and a dot, so sku "gems" becomes
		// "<package>.gems".
		this.fullSku = new StringBuilder(AndroidUtils.getPackageName()).append('.').append(sku).toString();
	}
	
	@Override
	protected final String initiate()
	{
		return PurchasingManager.initiatePurchaseRequest(this.fullSku);
	}
}
