// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay;

public class RuStorePayClient
{
    public static final Companion Companion = new Companion();

    private static final RuStorePayClient INSTANCE = new RuStorePayClient();

    private final IntentInteractor m_IntentInteractor = new IntentInteractor();
    private final PurchaseInteractor m_PurchaseInteractor = new PurchaseInteractor();

    public static final class Companion
    {
        public RuStorePayClient getInstance()
        {
            return INSTANCE;
        }
    }

    public IntentInteractor getIntentInteractor()
    {
        return m_IntentInteractor;
    }

    public PurchaseInteractor getPurchaseInteractor()
    {
        return m_PurchaseInteractor;
    }
}
