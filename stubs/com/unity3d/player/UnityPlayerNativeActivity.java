/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerNativeActivity (the Unity engine is not
 * rebuilt): a plain activity that becomes UnityPlayer.currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
