// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

public class RuStorePaymentException extends RuntimeException
{
    public RuStorePaymentException( String message )
    {
        super( message );
    }

    public static class ProductPurchaseException extends RuStorePaymentException
    {
        public ProductPurchaseException( String message )
        {
            super( message );
        }
    }

    public static class ProductPurchaseCancelled extends RuStorePaymentException
    {
        public ProductPurchaseCancelled( String message )
        {
            super( message );
        }
    }
}
