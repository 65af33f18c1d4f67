/*
 * Captures an SDK-availability flag and, when run, passes it to the owner's delegate.
 */
package unnamed;

final class BooleanNotifier implements Runnable
{
    final AmazonPurchasingObserver owner;
    final boolean sdkAvailable;

    BooleanNotifier(final AmazonPurchasingObserver owner, final boolean sdkAvailable)
    {
        this.owner = owner;
        this.sdkAvailable = sdkAvailable;
    }

    @Override
    public final void run() {
        // The delegate is read when run, not when constructed.
        owner.sdkAvailableDelegate.invoke(sdkAvailable);
    }
}
