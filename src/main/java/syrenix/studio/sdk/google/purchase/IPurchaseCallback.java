package syrenix.studio.sdk.google.purchase;

/**
 * Told by SyrenixGooglePurchaseHelper how a purchase ended, and of the billing library's messages.
 */
public interface IPurchaseCallback {
    void OnPurchaseCallback(PurchaseResult result, String serverId, String productID, String cpOrderID, String pdp_id, String item_name);

    void OnPurchaseLogCallback(String logstr);
}
