package com.norrenex.lib_ui_base.billing;

import android.content.Context;

/**
 * Receives the outcome of a store's billing calls. The default answers do nothing; the screen
 * that starts a purchase overrides what it shows.
 */
public class BillingHandler
{
    protected final Context m_Context;

    public BillingHandler( Context context )
    {
        m_Context = context;
    }

    /**
     * The store reported an error or is not available.
     */
    public void onErrorMessage()
    {
    }

    /**
     * A purchase was found: true for one just made, false for one restored on start.
     */
    public void onPayComplete( boolean bWasJustSuccessfullyPurchased )
    {
    }

    /**
     * The store answered and nothing was bought.
     */
    public void onPayNotComplete()
    {
    }
}
