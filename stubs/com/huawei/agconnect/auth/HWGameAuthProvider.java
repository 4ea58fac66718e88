/* Stand-in for AGConnect's com.huawei.agconnect.auth.HWGameAuthProvider (the SDK is not served): builds a game-player credential. */
package com.huawei.agconnect.auth;

public class HWGameAuthProvider {
    public static class Builder {
        private String playerSign;
        private String playerId;
        private String displayName;
        private String imageUrl;
        private int playerLevel;
        private String signTs;

        public Builder setPlayerSign(String playerSign) {
            this.playerSign = playerSign;
            return this;
        }

        public Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPlayerLevel(int playerLevel) {
            this.playerLevel = playerLevel;
            return this;
        }

        public Builder setSignTs(String signTs) {
            this.signTs = signTs;
            return this;
        }

        public AGConnectAuthCredential build() {
            return new AGConnectAuthCredential(playerSign, playerId, displayName, imageUrl, playerLevel, signTs);
        }
    }
}
