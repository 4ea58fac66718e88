/* Stand-in for AGConnect's com.huawei.agconnect.auth.AGConnectAuthCredential (the SDK is not served): holds the values the provider's builder was given. */
package com.huawei.agconnect.auth;

public class AGConnectAuthCredential {
    public final String playerSign;
    public final String playerId;
    public final String displayName;
    public final String imageUrl;
    public final int playerLevel;
    public final String signTs;

    AGConnectAuthCredential(String playerSign, String playerId, String displayName, String imageUrl,
            int playerLevel, String signTs) {
        this.playerSign = playerSign;
        this.playerId = playerId;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
        this.playerLevel = playerLevel;
        this.signTs = signTs;
    }
}
