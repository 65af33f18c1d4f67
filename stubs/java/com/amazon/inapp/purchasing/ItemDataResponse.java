/*
 * Stand-in for the Amazon In-App Purchasing SDK, which is not served: only the members that the
 * game calls. It answers unpaid; see PurchasingManager.
 */
package com.amazon.inapp.purchasing;

public final class ItemDataResponse {

    /**
     * The SDK also has SUCCESSFUL_WITH_UNAVAILABLE_SKUS.
     */
    public enum ItemDataRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final ItemDataRequestStatus status;

    public ItemDataResponse(String requestId, ItemDataRequestStatus status) {
        this.requestId = requestId;
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return status;
    }
}
