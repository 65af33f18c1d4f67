/*
 * Binder callback interface that receives a licensing result: an int code and two strings.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseResultListener extends IInterface
{
   public void onResult(int rc, String str1, String str2) throws RemoteException;
}
