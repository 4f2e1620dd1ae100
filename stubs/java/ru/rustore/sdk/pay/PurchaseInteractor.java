// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay;

import java.util.Collections;
import java.util.List;

import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseStatus;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

public class PurchaseInteractor
{
    public Task<PurchaseAvailabilityResult> getPurchaseAvailability()
    {
        return Task.success( new PurchaseAvailabilityResult.Unavailable( new RuStorePaymentException( "The store is not available" ) ) );
    }

    public Task<List<Purchase>> getPurchases( ProductType productType, ProductPurchaseStatus status )
    {
        return Task.success( Collections.emptyList() );
    }

    public Task<Purchase> purchase( ProductPurchaseParams params, PreferredPurchaseType type )
    {
        return Task.failure( new RuStorePaymentException( "The store is not available" ) );
    }
}
