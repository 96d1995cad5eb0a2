/*
 * Keeps one process-wide list of lifecycle listeners and relays each Application callback to them.
 * The host gets the manager with sharedInstance() and calls its callback methods. Components join
 * through addLifeCycle and leave through removeLifeCycle, or all at once through destroy().
 */
package com.garbelix.wrapper.sdk.bridge;

import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards each Application callback to every registered listener, in the order they were added.
 * Only one instance exists per process, reached through sharedInstance().
 */
public class GPCBridgeUnityMainApplicationLifeCycleManager implements IGPCBridgeUnityMainApplicationLifeCycle {
    /**
     * Created lazily by sharedInstance(); nothing here sets it back to null.
     */
    private static GPCBridgeUnityMainApplicationLifeCycleManager instance;

    private List<IGPCBridgeUnityMainApplicationLifeCycle> unityApplicationLifeCycles;

    private GPCBridgeUnityMainApplicationLifeCycleManager() {
        // The copy-on-write list lets a listener add or remove listeners during a broadcast. The
        // running loop keeps iterating its old snapshot, so no ConcurrentModificationException is
        // thrown, and the change takes effect from the next callback.
        unityApplicationLifeCycles = new CopyOnWriteArrayList<>();
    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot each build an
     * instance.
     */
    public static synchronized GPCBridgeUnityMainApplicationLifeCycleManager sharedInstance() {
        if (instance == null) {
            instance = new GPCBridgeUnityMainApplicationLifeCycleManager();
        }

        return instance;
    }

    public void addLifeCycle(IGPCBridgeUnityMainApplicationLifeCycle unityApplicationLifeCycle) {
        // The check uses equals(), so adding the same listener twice keeps one entry and it gets
        // each callback once.
        if (!unityApplicationLifeCycles.contains(unityApplicationLifeCycle)) {
            unityApplicationLifeCycles.add(unityApplicationLifeCycle);
        }
    }

    public void removeLifeCycle(IGPCBridgeUnityMainApplicationLifeCycle unityApplicationLifeCycle) {
        unityApplicationLifeCycles.remove(unityApplicationLifeCycle);
    }

    /**
     * Only empties the listener list; the singleton stays.
     */
    public void destroy() {
        unityApplicationLifeCycles.clear();
    }

    @Override
    public void onCreate() {
        // An exception thrown by a listener ends the loop, so the listeners after it miss this
        // callback.
        for (IGPCBridgeUnityMainApplicationLifeCycle lifeCycle : unityApplicationLifeCycles) {
            lifeCycle.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        for (IGPCBridgeUnityMainApplicationLifeCycle lifeCycle : unityApplicationLifeCycles) {
            lifeCycle.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IGPCBridgeUnityMainApplicationLifeCycle lifeCycle : unityApplicationLifeCycles) {
            lifeCycle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        for (IGPCBridgeUnityMainApplicationLifeCycle lifeCycle : unityApplicationLifeCycles) {
            lifeCycle.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (IGPCBridgeUnityMainApplicationLifeCycle lifeCycle : unityApplicationLifeCycles) {
            lifeCycle.onTrimMemory(level);
        }
    }
}
