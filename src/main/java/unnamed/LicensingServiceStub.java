/*
 * Server side of the licensing Binder interface plus the asInterface factory callers use to get a
 * LicensingService from a binder. onTransact reads transaction 1 as nonce, package name and
 * listener binder, turns that binder into a LicenseResultListener, and calls the subclass's
 * checkLicense. The descriptor query code is answered with the interface name, and every other
 * code goes to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicensingServiceStub extends Binder implements LicensingService
{
   /**
    * Returns the local implementation when the binder lives in this process, and otherwise wraps
    * it in LicensingServiceProxy; a null binder gives null.
    */
   public static LicensingService asInterface(IBinder obj)
   {
      if (obj == null)
         return null;

      IInterface iface = obj.queryLocalInterface("com.android.vending.licensing.ILicensingService");
      if (iface != null && (iface instanceof LicensingService))
         return (LicensingService) iface;

      return new LicensingServiceProxy(obj);
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
         throws RemoteException
   {
      boolean result;

      switch (code)
      {
      case 1:
         data.enforceInterface("com.android.vending.licensing.ILicensingService");
         // Fields are read in the order the proxy writes them: long, string, then binder; a
         // mismatch would misread every later field.
         long nonce = data.readLong();
         String packageName = data.readString();
         IBinder binder = data.readStrongBinder();
         LicenseResultListener listener;
         // A null binder reaches checkLicense as a null listener. A same-process listener is used
         // directly, and a remote one is wrapped in LicenseResultListenerProxy.
         if (binder == null)
            listener = null;
         else
         {
            IInterface iface = binder.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
            if (iface != null && (iface instanceof LicenseResultListener))
               listener = (LicenseResultListener) iface;
            else
               listener = new LicenseResultListenerProxy(binder);
         }
         checkLicense(nonce, packageName, listener);
         result = true;
         break;
      case 1598968902:
         reply.writeString("com.android.vending.licensing.ILicensingService");
         result = true;
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }
      return result;
   }
}
