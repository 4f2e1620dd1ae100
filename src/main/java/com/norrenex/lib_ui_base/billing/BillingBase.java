/*
 * Common state and no-op entry points for the store billing back ends. Subclasses override
 * initBilling, launchBilling and onNewIntent and report outcomes through the shared
 * BillingHandler. Callers build a subclass, call initBilling, and then read isBillingReady,
 * isPurchaseFound or getPurchases.
 */
package com.norrenex.lib_ui_base.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class BillingBase
{
    protected String        m_sCustomID_1;
    protected String        m_sCustomID_2;
    protected String        m_sCustomID_3;

    protected final Context             m_Context;
    protected final Activity            m_Activity;
    protected final BillingHandler      m_BillingHandler;
    /**
     * Written from asynchronous store callbacks and read by callers; volatile makes each write
     * visible to other threads.
     */
    protected volatile boolean          m_bBillingReady  = false;

    protected volatile boolean          m_bPurchaseFound = false;
    /**
     * Product ids that BillingGoogle requests details for. It iterates this list, so it must not
     * be null when that subclass runs initBilling.
     */
    protected List<String>              m_listProducts   = null;
    /**
     * Purchase queries append to this list and nothing here clears it.
     */
    protected final List<String>        m_listPurchases  = new ArrayList<>();

    public BillingBase( Context context, Activity activity, BillingHandler billingHandler, List<String> listProducts )
    {
        m_Context        = context;
        m_Activity       = activity;
        m_BillingHandler = billingHandler;
        m_listProducts   = listProducts;
    }

    public void setCustomID( String sID_1, String sID_2, String sID_3 )
    {
        m_sCustomID_1 = sID_1;
        m_sCustomID_2 = sID_2;
        m_sCustomID_3 = sID_3;
    }

    public boolean isBillingReady()
    {
        return m_bBillingReady;
    }

    public boolean isPurchaseFound()
    {
        return m_bPurchaseFound;
    }

    public List<String> getPurchases()
    {
        // Returns the list itself rather than a copy, so later additions show up in what callers
        // hold.
        return m_listPurchases;
    }

    /**
     * The base versions do nothing; each back end supplies its own.
     */
    public void launchBilling( @NonNull String productId )
    {
    }

    public void initBilling( boolean bGetPurchases )
    {
    }

    public void initBilling( boolean bGetPurchases, @Nullable Intent Intent )
    {
    }

    public void onNewIntent( Intent intent )
    {
    }
}
