/*
 * RuStore Pay SDK back end. The constructor takes the SDK's intent interactor, and both
 * initBilling and onNewIntent pass incoming intents to it. initBilling starts an asynchronous
 * availability check but sets the ready flag straight away, then can query confirmed
 * non-consumable purchases. launchBilling starts a one-step purchase and maps its success or
 * failure to BillingHandler calls.
 */
package com.norrenex.lib_ui_base.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.rustore.sdk.pay.IntentInteractor;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseStatus;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.PurchaseStatus;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

public class BillingPay extends BillingBase
{
    private IntentInteractor intentInteractor;

    public BillingPay( Context context, Activity activity, BillingHandler billingHandler, List<String> listProducts )
    {
        super( context, activity, billingHandler, listProducts );

        // Fetched once at construction and reused for every intent passed in later.
        this.intentInteractor = RuStorePayClient.Companion.getInstance().getIntentInteractor();
    }

    public void getPayPurchases()
    {
        // Reset before the query so a CANCELLED entry reports not-complete only while no CONFIRMED
        // entry has been seen earlier in the list.
        m_bPurchaseFound = false;

        RuStorePayClient.Companion.getInstance().getPurchaseInteractor().getPurchases( ProductType.NON_CONSUMABLE_PRODUCT, ProductPurchaseStatus.CONFIRMED ).addOnSuccessListener( list ->
        {
            if( list.isEmpty() )
            {
                m_BillingHandler.onPayNotComplete();
            }

            // Order matters: [CANCELLED, CONFIRMED] calls onPayNotComplete and then
            // onPayComplete(false), while [CONFIRMED, CANCELLED] calls only onPayComplete(false).
            // Each CONFIRMED entry calls onPayComplete again.
            list.forEach( p ->
            {
                PurchaseStatus status = p.getStatus();

                if( status == ProductPurchaseStatus.CONFIRMED )
                {
                    // Stores the purchase id, whereas BillingGoogle stores the product id.
                    m_listPurchases.add( p.getPurchaseId().toString() );
                    m_bPurchaseFound = true;

                    m_BillingHandler.onPayComplete( false );
                }
                else if( status == ProductPurchaseStatus.CANCELLED && !m_bPurchaseFound )
                {
                    m_BillingHandler.onPayNotComplete();
                }
            } );
        } ).addOnFailureListener( (throwable) ->
        {
            // A failed query only logs, and the handler gets no callback.
            Log.i( "+++++++++++", "initBillingPayAPI getPurchases fail error: " + throwable.getMessage() );
        } );
    }

    @Override
    public void initBilling( boolean bGetPurchases )
    {
        initBilling( bGetPurchases, null );
    }

    @Override
    public void initBilling( boolean bGetPurchases, @Nullable Intent Intent )
    {
        if( Intent != null )
        {
            // The intent goes to the SDK before the availability check starts.
            intentInteractor.proceedIntent( Intent );
        }

        RuStorePayClient.Companion.getInstance().getPurchaseInteractor().getPurchaseAvailability().addOnSuccessListener(result ->
        {
            // This callback may run after the assignment below and can then turn the ready flag
            // back off.
            if( result instanceof PurchaseAvailabilityResult.Available )
            {
                m_bBillingReady = true;
                Log.i("+++++++++++", "initBillingPayAPI getPurchaseAvailability success");
            }
            else
            if( result instanceof PurchaseAvailabilityResult.Unavailable )
            {
                m_bBillingReady = false;
                Log.i("+++++++++++", "initBillingPayAPI getPurchaseAvailability fail: " + result.toString());
            }
        } ).addOnFailureListener( throwable ->
        {
            Log.i( "+++++++++++", "initBillingPayAPI getPurchaseAvailability fail error: " + throwable.getMessage() );
        } );

        // Set at once, without waiting for the availability result.
        m_bBillingReady = true;

        if( bGetPurchases )
        {
            BillingPay.this.getPayPurchases();
        }
    }

    @Override
    public void launchBilling( @NonNull String productId )
    {
        try
        {
            // Only the product id is given; the other five purchase parameters are null.
            ProductPurchaseParams param = new ProductPurchaseParams( new ProductId( productId ),
                    null, null, null, null, null );

            RuStorePayClient.Companion.getInstance().getPurchaseInteractor().purchase( param, PreferredPurchaseType.ONE_STEP ).addOnSuccessListener( paymentResult ->
            {
                // Reported as a new purchase (true), like the update listener in BillingGoogle.
                m_BillingHandler.onPayComplete( true );

                Log.i( "+++++++++++", "launchBillingPayAPI purchase success" );
            } ).addOnFailureListener( paymentError ->
            {
                if( paymentError instanceof RuStorePaymentException.ProductPurchaseException )
                {
                    m_BillingHandler.onErrorMessage();

                    Log.i( "+++++++++++", "launchBillingPayAPI purchase fail purchase: " + paymentError.getMessage() );
                }
                else
                if( paymentError instanceof RuStorePaymentException.ProductPurchaseCancelled )
                {
                    // A cancelled purchase only logs, so the user sees no error message.
                    Log.i( "+++++++++++", "launchBillingPayAPI purchase fail cancel: " + paymentError.getMessage() );
                }
                else
                {
                    m_BillingHandler.onErrorMessage();

                    Log.i( "+++++++++++", "launchBillingPayAPI purchase fail error: " + paymentError.getMessage() );
                }
            } );
        }
        catch( Exception e )
        {
            m_BillingHandler.onErrorMessage();

            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent( Intent intent )
    {
        // Every intent passed in goes to the SDK's intent interactor.
        intentInteractor.proceedIntent( intent );
    }
}
