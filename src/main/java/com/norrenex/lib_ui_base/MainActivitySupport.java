/*
 * Static helpers for a main screen: a connectivity check, a locale country test, orientation-based
 * visibility toggles, and button handlers that start intents for the live wallpaper picker, a
 * settings screen, a website and store pages. Most launchers try a primary intent and, when
 * startActivity throws, for example because no app handles the URI, fall back to a second intent,
 * a toast or a log line. No exception leaves any of these handlers. Nothing is shared between
 * calls except the constant URIs.
 */
package com.norrenex.lib_ui_base;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class MainActivitySupport
{
    private static final String m_sWebsiteName = "https://www.screensavers.example/";

    /**
     * The market: scheme is tried first by onMoreButton; the https form below is the fallback when
     * no app handles market: links.
     */
    private static final String m_sDevIdURI = "market://dev?id=DEVELOPER_ID";
    private static final String m_sDevIdWebURL = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";

    public static boolean isInternetAvailable( Context context )
    {
        boolean result = false;

        // Returns false when the service is missing, when there is no active network (capabilities
        // null), or when its transport is none of Wi-Fi, cellular or Ethernet.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if( connectivityManager != null )
        {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities( connectivityManager.getActiveNetwork() );
            if( networkCapabilities != null )
            {
                if( networkCapabilities.hasTransport( NetworkCapabilities.TRANSPORT_WIFI )
                || networkCapabilities.hasTransport( NetworkCapabilities.TRANSPORT_CELLULAR )
                || networkCapabilities.hasTransport( NetworkCapabilities.TRANSPORT_ETHERNET ) )
                {
                    result = true;
                }
            }
        }

       return result;
    }

    public static boolean checkIsRussia()
    {
        boolean bResult = false;

        // Only the country part of the default locale is compared: "en-RU" gives true, while
        // "ru-BY" gives false.
        String country = Locale.getDefault().getCountry();
        if( "RU".equals( country ) )
        {
            bResult = true;
        }

        return bResult;
    }

	public static void onConfigurationChanged_SplashImage( Configuration configure, ImageView rImage )
    {
        // Landscape hides the image and portrait shows it. Any other orientation value leaves
        // visibility as it was.
        if( configure.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            rImage.setVisibility( View.GONE );
        }
        else if( configure.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            rImage.setVisibility( View.VISIBLE );
        }
    }

    public static void onConfigurationChanged_RelativeLayout( Configuration configure, RelativeLayout rLayout )
    {
        // Same rule as the splash image: gone in landscape, visible in portrait, unchanged
        // otherwise.
        if( configure.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            rLayout.setVisibility( View.GONE );
        }
        else if( configure.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            rLayout.setVisibility( View.VISIBLE );
        }
    }

    public static void showToastMessage( Context context, int iResourceID )
    {
        // Toast failures, such as an unknown resource id or a call from a thread without a looper,
        // are swallowed so showing a message never breaks the caller.
        try
        {
            Toast toast = Toast.makeText( context, iResourceID, Toast.LENGTH_LONG );
            toast.setGravity( Gravity.FILL_HORIZONTAL, 0, 0 );
            toast.show();
        }
        catch( Exception e )
        {
        }
    }

    public static void onSetWallpaperButton( AppCompatActivity rActivity, Context context, Class<?> rWallpaperClass, int iResourceID )
    {
        // Posting to the main looper lets callers use this from any thread; the intents are always
        // started on the UI thread.
        Handler mainHandler = new Handler( Looper.getMainLooper() );
        mainHandler.post( () ->
        {
            try
            {
                Intent liveWallpaper = new Intent( WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER );
                // Asks the system to preview this app's wallpaper service directly, through the
                // component built from rWallpaperClass.
                liveWallpaper.putExtra( WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName( context, rWallpaperClass ) );
                rActivity.startActivity( liveWallpaper );
            }
            catch( Exception e )
            {
                // When the direct preview can't start, the generic live wallpaper chooser is
                // opened instead; if that fails too, the user gets the iResourceID toast.
                try
                {
                    Intent liveWallpaperShow = new Intent( WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER ).addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
                    rActivity.startActivity( liveWallpaperShow );
                }
                catch( Exception e2 )
                {
                    showToastMessage( context, iResourceID );
                }
            }
        } );
    }

    public static void onSettingsButton( Activity rActivity, Class<?> rSettingsClass )
    {
        // An explicit intent for rSettingsClass; it is started from the activity, so no NEW_TASK
        // flag is needed even with the application context.
        Intent intent = new Intent( rActivity.getApplicationContext(), rSettingsClass );
        try
        {
            rActivity.startActivity( intent );
        }
        catch( Exception e )
        {
            // A settings activity that can't be started only logs, and the user sees nothing.
            Log.e( "Error:", "onSettingsButton() FAIL" );
        }
    }

    public static void onWebsiteButton( AppCompatActivity rActivity )
    {
        final Uri uriUrl = Uri.parse( m_sWebsiteName );
        final Intent intent = new Intent( Intent.ACTION_VIEW, uriUrl );

        try
        {
            rActivity.startActivity( intent );
        }
        catch( Exception e )
        {
            try
            {
                rActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( m_sWebsiteName ) ) );
            }
            catch( Exception e2 )
            {
                Log.e( "Error:", "onWebsiteButton() FAIL" );
            }
        }
    }

    public static void onMoreButton( AppCompatActivity rActivity )
    {
        final Uri uriUrl = Uri.parse( m_sDevIdURI );
        final Intent intent = new Intent( Intent.ACTION_VIEW, uriUrl );
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY keeps it
        // off the back stack once the user leaves it.
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );

        try
        {
            rActivity.startActivity( intent );
        }
        catch( Exception e )
        {
            try
            {
                // Web fallback to the same developer page, used when nothing handles the market:
                // scheme.
                rActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( m_sDevIdWebURL ) ) );
            }
            catch( Exception e2 )
            {
                Log.e( "Error:", "onMoreButton() FAIL" );
            }
        }
    }

    public static void onLikeButtonGoogle( AppCompatActivity rActivity )
    {
        // Built from the running app's package name, so each app using this helper links to its
        // own listing.
        Uri uri = Uri.parse( "market://details?id=" + rActivity.getApplicationContext().getPackageName() );
        Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
        goToMarket.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );

        try
        {
            rActivity.startActivity( goToMarket );
        }
        catch( Exception e )
        {
            try
            {
                // Fallback to the web details page for the same package, started without the task
                // flags.
                rActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + rActivity.getApplicationContext().getPackageName() ) ) );
            }
            catch( Exception e2 )
            {
                Log.e( "Error:", "onLikeButton() FAIL" );
            }
        }
    }

    public static void onLikeButtonRuStore( AppCompatActivity rActivity )
    {
        try
        {
            // A single web attempt with no second intent; a failure only logs.
            rActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.rustore.ru/catalog/app/" + rActivity.getApplicationContext().getPackageName() ) ) );
        }
        catch( Exception e )
        {
            Log.e( "Error:", "onLikeButton() FAIL" );
        }
    }

    public static void onLikeButtonHuawei( AppCompatActivity rActivity )
    {
        // Reuses the Google Play rating path unchanged.
        MainActivitySupport.onLikeButtonGoogle( rActivity );
    }
}
