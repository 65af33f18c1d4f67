/*
 * Stand-in for the Amazon In-App Purchasing SDK, which is not served: only the members that the
 * game calls. It answers unpaid; see PurchasingManager.
 */
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {

    /**
     * The SDK's enum also has INVALID_SKU and ALREADY_ENTITLED.
     */
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final PurchaseRequestStatus status;
    private final String userId;
    private final Receipt receipt;

    public PurchaseResponse(String requestId, PurchaseRequestStatus status, String userId, Receipt receipt) {
        this.requestId = requestId;
        this.status = status;
        this.userId = userId;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
