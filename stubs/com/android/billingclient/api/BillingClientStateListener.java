/*
 * Stand-in for Google Play Billing's BillingClientStateListener, with only what
 * SyrenixGooglePurchaseHelper calls: billing is a service that is not rebuilt here. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
