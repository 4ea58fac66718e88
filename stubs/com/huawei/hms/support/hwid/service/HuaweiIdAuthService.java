/*
 * Stand-in for HMS's com.huawei.hms.support.hwid.service.HuaweiIdAuthService (the HMS SDK is not
 * served): the sign-in screen's intent, and a silent sign-in that answers the device's account.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    /** Test knob: when not 0, silent sign-in fails with this code (the app's authorization lapsed). */
    public static int silentSignInFailCode = 0;

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    /** The device account, or a 2002 failure when no account is signed in on the device. */
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = AuthHuaweiId.getDeviceAccount();
        if (account == null || silentSignInFailCode != 0) {
            int code = silentSignInFailCode != 0 ? silentSignInFailCode : 2002;
            return Task.forException(new ApiException(new Status(code, "sign in required")));
        }
        return Task.forResult(account);
    }
}
