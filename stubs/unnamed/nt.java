// Stand-in for the ad mediation SDK (not rebuilt here): every ad loads at once and shows as a coloured view
// in the parent layout; start() answers the remote config later with the system property "acg.ad.config";
// lifecycle events are logged.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class nt {
    private static final String TAG = "nt";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static RelativeLayout layout;
    private static boolean loaded;
    private static String config = "";
    private static nr configListener;
    private static ns rewardListener;
    private static View banner, nativeBanner, inGame, interstitial;

    public static void b(Activity activity, RelativeLayout parentLayout, boolean enableLog, nq listener) {
        layout = parentLayout;
        banner = placeholder(activity, Color.GRAY);
        nativeBanner = placeholder(activity, Color.BLUE);
        inGame = placeholder(activity, Color.GREEN);
        interstitial = placeholder(activity, Color.BLACK);
        interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(v);
            }
        });
        loaded = true;
        listener.adLoadSuccess();
    }

    public static void b(nr listener) {
        configListener = listener;
    }

    public static void b(ns listener) {
        rewardListener = listener;
    }

    public static void start() {
        main.post(new Runnable() {
            @Override
            public void run() {
                config = System.getProperty("acg.ad.config", "");
                if (configListener != null) configListener.onConfigConstantReceived();
            }
        });
    }

    public static String getConfigConstant() {
        return config;
    }

    public static void showInterstitialAD() {
        if (loaded) show(interstitial, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public static void showRewardVideo() {
        final boolean ready = loaded;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ready) rewardListener.rewaredVideoCompleted();
                else rewardListener.rewardVideoFailed();
            }
        });
    }

    public static void K(String gravity) {
        showAt(banner, gravity);
    }

    public static void em() {
        hide(banner);
    }

    public static void L(String gravity) {
        showAt(nativeBanner, gravity);
    }

    public static void en() {
        hide(nativeBanner);
    }

    public static void J(String gravity) {
        showAt(inGame, gravity);
    }

    public static void hiddenAllAds() {
        hide(banner);
        hide(nativeBanner);
        hide(inGame);
        hide(interstitial);
    }

    public static boolean isInterstitialReady() {
        return loaded;
    }

    public static boolean isBannerReady() {
        return loaded;
    }

    public static boolean isNativeBannerReady() {
        return loaded;
    }

    public static boolean isInGameReady() {
        return loaded;
    }

    public static boolean isRewardVideoReady() {
        return loaded;
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        hiddenAllAds();
        loaded = false;
    }

    private static View placeholder(Activity activity, int color) {
        View view = new View(activity);
        view.setBackgroundColor(color);
        return view;
    }

    private static void showAt(View ad, String gravity) {
        if (!loaded) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
        params.addRule("top".equals(gravity) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        show(ad, params);
    }

    private static void show(View ad, RelativeLayout.LayoutParams params) {
        hide(ad);
        layout.addView(ad, params);
    }

    private static void hide(View ad) {
        if (ad != null) layout.removeView(ad);
    }
}
