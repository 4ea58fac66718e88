/* Stand-in for HMS's com.huawei.hms.support.api.entity.game.GameUserData (the HMS SDK is not served): a game login's user, filled from an account. */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class GameUserData {
    private final String displayName;
    private final String playerId;
    private final Integer isAuth;
    private final Integer playerLevel;
    private final String gameAuthSign;
    private final String ts;

    public GameUserData(AuthHuaweiId account, int isAuth) {
        this.displayName = account.displayName;
        this.playerId = account.playerId;
        this.isAuth = isAuth;
        this.playerLevel = account.level;
        this.gameAuthSign = account.playerSign;
        this.ts = account.signTs;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getTs() {
        return ts;
    }
}
