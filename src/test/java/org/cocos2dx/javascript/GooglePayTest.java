/*
 * Checks AcgNativeBridge's Google Play path against xc. Purchases made through the bridge come
 * back unpaid. Answers pushed straight into the xd listener the bridge registered are expected to
 * reach JavaScript through evalString, and consuming a purchase is passed on to xc with a true or
 * false flag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.xc;
import unnamed.xd;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /** The store's answers as a paid store would give them, through the listener the bridge registered. */
    private static xd store() throws Exception {
        // xc keeps the registered listener in a private static field, so it is read by reflection
        // and is only there after Game.startSdk.
        Field listener = xc.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (xd) listener.get(null);
    }

    @Test
    public void purchasesEndUnpaid() throws Exception {
        Game.startSdk();
        AcgNativeBridge.googlePayForProduct("gems_100");
        AcgNativeBridge.googleSubForProduct("vip_month");
        assertTrue(Game.logged("", "onPayFailed: not paid: gems_100 inapp"));
        assertTrue(Game.logged("", "onPayFailed: not paid: vip_month subs"));
        // A failed purchase must never reach the success callback.
        assertEquals(0, Game.count("evalString", "google_pay_suc_callback"));
    }

    @Test
    public void paidPurchaseReachesJavaScriptAndIsConsumed() throws Exception {
        Game.startSdk();
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\"}";
        store().onPaySuccess(purchase);
        Game.idle();
        assertTrue(Game.logged("evalString", "cc.SdkManager.google_pay_suc_callback(" + purchase + ")"));
        // The paid purchase's text is expected in both consume calls, so the bridge holds on to it
        // from onPaySuccess: "1" should become consume=true and "0" consume=false.
        AcgNativeBridge.consumePurchase("1");
        AcgNativeBridge.consumePurchase("0");
        assertTrue(Game.logged("xc", "consume=true " + purchase));
        assertTrue(Game.logged("xc", "consume=false " + purchase));
    }

    @Test
    public void eachOwnedSubscriptionIsCalledBack() throws Exception {
        Game.startSdk();
        AcgNativeBridge.googleQuerySubsProducts("vip_week,vip_month");
        // The comma-separated ids are expected to reach xc as a list in the order given.
        assertTrue(Game.logged("xc", "querySubsProducts [vip_week, vip_month]"));
        store().onQuerySubsProducts(new ArrayList<>(Arrays.asList(
                "{\"productId\":\"vip_week\",\"purchaseTime\":1700000000000}",
                "{\"productId\":\"vip_month\",\"purchaseTime\":1700000500000}")));
        Game.idle();
        // Each owned subscription gets its own callback, with its product id quoted and its
        // purchase time as a plain number.
        assertTrue(Game.logged("evalString", "google_sub_query_callback(\"vip_week\", 1700000000000)"));
        assertTrue(Game.logged("evalString", "google_sub_query_callback(\"vip_month\", 1700000500000)"));
    }
}
