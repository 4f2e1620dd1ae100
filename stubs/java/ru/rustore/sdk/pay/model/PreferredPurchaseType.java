// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay.model;

public enum PreferredPurchaseType
{
    ONE_STEP
}
