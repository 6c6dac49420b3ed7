/*
 * Application class whose onCreate adds nothing beyond MultiDexApplication's own startup.
 */
package org.cocos2dx.javascript;

import androidx.multidex.MultiDexApplication;

public class AcgMultiDexApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
