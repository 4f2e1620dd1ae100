// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

public class ProductId
{
    private final String m_sValue;

    public ProductId( String value )
    {
        m_sValue = value;
    }

    @Override
    public String toString()
    {
        return m_sValue;
    }
}
