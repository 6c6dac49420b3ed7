package org.cocos2dx.javascript;

import unnamed.ik;

public class AcgMultiDexApplication extends ik {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
