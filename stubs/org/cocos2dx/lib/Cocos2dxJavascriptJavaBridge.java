// Stand-in for the Cocos2d-x JavaScript bridge (the engine is not rebuilt here): in place of running
// the script in the game's JavaScript, it writes it to the log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("evalString", script);
        return 0;
    }
}
