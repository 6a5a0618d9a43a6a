/*
 * Stand-in for Google Play Billing's AccountIdentifiers, with only what
 * SyrenixGooglePurchaseHelper calls: billing is a service that is not rebuilt here. See BillingClient.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
