package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicenseResultListenerProxy implements LicenseResultListener
{
   private IBinder remote;

   LicenseResultListenerProxy(IBinder obj)
   {
      remote = obj;
   }

   public final void onResult(int rc, String str1, String str2) throws RemoteException
   {
      Parcel _data = Parcel.obtain();
      try
      {
         // Must match the listener's descriptor, or the receiving side rejects the call.
         _data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
         _data.writeInt(rc);
         _data.writeString(str1);
         _data.writeString(str2);
         // Flag 1 is FLAG_ONEWAY: the call does not wait, so there is no reply parcel and no
         // exception to read.
         remote.transact(1, _data, null, 1);
      }
      finally
      {
         _data.recycle();
      }
   }

   public final IBinder asBinder()
   {
      return remote;
   }
}
