/*
 * The three outcomes of a purchase that OnPurchaseCallback reports.
 */
package syrenix.studio.sdk.google.purchase;

public enum PurchaseResult {
    Success,
    Failure,
    Cancel
}
