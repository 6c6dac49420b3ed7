/*
 * Firebase messaging service whose onMessageReceived override ignores every incoming message, so
 * received messages get no handling in this class.
 */
package org.cocos2dx.javascript;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AcgFirebaseMessagingService extends FirebaseMessagingService {
    //重载onMessageReceived方法
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
