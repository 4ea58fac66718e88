package com.netease.ma74;

/**
 * The app's own settings for the content-review SDK, read by UnityAndroidPermissions.initEnvSDK.
 * The key is a placeholder and the host is local, so no outside address is used.
 */
public class GameConfig {
    public static String gameId = "ma74";
    public static String envKey = "ma74-env-key";
    public static String envHost = "localhost";
}
