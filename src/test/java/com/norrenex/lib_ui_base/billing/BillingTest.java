/*
 * Runs the two billing back ends against a plain activity under Robolectric, where the store is
 * unavailable, and records the handler callbacks each produces in order. Both must end not ready
 * with no purchase found. They differ in when readiness drops and in which callbacks arrive.
 */
package com.norrenex.lib_ui_base.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own activity and
     * handler.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingHandler handler = new RecordingHandler(activity);
    private final List<String> products = Collections.singletonList("all_planets");

    @Test
    public void googleStoreUnavailableLeavesBillingNotReadyAndRefusesLaunch() {
        BillingGoogle billing = new BillingGoogle(activity, activity, handler, products);

        billing.initBilling(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.isBillingReady());

        billing.launchBilling("all_planets");
        billing.launchBilling("unknown_product");
        // Each launch, for a known or an unknown product, gives one error callback while billing
        // is not ready.
        assertEquals(List.of("error", "error"), handler.calls);
        assertFalse(billing.isPurchaseFound());
    }

    @Test
    public void payStoreUnavailableReportsNothingBoughtAndRefusesPayment() {
        BillingPay billing = new BillingPay(activity, activity, handler, products);

        billing.initBilling(true);
        // Ready at once; the store's later answer takes it back.
        assertTrue(billing.isBillingReady());
        // Draining the looper delivers the store's answer, which turns readiness off and reports
        // not complete.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.isBillingReady());
        assertEquals(List.of("notComplete"), handler.calls);

        billing.launchBilling("all_planets");
        shadowOf(Looper.getMainLooper()).idle();
        // The launch adds one error after the not-complete already recorded; the list keeps call
        // order.
        assertEquals(List.of("notComplete", "error"), handler.calls);
        assertFalse(billing.isPurchaseFound());
    }

    /**
     * Records a name for each result callback, so a test can compare the exact sequence.
     */
    private static final class RecordingHandler extends BillingHandler {
        final List<String> calls = new ArrayList<>();

        RecordingHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorMessage() {
            calls.add("error");
        }

        @Override
        public void onPayComplete(boolean bWasJustSuccessfullyPurchased) {
            calls.add("complete");
        }

        @Override
        public void onPayNotComplete() {
            calls.add("notComplete");
        }
    }
}
