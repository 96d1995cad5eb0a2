// Example only: plays the Unity host's part under Robolectric. A listener registered through the bridge
// prints each callback that it gets while the activity and the application go through their lives;
// then one product record is built from a product of each store and printed.
package com.garbelix.wrapper.example;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.garbelix.wrapper.sdk.bridge.GPCBridgeWrapperManager;
import com.garbelix.wrapper.sdk.bridge.IGPCBridgeUnityMainActivityLifeCycle;
import com.garbelix.wrapper.sdk.bridge.IGPCBridgeUnityMainApplicationLifeCycle;
import com.garbelix.wrapper.sdk.payment.bean.GPCPaymentClientSkuDetails;
import com.huawei.hms.iap.entity.ProductInfo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.xiaomi.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Robolectric creates UnityMainApplication and runs its onCreate, which starts the bridge, before
 * run() begins. The listener is added only inside run(), so it never prints application
 * onCreate().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnityMainApplication.class)
public class ExampleRunner {

    /** Prints every callback that reaches it through the bridge. */
    static class PrintingListener implements IGPCBridgeUnityMainActivityLifeCycle, IGPCBridgeUnityMainApplicationLifeCycle {
        /**
         * Every callback below ends here, so the output is one "listener got" line per callback,
         * in the order the callbacks reach the listener.
         */
        private static void print(String callback) {
            System.out.println("listener got " + callback);
        }

        /**
         * Both interfaces declare onCreate, and Java tells them apart by parameters; this one is
         * the activity's. run() creates the activity with no saved state, so this prints activity
         * onCreate(null).
         */
        @Override public void onCreate(Bundle savedInstanceState) { print("activity onCreate(" + savedInstanceState + ")"); }
        @Override public void onStart() { print("activity onStart()"); }
        @Override public void onResume() { print("activity onResume()"); }
        @Override public void onPause() { print("activity onPause()"); }
        @Override public void onStop() { print("activity onStop()"); }
        @Override public void onDestroy() { print("activity onDestroy()"); }
        /**
         * Reads the action, so the intent must not be null. For the intent sent in run(), this
         * prints activity onNewIntent(com.garbelix.example.OPEN_SHOP).
         */
        @Override public void onNewIntent(Intent intent) { print("activity onNewIntent(" + intent.getAction() + ")"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The arrays print through Arrays.toString. The call in run() gives activity
            // onRequestPermissionsResult(1, [android.permission.CAMERA], [0]), since
            // PERMISSION_GRANTED is 0.
            print("activity onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults) + ")");
        }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reads the picked extra, so data must not be null. run() passes RESULT_OK, which is
            // -1, so this prints activity onActivityResult(2, -1, avatar.png).
            print("activity onActivityResult(" + requestCode + ", " + resultCode + ", " + data.getStringExtra("picked") + ")");
        }
        @Override public void onCreate() { print("application onCreate()"); }
        @Override public void onTerminate() { print("application onTerminate()"); }
        /**
         * Prints the orientation as its int; the landscape configuration in run() gives 2.
         */
        @Override public void onConfigurationChanged(Configuration newConfig) { print("application onConfigurationChanged(orientation " + newConfig.orientation + ")"); }
        @Override public void onLowMemory() { print("application onLowMemory()"); }
        /**
         * run() passes TRIM_MEMORY_UI_HIDDEN, which prints as 20.
         */
        @Override public void onTrimMemory(int level) { print("application onTrimMemory(" + level + ")"); }
    }

