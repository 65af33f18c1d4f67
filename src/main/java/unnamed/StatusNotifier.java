/*
 * Captures an item-data request status and, when run, hands it to the owner's item-data delegate.
 */
package unnamed;

import com.amazon.inapp.purchasing.ItemDataResponse.ItemDataRequestStatus;

final class StatusNotifier implements Runnable {
    final AmazonPurchasingObserver owner;
    final ItemDataRequestStatus status;

    StatusNotifier(final AmazonPurchasingObserver owner, final ItemDataRequestStatus status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {
        // The delegate is looked up on the owner at run time.
        owner.itemDataDelegate.invoke(this.status);
    }
}
