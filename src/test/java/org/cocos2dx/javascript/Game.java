/*
 * Helpers shared by the suites. startSdk builds AppActivity through create, start and resume,
 * calls start_sdk, and idles the main looper so that posted work has run. The other helpers find
 * the ad layout and search Robolectric's captured log, which is how the tests observe calls into
 * JavaScript and the SDK classes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the engine does, and reads what the stand-ins write to the log. */
class Game {
    static AppActivity startSdk() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AcgNativeBridge.start_sdk();
        idle();
        return activity;
    }

    /** The layout that AppActivity lays over the game view for the ads. */
    static RelativeLayout adLayout(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // AppActivity adds the ad layout after the game view, so it is the content frame's last
        // child.
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches with contains, so callers may pass just part of a logged line; every
            // matching line of the tag is counted.
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    /** Waits for work on other threads to reach the log, running the main thread meanwhile. */
    static void await(String tag, String text) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about 10 seconds, and then fails with the tag and
        // text as its message.
        for (int i = 0; i < 200 && !logged(tag, text); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(tag + ": " + text, logged(tag, text));
    }
}
