/* Stand-in for HMS's com.huawei.android.hms.agent.game.handler.LoginHandler (the HMS SDK is not served). */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int rtnCode, GameUserData userData);

    void onChange();
}
