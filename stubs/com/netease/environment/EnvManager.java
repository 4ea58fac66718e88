/*
 * Stand-in for the publisher's content-review SDK com.netease.environment.EnvManager (the SDK is
 * not served). initSDK only remembers and logs its settings, and never contacts the host.
 * reviewNickname checks the name against a short local word list and answers a small JSON verdict.
 */
package com.netease.environment;

import android.app.Activity;
import android.util.Log;

import java.util.Locale;

public class EnvManager {
    private static final String TAG = "EnvManager";
    private static final String[] REVIEW_WORDS = {"admin", "gm", "fuck"};

    private static Activity activity;
    private static String gameId;
    private static String key;
    private static String host;
    private static boolean initialized = false;

    public static void initSDK(Activity ac, String gameId, String key, String host) {
        Log.i(TAG, "initSDK gameId:" + gameId + ", key:" + key + ", host:" + host);
        EnvManager.activity = ac;
        EnvManager.gameId = gameId;
        EnvManager.key = key;
        EnvManager.host = host;
        initialized = true;
    }

    public static String reviewNickname(String name) {
        if (!initialized) {
            return "{\"code\":-1,\"message\":\"not initialized\"}";
        }

        // An empty name is rejected with an empty word. Otherwise the first list word found in
        // the name, ignoring case, is reported.
        if (name == null || name.isEmpty()) {
            return "{\"code\":201,\"result\":\"reject\",\"word\":\"\"}";
        }

        String lower = name.toLowerCase(Locale.ROOT);
        for (String word : REVIEW_WORDS) {
            if (lower.contains(word)) {
                return "{\"code\":201,\"result\":\"reject\",\"word\":\"" + word + "\"}";
            }
        }
        return "{\"code\":200,\"result\":\"pass\"}";
    }
}
