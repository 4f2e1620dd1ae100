/*
 * Google Play Billing back end for one-time (INAPP) products. initBilling builds the client with a
 * purchase-update listener and connects. On a successful setup it marks billing ready, fetches
 * ProductDetails for every configured id into a map and can also query owned purchases.
 * launchBilling reads that map, so a product can be bought only after its details have arrived.
 * PURCHASED entries from either path are acknowledged if they aren't yet; the query reports
 * restored ownership as onPayComplete(false) and the update listener reports new buys as
 * onPayComplete(true).
 */
package com.norrenex.lib_ui_base.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingGoogle extends BillingBase
{
    /**
     * Assigned only in initBilling and null before it, which launchBilling checks.
     */
    private BillingClient m_BillingClientGoogle;
    /**
     * Filled by the details callback, keyed by product id, and read by launchBilling.
     */
    private Map<String, ProductDetails> mProductDetailsMapGoogle = new HashMap<>();

    public BillingGoogle( Context context, Activity activity, BillingHandler billingHandler, List<String> listProducts )
    {
        super( context, activity, billingHandler, listProducts );
    }

    private void queryProductDetailsGoogle()
    {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // One INAPP entry per configured id; all of them go out in a single request.
        for( String p : m_listProducts )
        {
            productList.add( QueryProductDetailsParams.Product.newBuilder()
                    .setProductId( p )
                    .setProductType( BillingClient.ProductType.INAPP )
                    .build() );
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList( productList )
                        .build();

        ProductDetailsResponseListener listener = new ProductDetailsResponseListener()
        {
            @Override
            public void onProductDetailsResponse( BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult )
            {
                // On a non-OK code the map keeps its old contents, so launching those ids later
                // takes the not-found error path.
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK )
                {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                    for( ProductDetails p : productDetailsList )
                    {
                        // A repeated product id replaces the earlier entry.
                        mProductDetailsMapGoogle.put( p.getProductId(), p );
                    }

                    // Ids the store could not resolve are listed here and never reach the map.
                    for( UnfetchedProduct unfetchedProduct : queryProductDetailsResult.getUnfetchedProductList() )
                    {
                    }
                }
            }
        };

        // Asynchronous and needs a connected client, so it is called only from the setup callback.
        m_BillingClientGoogle.queryProductDetailsAsync( queryProductDetailsParams, listener );
    }

    private void queryPurchasesAsyncGoogle()
    {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType( BillingClient.ProductType.INAPP )
                .build();

        PurchasesResponseListener listener = new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse( BillingResult billingResult, List<com.android.billingclient.api.Purchase> list )
            {
                // The response code isn't checked here: any empty or null list reports
                // onPayNotComplete, the same as owning nothing.
                if( list == null || list.isEmpty() )
                {
                    m_BillingHandler.onPayNotComplete();
                }
                else
                {
                    boolean bPurchased = false;

                    // Example: one PENDING and two PURCHASED entries. The pending one is skipped,
                    // two ids are added, and onPayComplete(false) fires once after the loop.
                    for( int i = 0; i < list.size(); i++ )
                    {
                        if( list.get( i ).getPurchaseState() != Purchase.PurchaseState.PURCHASED )
                        {
                            continue;
                        }

                        bPurchased = true;

                        // Only the first product id of each purchase is recorded.
                        m_listPurchases.add( list.get( i ).getProducts().get( 0 ) );

                        // Owned purchases that Play has not yet recorded as acknowledged are
                        // acknowledged here; the response listener ignores the outcome.
                        if( !list.get( i ).isAcknowledged() )
                        {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken( list.get( i ).getPurchaseToken() )
                                    .build();

                            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener()
                            {
                                @Override
                                public void onAcknowledgePurchaseResponse( BillingResult billingResult )
                                {
                                }
                            };

                            m_BillingClientGoogle.acknowledgePurchase( acknowledgePurchaseParams, acknowledgePurchaseResponseListener );
                        }
                    }

                    // bPurchased stays false when no entry was in the PURCHASED state, for example
                    // when all were pending.
                    if( bPurchased )
                    {
                        m_BillingHandler.onPayComplete( false );
                    }
                    else
                    {
                        m_BillingHandler.onPayNotComplete();
                    }
                }
            }
        };

        m_BillingClientGoogle.queryPurchasesAsync( queryPurchasesParams, listener );
    }

    @Override
    public void initBilling( boolean bGetPurchases )
    {
        // The builder needs pending-purchase support switched on; this enables it for one-time
        // products.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
            {
                // Flows started by launchBilling also end here; a cancel or an error arrives with
                // a non-OK code and is ignored.
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null )
                {
                    for( Purchase p : list )
                    {
                        if( p.getPurchaseState() != Purchase.PurchaseState.PURCHASED )
                        {
                            continue;
                        }

                        // Each PURCHASED entry sets the flag and calls onPayComplete(true) before
                        // it is acknowledged. Pending entries wait for a later update.
                        m_bPurchaseFound = true;

                        m_BillingHandler.onPayComplete(true);

                        if( !p.isAcknowledged() )
                        {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken())
                                    .build();

                            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener()
                            {
                                @Override
                                public void onAcknowledgePurchaseResponse( BillingResult billingResult )
                                {
                                }
                            };

                            m_BillingClientGoogle.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    }
                }
            }
        };

        // Each call builds a new client and replaces the old reference.
        // enableAutoServiceReconnection lets the library reconnect by itself after a disconnect.
        m_BillingClientGoogle = BillingClient.newBuilder( m_Context )
                .setListener( purchasesUpdatedListener )
                .enableAutoServiceReconnection()
                .enablePendingPurchases( pendingPurchasesParams )
                .build();

        // Stays false until the setup callback confirms OK, so a failed setup leaves billing not
        // ready.
        m_bBillingReady = false;

        BillingClientStateListener rClientStateListener = new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished( BillingResult billingResult )
            {
                if( billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK )
                {
                    m_bBillingReady = true;

                    // Details are fetched on every successful setup, whatever bGetPurchases is.
                    queryProductDetailsGoogle();

                    if( bGetPurchases )
                    {
                        BillingGoogle.this.queryPurchasesAsyncGoogle();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        };

        m_BillingClientGoogle.startConnection( rClientStateListener );
    }

    @Override
    public void initBilling( boolean bGetPurchases, @Nullable Intent Intent )
    {
        // This back end has no use for the intent.
        initBilling( bGetPurchases );
    }

    @Override
    public void launchBilling( @NonNull String productId )
    {
        try
        {
            // Null until the details callback has stored this id, for example right after
            // initBilling or for an id the store could not resolve.
            ProductDetails productDetails = mProductDetailsMapGoogle.get( productId );

            if( productDetails == null )
            {
                m_BillingHandler.onErrorMessage();
                return;
            }

            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

            productDetailsParamsList.add( BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails( productDetails )
                    .build() );

            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList( productDetailsParamsList );

            BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();

            if( m_BillingClientGoogle != null )
            {
                // Only starts the purchase sheet; the final result arrives later through the
                // purchases-updated listener.
                BillingResult billingResult = m_BillingClientGoogle.launchBillingFlow( m_Activity, billingFlowParams );

                // USER_CANCELED is not treated as an error, so backing out of the sheet shows no
                // message.
                if( !( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || //success
                        billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ) ) //user canceled
                {
                    m_BillingHandler.onErrorMessage();
                }
            }
            else
            {
                m_BillingHandler.onErrorMessage();
            }
        }
        catch( Exception e )
        {
            // Failures while building the params also map to onErrorMessage.
            m_BillingHandler.onErrorMessage();
            e.printStackTrace();
        }
    }
}
