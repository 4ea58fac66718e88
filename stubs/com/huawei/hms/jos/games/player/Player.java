/* Stand-in for HMS's com.huawei.hms.jos.games.player.Player (the HMS SDK is not served): a player copied from an account, which has no image. */
package com.huawei.hms.jos.games.player;

import android.net.Uri;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Player copies the account's id, name, sign, timestamp and level when it is built, but has no
 * images: hasHiResImage is always false and both image URIs are Uri.EMPTY, while the HMS Player
 * reports the player's avatar.
 */
public class Player {
    private final String playerId;
    private final String displayName;
    private final String playerSign;
    private final String signTs;
    private final int level;

    public Player(AuthHuaweiId account) {
        this.playerId = account.playerId;
        this.displayName = account.displayName;
        this.playerSign = account.playerSign;
        this.signTs = account.signTs;
        this.level = account.level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public Uri getHiResImageUri() {
        return Uri.EMPTY;
    }

    public Uri getIconImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", displayName=" + displayName + ", level=" + level + "}";
    }
}
