/*
 * Static facade of script-callable methods. Ad calls go to AcgAdBridge, purchases to
 * AcgGooglePayBridge, and storage to AcgOSSBridge, while analytics events and user properties go
 * to wz and two analytics SDKs. init must run first because it sets app and sp, which later
 * methods read. init also starts a one-second timer that counts foreground seconds in shared
 * preferences. start_sdk starts the ad, pay and storage bridges in that order.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.wz;
import unnamed.xm;

public class AcgNativeBridge {
    /**
     * Set by init. Any method that touches app, sp or handle fails if init has not run.
     */
    public static AppActivity app;
    public static String deepLinkValue = "";
    public static Handler handle;
    public static SharedPreferences sp;

    public static void init(AppActivity activity)  {
        app = activity;
        sp=app.getSharedPreferences("userInfo",Context.MODE_PRIVATE);

        // The no-argument Handler binds to the looper of the thread calling init, so that thread
        // must have one, and each tick runs there.
        handle=new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduled before the foreground check so the loop keeps ticking while the app
                // is in the background; returning first would end it for good.
                handle.postDelayed(this, 1000);// 设置延迟时间，此处是1秒
                if (!isForeground()) return;

                // The count persists under user_sec, so it accumulates across sessions. For
                // example, 119 becomes 120, 120 % 60 is 0, and user_time is reported as "2".
                int sec = sp.getInt("user_sec", 0);
                sec++;
                SharedPreferences.Editor editor=sp.edit();
                editor.putInt("user_sec", sec);
                if (sec % 60 == 0){
                    setUserProperty("user_time", Integer.toString(sec/60));
                }
                editor.commit();
                System.out.println("" + sec);
            }
        };
        handle.postDelayed(runnable, 1000);//每秒执行一次runnable.
    }

    public static boolean isForeground() {
        // Compares the package of the top activity in the single newest running task with this
        // app's package; an empty task list gives false.
        Context context = app.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Get the info on the currently running tasks
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void start_sdk(){
        AcgAdBridge.start();
        AcgGooglePayBridge.start();
        AcgOSSBridge.init(AppActivity.app);
    }

    public static void showInterstitialAD(){
        AcgAdBridge.showAds();
    }

    public static void showRewardVideo(){
        AcgAdBridge.showRewardVideo();
    }

    public static void showAdsBanner(String gravity){
        AcgAdBridge.showAdsBanner(gravity);
    }

    public static void hideAdsBanner(){
        AcgAdBridge.hideAdsBanner();
    }

    public static void showNativeAdBanner(String gravity){
        AcgAdBridge.showNativeAdBanner(gravity);
    }

    public static void hideNativeAdBanner(){
        AcgAdBridge.hideNativeAdBanner();
    }

    public static void showInGameAd(String gravity){
        AcgAdBridge.showInGameAd(gravity);
    }

    public static void hideAllAds(){
        AcgAdBridge.hideAllAds();
    }

    public static boolean isInterstitialReady() {
        return AcgAdBridge.isInterstitialReady();
    }

    public static boolean isBannerReady() {
        return AcgAdBridge.isBannerReady();
    }

    public static boolean isNativeBannerReady() {
        return AcgAdBridge.isNativeBannerReady();
    }

    public static boolean isInGameReady() {
        return AcgAdBridge.isInGameReady();
    }

    public static boolean isRewardVideoReady() {
        return AcgAdBridge.isRewardVideoReady();
    }

    public static void googlePayForProduct(String productId) throws JSONException {
        AcgGooglePayBridge.payForProduct(productId, false);
    }

    public static void googleSubForProduct(String productId) throws JSONException {
        AcgGooglePayBridge.payForProduct(productId, true);
    }

    public static void googleQuerySubsProducts(String skuidListSubs){
        ArrayList<String> skuidList = new ArrayList<String>();
        // Splitting does no trimming, so "a, b" yields " b" as an id. An empty string still
        // produces a one-element list holding "".
        String[] strings = skuidListSubs.split(",");
        for (int nIndex = 0; nIndex < strings.length; nIndex++) {
            skuidList.add(strings[nIndex]);
        }
        AcgGooglePayBridge.querySubsProducts(skuidList);
    }

    public static void consumePurchase(String bCon){
        // Only the exact string "1" means consume; "true", "0" or null all pass false.
        AcgGooglePayBridge.consumePurchase("1".equals(bCon));
    }

    public static void sendPurchaseEvent(double dValueToSum, String strCurrency, String strProductID){
        wz.sendPurchaseEvent(dValueToSum, strCurrency, strProductID);
    }

    public static void sendPointEvent(String eventName, String jsonData){
        // The wz event is sent before parsing, so it goes out even when jsonData is not valid
        // JSON. An invalid string only skips the AppsFlyer event.
        wz.sendEvent(eventName, jsonData);
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            Map<String, Object> userParam = new HashMap<String, Object>();
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next().toString();
                if(key != null && ! "".equals(key)){
                    // Empty keys are dropped and every value is stored as a string, so {"level":3}
                    // is sent with level "3".
                    userParam.put(key, jsonObject.getString(key));
                }
            }
            AppsFlyerLib.getInstance().trackEvent(app.getApplicationContext(), eventName,userParam);
        }catch (Exception e){
        }
    }

    public static void setUserProperty(String key, String value){
        // wz receives the property first; any exception from the Facebook update afterwards is
        // swallowed.
        wz.e(app.getBaseContext(), key, value);
        try{
            Bundle params = new Bundle();
            params.putString(key, value);
            AppEventsLogger.updateUserProperties(params, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {

                }
            });
        }catch (Exception e){
        }
    }

    public static void openUrl(String urlLink){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlLink));
        // If no installed app can handle the parsed URI, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        app.startActivity(intent);
    }

    public static String getOssSignUrl(String fileName){
        return AcgOSSBridge.getSignFileUrl(fileName);
    }

    public static void getOssObject(String fileName){
        AcgOSSBridge.getOssObj(fileName);
    }

    public static String getTimeZone(){
        String TimeZoneString = "0";
        try{
                // Integer division truncates toward zero and the raw offset ignores daylight
                // saving. For example, +5:30 gives 5, shown as "05"; -3:30 gives "-03"; +10 gives
                // "10".
                int hours = TimeZone.getDefault().getRawOffset() / 3600000;
                TimeZoneString = (hours < 0 ? "-" : "") + (Math.abs(hours) < 10 ? "0" : "") + Math.abs(hours);
        }catch(Exception excep){
                System.out.println(excep.toString());
        }
        return TimeZoneString;
    }

    public static String getUserid(){
        return xm.u(app.getApplicationContext());
    }

    public static String getBase64Data(String data){
        // Decoded bytes become a String in the platform default charset; malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
    }

    public static String getDeepLinkValue(){
        return deepLinkValue;
    }

    public static void systemExitBox() {
        app.systemExitBox();
    }

    public static void exitGame() {
        app.finish();
    }
}
