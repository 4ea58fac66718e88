package com.netease.ma74;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the game's activity as Android does and reads the messages that reach Unity. */
public final class GameHarness {
    private GameHarness() {
    }

    /** Puts every stand-in back to a fresh device: no account, unpaid, no ad id, no update. */
    public static void resetDevice() {
        ShadowLog.clear();
        AuthHuaweiId.setDeviceAccount(null);
        HMSAgent.Game.loginFailCode = 0;
        HuaweiIdAuthService.silentSignInFailCode = 0;
        AGConnectAuth.getInstance().signOut();
        Iap.reset();
        AppUpdateClient.availableUpdate = null;
        AdvertisingIdClient.deviceInfo = null;
        SdkMgr.destroyInst();
    }

    public static ActivityController<UnityAndroidPermissions> launch() {
        return Robolectric.buildActivity(UnityAndroidPermissions.class).setup();
    }

    /** The game scripts' init call; returns once every channel has answered finishInit. */
    public static void init() {
        UnityAndroidPermissions.init();
        waitFor("finishInit", 2);
    }

    /** Runs the main looper until count messages of the type have reached Unity (10 s at most). */
    public static List<JSONObject> waitFor(String callbackType, int count) {
        long end = System.currentTimeMillis() + 10000;
        List<JSONObject> found = messages(callbackType);
        while (found.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            found = messages(callbackType);
        }
        return found;
    }

    /** Every message of that callbackType that has reached Unity, oldest first. */
    public static List<JSONObject> messages(String callbackType) {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            try {
                JSONObject json = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
                if (callbackType.equals(json.optString("callbackType"))) {
                    found.add(json);
                }
            } catch (Exception e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return found;
    }

    public static JSONObject last(String callbackType) {
        List<JSONObject> found = messages(callbackType);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
