/*
 * Server side of the result-listener Binder interface: subclasses implement onResult, and
 * onTransact unpacks incoming calls into it. Transaction 1 reads an int and then two strings,
 * which must match the order the caller writes them. The descriptor query code is answered with
 * the interface name.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener
{

   public LicenseResultListenerStub()
   {
      // Registers this object under the descriptor, so a same-process queryLocalInterface returns
      // it directly instead of a proxy.
      attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
   }

   public IBinder asBinder()
   {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
         throws RemoteException
   {
      boolean result = true;

      switch (code)
      {
      case 1:
         // enforceInterface throws if the parcel does not start with this descriptor's token, so
         // onResult never sees a parcel meant for another interface.
         data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
         onResult(data.readInt(), data.readString(), data.readString());
         break;
      case 1598968902:
         reply.writeString("com.android.vending.licensing.ILicenseResultListener");
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }
      return result;
   }
}
