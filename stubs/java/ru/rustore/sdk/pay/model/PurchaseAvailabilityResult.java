// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

public abstract class PurchaseAvailabilityResult
{
    public static final class Available extends PurchaseAvailabilityResult
    {
    }

    public static final class Unavailable extends PurchaseAvailabilityResult
    {
        public final Throwable cause;

        public Unavailable( Throwable cause )
        {
            this.cause = cause;
        }

        @Override
        public String toString()
        {
            return "Unavailable(" + cause.getMessage() + ")";
        }
    }
}
