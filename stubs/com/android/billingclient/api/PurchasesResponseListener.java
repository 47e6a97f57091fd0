// Stand-in for Google Play Billing (not served by any registry reachable here): there is no store on this machine, so it answers unpaid: no purchases, no products.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
