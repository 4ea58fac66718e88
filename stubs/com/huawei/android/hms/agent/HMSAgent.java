/*
 * Stand-in for HMS's com.huawei.android.hms.agent.HMSAgent (the HMS SDK is not served): connect
 * always succeeds; the game login answers from the device's account, and the last login handler
 * hears when that account is switched for another.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HMSAgent {
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        Log.i("HMS", "connect");
        handler.onConnect(AgentResultCode.HMSAGENT_SUCCESS);
    }

    public static final class Game {
        /** Test knob: when not 0, login answers this code (e.g. 7004, the user cancelled). */
        public static int loginFailCode = 0;

        private static LoginHandler lastHandler;

        public static void login(LoginHandler handler, int forceLogin) {
            lastHandler = handler;
            AuthHuaweiId account = AuthHuaweiId.getDeviceAccount();
            if (account == null) {
                handler.onResult(loginFailCode != 0 ? loginFailCode : 2002, null);
                return;
            }
            int code = loginFailCode != 0 ? loginFailCode : AgentResultCode.HMSAGENT_SUCCESS;
            handler.onResult(code, new GameUserData(account, 1));
        }

        public static void showFloatWindow(Activity activity) {
            Log.i("HMS", "float window shown");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.i("HMS", "float window hidden");
        }

        /** Called when the device's account is switched for another. */
        public static void accountSwitched() {
            if (lastHandler != null) {
                lastHandler.onChange();
            }
        }
    }
}
