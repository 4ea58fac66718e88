/*
 * Replacement for the channel-SDK base's SdkU3d (the base is not served): the Unity bridge. It
 * creates the SDK manager, passes the activity's lifecycle to the loaded channels and sends every
 * result to the game as one JSON message with a "callbackType".
 */
package com.netease.ntunisdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class SdkU3d {
    private static final String TAG = "UniSDK SdkU3d";
    static final String UNITY_OBJECT = "NtUniSdk";
    static final String UNITY_METHOD = "OnNativeCallback";
    private static final SdkU3d inst = new SdkU3d();

    public static SdkU3d getInst() {
        return inst;
    }

    /** Inits every loaded channel; each tells the game when it has finished. */
    public static void init() {
        for (final SdkBase channel : SdkBase.sdkInstMap.values()) {
            channel.init(new OnFinishInitListener() {
                @Override
                public void finishInit(int code) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", code).put("channel", channel.getChannel());
                    } catch (Exception e) {
                    }
                    sendCallback("finishInit", json);
                }
            });
        }
    }

    static void sendCallback(String callbackType, JSONObject json) {
        try {
            json.put("callbackType", callbackType);
        } catch (Exception e) {
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json.toString());
    }

    public void handleOnCreate(Bundle savedInstanceState) throws Exception {
        SdkMgr.create(UnityPlayer.currentActivity);
    }

    public void handleOnResume() {
        for (SdkBase channel : SdkBase.sdkInstMap.values()) {
            channel.sdkOnResume();
        }
    }

    public void handleOnPause() {
        for (SdkBase channel : SdkBase.sdkInstMap.values()) {
            channel.sdkOnPause();
        }
    }

    public void handleOnStop() {
        for (SdkBase channel : SdkBase.sdkInstMap.values()) {
            channel.sdkOnStop();
        }
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        for (SdkBase channel : SdkBase.sdkInstMap.values()) {
            channel.sdkOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleOnStart() {
        UniSdkUtils.d(TAG, "handleOnStart");
    }

    public void handleOnRestart() {
        UniSdkUtils.d(TAG, "handleOnRestart");
    }

    public void handleOnNewIntent(Intent intent) {
        UniSdkUtils.d(TAG, "handleOnNewIntent");
    }

    public void handleOnSaveInstanceState(Bundle outState) {
        UniSdkUtils.d(TAG, "handleOnSaveInstanceState");
    }

    public void handleOnBackPressed() {
        UniSdkUtils.d(TAG, "handleOnBackPressed");
    }

    public void handleOnWindowFocusChanged(boolean hasFocus) {
        UniSdkUtils.d(TAG, "handleOnWindowFocusChanged " + hasFocus);
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
        UniSdkUtils.d(TAG, "handleOnConfigurationChanged");
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UniSdkUtils.d(TAG, "handleOnRequestPermissionsResult " + requestCode);
    }
}
