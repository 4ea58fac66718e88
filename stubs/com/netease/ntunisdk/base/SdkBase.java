/*
 * Replacement for the channel-SDK base's SdkBase (the base is not served): what every channel
 * plug-in extends. It keeps the channel's props, features and login state, the values the game's
 * server needs, and turns the channel's results into messages for the game (through SdkU3d).
 */
package com.netease.ntunisdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SdkBase {
    private static final String TAG = "UniSDK Base";
    /** Every loaded channel, under its getChannel(), in config order. */
    protected static Map<String, SdkBase> sdkInstMap = new LinkedHashMap<>();

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<>();
    private final Map<String, Boolean> features = new HashMap<>();
    private final Map<String, String> jfSauth = new HashMap<>();
    private final Map<String, String> jfPayMap = new HashMap<>();
    private int loginStat;

    public SdkBase(Context context) {
        myCtx = context;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract String getChannel();

    public abstract String getSDKVersion();

    protected abstract String getUniSDKVersion();

    public abstract void login();

    public abstract void logout();

    public abstract void checkOrder(OrderInfo order);

    public abstract String getLoginUid();

    public abstract String getLoginSession();

    public abstract void upLoadUserInfo();

    public abstract void openManager();

    /** Hands the channel the config JSON it was loaded from. */
    protected void doSepcialConfigVal(JSONObject json) {
    }

    public void guestBind() {
    }

    public void extendFunc(String json) {
    }

    public void querySkuDetails(String itemType, List<String> skus) {
    }

    public Map<String, String> getJfQueryOrderlMap(OrderInfo order) {
        return new HashMap<>();
    }

    /** Restores unfinished purchases; called after a login. */
    protected void queryInventory() {
    }

    /** Consumes a paid order; called after it is reported to the game. */
    protected void consume(OrderInfo order) {
    }

    public void sdkOnResume() {
    }

    public void sdkOnPause() {
    }

    public void sdkOnStop() {
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public void setFeature(String key, boolean value) {
        features.put(key, value);
    }

    boolean hasFeature(String key) {
        return Boolean.TRUE.equals(features.get(key));
    }

    public void setLoginStat(int stat) {
        loginStat = stat;
    }

    public boolean hasLogin() {
        return loginStat == 1;
    }

    /** Clears the login props, the login values for the server and the login state. */
    public void resetCommonProp() {
        for (String key : new String[]{"UIN", "SESSION", "TIMESTAMP", "EXTRA_DATA"}) {
            props.remove(key);
        }
        jfSauth.clear();
        loginStat = 0;
    }

    /** A login value for the game's server; it goes with loginDone. */
    public void setJFSauth(String key, String value, boolean encode) {
        jfSauth.put(key, encode ? encode(value) : value);
    }

    /** A pay value for the game's server; it goes with checkOrderDone. */
    public void setJFPayMap(String key, String value, boolean encode) {
        jfPayMap.put(key, encode ? encode(value) : value);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public void saveClientLog(OrderInfo order, String extraJson) {
        UniSdkUtils.i(TAG, "clientLog " + getChannel() + (order == null ? "" : " " + order.getOrderId()) + ": " + extraJson);
    }

    public void loginDone(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("channel", getChannel()).put("uid", getPropStr("UIN"))
                    .put("session", getPropStr("SESSION")).put("sauth", new JSONObject(jfSauth));
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("loginDone", json);
        if (code == 0) {
            queryInventory();
        }
    }

    public void logoutDone(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("channel", getChannel());
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("logoutDone", json);
    }

    public void checkOrderDone(OrderInfo order) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", order.getOrderId()).put("productId", order.getProductId())
                    .put("status", order.getOrderStatus()).put("errReason", order.getOrderErrReason())
                    .put("payMap", new JSONObject(jfPayMap))
                    .put("queryOrder", new JSONObject(getJfQueryOrderlMap(order)));
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("checkOrderDone", json);
        if (order.getOrderStatus() == 2 || order.getOrderStatus() == 10) {
            consume(order);
        }
    }

    public void querySkuDetailsDone(List<SkuDetailsInfo> skuDetails) {
        JSONArray array = new JSONArray();
        for (SkuDetailsInfo info : skuDetails) {
            array.put(info.toJson());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("skuDetails", array);
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("querySkuDetailsDone", json);
    }

    public void extendFuncCall(String extendJson) {
        JSONObject json = new JSONObject();
        try {
            json.put("json", extendJson);
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("extendFuncCall", json);
    }

    /** Hands the json to every loaded channel's extendFunc. */
    public void ntExtendFunc(String json) {
        for (SdkBase channel : sdkInstMap.values()) {
            channel.extendFunc(json);
        }
    }

    public boolean ntHasPlatform(String name) {
        return sdkInstMap.containsKey(name);
    }

    /** The agreement: accept or reject, or only confirm when the player has read it already. */
    public void ntShowCompactView(boolean isRead) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myCtx).setTitle("用户协议")
                .setMessage("请阅读并同意用户协议").setCancelable(false)
                .setPositiveButton(isRead ? "确定" : "同意", answer("compactView", "accept", true));
        if (!isRead) {
            builder.setNegativeButton("拒绝", answer("compactView", "accept", false));
        }
        builder.show();
    }

    public void ntOpenExitView() {
        new AlertDialog.Builder(myCtx).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("确定", answer("exitView", "exit", true))
                .setNegativeButton("取消", answer("exitView", "exit", false)).show();
    }

    private static DialogInterface.OnClickListener answer(final String callbackType, final String key, final boolean value) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject json = new JSONObject();
                try {
                    json.put(key, value);
                } catch (Exception e) {
                }
                SdkU3d.sendCallback(callbackType, json);
            }
        };
    }

    /** The announcement server is the publisher's: this answers the announcement the config holds. */
    public void ntGetAnnouncementInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("announcement", SdkMgr.getConfig().optString("ANNOUNCEMENT"));
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("announcementInfo", json);
    }

    /** The base's share of quitting: the game is told that the SDK has exited. */
    public void exit() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", getChannel());
        } catch (Exception e) {
        }
        SdkU3d.sendCallback("exitDone", json);
    }
}
