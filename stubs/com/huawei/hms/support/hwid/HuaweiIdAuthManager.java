/*
 * Stand-in for HMS's com.huawei.hms.support.hwid.HuaweiIdAuthManager (the HMS SDK is not served):
 * hands out the sign-in service, and reads the sign-in screen's result as the device's account.
 */
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /** The device account, or a 2002 failure when no account is signed in on the device. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        AuthHuaweiId account = AuthHuaweiId.getDeviceAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(2002, "sign in required")));
        }
        return Task.forResult(account);
    }
}
