// Example only: stands for the Unity game's Application, the host that loads this library. It starts
// the bridge before its first callback and forwards each callback to it.
package com.garbelix.wrapper.example;

import android.app.Application;
import android.content.res.Configuration;

import com.garbelix.wrapper.sdk.bridge.GPCSDKBridgeWrapper;

public class UnityMainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GPCSDKBridgeWrapper.init();
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onTrimMemory(level);
    }
}
