// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

/**
 * Only the product is used; the optional quantity, order id, payload and user fields may be null.
 */
public class ProductPurchaseParams
{
    public final ProductId productId;

    public ProductPurchaseParams( ProductId productId, Integer quantity, String orderId, String developerPayload, String appUserId, String appUserEmail )
    {
        this.productId = productId;
    }
}
