/*
 * Single receiver of billing events. The first subclass instance becomes the static target, and
 * the static dispatch methods forward events to it.
 */
package unnamed;

public abstract class PurchasingCallbacks 
{
	static PurchasingCallbacks instance;
	
	public PurchasingCallbacks()
	{
		// A second instance throws IllegalStateException. This class never clears instance, so
		// only one instance can ever be created here.
		if(instance == null) instance = this;
		else throw new IllegalStateException();
	}
	
	protected abstract void onFlag(boolean flag);
	
	protected abstract void onPair(String first, String second);
	
	protected abstract void onResult(BillingResult result, String itemId, String payload);
	
	protected abstract void onCode(BillingResult result);
	
	/**
	 * The dispatchers silently drop events while no instance exists.
	 */
	static void dispatchFlag(boolean flag)
	{
		if(instance != null) instance.onFlag(flag);
	}
	
	static void dispatchPair(String first, String second)
	{
		if(instance != null) instance.onPair(first, second);
	}
	
	static void dispatchResult(MarketPurchaseRequest request, BillingResult result)
	{
		if(instance != null) instance.onResult(result, request.itemId, request.developerPayload);
	}
	
	static void dispatchCode(BillingResult result)
	{
		if(instance != null) instance.onCode(result);
	}
}
