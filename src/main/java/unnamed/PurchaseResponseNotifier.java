/*
 * Runnable holding one purchase response's status, SKU, request id and user id, which it passes to
 * the owner's purchaseDelegate when run. Wrapping the values in a Runnable lets the observer hand
 * delivery to another thread or handler.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchaseResponse;

final class PurchaseResponseNotifier implements Runnable
{
   final AmazonPurchasingObserver owner;

   final String requestId;
   final String userId;
   final String sku;
   final PurchaseResponse.PurchaseRequestStatus status;

   PurchaseResponseNotifier(AmazonPurchasingObserver owner, PurchaseResponse.PurchaseRequestStatus status, String sku, String requestId, String userId)
   {
      this.owner = owner;
      this.status = status;
      this.sku = sku;
      this.requestId = requestId;
      this.userId = userId;
   }

   public final void run()
   {
      owner.purchaseDelegate.invoke(status, sku, requestId, userId);
   }
}
