package unnamed;

/**
 * Passes the captured flag to the owner's sdkAvailableDelegate, which is read when run, not when
 * constructed.
 */
final class SdkAvailableNotifier implements Runnable
{
    final AmazonPurchasingObserver owner;
    final boolean flag;

    SdkAvailableNotifier(final AmazonPurchasingObserver owner_, final boolean flag_)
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
