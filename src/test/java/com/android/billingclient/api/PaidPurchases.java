package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Test-only: the billing stand-in answers unpaid, and only these make a purchase paid. */
public class PaidPurchases {
    public static String json(String sku, String token, String tradeNo) throws JSONException {
        return new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("acknowledged", false)
                .put("obfuscatedAccountId", tradeNo).toString();
    }

    /** The user completes a purchase: the client's listener hears of it. */
    public static void complete(BillingClient client, String json) throws JSONException {
        client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                List.of(new Purchase(json, "signature")));
    }

    /** A paid purchase that was never consumed stays in the history. */
    public static void leaveInHistory(BillingClient client, String json) {
        client.history.add(new PurchaseHistoryRecord(json, "signature"));
    }
}
