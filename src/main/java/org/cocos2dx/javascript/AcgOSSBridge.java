package org.cocos2dx.javascript;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import unnamed.li;
import unnamed.lj;
import unnamed.lk;
import unnamed.ll;
import unnamed.lm;
import unnamed.ln;
import unnamed.ls;
import unnamed.lz;
import unnamed.mw;
import unnamed.mx;

public class AcgOSSBridge {
    public static AppActivity app;
    public static String endpoint = "https://oss-us-west-1.aliyuncs.com";
    private static String fileContent = "";
    public static lk ossClient = null;
    private static String bucketName = "keyingquizbank";
    private static String accessKey = "";
    private static String secretKey = "";

    public static void init(AppActivity activity){
        app = activity;
        li conf = new li();
        // 连接超时15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个
        conf.ab(5);
        // 失败后最大重试次数2次
        conf.ac(2);

        lz credentialProvider = new lz(decrypt(accessKey), decrypt(secretKey));
        ossClient = new lk(app.getApplicationContext(), endpoint, credentialProvider, conf);
        ls.ej();
    }

    private static String decrypt(String enStr) {
        char[] enChars = enStr.toCharArray();
        char[] deChars = new char[enChars.length];
        for (int i=0; i<enChars.length; i++) {
            deChars[i] = (char)((int)(enChars[i]) ^ 172);
        }

        String deStr = String.valueOf(deChars);
        return deStr;
    }

    private static String toJsValue(String text) throws JSONException {
        if (text.trim().length() == 0) return "";
        Object value = new JSONTokener(text).nextValue();
        String wrapped = new JSONArray().put(value).toString();
        return wrapped.substring(1, wrapped.length() - 1);
    }

    public static String getSignFileUrl(String filePath){
        try{
            return ossClient.b(bucketName, filePath, 15*60);
        } catch (lj e) {
            return "";
        }
    }

    public static void getOssObj(String filePath){
        mw get = new mw(bucketName, filePath);
        get.a(new ln<mw>() {
            @Override
            public void onProgress(mw request, long currentSize, long totalSize) {
                ls.d("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
            }
        });
        ossClient.a(get, new lm<mw, mx>() {
            @Override
            public void onSuccess(mw request, mx result) {
                // 请求成功
                InputStream inputStream = result.c();
                int length = 0;
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    fileContent = "";
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    byte[] result_buffer = outputStream.toByteArray();
                    fileContent = new String(Base64.decode(result_buffer, Base64.DEFAULT));
                    final String callbackArg = toJsValue(fileContent);
                    AppActivity.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.SdkManager.oss_call_back(%s)", callbackArg));
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(mw request, lj clientExcepion, ll serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.N());
                    Log.e("RawMessage", serviceException.O());
                }
            }
        });
    }

}
