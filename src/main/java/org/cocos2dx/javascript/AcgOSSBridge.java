/*
 * Wraps an object-storage client: init builds it with timeouts, retry and concurrency limits and a
 * credential provider. The other two methods then issue either a time-limited signed link or an
 * asynchronous download. A downloaded body is Base64-decoded and handed to the script runtime as a
 * JSON literal through oss_call_back on the GL thread. Every failure path also calls
 * oss_call_back, but with no argument. init must precede both request methods because ossClient
 * starts null.
 */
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

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

public class AcgOSSBridge {
    public static AppActivity app;
    public static String endpoint = "https://oss-us-west-1.aliyuncs.com";
    public static OSSClient ossClient = null;
    private static String bucketName = "keyingquizbank";
    private static String accessKey = "";
    private static String secretKey = "";

    public static void init(AppActivity activity){
        app = activity;
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数2次
        conf.setMaxErrorRetry(2);

        // Both stored keys pass through decrypt before the provider is built.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(decrypt(accessKey), decrypt(secretKey));
        ossClient = new OSSClient(app.getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
    }

    /**
     * Replaces each char by its XOR with the fixed constant 172. The output has the input's
     * length, and applying the function twice returns the input.
     */
    private static String decrypt(String enStr) {
        char[] enChars = enStr.toCharArray();
        char[] deChars = new char[enChars.length];
        for (int i=0; i<enChars.length; i++) {
            deChars[i] = (char)(enChars[i] ^ 172);
        }

        return String.valueOf(deChars);
    }

    /**
     * Same literal conversion as the pay bridge: one JSON value is wrapped in an array, then the
     * brackets are stripped. Whitespace-only text gives an empty string.
     */
    private static String toJsValue(String text) throws JSONException {
        if (text.trim().length() == 0) return "";
        Object value = new JSONTokener(text).nextValue();
        String wrapped = new JSONArray().put(value).toString();
        return wrapped.substring(1, wrapped.length() - 1);
    }

    public static String getSignFileUrl(String filePath){
        try{
            // The signed link stays valid for 15*60 = 900 seconds; a ClientException yields an
            // empty string.
            return ossClient.presignConstrainedObjectURL(bucketName, filePath, 15*60);
        } catch (ClientException e) {
            return "";
        }
    }

    public static void getOssObj(String filePath){
        GetObjectRequest get = new GetObjectRequest(bucketName, filePath);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
            }
        });
        // Completes off the calling thread, so both outcomes post their script call back to the GL
        // thread.
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                int length = 0;
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    // read returns -1 at end of stream, and only the bytes actually read in each
                    // 2048-byte chunk are copied.
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    String fileContent = new String(Base64.decode(outputStream.toByteArray(), Base64.DEFAULT));
                    // Empty content converts to an empty string, giving oss_call_back(), the same
                    // call the failure path makes.
                    final String callbackArg = toJsValue(fileContent);
                    AppActivity.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.SdkManager.oss_call_back(%s)", callbackArg));
                        }
                    });

                } catch (IOException | JSONException e) {
                    // Read or parse errors are wrapped and routed to onFailure, so script still
                    // receives the no-argument callback.
                    onFailure(request, new ClientException(e), null);
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Runs whether the client, the service or the local read failed; script sees
                // failure only as a missing argument.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.oss_call_back()");
                    }
                });
            }
        });
    }

}
