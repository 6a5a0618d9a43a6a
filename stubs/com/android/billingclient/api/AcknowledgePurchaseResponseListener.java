/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener, with only what
 * SyrenixGooglePurchaseHelper calls: billing is a service that is not rebuilt here. See BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
