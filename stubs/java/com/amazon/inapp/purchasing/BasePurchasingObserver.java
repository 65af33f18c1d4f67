/*
 * Stand-in for the Amazon In-App Purchasing SDK, which is not served: only the members that the
 * game calls. It answers unpaid; see PurchasingManager.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {

    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean sdkAvailable) {
    }

    public void onGetUserIdResponse(GetUserIdResponse response) {
    }

    public void onItemDataResponse(ItemDataResponse response) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
    }
}
