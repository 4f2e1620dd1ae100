// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay;

import android.content.Intent;

public class IntentInteractor
{
    /**
     * Intents carry the store's payment results; with no store there is nothing to read.
     */
    public void proceedIntent( Intent intent )
    {
    }
}
