// Stand-in for Google Play Billing (not served by any registry reachable here): there is no store on this machine, so it answers unpaid: no purchases, no products.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public abstract List<String> getProducts();

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();
}
