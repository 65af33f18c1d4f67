/*
 * Stand-in for the Amazon In-App Purchasing SDK, which is not served: only the members that the
 * game calls. It answers unpaid; see PurchasingManager.
 */
package com.amazon.inapp.purchasing;

/** Where a purchase history page starts. */
public final class Offset {

    public static final Offset BEGINNING = new Offset("BEGINNING");

    private final String value;

    private Offset(String value) {
        this.value = value;
    }

    public static Offset fromString(String value) {
        return new Offset(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
