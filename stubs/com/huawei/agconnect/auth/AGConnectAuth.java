/* Stand-in for AGConnect's com.huawei.agconnect.auth.AGConnectAuth (the SDK is not served): one current user, made by an anonymous sign-in. */
package com.huawei.agconnect.auth;

import java.util.UUID;

import com.huawei.hmf.tasks.Task;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    /** null when signed out. */
    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public Task<SignInResult> signInAnonymously() {
        currentUser = new AGConnectUser(UUID.randomUUID().toString());
        return Task.forResult(new SignInResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
