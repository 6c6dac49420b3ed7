/*
 * Checks ads through AcgNativeBridge as nt and the remote config make them behave. Reward videos
 * answer JavaScript through evalString, the config's switches gate readiness, and banner and
 * interstitial views appear in and leave the layout that AppActivity adds. Every test starts from
 * Game.startSdk, and because some answers are posted to the main looper, results are read only
 * after Game.idle.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void rewardVideoCompletesOrFails() {
        Game.startSdk();
        AcgNativeBridge.showRewardVideo();
        // nt posts the reward answer to the main looper, so it reaches the log only after idling.
        Game.idle();
        assertTrue(Game.logged("evalString", "cc.SdkManager.reward_video_completed()"));
        // nt's destroy event removes every ad and marks it unloaded, so the next reward video is
        // answered with failure.
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_DESTROY);
        AcgNativeBridge.showRewardVideo();
        Game.idle();
        assertTrue(Game.logged("evalString", "cc.SdkManager.reward_video_fail()"));
    }

    /**
     * Sets the text nt hands back as remote config, runs start_sdk again and idles, so the posted
     * config answer reaches the bridge before the caller asserts.
     */
    private static void config(String json) {
        System.setProperty("acg.ad.config", json);
        AcgNativeBridge.start_sdk();
        Game.idle();
    }

    @Test
    public void remoteConfigSwitchesAds() {
        Game.startSdk();
        try {
            config("{\"AdShowSwitch\":1,\"RVShowSwitch\":0,\"InterstitialShowSwitch\":1}");
            assertFalse(AcgNativeBridge.isRewardVideoReady());
            assertTrue(AcgNativeBridge.isInterstitialReady());
            // An empty object and text that is not JSON are both expected to leave the previous
            // switches in force, so readiness stays as the first config set it.
            config("{}");
            config("not json");
            assertFalse(AcgNativeBridge.isRewardVideoReady());
            assertTrue(AcgNativeBridge.isInterstitialReady());
            // AdShowSwitch 0 is expected to turn off every ad, whatever RVShowSwitch says.
            config("{\"AdShowSwitch\":0,\"RVShowSwitch\":1,\"InterstitialShowSwitch\":1}");
            assertFalse(AcgNativeBridge.isRewardVideoReady());
            assertFalse(AcgNativeBridge.isInterstitialReady());
        } finally {
            // All switches are turned back on before the property is cleared, so later tests do
            // not start with ads switched off.
            config("{\"AdShowSwitch\":1,\"RVShowSwitch\":1,\"InterstitialShowSwitch\":1}");
            System.clearProperty("acg.ad.config");
        }
    }

    /**
     * A nonzero value means the rule is set, because RelativeLayout stores an on rule as TRUE,
     * which is -1.
     */
    private static int rule(View ad, int verb) {
        return ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRule(verb);
    }

    @Test
    public void interstitialCoversTheGameUntilTapped() {
        RelativeLayout layout = Game.adLayout(Game.startSdk());
        AcgNativeBridge.showInterstitialAD();
        View ad = layout.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().height);
        // nt's click listener removes the interstitial, so one tap empties the layout again.
        ad.performClick();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void bannersComeAndGo() {
        RelativeLayout layout = Game.adLayout(Game.startSdk());
        assertTrue(AcgNativeBridge.isBannerReady() && AcgNativeBridge.isNativeBannerReady() && AcgNativeBridge.isInGameReady());
        AcgNativeBridge.showAdsBanner("top");
        View banner = layout.getChildAt(0);
        // Although asked for "top", the standard banner is expected bottom-aligned, while the
        // in-game ad below is expected top-aligned as asked.
        assertTrue(rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        AcgNativeBridge.hideAdsBanner();
        assertEquals(0, layout.getChildCount());
        AcgNativeBridge.showNativeAdBanner("top");
        AcgNativeBridge.showInGameAd("top");
        // Child 1 is the in-game ad, added after the native banner.
        assertTrue(rule(layout.getChildAt(1), RelativeLayout.ALIGN_PARENT_TOP) != 0);
        AcgNativeBridge.hideNativeAdBanner();
        // Hiding the native banner leaves only the in-game ad.
        assertEquals(1, layout.getChildCount());
        AcgNativeBridge.showAdsBanner("top");
        // hideAllAds must clear both the new banner and the in-game ad still shown.
        AcgNativeBridge.hideAllAds();
        assertEquals(0, layout.getChildCount());
    }
}