    @Test
    public void run() throws Exception {
        PrintingListener listener = new PrintingListener();
        // One object goes into both lists, so activity and application callbacks print through the
        // same listener. It must be registered before the activity is built, or the early
        // callbacks pass it by.
        GPCBridgeWrapperManager.addUnityMainActivityLifeCycle(listener);
        GPCBridgeWrapperManager.addUnityMainApplicationLifeCycle(listener);

        // Each step calls UnityMainActivity's override, which calls super and then the bridge, so
        // this prints onCreate, onStart and onResume in that order.
        ActivityController<UnityMainActivity> controller = Robolectric.buildActivity(UnityMainActivity.class).create().start().resume();
        controller.newIntent(new Intent("com.garbelix.example.OPEN_SHOP"));
        UnityMainActivity activity = controller.get();
        // These two results are handed straight to the activity; no real permission request or
        // started activity produces them.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // onActivityResult is protected; this call compiles because this class is in
        // UnityMainActivity's package.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("picked", "avatar.png"));
        // This reverses the start and prints onPause, onStop and onDestroy.
        controller.pause().stop().destroy();

        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Application callbacks are called by hand on the UnityMainApplication that Robolectric
        // created, and it forwards each one to the bridge.
        RuntimeEnvironment.getApplication().onConfigurationChanged(landscape);
        RuntimeEnvironment.getApplication().onLowMemory();
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Empties the bridge's listener lists, so callbacks after this point no longer print; the
        // product records below do not use the bridge.
        GPCBridgeWrapperManager.destroy();

        // The Play store builds ProductDetails from the product JSON through a package-private constructor.
        Constructor<ProductDetails> playProduct = ProductDetails.class.getDeclaredConstructor(String.class);
        // Without this, newInstance on the package-private constructor throws
        // IllegalAccessException.
        playProduct.setAccessible(true);
        // The product has one offer with a single pricing phase, so the record takes its price. It
        // prints [vip, subs, $4.99, 4990000, USD, $4.99, 4990000, VIP (Game)] offers=1
        // SkuDetails:v5 has not it. The title is the product's title, not its name.
        print("Google", new GPCPaymentClientSkuDetails("subs", playProduct.newInstance(
                "{\"productId\":\"vip\",\"type\":\"subs\",\"title\":\"VIP (Game)\",\"name\":\"VIP\",\"description\":\"All levels\","
                        + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"vip-monthly\",\"basePlanId\":\"monthly\",\"offerTags\":[],"
                        + "\"pricingPhases\":[{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\","
                        + "\"billingPeriod\":\"P1M\",\"billingCycleCount\":0,\"recurrenceMode\":1}]}]}")));
        // Huawei amounts already arrive as micros, 6000000 for ¥6.00, and the original price
        // fields fill originalPrice. priceType 0 gives type inapp.
        print("Huawei", new GPCPaymentClientSkuDetails("inapp",
                new ProductInfo("coins", 0, "¥6.00", 6000000, "CNY", "¥8.00", 8000000, "Coins")));
        // Samsung takes no item type argument, so the type comes from the JSON's item. 0.99
        // becomes 990000 micros, the original amount stays 0, and d prints the JSON itself.
        print("Samsung", new GPCPaymentClientSkuDetails(new ProductVo(
                "{\"itemId\":\"gems\",\"type\":\"item\",\"itemName\":\"Gems\",\"itemDesc\":\"100 gems\","
                        + "\"itemPrice\":0.99,\"itemPriceString\":\"$0.99\",\"currencyCode\":\"USD\"}")));
        // Xiaomi amounts come as strings and are parsed to longs, 79000000 for ₹79. A string that
        // does not parse leaves 0 and is logged.
        print("Xiaomi", new GPCPaymentClientSkuDetails("inapp", new SkuDetails("gems", "inapp", "₹79", "79000000",
                "INR", "₹99", "99000000", "Gems", "100 gems")));
    }

    /**
     * The eight values print in getter order. Offers print as none when getOffers() returns null
     * and as the count otherwise, followed by d's own toString, which is SkuDetails: and then its
     * json.
     */
    private static void print(String store, GPCPaymentClientSkuDetails d) {
        System.out.println(store + " record: " + Arrays.asList(d.getSku(), d.getType(), d.getPrice(), d.getPriceAmountMicros(),
                d.getPriceCurrencyCode(), d.getOriginalPrice(), d.getOriginalPriceAmountMicros(), d.getTitle())
                + " offers=" + (d.getOffers() == null ? "none" : d.getOffers().size()) + " " + d);
    }
}
