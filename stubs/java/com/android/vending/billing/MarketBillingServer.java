/*
 * Stand-in for Google Play's in-app billing service (API version 1), which is not rebuilt. It
 * answers unpaid: billing is supported, every purchase is refused (the user cancels), a restore
 * finds nothing and purchase information holds no orders. As the market does, it answers a request
 * at once with its request id, then broadcasts the result to the requesting package. The host binds
 * it for the intent "com.android.vending.billing.MarketBillingService.BIND" in package
 * com.android.vending.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public final class MarketBillingServer extends Binder {

    static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    private final Context context;
    private long lastRequestId;

    public MarketBillingServer(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // the request is present
        Bundle response = sendBillingRequest(Bundle.CREATOR.createFromParcel(data));
        reply.writeNoException();
        reply.writeInt(1);
        response.writeToParcel(reply, 0);
        return true;
    }

    private Bundle sendBillingRequest(Bundle request) {
        String action = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        if ("CHECK_BILLING_SUPPORTED".equals(action))
            return response;

        long requestId = ++lastRequestId;
        response.putLong("REQUEST_ID", requestId);
        int result = RESULT_OK;
        if ("REQUEST_PURCHASE".equals(action)) {
            // the buy page, where the user does not pay
            Intent buyPage = new Intent("com.android.vending.billing.BUY").setPackage("com.android.vending");
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
            // Every purchase is refused at once, without waiting for a user.
            result = RESULT_USER_CANCELED;
        } else if ("GET_PURCHASE_INFORMATION".equals(action)) {
            Intent state = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(packageName);
            state.putExtra("inapp_signed_data", "{\"nonce\":" + request.getLong("NONCE") + ",\"orders\":[]}");
            // Empty here; the market signs the data.
            state.putExtra("inapp_signature", "");
            context.sendBroadcast(state);
        }
        Intent answer = new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName);
        answer.putExtra("request_id", requestId);
        answer.putExtra("response_code", result);
        context.sendBroadcast(answer);
        return response;
    }
}
