/*
 * Logs once, then stores the two lifecycle singletons in public static fields for callers that
 * read them directly; until init runs, both fields are null.
 */
package com.garbelix.wrapper.sdk.bridge;

import com.garbelix.wrapper.util.LogUtils;

public class GPCSDKBridgeWrapper {
    public static String TAG = "GPCSDKBridgeWrapper";

    public static GPCBridgeUnityMainActivityLifeCycleManager ActivityLifeCycleManager;
    public static GPCBridgeUnityMainApplicationLifeCycleManager ApplicationLifeCycleManager;

    public static void init(){
        LogUtils.i(TAG, "GPCSDKBridgeWrapper Init");

        ActivityLifeCycleManager = GPCBridgeWrapperManager.getActivityLifeCycleManager();
        ApplicationLifeCycleManager = GPCBridgeWrapperManager.getApplicationLifeCycleManager();
    }
}
