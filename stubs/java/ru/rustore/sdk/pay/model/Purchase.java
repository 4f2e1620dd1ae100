// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

public class Purchase
{
    private final String m_sPurchaseId;
    private final PurchaseStatus m_Status;

    public Purchase( String purchaseId, PurchaseStatus status )
    {
        m_sPurchaseId = purchaseId;
        m_Status = status;
    }

    public String getPurchaseId()
    {
        return m_sPurchaseId;
    }

    public PurchaseStatus getStatus()
    {
        return m_Status;
    }
}
