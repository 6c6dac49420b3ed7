/*
 * Exposes static entry points that forward ad display, hiding, readiness and lifecycle calls to
 * nt, and passes reward-video results back to the script runtime. Three switch flags gate the
 * interstitial and reward-video readiness checks. Each flag is true until the config listener
 * rewrites it from the JSON string returned by nt.getConfigConstant(). start() registers the
 * config and reward listeners right after nt.start(). Every call into script is posted to the GL
 * thread of AppActivity.app.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.nq;
import unnamed.nr;
import unnamed.ns;
import unnamed.nt;

public class AcgAdBridge {
    /**
     * Lifecycle codes that onLifeCycleEvent compares against; any value other than these five is
     * ignored there.
     */
    public static int EVENT_START = 1;
    public static int EVENT_STOP = 2;
    public static int EVENT_RESUME = 3;
    public static int EVENT_PAUSE = 4;
    public static int EVENT_DESTROY = 5;

    /** Shown switch */
    private static boolean AdShowSwitch = true;
    /**
     * Each flag is set true only when its config key holds exactly 1; 0, 2 or any other integer
     * turns it off.
     */
    private static boolean RVShowSwitch = true;
    private static boolean InterstitialShowSwitch = true;

    public static void init(Activity activity, final RelativeLayout parentLayout, boolean enableLog) {
        // Both load callbacks are empty, so load success or failure is never passed on to script.
        nt.b(activity, parentLayout, enableLog, new nq() {
            @Override
            public void adLoadSuccess() {

            }

            @Override
            public void adLoadFailed() {

            }
        });
    }

    public static void start() {
        nt.start();
        setConfigConstantListener();
        setRewardVideoListener();
        // This immediate read is only printed; the flags change only when the config listener
        // fires.
        String str = nt.getConfigConstant();
        System.out.println( "shern str: " +str);
    }

    public static void showAds(){
        nt.showInterstitialAD();
    }

    public static void showRewardVideo(){
        nt.showRewardVideo();
    }

    public static void showAdsBanner(String gravity){
        nt.K("bottom");
    }

    public static void hideAdsBanner(){
        nt.em();
    }

    public static void showNativeAdBanner(String gravity){
        nt.L("bottom");
    }

    public static void hideNativeAdBanner(){
        nt.en();
    }

    public static void showInGameAd(String gravity){
        nt.J(gravity);
    }

    public static void hideAllAds(){
        nt.hiddenAllAds();
    }

    public static boolean isInterstitialReady() {
        // The master switch and the interstitial switch must both be on before nt is asked. For
        // example, config with AdShowSwitch 1 and InterstitialShowSwitch 0 makes this false
        // whatever nt reports.
        if(!AdShowSwitch) return false;
        if(!InterstitialShowSwitch) return false;
        return nt.isInterstitialReady();
    }

    /**
     * Banner, native-banner and in-game readiness are not gated by any config switch.
     */
    public static boolean isBannerReady() {
        return nt.isBannerReady();
    }

    public static boolean isNativeBannerReady() {
        return nt.isNativeBannerReady();
    }

    public static boolean isInGameReady() {
        return nt.isInGameReady();
    }

    public static boolean isRewardVideoReady() {
        if(!AdShowSwitch) return false;
        if(!RVShowSwitch) return false;
        return nt.isRewardVideoReady();
    }

    public static String getConfigConstant(){
        return nt.getConfigConstant();
    }

    /**
     * Each known code triggers exactly one nt lifecycle call; an unknown code falls through every
     * branch and does nothing.
     */
    public static void onLifeCycleEvent(int event){
        if (AcgAdBridge.EVENT_START == event){
            nt.onStart();
        }else if (AcgAdBridge.EVENT_STOP == event){
            nt.onStop();
        }else if (AcgAdBridge.EVENT_RESUME == event){
            nt.onResume();
        }else if (AcgAdBridge.EVENT_PAUSE == event){
            nt.onPause();
        }else if (AcgAdBridge.EVENT_DESTROY == event){
            nt.onDestroy();
        }
    }

    public static void setRewardVideoListener(){
        nt.b(new ns() {
            @Override
            public void rewardVideoFailed() {
                // Posted to the GL thread so the script call runs where the Cocos runtime
                // evaluates scripts; AppActivity.app must already be set when this callback fires.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.reward_video_fail()");
                    }
                });

            }

            // Readiness is not forwarded to script; only failure and completion are.
            @Override
            public void rewaredVideoReady() {

            }

            @Override
            public void rewaredVideoCompleted() {
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.reward_video_completed()");
                    }
                });

            }
        });
    }

    public static void setConfigConstantListener(){
        nt.b(new nr() {
            @Override
            public void onConfigConstantReceived() {
                System.out.println( "=========shern AcgAdBridge.getConfigConstant(): " + nt.getConfigConstant()+ "======");

                try {
                    // A parse failure or a missing key throws and is swallowed. Flags assigned
                    // before the failing key keep their new values and the rest keep their old
                    // ones; for example, a config without RVShowSwitch updates only AdShowSwitch.
                    JSONObject jsonObject = new JSONObject(nt.getConfigConstant());
                    AdShowSwitch = jsonObject.getInt("AdShowSwitch") == 1;
                    RVShowSwitch = jsonObject.getInt("RVShowSwitch") == 1;
                    InterstitialShowSwitch = jsonObject.getInt("InterstitialShowSwitch") == 1;
                    System.out.println("shern this.AdShowSwitch: " + AdShowSwitch + " " + RVShowSwitch + " " + InterstitialShowSwitch);
                } catch (JSONException e) {
                }

            }
        });
    }
}
