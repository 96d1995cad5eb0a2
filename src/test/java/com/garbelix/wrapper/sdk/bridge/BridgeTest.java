/*
 * Drives the bridge's two lifecycle managers directly and records what reaches the listeners. It
 * checks order, once-only delivery, removal, self-removal during a callback, and destroy.
 * Listeners are dynamic proxies that append [name, method, args...] to the shared calls list.
 * Expected lists are built with call() and toAThenB() in the same shape, so one assertEquals
 * compares a whole run. The managers are process-wide singletons, so tearDown empties their lists
 * after each test.
 */
package com.garbelix.wrapper.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Shared record of every callback any proxy gets, in arrival order; tests clear it between
     * phases to check only what follows.
     */
    private final List<List<Object>> calls = new ArrayList<>();

    /** A listener that records each callback as [name, method, arguments...]. */
    private <T> T listener(Class<T> type, String name) {
        // Each call on the proxy reaches this handler, with args null when the method has no
        // parameters.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The managers use contains and remove, which call equals, so equals and hashCode
                // act by identity and are not recorded. Returning null for them would fail on
                // unboxing to boolean or int. toString gives the name for assertion messages.
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return name;
            }
            List<Object> call = call(name, method.getName());
            if (args != null) call.addAll(Arrays.asList(args));
            calls.add(call);
            // The listener named leaving removes itself from the activity list inside its own
            // callback, to test removal while the manager loops.
            if (name.equals("leaving")) GPCBridgeWrapperManager.removeUnityMainActivityLifeCycle((IGPCBridgeUnityMainActivityLifeCycle) proxy);
            return null;
        }));
    }

    /** Each step reaching listener a, then listener b. */
    private static List<List<Object>> toAThenB(Object[]... steps) {
        List<List<Object>> expected = new ArrayList<>();
        for (Object[] step : steps) {
            // For example, the step {onStart} becomes [a, onStart] and then [b, onStart].
            expected.add(call("a", step));
            expected.add(call("b", step));
        }
        return expected;
    }

    private static List<Object> call(String name, Object... step) {
        // This is a fresh ArrayList because the handler adds arguments to it, which a fixed-size
        // Arrays.asList would refuse; call(b, onTrimMemory, 20) gives [b, onTrimMemory, 20].
        List<Object> call = new ArrayList<>(Arrays.asList(name));
        call.addAll(Arrays.asList(step));
        return call;
    }

    @After
    public void tearDown() {
        // The manager singletons outlive each test, so their lists are emptied here; otherwise
        // listeners would leak into the next test.
        GPCBridgeWrapperManager.destroy();
    }

    @Test
    public void initLogsAndHandsOutTheManagersSingletons() {
        GPCSDKBridgeWrapper.init();

        // Robolectric's ShadowLog keeps Log calls, so init's info line can be looked up by its
        // tag.
        assertTrue(ShadowLog.getLogsForTag("GPCSDKBridgeWrapper").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.equals("GPCSDKBridgeWrapper Init")));
        // After init(), GPCSDKBridgeWrapper's manager fields are the same singletons that
        // GPCBridgeWrapperManager hands out.
        assertSame(GPCBridgeWrapperManager.getActivityLifeCycleManager(), GPCSDKBridgeWrapper.ActivityLifeCycleManager);
        assertSame(GPCBridgeWrapperManager.getApplicationLifeCycleManager(), GPCSDKBridgeWrapper.ApplicationLifeCycleManager);
    }

    @Test
    public void activityCallbacksReachEachListenerOnceInOrderUntilRemoved() {
        GPCSDKBridgeWrapper.init();
        IGPCBridgeUnityMainActivityLifeCycle a = listener(IGPCBridgeUnityMainActivityLifeCycle.class, "a");
        IGPCBridgeUnityMainActivityLifeCycle b = listener(IGPCBridgeUnityMainActivityLifeCycle.class, "b");
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(a);
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(b);
        // The second add of a is ignored, so a keeps first place and each step appears once per
        // listener.
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(a);
        Bundle state = new Bundle();
        Intent intent = new Intent("open");
        String[] permissions = {"android.permission.CAMERA"};
        int[] grants = {0};

        GPCBridgeUnityMainActivityLifeCycleManager activity = GPCSDKBridgeWrapper.ActivityLifeCycleManager;
        activity.onCreate(state);
        activity.onStart();
        activity.onResume();
        activity.onNewIntent(intent);
        activity.onRequestPermissionsResult(7, permissions, grants);
        activity.onActivityResult(8, -1, intent);
        activity.onPause();
        activity.onStop();
        activity.onDestroy();

        // Bundle, Intent and arrays do not override equals, so a match here shows the managers
        // pass on the very objects they were given.
        assertEquals(toAThenB(new Object[]{"onCreate", state}, new Object[]{"onStart"},
                new Object[]{"onResume"}, new Object[]{"onNewIntent", intent},
                new Object[]{"onRequestPermissionsResult", 7, permissions, grants},
                new Object[]{"onActivityResult", 8, -1, intent}, new Object[]{"onPause"}, new Object[]{"onStop"},
                new Object[]{"onDestroy"}), calls);

        calls.clear();
        GPCBridgeWrapperManager.removeUnityMainActivityLifeCycle(a);
        activity.onResume();
        assertEquals(Arrays.asList(call("b", "onResume")), calls);
    }

    @Test
    public void applicationCallbacksReachEachListenerOnceInOrderUntilRemoved() {
        GPCSDKBridgeWrapper.init();
        IGPCBridgeUnityMainApplicationLifeCycle a = listener(IGPCBridgeUnityMainApplicationLifeCycle.class, "a");
        IGPCBridgeUnityMainApplicationLifeCycle b = listener(IGPCBridgeUnityMainApplicationLifeCycle.class, "b");
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(a);
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(b);
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(a);
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;

        GPCBridgeUnityMainApplicationLifeCycleManager application = GPCSDKBridgeWrapper.ApplicationLifeCycleManager;
        application.onCreate();
        application.onConfigurationChanged(configuration);
        application.onLowMemory();
        // A plain int level, recorded boxed as 20.
        application.onTrimMemory(20);
        application.onTerminate();

        assertEquals(toAThenB(new Object[]{"onCreate"},
                new Object[]{"onConfigurationChanged", configuration}, new Object[]{"onLowMemory"},
                new Object[]{"onTrimMemory", 20}, new Object[]{"onTerminate"}), calls);

        calls.clear();
        GPCBridgeWrapperManager.removeUnityMainApplicationLifeCycle(a);
        application.onLowMemory();
        assertEquals(Arrays.asList(call("b", "onLowMemory")), calls);
    }

    @Test
    public void aListenerRemovingItselfInACallbackLeavesTheNextItsCall() {
        // There is no init() here; the manager is reached through GPCBridgeWrapperManager
        // directly.
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(listener(IGPCBridgeUnityMainActivityLifeCycle.class, "leaving"));
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(listener(IGPCBridgeUnityMainActivityLifeCycle.class, "b"));
        // On the first pass, leaving gets the call and removes itself, yet b still gets this same
        // call; the second pass reaches only b.
        GPCBridgeWrapperManager.getActivityLifeCycleManager().onDestroy();
        GPCBridgeWrapperManager.getActivityLifeCycleManager().onDestroy();
        assertEquals(Arrays.asList(call("leaving", "onDestroy"), call("b", "onDestroy"), call("b", "onDestroy")), calls);
    }

    @Test
    public void destroyEmptiesBothListsAndKeepsTheSingletons() {
        GPCSDKBridgeWrapper.init();
        IGPCBridgeUnityMainActivityLifeCycle activityListener = listener(IGPCBridgeUnityMainActivityLifeCycle.class, "activity");
        IGPCBridgeUnityMainApplicationLifeCycle applicationListener = listener(IGPCBridgeUnityMainApplicationLifeCycle.class, "application");
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(activityListener);
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(applicationListener);

        // Clears both lists, so the next two callbacks reach nobody.
        GPCBridgeWrapperManager.destroy();
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onStart();
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onLowMemory();
        assertEquals(new ArrayList<>(), calls);
        assertSame(GPCSDKBridgeWrapper.ActivityLifeCycleManager, GPCBridgeWrapperManager.getActivityLifeCycleManager());
        assertSame(GPCSDKBridgeWrapper.ApplicationLifeCycleManager, GPCBridgeWrapperManager.getApplicationLifeCycleManager());

        // The same singletons accept listeners again after destroy.
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(activityListener);
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(applicationListener);
        GPCSDKBridgeWrapper.ActivityLifeCycleManager.onStart();
        GPCSDKBridgeWrapper.ApplicationLifeCycleManager.onLowMemory();
        assertEquals(Arrays.asList(call("activity", "onStart"), call("application", "onLowMemory")), calls);
    }
}
