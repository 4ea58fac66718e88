/*
 * Stand-in for HMS's com.huawei.hms.support.hwid.result.AuthHuaweiId (the HMS SDK is not
 * served): a signed-in HUAWEI ID. It also holds the device's HMS account, the state that a test
 * sets as the user's phone would have it and that every sign-in stand-in reads.
 */
package com.huawei.hms.support.hwid.result;

import com.huawei.android.hms.agent.HMSAgent;

public class AuthHuaweiId {
    public String playerId;
    public String displayName;
    public String playerSign;
    public String signTs;
    public int level;
    public boolean realName;
    public boolean adult;
    public int playDuration;
    /** 0 when the account's extra info can be read, else the code that reading it fails with. */
    public int extraInfoErrorCode;

    private static AuthHuaweiId deviceAccount;

    public static AuthHuaweiId getDeviceAccount() {
        return deviceAccount;
    }

    /** Switching from one account to another tells the last HMSAgent game login. */
    public static void setDeviceAccount(AuthHuaweiId account) {
        AuthHuaweiId old = deviceAccount;
        deviceAccount = account;
        if (old != null && account != null && old != account) {
            HMSAgent.Game.accountSwitched();
        }
    }
}
