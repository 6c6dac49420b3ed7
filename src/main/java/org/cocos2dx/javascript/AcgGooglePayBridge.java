/*
 * Registers purchase callbacks with xc and forwards purchase and subscription results to the
 * script runtime on the GL thread; the other script-callable methods pass requests straight to xc.
 * resultData is the shared state: a successful purchase and each entry of a subscription query
 * overwrite it, and consumePurchase hands whatever was stored last to xc.i. start() must run
 * before any result can reach script. Failures and cancels are only logged, while the config,
 * product and order callbacks do nothing.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.xc;
import unnamed.xd;

public class AcgGooglePayBridge {
    /**
     * Starts empty and holds the raw text of the latest purchase payload or subscription entry.
     */
    public static String resultData = "";
    public static void start(){
        xc.a(new xd() {
            @Override
            public void onPaySuccess(String s) {
                resultData = s;
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty payload becomes google_pay_suc_callback() with no argument;
                            // a payload that fails to parse drops the callback silently.
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.SdkManager.google_pay_suc_callback(%s)", toJsValue(resultData)));
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onConfigData(String s) {

            }

            @Override
            public void onConfigDataFailed(String s) {

            }

            @Override
            public void onPayFailed(String s) {
                Log.d("", "onPayFailed: "+s);
            }

            @Override
            public void onPayCancel() {
                Log.d("", "onPayCancel()");
            }

            @Override
            public void onQuerySubsProducts(ArrayList arrayList) {
                for (int index = 0; index < arrayList.size(); index++) {
                    resultData = arrayList.get(index).toString();
                    // Copied per iteration so each posted task sends its own entry, not whatever
                    // resultData holds when the task finally runs.
                    final String purchase = resultData;
                    AppActivity.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(purchase);
                                // quote escapes the product id into a string literal. An entry
                                // that is not JSON, or that lacks productId or purchaseTime, is
                                // skipped without notice.
                                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.SdkManager.google_sub_query_callback(%s, %d)", JSONObject.quote(jsonObject.getString("productId")), jsonObject.getLong("purchaseTime")));
                            } catch (JSONException e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onRequestProducts(ArrayList arrayList) {

            }

            @Override
            public void onOrderUploaded() {

            }

            @Override
            public void onOrderUploadedFailed() {

            }
        });
    }

    public static void payForProduct(String productId, boolean isSub) throws JSONException {
        Log.d("", "payForProduct()");
        xc.payForProduct(productId,isSub);
    }

    public static void consumePurchase(boolean consume){
        // Acts on the most recently stored payload, so it must follow the purchase or query result
        // it is meant to consume.
        xc.i(resultData, consume);
    }

    public static void requestProducts(ArrayList<String> skuidListInApp, ArrayList<String> skuidListSubs){
        xc.requestProducts(skuidListInApp, skuidListSubs);
    }

    public static void querySubsProducts(ArrayList<String> skuidListSubs){
        xc.querySubsProducts(skuidListSubs);
    }

    /**
     * Parses one JSON value and re-serialises it inside a one-element array, then strips the
     * brackets, so objects, arrays, strings and numbers all come out as escaped script literals.
     * For example, {"a":1} becomes [{"a":1}] and then {"a":1}, and 42 stays 42. Whitespace-only
     * text returns an empty string.
     */
    private static String toJsValue(String text) throws JSONException {
        if (text.trim().length() == 0) return "";
        Object value = new JSONTokener(text).nextValue();
        String wrapped = new JSONArray().put(value).toString();
        return wrapped.substring(1, wrapped.length() - 1);
    }

}
