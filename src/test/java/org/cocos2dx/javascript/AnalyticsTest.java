/*
 * Checks that AcgNativeBridge passes purchases, named events and user properties to wz, which
 * writes them under "wz", and named events also to AppsFlyer. It checks that a user-time counter
 * advances only while the app's own task is on top, and that the user id stays the same between
 * calls. It also checks that the manifest routes Firebase messages to AcgFirebaseMessagingService.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void purchaseEventReachesAnalytics() {
        Game.startSdk();
        AcgNativeBridge.sendPurchaseEvent(0.99, "USD", "coins_100");
        assertTrue(Game.logged("wz", "purchase value=0.99 currency=USD product=coins_100"));
    }

    @Test
    public void pointEventReachesAnalyticsAndAppsFlyer() throws Exception {
        AppActivity activity = Game.startSdk();
        // Debug logging lets the event AppsFlyer builds be read from its log.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init("test-dev-key", null, activity);
        // Text that is not JSON still reaches wz unchanged, and the event after it must go through
        // as well.
        AcgNativeBridge.sendPointEvent("not_json", "not json");
        AcgNativeBridge.sendPointEvent("level_up", "{\"level\":\"3\",\"mode\":\"hard\"}");
        assertTrue(Game.logged("wz", "event not_json not json"));
        assertTrue(Game.logged("wz", "event level_up {\"level\":\"3\",\"mode\":\"hard\"}"));
        // AppsFlyer logs from another thread, so the test waits with Game.await rather than a
        // single idle.
        Game.await("AppsFlyer_4.8.13", "\"eventName\":\"level_up\"");
        // The parameters are expected with escaped quotes, as JSON text nested inside AppsFlyer's
        // log line.
        assertTrue(Game.logged("AppsFlyer_4.8.13", "\\\"level\\\":\\\"3\\\""));
        assertTrue(Game.logged("AppsFlyer_4.8.13", "\\\"mode\\\":\\\"hard\\\""));
    }

    @Test
    public void userPropertyReachesAnalytics() {
        Game.startSdk();
        AcgNativeBridge.setUserProperty("vip", "1");
        assertTrue(Game.logged("wz", "user_property vip=1"));
    }

    /**
     * Makes the shadow ActivityManager report one running task whose top activity belongs to the
     * given package; the foreground check of the user-time counter is expected to follow it.
     */
    private static void topTask(AppActivity activity, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Top");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void userTimeCountsOnlyInTheForeground() {
        AppActivity activity = Game.startSdk();
        topTask(activity, "com.other");
        // A minute with another package on top must add nothing to user_sec.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, AcgNativeBridge.sp.getInt("user_sec", 0));
        topTask(activity, activity.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // One foreground minute is reported as user_time 1 and not yet 2, so whole minutes are
        // counted: 60 seconds give 1 and 120 give 2.
        assertTrue(Game.logged("wz", "user_property user_time=1"));
        assertFalse(Game.logged("wz", "user_property user_time=2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Reading the userInfo preferences file directly checks that the seconds are written to
        // storage.
        assertEquals(120, activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("user_sec", 0));
        assertTrue(Game.logged("wz", "user_property user_time=2"));
    }

    @Test
    public void userIdIsKept() {
        Game.startSdk();
        String id = AcgNativeBridge.getUserid();
        assertFalse(id.isEmpty());
        // A second call must return the same id, not a fresh one.
        assertEquals(id, AcgNativeBridge.getUserid());
    }

    @Test
    public void pushMessageIsTaken() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("org.cocos2dx.javascript");
        // Resolving the messaging action within the app's package checks that the manifest
        // declares this service for it.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(push, 0);
        assertEquals(AcgFirebaseMessagingService.class.getName(), service.serviceInfo.name);
        // An empty message is delivered only to check that handling it does not throw.
        Robolectric.setupService(AcgFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
