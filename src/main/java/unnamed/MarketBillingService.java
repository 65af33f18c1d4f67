package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MarketBillingService extends IInterface
{
   /**
    * Sends one request bundle to the market and returns its answer, which is null when the market
    * sends none.
    */
   public Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
