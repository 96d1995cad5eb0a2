// Example only: stands for the Unity game's main activity, the host that loads this library. Each
// callback calls super and is forwarded to the bridge, as the Unity side of a game does.
package com.garbelix.wrapper.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbelix.wrapper.sdk.bridge.GPCSDKBridgeWrapper;

public class UnityMainActivity extends Activity {

    /**
     * Every override calls super first, so listeners see each callback only after the framework
     * has handled it. The forward goes to the manager held by GPCSDKBridgeWrapper, which init()
     * sets up in UnityMainApplication.onCreate; that always runs before any activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first launch and is passed on unchanged.
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other callbacks, this one is public in Activity, so the override stays
        // public; listeners get the same array objects.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null when the finished activity set no result intent; it is forwarded as is.
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onActivityResult(requestCode, resultCode, data);
    }
}
