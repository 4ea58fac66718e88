/* Stand-in for HMS's com.huawei.hms.jos.games.player.PlayerExtraInfo (the HMS SDK is not served): read from a JSON string; missing keys default. */
package com.huawei.hms.jos.games.player;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerExtraInfo {
    private final int playerDuration;
    private final boolean isAdult;
    private final boolean isRealName;

    public PlayerExtraInfo(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            o = new JSONObject();
        }
        playerDuration = o.optInt("playerDuration");
        isAdult = o.optBoolean("isAdult");
        isRealName = o.optBoolean("isRealName");
    }

    public int getPlayerDuration() {
        return playerDuration;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public boolean getIsRealName() {
        return isRealName;
    }
}
