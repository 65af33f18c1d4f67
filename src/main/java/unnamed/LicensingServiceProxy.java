/*
 * Client-side proxy that forwards checkLicense to a remote binder. It writes the interface token,
 * nonce, package name and listener binder into a parcel in the order LicensingServiceStub reads
 * them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicensingServiceProxy implements LicensingService
{
   private IBinder remote;

   LicensingServiceProxy(IBinder obj)
   {
      remote = obj;
   }

   public final void checkLicense(long nonce, String packageName,
         LicenseResultListener listener) throws RemoteException
   {
      Parcel _data = Parcel.obtain();
      try
      {
         _data.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
         _data.writeLong(nonce);
         _data.writeString(packageName);
         _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
         // Flag 1 is Binder's one-way flag, so the call returns without waiting; no reply parcel
         // is passed, and the result arrives only through the listener.
         remote.transact(1, _data, null, 1);
      }
      finally
      {
         // Recycled in finally so the pooled parcel is returned even if transact throws.
         _data.recycle();
      }
   }

   public final IBinder asBinder()
   {
      return remote;
   }
}
