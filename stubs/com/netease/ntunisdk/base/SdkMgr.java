/*
 * Replacement for the channel-SDK base's SdkMgr (the base is not served): loads the channels that
 * the config in assets lists, and answers the main one (the one that is not an inner channel).
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

public class SdkMgr {
    private static final String TAG = "UniSDK SdkMgr";
    static final String CONFIG_FILE = "ntunisdk_config.json";
    private static SdkBase inst;
    private static JSONObject config = new JSONObject();

    public static SdkBase getInst() {
        return inst;
    }

    public static void destroyInst() {
        inst = null;
        SdkBase.sdkInstMap = new LinkedHashMap<>();
    }

    /** This replacement's version. */
    public static String getBaseVersion() {
        return "1.4.6";
    }

    static JSONObject getConfig() {
        return config;
    }

    /** Creates each channel the config lists with the activity, and hands each the config. */
    static void create(Context ctx) throws Exception {
        try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
        }
        destroyInst();
        JSONArray channels = config.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            SdkBase channel = (SdkBase) Class.forName(channels.getString(i))
                    .getConstructor(Context.class).newInstance(ctx);
            SdkBase.sdkInstMap.put(channel.getChannel(), channel);
            channel.doSepcialConfigVal(config);
            if (!channel.hasFeature("INNER_MODE_SECOND_CHANNEL")) {
                inst = channel;
            }
            UniSdkUtils.i(TAG, "loaded channel " + channel.getChannel());
        }
    }
}
