package unnamed;

/**
 * Passes the captured flag to the owner's sdkAvailableDelegate, which is read when run, not when
 * constructed.
 */
final class BooleanNotifier implements Runnable
{
    final AmazonPurchasingObserver owner;
    final boolean flag;

    BooleanNotifier(final AmazonPurchasingObserver owner_, final boolean flag_)
    {
        owner = owner_;
        flag = flag_;
    }

    @Override
    public final void run() {
        Boolean.valueOf(flag);
        owner.sdkAvailableDelegate.invoke(flag);
    }
}
