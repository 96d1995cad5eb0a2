/*
 * Static shortcuts to the activity and application lifecycle singletons, so callers need no
 * reference of their own. Each add or remove call goes straight to the matching manager's
 * sharedInstance, which creates that manager on first use.
 */
package com.garbelix.wrapper.sdk.bridge;

public class GPCBridgeWrapperManager {

    public static GPCBridgeUnityMainActivityLifeCycleManager getActivityLifeCycleManager() {
        return GPCBridgeUnityMainActivityLifeCycleManager.sharedInstance();
    }

    public static void addUnityMainActivityLifeCycle(IGPCBridgeUnityMainActivityLifeCycle unityMainActivityLifeCycle) {
        GPCBridgeUnityMainActivityLifeCycleManager.sharedInstance().addLifeCycle(unityMainActivityLifeCycle);
    }

    public static void removeUnityMainActivityLifeCycle(IGPCBridgeUnityMainActivityLifeCycle unityMainActivityLifeCycle) {
        GPCBridgeUnityMainActivityLifeCycleManager.sharedInstance().removeLifeCycle(unityMainActivityLifeCycle);
    }

    public static GPCBridgeUnityMainApplicationLifeCycleManager getApplicationLifeCycleManager() {
        return GPCBridgeUnityMainApplicationLifeCycleManager.sharedInstance();
    }

    public static void addUnityMainApplicationLifeCycle(IGPCBridgeUnityMainApplicationLifeCycle unityApplicationLifeCycle) {
        GPCBridgeUnityMainApplicationLifeCycleManager.sharedInstance().addLifeCycle(unityApplicationLifeCycle);
    }

    public static void removeUnityMainApplicationLifeCycle(IGPCBridgeUnityMainApplicationLifeCycle unityApplicationLifeCycle) {
        GPCBridgeUnityMainApplicationLifeCycleManager.sharedInstance().removeLifeCycle(unityApplicationLifeCycle);
    }

    /**
     * Calls destroy on the activity manager, which empties its list, then on the application
     * manager. Both are fetched through sharedInstance, so calling this before anything else
     * creates both singletons first.
     */
    public static void destroy(){
        GPCBridgeUnityMainActivityLifeCycleManager.sharedInstance().destroy();
        GPCBridgeUnityMainApplicationLifeCycleManager.sharedInstance().destroy();
    }
}
