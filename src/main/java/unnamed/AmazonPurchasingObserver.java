package unnamed;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.ItemDataResponse.ItemDataRequestStatus;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.Receipt;
import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.NativeDelegate;

import java.util.Set;

/**
 * Observer for the Amazon purchasing SDK which forwards responses
 * to the native delegates on the main thread.
 *
 */
public final class AmazonPurchasingObserver extends BasePurchasingObserver {

    PurchasingService purchasingService;

	NativeDelegate sdkAvailableDelegate;
	NativeDelegate userIdDelegate;
	NativeDelegate purchaseDelegate;
	NativeDelegate itemDataDelegate;
	NativeDelegate purchaseUpdatesDelegate;
	NativeDelegate extraDelegate;
    
	
	/**
	 * Delegates are matched by position: 0 SDK availability, 1 user id, 2 purchase, 3 item data, 4
	 * purchase updates, 5 extra. Entries past index 5 are ignored. A shorter array leaves the
	 * remaining delegates null, which turns their callbacks off.
	 */
	AmazonPurchasingObserver(PurchasingService ps, NativeDelegate[] delegates)
	{
		super(AndroidUtils.GetApplicationContext());				
		purchasingService = ps;		
		for (int i=0; i<delegates.length; i++)
		{
			NativeDelegate delegate = delegates[i];
			switch (i)
			{
				case 0: sdkAvailableDelegate = delegate; break;
				case 1: userIdDelegate = delegate; break;
				case 2: purchaseDelegate = delegate; break;
				case 3: itemDataDelegate = delegate; break;
				case 4: purchaseUpdatesDelegate = delegate; break;
				case 5: extraDelegate = delegate; break;
				default: break;
			}
		}
	}
    /**
     * Called with the availability of the purchasing SDK.
     *
     * @param sdkAvailable A flag indicates whether the Purchasing SDK is
     *            available.
     */
    @Override
    public void onSdkAvailable(final boolean sdkAvailable) {
    	// With no delegate at index 0, the availability result is dropped.
    	if (sdkAvailableDelegate != null)
    	{
    		AndroidUtils.runOnMainThread(new BooleanNotifier(this, sdkAvailable));
    	}
    } 

    /**
     * Called when the store returns item data.
     *
     * @param response Contains the status of the request as well as the item
     *            data requested.
     */
    @Override
    public void onItemDataResponse(final ItemDataResponse response) {    
    	// removeRequest runs first, so the request is removed from the service even when no
    	// delegate is set. A response whose id removeRequest does not report as removed is
    	// dropped.
    	if (purchasingService.removeRequest(response.getRequestId()) && itemDataDelegate != null)
    	{
    		ItemDataRequestStatus status = response.getItemDataRequestStatus();
    		AndroidUtils.runOnMainThread(new StatusNotifier(this, status));
    	}
    }

    /**
     * Called with the result of a purchase request.
     *
     * @param response Contains the status of the request as well as the
     *            information about the receipt.
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {   
    	// Same order as item data: the request is removed first, then the delegate is checked.
    	if (purchasingService.removeRequest(response.getRequestId()) && purchaseDelegate != null)
    	{
    		PurchaseRequestStatus status = response.getPurchaseRequestStatus();
    		String userId = response.getUserId();
    		Receipt receipt = response.getReceipt();		
    		// A null receipt is passed on as a null SKU and a null receipt id.
    		boolean hasReceipt = (receipt != null);

    		String receiptSku = hasReceipt ? receipt.getSku() : null;
			// The purchase token is what is forwarded as the receipt id.
			String receiptId = hasReceipt ? receipt.getPurchaseToken() : null;
			AndroidUtils.runOnMainThread(new PurchaseResponseNotifier(this, status, userId, receiptSku, receiptId));
    	}
    }

    /**
     * Called with the result of a purchase updates request.
     *
     * @param response Contains the status of the request as well as receipts for
     *            all the skus that the customer previously purchased.
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
    	// The request is removed before the delegate check, as for the other responses.
    	if (purchasingService.removeRequest(response.getRequestId()) && purchaseUpdatesDelegate != null)
    	{
    		PurchaseUpdatesRequestStatus status = response.getPurchaseUpdatesRequestStatus();
    		Set<Receipt> receipts = response.getReceipts();
    		String userId = response.getUserId();
    		// The receipts set is handed on as the SDK returned it and is read later, on the main
    		// thread.
    		AndroidUtils.runOnMainThread(new PurchaseUpdatesNotifier(this, receipts, status, userId));
    	}
    }

    /**
     * Called with the result of a user id request.
     *
     * @param response Contains the status of the request as well as the user
     *            information if the request was successful.
     */
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse response) {
    	// The request is removed before the delegate check, as for the other responses.
    	if (purchasingService.removeRequest(response.getRequestId()) && userIdDelegate != null)
    	{
    		GetUserIdRequestStatus status = response.getUserIdRequestStatus();
    		String user = response.getUserId();
    		// UserIdResponseTask reads userIdDelegate when it runs, not when it is queued.
    		AndroidUtils.runOnMainThread(new UserIdResponseTask(this, status, user));
    	}
    }

}
