package com.garbelix.wrapper.sdk.bridge;

import android.content.res.Configuration;

/**
 * Mirrors the Application callbacks. The manager passes each argument unchanged to every registered
 * listener.
 */
public interface IGPCBridgeUnityMainApplicationLifeCycle {
    void onCreate();

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
