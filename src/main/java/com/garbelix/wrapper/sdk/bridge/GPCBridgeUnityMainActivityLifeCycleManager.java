/*
 * Fans out the Unity main activity's lifecycle and result callbacks to every registered listener
 * through one process-wide instance. Listeners live in a copy-on-write list, and each callback
 * method walks it in registration order, passing its arguments through unchanged. Listeners must
 * be registered with addLifeCycle before the event they need arrives, because nothing is replayed
 * for late listeners. destroy empties the list but keeps the same instance, so later registrations
 * go into that same object.
 */
package com.garbelix.wrapper.sdk.bridge;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GPCBridgeUnityMainActivityLifeCycleManager implements IGPCBridgeUnityMainActivityLifeCycle {
    private static final String TAG = "GPCBridgeUnityMainActivityLifeCycleManager";

    /**
     * Created lazily by sharedInstance and never set back to null, so destroy leaves this object
     * in place.
     */
    private static GPCBridgeUnityMainActivityLifeCycleManager instance;

    /**
     * Keeps listeners in insertion order; the copy-on-write list lets a callback loop read a
     * snapshot while other code adds or removes entries.
     */
    private List<IGPCBridgeUnityMainActivityLifeCycle> unityMainActivityLifeCycles;

    private GPCBridgeUnityMainActivityLifeCycleManager() {
        unityMainActivityLifeCycles = new CopyOnWriteArrayList<>();
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads making the first
     * call get the same instance.
     */
    public static synchronized GPCBridgeUnityMainActivityLifeCycleManager sharedInstance() {
        if (instance == null) {
            instance = new GPCBridgeUnityMainActivityLifeCycleManager();
        }

        return instance;
    }

    /**
     * Duplicates are judged by equals, so registering the same listener twice leaves one entry and
     * it is called once per event.
     */
    public void addLifeCycle(IGPCBridgeUnityMainActivityLifeCycle unityMainActivityLifeCycle) {
        if (!unityMainActivityLifeCycles.contains(unityMainActivityLifeCycle)) {
            unityMainActivityLifeCycles.add(unityMainActivityLifeCycle);
        }
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public void removeLifeCycle(IGPCBridgeUnityMainActivityLifeCycle unityMainActivityLifeCycle) {
        if (unityMainActivityLifeCycles.contains(unityMainActivityLifeCycle)) {
            unityMainActivityLifeCycles.remove(unityMainActivityLifeCycle);
        }
    }

    /**
     * Only empties the list; the singleton itself stays, and addLifeCycle works on it again
     * afterwards.
     */
    public void destroy() {
        unityMainActivityLifeCycles.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is copied on each change, so a listener may add or remove listeners from inside
        // a callback; those changes take effect from the next callback. An exception from one
        // listener still stops delivery to the listeners after it.
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onStart();
        }
    }

    @Override
    public void onResume() {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listener receives every result, whatever its requestCode; this method does no
        // filtering.
        for (IGPCBridgeUnityMainActivityLifeCycle lifeCycle : unityMainActivityLifeCycles) {
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }
}
