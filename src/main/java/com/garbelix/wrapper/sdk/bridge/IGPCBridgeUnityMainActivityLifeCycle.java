/*
 * Callback set for the Unity main activity's lifecycle and result events; the activity manager
 * implements it to forward each call to its listeners.
 */
package com.garbelix.wrapper.sdk.bridge;

import android.content.Intent;
import android.os.Bundle;

public interface IGPCBridgeUnityMainActivityLifeCycle {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
