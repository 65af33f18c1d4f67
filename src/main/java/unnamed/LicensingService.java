/*
 * Binder interface for asking the licensing service to check a package's license, given a nonce
 * and a listener for the result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicensingService extends IInterface
{
   public void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException;
}
