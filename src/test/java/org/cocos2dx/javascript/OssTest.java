/*
 * Serves a temporary folder over local HTTP with OssStandInServer and points AcgOSSBridge's
 * endpoint at it. Against that server it checks the signed URL the bridge builds, that a fetched
 * object arrives in JavaScript decoded, and that a missing object is logged and answered with an
 * empty call. Keys are written into AcgOSSBridge's private static fields by reflection for a test
 * and reset afterwards, so they do not carry over into the next test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import oss.OssStandInServer;

@RunWith(RobolectricTestRunner.class)
public class OssTest {
    /**
     * The object's text as JavaScript should receive it; the bucket file holds its Base64 form,
     * which the bridge is expected to decode.
     */
    private static final String FILE = "{\"q\":\"2+2\",\"a\":4}";
    private OssStandInServer server;

    @Before
    public void serveBucket() throws Exception {
        File folder = Files.createTempDirectory("oss").toFile();
        // The server maps <folder>/<bucket>/<key>, so the bucket is keyingquizbank and the key is
        // quiz/level1.txt.
        File file = new File(folder, "keyingquizbank/quiz/level1.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Base64.getEncoder().encode(FILE.getBytes()));
        server = new OssStandInServer(folder);
        // Set before any test starts the SDK, so the client talks to the local server.
        AcgOSSBridge.endpoint = server.endpoint();
    }

    @After
    public void stop() throws Exception {
        keys("");
        server.stop();
    }

    /** Test keys, so that the SDK can sign. */
    private static void keys(String value) throws Exception {
        for (String name : new String[] {"accessKey", "secretKey"}) {
            Field key = AcgOSSBridge.class.getDeclaredField(name);
            key.setAccessible(true);
            key.set(null, value);
        }
    }

    @Test
    public void signedUrlFetchesTheFile() throws Exception {
        Game.startSdk();
        assertEquals("", AcgNativeBridge.getOssSignUrl("quiz/level1.txt"));
        keys("\u00e1\u00e2\u00e3\u00e4");
        // start_sdk runs again after the keys are set, and only then is a signed URL expected.
        AcgNativeBridge.start_sdk();
        String url = AcgNativeBridge.getOssSignUrl("quiz/level1.txt");
        Uri uri = Uri.parse(url);
        // Everything before the query is endpoint/bucket/key, a path-style address.
        assertEquals(server.endpoint() + "/keyingquizbank/quiz/level1.txt", url.substring(0, url.indexOf('?')));
        // Expires is in seconds since the epoch and should be about 15 minutes ahead: a value of
        // now plus 900 gives 900, inside the allowed (840, 900].
        long expires = Long.parseLong(uri.getQueryParameter("Expires")) - System.currentTimeMillis() / 1000;
        assertTrue(expires > 14 * 60 && expires <= 15 * 60);
        assertTrue(!uri.getQueryParameter("OSSAccessKeyId").isEmpty() && !uri.getQueryParameter("Signature").isEmpty());
        // Fetching the URL must return the stored Base64 bytes unchanged, so decoding is left to
        // the bridge.
        assertEquals(new String(Base64.getEncoder().encode(FILE.getBytes())), new String(new URL(url).openStream().readAllBytes()));
    }

    @Test
    public void objectReachesJavaScript() throws Exception {
        keys("\u00e1\u00e2\u00e3\u00e4");
        Game.startSdk();
        AcgNativeBridge.getOssObject("quiz/level1.txt");
        // The object arrives from another thread, hence await rather than a single idle.
        Game.await("evalString", "cc.SdkManager.oss_call_back(" + FILE + ")");
    }

    @Test
    public void missingObjectIsLoggedAndAnswered() throws Exception {
        keys("\u00e1\u00e2\u00e3\u00e4");
        Game.startSdk();
        AcgNativeBridge.getOssObject("quiz/missing.txt");
        // A missing key is expected to call back with nothing and to log NoSuchKey under the tag
        // ErrorCode.
        Game.await("evalString", "cc.SdkManager.oss_call_back()");
        assertTrue(Game.logged("ErrorCode", "NoSuchKey"));
    }
}
