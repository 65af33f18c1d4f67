/*
 * Runnable that delivers a purchase-updates response when run. It first reports the status and
 * receipt count to purchaseUpdatesDelegate. Then, only if extraDelegate is set, the status is
 * SUCCESSFUL and receipts is non-null, it calls extraDelegate once per receipt with the index,
 * request id, SKU and purchase token.
 */
package unnamed;

import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Set;

final class PurchaseUpdatesNotifier implements Runnable
{
   final AmazonPurchasingObserver owner;

   final Set receipts;
   final PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus status;
   final String requestId;

   PurchaseUpdatesNotifier(AmazonPurchasingObserver owner, Set receipts, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus status, String requestId)
   {
      this.owner = owner;
      this.receipts = receipts;
      this.status = status;
      this.requestId = requestId;
   }

   public final void run()
   {
      // A null receipt set counts as 0, so the first delegate still runs.
      final int count = receipts != null ? receipts.size() : 0;
      owner.purchaseUpdatesDelegate.invoke(status,count);
      
      if (owner.extraDelegate != null)
         if (status == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL)
            if (receipts != null)
            {
               // Indices follow the set's iteration order; for example, two receipts give calls
               // with indices 0 and 1.
               Receipt[] array = (Receipt[]) receipts.toArray(new Receipt[count]);
               for (int i = 0; i < count; i++)
               {
                  Receipt r = array[i];
                  final String sku = r.getSku();
                  final String token = r.getPurchaseToken();
                  owner.extraDelegate.invoke(i,requestId, sku, token);
               }
            }
   }
}
