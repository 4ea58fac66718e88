/* Stand-in for AGConnect's com.huawei.agconnect.auth.SignInResult (the SDK is not served): the signed-in user. */
package com.huawei.agconnect.auth;

public class SignInResult {
    private final AGConnectUser user;

    SignInResult(AGConnectUser user) {
        this.user = user;
    }

    public AGConnectUser getUser() {
        return user;
    }
}
