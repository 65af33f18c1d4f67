/*
 * Stand-in for Google Play's licensing service, which is not rebuilt. Built on the game's own
 * LicensingServiceStub, it refuses every check: NOT_LICENSED. The host binds it for the intent
 * "com.android.vending.licensing.ILicensingService" in package com.android.vending.
 */
package com.android.vending.licensing;

import android.os.IBinder;
import android.os.RemoteException;

import unnamed.LicenseResultListener;
import unnamed.LicensingServiceStub;

public final class LicensingServer extends LicensingServiceStub {

    /** The licensing server's answer for an app the user has not bought. */
    public static final int NOT_LICENSED = 1;

    public void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
        // The signature is null here; Google Play signs the data.
        listener.onResult(NOT_LICENSED, NOT_LICENSED + "|" + nonce + "|" + packageName, null);
    }

    public IBinder asBinder() {
        return this;
    }
}
