/*
 * Hosts the game in the engine's activity and connects it to the bridges. onCreate stores the
 * instance in app and hands the launching link's deep_link_value to AcgNativeBridge before
 * initialising it. It then lays a full-screen RelativeLayout over the game and gives it to
 * AcgAdBridge for ad views. Each lifecycle callback runs super first and then forwards its
 * matching event to AcgAdBridge. onDestroy also drops everything still queued on
 * AcgNativeBridge.handle, and systemExitBox builds its dialog on the UI thread, so any thread may
 * call it.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Replaced by each new instance in onCreate, so it names the most recently created activity.
     */
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        Uri link = getIntent().getData();
        String value = link == null || !link.isHierarchical() ? null : link.getQueryParameter("deep_link_value");
        AcgNativeBridge.deepLinkValue = value == null ? "" : value;
        AcgNativeBridge.init(this);
        // 广告层盖在游戏画面之上
        RelativeLayout adLayout = new RelativeLayout(this);
        // addContentView places this layout after the game's view in the content frame, so it
        // draws above it; Game.adLayout relies on finding it as the last child.
        addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AcgAdBridge.init(this, adLayout, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_STOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_PAUSE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AcgAdBridge.onLifeCycleEvent(AcgAdBridge.EVENT_DESTROY);
        // Passing null clears every pending task and message on the handler, so nothing queued
        // through the bridge runs after the activity is gone.
        AcgNativeBridge.handle.removeCallbacksAndMessages(null);
    }

    public void systemExitBox() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppActivity.this)
                        .setMessage("Exit the game?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish only starts teardown; onPause, onStop and onDestroy still
                                // follow and forward their ad events as usual.
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
}
