/*
 * Checks that both ways of showing the daydream end with a view whose renderer runs in daydream
 * mode: the preview activity and the dream service. The mode is read from the renderer's
 * m_bDayDreamOn by reflection. The service test plays the system's part: it resolves the service
 * through the dream intent and swaps its dream manager for a proxy that records the activity
 * intent. It then attaches over the binder, runs the queued main-looper work and starts
 * DreamActivity with the recorded intent, which gives the dream its window.
 */
package com.norrenex.earth3dlivewallpaper.daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;

import com.norrenex.earth3dlivewallpaper.BuildConfig;
import com.norrenex.earth3dlivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DaydreamTest {

    /** The view shows the wallpaper renderer switched to daydream mode. */
    private static boolean drawsDaydream(Object view) {
        Object renderer = ReflectionHelpers.getField(view, "mRenderer");
        return ReflectionHelpers.getField(renderer, "m_bDayDreamOn");
    }

    @Test
    public void previewShowsTheDaydreamRenderer() {
        DaydreamPreview activity = Robolectric.buildActivity(DaydreamPreview.class).setup().get();
        assertTrue(drawsDaydream(activity.findViewById(R.id.gl_daydream_view)));
    }

    @Test
    public void serviceShowsTheDaydreamRendererOnceAttached() throws Exception {
        Intent bind = new Intent(DreamService.SERVICE_INTERFACE).setPackage(BuildConfig.APPLICATION_ID);
        // Resolving by action and package proves the manifest exposes DaydreamService as the app's
        // dream.
        assertEquals(DaydreamService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(bind, 0).serviceInfo.name);
        DaydreamService service = Robolectric.buildService(DaydreamService.class, bind).create().get();

        // The system's part: the dream manager starts the activity whose window hosts the dream.
        Intent[] started = new Intent[1];
        // Every call to the proxy returns null; only the intent passed to startDreamActivity is
        // kept.
        ReflectionHelpers.setField(service, "mDreamManager", Proxy.newProxyInstance(
                IDreamManager.class.getClassLoader(), new Class<?>[]{IDreamManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) started[0] = (Intent) args[0];
                    return null;
                }));
        IDreamService.Stub.asInterface(service.onBind(bind)).attach(new Binder(), false, false,
                new IRemoteCallback.Stub() {
                    @Override
                    public void sendResult(Bundle data) {
                    }
                });
        // Runs the work that attach posted to the main looper; without it started[0] stays null.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(DreamActivity.class, started[0]).setup();

        // The view is looked up in the window that the activity gave the dream.
        assertTrue(drawsDaydream(service.findViewById(R.id.gl_daydream_view)));
    }
}
