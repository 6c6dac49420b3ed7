/*
 * Drives AppActivity through Robolectric and checks what onCreate and start_sdk set up, and that
 * every lifecycle step reaches nt's log. It also checks how the deep link value is read, and the
 * exit, URL, time zone and Base64 calls that AcgNativeBridge offers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void start() {
        AppActivity activity = Game.startSdk();
        // Robolectric builds the application class named in the manifest, which is expected to be
        // AcgMultiDexApplication.
        assertTrue(activity.getApplication() instanceof AcgMultiDexApplication);
        assertSame(activity, AppActivity.app);
        assertSame(activity, AcgNativeBridge.app);
        // No ad view is on screen straight after start.
        assertEquals(0, Game.adLayout(activity).getChildCount());
        assertNotNull(AcgOSSBridge.ossClient);
    }

    @Test
    public void lifecycleEventsReachTheAdSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup covers onCreate, onStart and onResume, and this chain adds the other two, so all
        // five events should be in nt's log.
        controller.pause().stop().destroy();
        for (String event : new String[] {"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(event, Game.logged("nt", event));
        }
    }

    @Test
    public void deepLinkValueComesFromTheLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?deep_link_value=level7"));
        Robolectric.buildActivity(AppActivity.class, link).setup();
        assertEquals("level7", AcgNativeBridge.getDeepLinkValue());
        // A second activity launched without a link must reset the value rather than keep level7
        // from the first.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("", AcgNativeBridge.getDeepLinkValue());
    }

    @Test
    public void exitBoxYesFinishesAndNoStays() {
        AppActivity activity = Game.startSdk();
        AcgNativeBridge.systemExitBox();
        // Idling runs anything posted before the latest dialog is fetched.
        Game.idle();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        // No only dismisses the box; the activity must keep running.
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(box.isShowing());
        assertFalse(activity.isFinishing());
        AcgNativeBridge.systemExitBox();
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGameFinishes() {
        AppActivity activity = Game.startSdk();
        // No idling is done here, so exitGame is expected to finish the activity at once.
        AcgNativeBridge.exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openUrlStartsAView() {
        AppActivity activity = Game.startSdk();
        AcgNativeBridge.openUrl("https://example.com/a");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/a"), started.getData());
    }

    @Test
    public void timeZoneAndBase64() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            // The zone is expected as a two-digit hour offset with no plus sign: GMT+08:00 gives
            // 08 and New York gives -05. The New York result is required whatever the date, so
            // daylight saving must not count.
            assertEquals("08", AcgNativeBridge.getTimeZone());
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("-05", AcgNativeBridge.getTimeZone());
        } finally {
            // The default zone is restored so that later tests see the real one.
            TimeZone.setDefault(before);
        }
        assertEquals("hello world", AcgNativeBridge.getBase64Data("aGVsbG8gd29ybGQ="));
    }
}
