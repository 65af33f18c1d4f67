package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MarketBillingServiceProxy implements MarketBillingService
{
   private IBinder remote;

   public MarketBillingServiceProxy(IBinder binder)
   {
      remote = binder;
   }

   public final Bundle sendBillingRequest(Bundle request) throws RemoteException
   {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try
      {
         _data.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
         // 1 marks that a non-null Bundle follows, as the AIDL parcel layout expects.
         _data.writeInt(1);
         request.writeToParcel(_data, 0);
         remote.transact(1, _data, _reply, 0);
         // Rethrows an exception the remote side wrote, before any result is read.
         _reply.readException();
         // A leading 0 means the market returned null.
         return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
      }
      finally
      {
         // Both parcels go back to the pool whether or not transact throws.
         _reply.recycle();
         _data.recycle();
      }
   }

   public final IBinder asBinder()
   {
      return remote;
   }
}
