/*
 * Stand-in for HMS's com.huawei.hms.jos.games.PlayersClient (the HMS SDK is not served): answers
 * from the device's account as it is at each call, so an account switched on the phone is seen.
 */
package com.huawei.hms.jos.games;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId account = AuthHuaweiId.getDeviceAccount();
        if (account == null) {
            return Task.forException(signInRequired());
        }
        return Task.forResult(new Player(account));
    }

    /** GAMEBEGIN answers {"transactionId": a new id}; GAMEEND answers an empty string. */
    public Task<String> submitPlayerEvent(String playerId, String transactionId, String eventType) {
        if ("GAMEBEGIN".equals(eventType)) {
            return Task.forResult("{\"transactionId\":\"" + UUID.randomUUID() + "\"}");
        }
        return Task.forResult("");
    }

    /** Fails with the account's extraInfoErrorCode when that is not 0. */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        AuthHuaweiId account = AuthHuaweiId.getDeviceAccount();
        if (account == null) {
            return Task.forException(signInRequired());
        }
        if (account.extraInfoErrorCode != 0) {
            return Task.forException(new ApiException(new Status(account.extraInfoErrorCode, "player extra info failed")));
        }
        Map<String, Object> info = new HashMap<>();
        info.put("playerId", account.playerId);
        info.put("playerDuration", account.playDuration);
        info.put("isAdult", account.adult);
        info.put("isRealName", account.realName);
        return Task.forResult(new PlayerExtraInfo(new JSONObject(info).toString()));
    }

    private static ApiException signInRequired() {
        return new ApiException(new Status(2002, "sign in required"));
    }
}
