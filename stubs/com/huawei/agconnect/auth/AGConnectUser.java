/* Stand-in for AGConnect's com.huawei.agconnect.auth.AGConnectUser (the SDK is not served): a user id; linking succeeds with any credential. */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class AGConnectUser {
    private final String uid;

    AGConnectUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        if (credential == null) {
            return Task.forException(new ApiException(new Status(1, "no credential to link")));
        }
        return Task.forResult(new SignInResult(this));
    }
}
