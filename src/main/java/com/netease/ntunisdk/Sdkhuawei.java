/*
 * Connects the game's UniSDK layer to Huawei's HMS game, account and in-app-purchase services, and
 * to AGConnect anonymous accounts for guests. Init restores saved orders and finishes in init4,
 * either directly or after an HMSAgent connect succeeds. A login runs through a sign-in activity
 * or an HMSAgent login into currentPlayerInfo, which stores playersClient. getPlayerExtraInfo then
 * reports loginDone along with the real-name data. A purchase runs from checkOrder through a
 * purchase intent into sdkOnActivityResult, and pending orders are matched back by
 * developerPayload, which is the order id. Those orders live in orderInfoList, which is rewritten
 * to a file after each change so unfinished purchases survive restarts; transactionId links each
 * GAMEBEGIN player event to its GAMEEND.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.HWGameAuthProvider;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SkuDetailsInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.NetUtil;
import com.netease.ntunisdk.base.utils.ResUtils;
import com.netease.ntunisdk.base.view.Alerter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sdkhuawei extends SdkBase {
    /**
     * Returned by getSDKVersion, suffixed by getUniSDKVersion, and URL-encoded into the guest-bind
     * JSON as sdk_version.
     */
    private static final String CST_SDK_VERSION = "4.0.1";
    /**
     * Channel key returned by getChannel; it is also used to pick an order's channel-specific
     * product id and is embedded in both usernames of the guest-bind JSON.
     */
    private static final String CST_CHANNEL = "huawei";
    private static final String TAG = "UniSDK huawei";
    /**
     * Login types persisted under key "type" in the "UniSDK_huawei_login" preferences; init turns
     * either value into FEATURE_HAS_HUAWEI_LOGIN = 1, and login() sends a saved guest type
     * straight to huaweiGuestLogin.
     */
    private static final String LOGIN_TYPE_GAME = "game";
    private static final String LOGIN_TYPE_GUEST = "guest";
    /**
     * Activity request codes that sdkOnActivityResult dispatches on; they must stay distinct
     * because each branch parses a different kind of result intent.
     */
    private static final int LOGIN_REQUESTCODE = 930;
    private static final int REQ_CODE_PAY = 931;
    private static final int REQ_ACCEPT_AGREEMENT = 932;
    private static final int GUESTBIND_REQUESTCODE = 929;
    /**
     * Delay in milliseconds before doConnect tries HMSAgent.connect again after a failed result.
     */
    private static final long CONNECT_RETRY_DELAY_MS = 3000;
    /**
     * Saved by init and called by init4 with 0, so init4 depends on init having stored it first.
     */
    private OnFinishInitListener finishInitListener;
    /**
     * The price type of purchases and owned-purchase queries, and of a SKU query whose item type
     * is not a number.
     */
    private static final int DEFAULT_PRICE_TYPE = 0;
    /**
     * Assigned only in currentPlayerInfo after a successful sign-in; while null, player events,
     * duration queries, the polling task and checkCurrentPlayer all return early.
     */
    private PlayersClient playersClient;
    /**
     * Set by isEnvReady, which runs after login; while false, checkOrder fails each order with raw
     * code 102 instead of opening a purchase.
     */
    private boolean mPaySupported;
    /**
     * Transaction id returned by a successful GAMEBEGIN event and sent with the next GAMEEND;
     * transactionIdTime records when it was obtained so submitPlayerEvent can treat ids older than
     * 15 minutes as stale.
     */
    private String transactionId;
    private long transactionIdTime;
    /**
     * Float-window client created in init4 and used by resume and pause only when sub-player mode
     * is off.
     */
    private BuoyClient buoyClient;
    /**
     * Play duration and real-name flags from the last extra-info query; login sets them to -2,
     * false and false, and savePlayerExtraInfo persists them per UIN so a later 7023 failure can
     * restore them.
     */
    private int mDuration;
    private boolean mIsRealName;
    private boolean mIsAdult;
    /**
     * Filled from the HW_SUB_PLAYER and HW_GUEST config values; sub-player mode switches init,
     * login and the float window to HMSAgent.
     */
    private boolean mHasSubPlayer;
    private boolean mHasHuaweiGuest;
    /**
     * True while an anonymous AGConnect account is the logged-in user; checkOrder and the
     * showRealnameDialog extend call refuse to run for guests.
     */
    private boolean mIsGuest;
    /**
     * Order most recently passed to checkOrder; pay results that carry no purchase data (cancel,
     * failure, agreement, not found) are applied to it.
     */
    private OrderInfo currentOrder;
    /**
     * Keyed by order id (the developerPayload). These hold purchase data and signatures for
     * getJfQueryOrderlMap and consumeOwnedPurchase; they are kept only in memory and exit clears
     * them.
     */
    private Map<String, String> appPurchaseDataMap = new HashMap<>();
    private Map<String, String> appDataSignatureMap = new HashMap<>();
    /**
     * Orders not yet finished or consumed, replaced from the saved file during init; each add or
     * remove in this class is followed by writeObjectOrderInfo.
     */
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * Built from the player signed in during a guest bind, and linked to a fresh anonymous user by
     * huaweiLink once the bind server reports code 200.
     */
    private AGConnectAuthCredential mCredential;
    /**
     * Registered by init4 and unregistered and cleared by exit.
     */
    private BroadcastReceiver shutdownBroadcastReceiver;
    /**
     * Set when login2 starts an HMSAgent login and cleared when onResult reports an outcome, so a
     * second login call meanwhile only logs a warning.
     */
    private boolean mLoginRunning;

    public Sdkhuawei(Context context) {
        super(context);
    }


    /**
     * The saved login type decides FEATURE_HAS_HUAWEI_LOGIN before any login happens in this
     * session. The order list is restored before the listener is stored. Sub-player mode reaches
     * init4 only through a successful HMSAgent connect, while other modes call it directly.
     */
    @Override
    public void init(OnFinishInitListener listener) {
        UniSdkUtils.d(TAG, "begin init ... ");
        UniSdkUtils.d(TAG, "HasHuaweiGuest : " + mHasHuaweiGuest);
        UniSdkUtils.d(TAG, "HasSubPlayer : " + mHasSubPlayer);
        setFeature("FEATURE_NEED_UNITED_LOGIN", true);
        //是否有华为渠道登录标记
        String loginSuccessType = getLoginSuccessType();
        UniSdkUtils.d(TAG, "LoginSuccessType : " + loginSuccessType);
        if (LOGIN_TYPE_GAME.equals(loginSuccessType) || LOGIN_TYPE_GUEST.equals(loginSuccessType)) {
            setPropInt("FEATURE_HAS_HUAWEI_LOGIN", 1);
        } else {
            setPropInt("FEATURE_HAS_HUAWEI_LOGIN", 0);
        }
        orderInfoList = readObjectOrderInfo();
        this.finishInitListener = listener;
        if (mHasSubPlayer) {
            doConnect();
        } else {
            init4();
        }
    }

    /**
     * Reports init success with 0 right after the JosApps init call. It then creates the buoy
     * client, starts the update check, and registers a shutdown receiver so the open play session
     * gets a GAMEEND when the device powers off.
     */
    private void init4() {
        JosApps.getJosAppsClient((Activity) myCtx, null).init();
        finishInitListener.finishInit(0);
        buoyClient = Games.getBuoyClient((Activity) myCtx);
        update();


        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        shutdownBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both intent and action are checked for null before the equals call, so an empty
                // broadcast is ignored.
                if (null != intent && null != intent.getAction()) {
                    if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                        UniSdkUtils.d(TAG, "ShutdownBroadcastReceiver onReceive(), Do thing!");
                        submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "ACTION_SHUTDOWN");
                    }
                }
            }
        };
        myCtx.registerReceiver(shutdownBroadcastReceiver, shutdownFilter);
    }

    /**
     * Only the exact strings "1" or "true" set a flag; any other value, including "TRUE" or "0",
     * leaves it as it was, and nothing here sets a flag back to false.
     */
    @Override
    protected void doSepcialConfigVal(JSONObject json) {
        String hw_guest = json.optString("HW_GUEST");
        String hw_sub_player = json.optString("HW_SUB_PLAYER");
        Log.d(TAG, "hw_guest = " + hw_guest);
        Log.d(TAG, "hw_sub_player = " + hw_sub_player);
        if (!TextUtils.isEmpty(hw_guest)) {
            if ("1".equals(hw_guest) || "true".equals(hw_guest)) {
                mHasHuaweiGuest = true;
            }
        }
        if (!TextUtils.isEmpty(hw_sub_player)) {
            if ("1".equals(hw_sub_player) || "true".equals(hw_sub_player)) {
                mHasSubPlayer = true;
            }
        }
    }

    /**
     * No limit on attempts is kept, so while connect keeps failing finishInit is never called and
     * a new attempt is posted every CONNECT_RETRY_DELAY_MS on the main looper.
     */
    private void doConnect() {
        HMSAgent.connect((Activity) myCtx, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                UniSdkUtils.d(TAG, "HMS connect end:" + rst);
                if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    init4();
                } else {
                    // A failed connect is tried again after a delay, so init finishes once a
                    // connect succeeds.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doConnect();
                        }
                    }, CONNECT_RETRY_DELAY_MS);
                }
            }
        });
    }

    /**
     * Shows the update dialog only when the callback intent carries an ApkUpgradeInfo under
     * "updatesdk_update_info"; "compulsoryUpdateCancel" defaults to false when absent, and the
     * three error callbacks only log.
     */
    private void update() {
        final AppUpdateClient client = JosApps.getAppUpdateClient(myCtx);
        client.checkAppUpdate(myCtx, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                UniSdkUtils.d(TAG, "onUpdateInfo");
                if (intent != null) {
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        client.showUpdateDialog(myCtx, upgradeInfo, isExit);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                UniSdkUtils.d(TAG, "AppGallery is not installed");
            }

            @Override
            public void onMarketStoreError(int status) {
                UniSdkUtils.d(TAG, "checkupdate failed, onMarketStoreError, status: " + status);
            }

            @Override
            public void onUpdateStoreError(int status) {
                UniSdkUtils.d(TAG, "checkupdate failed, onUpdateStoreError, status: " + status);
            }
        });
    }


    /**
     * A guest session, or a saved guest login type, goes to huaweiGuestLogin without touching the
     * real-name fields.
     */
    @Override
    public void login() {
        UniSdkUtils.d(TAG, "begin login ... ");
        if (mIsGuest || LOGIN_TYPE_GUEST.equals(getLoginSuccessType())) {
            huaweiGuestLogin();
            return;
        }
        // Clears duration and real-name flags so values from a previous account cannot reach
        // getRealnameJson before this account's extra info arrives.
        this.mDuration = -2;
        this.mIsAdult = false;
        this.mIsRealName = false;
        if (mHasSubPlayer) {
            login2();
        } else {
            // Interactive HMS ID sign-in; its result comes back to sdkOnActivityResult under
            // LOGIN_REQUESTCODE and continues in currentPlayerInfo.
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
            HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
            ((Activity) myCtx).startActivityForResult(authService.getSignInIntent(), LOGIN_REQUESTCODE);
        }
    }

    /**
     * HMSAgent login used in sub-player mode. It fills the session props itself and then runs
     * login4 to get an HMS ID, because currentPlayerInfo skips prop setup in this mode.
     */
    private void login2() {
        if (mLoginRunning) {
            UniSdkUtils.w(TAG, "login not onResult");
            return;
        }
        mLoginRunning = true;
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rtnCode, GameUserData gameUserData) {
                // A null user counts as failure 10 whatever rtnCode says, and the saved login type
                // is cleared so the next init reports no HMS login.
                if (gameUserData == null) {
                    resetCommonProp();
                    loginDone(10);
                    saveLoginFailedClientLog(rtnCode);
                    mLoginRunning = false;
                    saveLoginSuccessType("");
                    return;
                }
                UniSdkUtils.d(TAG, "game login: onResult: retCode=" + rtnCode + "  user="
                        + gameUserData.getDisplayName() + "|"
                        + gameUserData.getPlayerId() + "|"
                        + gameUserData.getIsAuth() + "|"
                        + gameUserData.getPlayerLevel());
                // Only a successful result whose getIsAuth() is 1 proceeds; a successful result
                // with any other value falls through without reporting anything.
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    if (gameUserData.getIsAuth() == 1) {
                        UniSdkUtils.d(TAG, "hw_login2_onResult");
                        mIsGuest = false;
                        saveLoginSuccessType(LOGIN_TYPE_GAME);
                        setFeature("HW_GUEST_LOGIN_STATE", false);
                        setFeature("FEATURE_HAS_LOGOUT", false);
                        setJFSauth("anonymous", "", false);
                        String token = gameUserData.getGameAuthSign();
                        String uid = gameUserData.getPlayerId();
                        String ts = gameUserData.getTs();
                        String playerLevel = String.valueOf(gameUserData.getPlayerLevel());
                        UniSdkUtils.d(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
                        UniSdkUtils.d(TAG, "uid:" + uid);
                        UniSdkUtils.d(TAG, "ts:" + ts);
                        UniSdkUtils.d(TAG, "playerLevel:" + playerLevel);
                        // Same prop layout as currentPlayerInfo's non-sub-player branch: UIN is
                        // the player id, SESSION the auth sign, TIMESTAMP the sign time,
                        // EXTRA_DATA the level as text.
                        setPropStr("UIN", uid);
                        setPropStr("SESSION", token);
                        setPropStr("TIMESTAMP", ts);
                        setPropStr("EXTRA_DATA", playerLevel);
                        setPropStr("HW_DISPLAY_NAME", gameUserData.getDisplayName());
                        setJFSauth("timestamp", ts, false);
                        setJFSauth("extra_data", playerLevel, false);
                        setJFPayMap("pay_version", "2", false);
                        setLoginStat(1);
                        saveLoginClientLog("hw_login2_onResult");
                        mLoginRunning = false;
                        // loginDone is not called here; it comes later from getPlayerExtraInfo
                        // once login4 and currentPlayerInfo have run.
                        login4();
                    }
                } else if (7004 == rtnCode) {
                    resetCommonProp();
                    loginDone(1);
                    saveLoginCancelClientLog();
                    mLoginRunning = false;
                    saveLoginSuccessType("");
                } else {
                    UniSdkUtils.e(TAG, "game login: onResult: retCode=" + rtnCode);
                    resetCommonProp();
                    loginDone(10);
                    saveLoginFailedClientLog(rtnCode);
                    mLoginRunning = false;
                    saveLoginSuccessType("");
                }

            }

            @Override
            public void onChange() {
                UniSdkUtils.d(TAG, "game login: login changed!");
                resetCommonProp();
                logoutDone(0);
            }
        }, 1);
    }

    /**
     * Tries a silent sign-in first so an already-authorized account needs no UI. Success feeds
     * currentPlayerInfo; failure opens the interactive sign-in under LOGIN_REQUESTCODE, so both
     * paths end in the same player lookup.
     */
    private void login4() {
        final HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
        Task<AuthHuaweiId> authHuaweiIdTask = authService.silentSignIn();
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                UniSdkUtils.d(TAG, "login4-silentSignIn-onSuccess");
                saveLoginClientLog("hw_login4_onSuccess");
                currentPlayerInfo(authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                saveLoginClientLog("hw_login4_onFailure");
                handleException("login4-silentSignIn", e);
                HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
                ((Activity) myCtx).startActivityForResult(authService.getSignInIntent(), LOGIN_REQUESTCODE);
            }
        });
    }

    /**
     * Does nothing unless guest mode is configured; a logged-in non-guest gets loginDone(-230).
     * Otherwise it opens sign-in under GUESTBIND_REQUESTCODE, whose result is handled in
     * sdkOnActivityResult.
     */
    @Override
    public void guestBind() {
        UniSdkUtils.d(TAG, "guestBind");
        if (!mHasHuaweiGuest) {
            return;
        }
        if (!mIsGuest) {
            UniSdkUtils.d(TAG, "not guest");
            loginDone(-230);
            return;
        }
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
        ((Activity) myCtx).startActivityForResult(authService.getSignInIntent(), GUESTBIND_REQUESTCODE);
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        UniSdkUtils.d(TAG, "sdkOnActivityResult : requestCode = " + requestCode);
        if (requestCode == LOGIN_REQUESTCODE) {
            // A missing intent means failure 10, and saveLoginFailedClientLog(null) logs raw code
            // 0 because null is not an ApiException.
            if (data == null) {
                UniSdkUtils.d(TAG, "signIn intent is null");
                resetCommonProp();
                loginDone(10);
                saveLoginFailedClientLog(null);
                return;
            }
            // Parsing success continues in currentPlayerInfo, which reports loginDone only after
            // the extra-info query; parsing failure reports 10 with the ApiException status code
            // as raw code.
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    UniSdkUtils.d(TAG, "sign in success.");
                    currentPlayerInfo(authHuaweiId);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    UniSdkUtils.e(TAG, "parseAuthResultFromIntent failed");
                    resetCommonProp();
                    loginDone(10);
                    saveLoginFailedClientLog(e);
                }
            });
        } else if (requestCode == GUESTBIND_REQUESTCODE) {
            // Guest-bind outcomes: any failure, including a missing intent, reports -230, and a
            // built bind JSON reports 230.
            if (data == null) {
                UniSdkUtils.d(TAG, "signIn intent is null");
                loginDone(-230);
                return;
            }
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    UniSdkUtils.d(TAG, "sign in success.");
                    // A local client is used here, so the playersClient field and the player
                    // events that rely on it are left untouched.
                    PlayersClient playersClient = Games.getPlayersClient((Activity) myCtx, authHuaweiId);
                    playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            UniSdkUtils.d(TAG, "getPlayerInfo Success, player info: " + player.toString());
                            String headUriStr;
                            // Prefers the high-resolution image URI for the credential's image URL
                            // and falls back to the icon URI.
                            if (player.hasHiResImage()) {
                                headUriStr = player.getHiResImageUri().toString();
                            } else {
                                headUriStr = player.getIconImageUri().toString();
                            }
                            // The credential is only stored here; it is linked later by huaweiLink
                            // after the server confirms the bind.
                            mCredential = new HWGameAuthProvider.Builder()
                                    .setPlayerSign(player.getPlayerSign())
                                    .setPlayerId(player.getPlayerId())
                                    .setDisplayName(player.getDisplayName())
                                    .setImageUrl(headUriStr)
                                    .setPlayerLevel(player.getLevel())
                                    .setSignTs(player.getSignTs())
                                    .build();
                            // The JSON is saved as HW_GUEST_BIND_JSON, where guestBind_tttt reads
                            // it; a null result from an exception also reports -230.
                            String retJson = buildHuaweiGuestBindJson(player.getPlayerId(), player.getPlayerSign());
                            if (TextUtils.isEmpty(retJson)) {
                                loginDone(-230);
                            } else {
                                setPropStr("HW_GUEST_BIND_JSON", retJson);
                                loginDone(230);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            handleException("getCurrentPlayer", e);
                            loginDone(-230);
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    handleException("parseAuthResultFromIntent", e);
                    loginDone(-230);
                }
            });

        } else if (requestCode == REQ_CODE_PAY) {
            // A missing intent or unparsable result returns without finishing anything, so
            // currentOrder stays in orderInfoList and in the saved file.
            if (data == null) {
                UniSdkUtils.d(TAG, "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(myCtx).parsePurchaseResultInfoFromIntent(data);
            if (purchaseResultInfo == null) {
                UniSdkUtils.d(TAG, "purchaseResultInfo is null");
                return;
            }
            int returnCode = purchaseResultInfo.getReturnCode();
            switch (returnCode) {
                case 0: {
                    // The purchase's developerPayload is matched to a saved order id; a purchase
                    // matching no saved order is left for a later owned-purchase query.
                    OrderInfo orderInfo = findOrderByPurchase(purchaseResultInfo.getInAppPurchaseData());
                    if (orderInfo == null) {
                        UniSdkUtils.d(TAG, "OrderInfo is null");
                        return;
                    }
                    String signature = orderInfo.getSignature();
                    // A signature is set only here and in the owned-purchase paths, so an order
                    // that already has one has already been reported, and returning prevents a
                    // second checkOrderDone.
                    if (!TextUtils.isEmpty(signature)) {
                        return;
                    }
                    //保存 purchaseData appDataSignature
                    savePayPurchaseLog(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), orderInfo);
                    // Stored by order id so getJfQueryOrderlMap can send the data with the order
                    // query and consumeOwnedPurchase can get the purchase token.
                    appPurchaseDataMap.put(orderInfo.getOrderId(), purchaseResultInfo.getInAppPurchaseData());
                    appDataSignatureMap.put(orderInfo.getOrderId(), purchaseResultInfo.getInAppDataSignature());
                    try {
                        //保存 purchaseData appDataSignature
                        JSONObject signatureJson = new JSONObject();
                        signatureJson.put("inAppPurchaseData", purchaseResultInfo.getInAppPurchaseData());
                        signatureJson.put("inAppDataSignature", purchaseResultInfo.getInAppDataSignature());
                        // The signature is a JSON object holding both raw strings, in the same
                        // form the owned-purchase paths build.
                        orderInfo.setSignature(signatureJson.toString());
                    } catch (Exception e) {
                    }
                    // Status 2 keeps the order in orderInfoList when handlePayFinish runs, so it
                    // stays saved until consumeOwnedPurchase removes it.
                    orderInfo.setOrderStatus(2);
                    handlePayFinish(returnCode, "hw_UpdateTransaction_purchased", orderInfo);
                    break;
                }
                // Code 60000 gives currentOrder status 11 under a cancel step; handlePayFinish
                // then removes it from the saved list.
                case 60000: {
                    if (currentOrder != null) {
                        currentOrder.setOrderStatus(11);
                        handlePayFinish(returnCode, "hw_UpdateTransaction_cancel", currentOrder);
                    }
                    break;
                }
                // These three codes do not fail the order at once. They query owned purchases with
                // isFromPay true, and currentOrder fails with 41 only if no saved order matches a
                // purchase.
                case -1:
                case 60005:
                case 60051: {
                    savePayClientLog(returnCode, "hw_UpdateTransaction_budan_1", currentOrder);
                    obtainOwnedPurchases(DEFAULT_PRICE_TYPE, true);
                    break;
                }
                default: {
                    // Any other code gives currentOrder status 3, and handlePayFinish removes it
                    // from the saved list.
                    if (currentOrder != null) {
                        currentOrder.setOrderStatus(3);
                        handlePayFinish(returnCode, "hw_UpdateTransaction_failed", currentOrder);
                    }
                    break;
                }
            }
        } else if (requestCode == REQ_ACCEPT_AGREEMENT) {
            // An agreement result of 0 reopens the purchase for currentOrder; any other code fails
            // it with that code as raw code.
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            UniSdkUtils.d(TAG, "ACCEPT_AGREEMENT returnCode = " + returnCode);
            if (currentOrder == null) {
                return;
            }
            if (returnCode == 0) {
                createPurchaseIntentWithPrice(currentOrder);
            } else {
                currentOrder.setOrderStatus(3);
                handlePayFinish(returnCode, "hw_UpdateTransaction_agreement", currentOrder);
            }
        }
    }

    /**
     * new_username is the new player id and old_username the current guest UIN, each with the same
     * channel suffix. old_token is the literal "session", which is the SESSION value guest login
     * sets. Any exception gives null, which the caller treats as a failed bind.
     */
    private String buildHuaweiGuestBindJson(String playerId, String playerSign) {
        JSONObject exJson = new JSONObject();
        try {
            exJson.put("login_channel", CST_CHANNEL);
            exJson.put("platform", "ad");
            exJson.put("new_username", playerId + "@ad." + CST_CHANNEL + ".login.example");
            exJson.put("old_username", getPropStr("UIN") + "@ad." + CST_CHANNEL + ".login.example");
            exJson.put("old_token", "session");
            exJson.put("new_token", playerSign);
            exJson.putOpt("sdk_version", URLEncoder.encode(CST_SDK_VERSION, "UTF-8"));
            return exJson.toString();
        } catch (Exception e) {
            UniSdkUtils.e(TAG, "huawei guest bind json Exception:" + e.getMessage());
        }
        return null;
    }


    /**
     * Stores the players client in the field, which the player events need. Props are filled here
     * only outside sub-player mode, since login2 already set them. It then starts the extra-info
     * query that reports loginDone, the payment environment check and a GAMEBEGIN event.
     */
    private void currentPlayerInfo(AuthHuaweiId authHuaweiId) {
        playersClient = Games.getPlayersClient((Activity) myCtx, authHuaweiId);
        playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                UniSdkUtils.d(TAG, "getPlayerInfo Success");
                if (!mHasSubPlayer) {
                    String token = player.getPlayerSign();
                    String uid = player.getPlayerId();
                    String ts = player.getSignTs();
                    int playerLevel = player.getLevel();
                    UniSdkUtils.d(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
                    UniSdkUtils.d(TAG, "uid:" + uid);
                    UniSdkUtils.d(TAG, "ts:" + ts);
                    UniSdkUtils.d(TAG, "playerLevel:" + playerLevel);
                    setPropStr("UIN", uid);
                    setPropStr("SESSION", token);
                    setPropStr("TIMESTAMP", ts);
                    setPropStr("EXTRA_DATA", String.valueOf(playerLevel));
                    setPropStr("HW_DISPLAY_NAME", player.getDisplayName());
                    setJFSauth("timestamp", ts, false);
                    setJFSauth("extra_data", String.valueOf(playerLevel), false);
                    setJFPayMap("pay_version", "2", false);
                    setLoginStat(1);
                    mIsGuest = false;
                    saveLoginSuccessType(LOGIN_TYPE_GAME);
                    setFeature("HW_GUEST_LOGIN_STATE", false);
                    setFeature("FEATURE_HAS_LOGOUT", false);
                    setJFSauth("anonymous", "", false);
                }
                saveLoginClientLog("hw_getCurrentPlayer_onSuccess");
                getPlayerExtraInfo();
                isEnvReady();
                // A random transaction id is passed, but submitPlayerEvent first closes a stored
                // transaction younger than 15 minutes before beginning a new one.
                submitPlayerEvent(getPropStr("UIN"), UUID.randomUUID().toString(), "GAMEBEGIN", "currentPlayerInfo");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleException("getCurrentPlayer", e);
                saveLoginClientLog("hw_getCurrentPlayer_onFailure");
                // A failed player lookup reports login failure 10, with the ApiException status as
                // raw code when there is one.
                resetCommonProp();
                loginDone(10);
                saveLoginFailedClientLog(e);
            }
        });
    }

    /**
     * Logs one step of a player-event call; "where" is added only when non-empty, and putOpt skips
     * null values such as a missing transaction id.
     */
    private void saveSubmitPlayerEventLog(String step, String uid, String type, String tid, String where) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("hw_uid", uid);
            extraJson.putOpt("func", "SubmitPlayerEvent");
            extraJson.putOpt("step", step);
            extraJson.putOpt("transactionId", tid);
            extraJson.putOpt("type", type);
            if (!TextUtils.isEmpty(where)) {
                extraJson.putOpt("where", where);
            }
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
        }
        saveClientLog(null, extraJson.toString());
    }

    /**
     * Login log helpers use "LoginCallback2" as func in sub-player mode and "LoginCallback"
     * otherwise.
     */
    private void saveLoginClientLog(String step) {
        JSONObject extraJson = new JSONObject();
        String func = "LoginCallback";
        if (mHasSubPlayer) {
            func = "LoginCallback2";
        }
        try {
            extraJson.putOpt("hw_uid", getPropStr("UIN"));
            extraJson.putOpt("step", step);
            extraJson.putOpt("func", func);
            extraJson.putOpt("unisdk_code", 0);
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
        }
        saveClientLog(null, extraJson.toString());
    }

    private void saveLoginCancelClientLog() {
        JSONObject extraJson = new JSONObject();
        String func = "LoginCallback";
        if (mHasSubPlayer) {
            func = "LoginCallback2";
        }
        try {
            extraJson.putOpt("func", func);
            extraJson.putOpt("step", "hw_login_cancel");
            extraJson.putOpt("raw_code", 0);
            extraJson.putOpt("unisdk_code", 1);
        } catch (Exception e) {
        }
        saveClientLog(null, extraJson.toString());
    }

    /**
     * Takes the raw code from an ApiException's status code; any other exception, or null, logs
     * raw code 0.
     */
    private void saveLoginFailedClientLog(Exception e) {
        int rawCode = 0;
        if (e instanceof ApiException) {
            rawCode = ((ApiException) e).getStatusCode();
        }
        saveLoginFailedClientLog(rawCode);
    }

    private void saveLoginFailedClientLog(int rtnCode) {
        UniSdkUtils.e(TAG, "login failed : " + rtnCode);
        JSONObject extraJson = new JSONObject();
        String func = "LoginCallback";
        if (mHasSubPlayer) {
            func = "LoginCallback2";
        }
        try {
            extraJson.putOpt("func", func);
            extraJson.putOpt("step", "hw_login_failed");
            extraJson.putOpt("raw_code", rtnCode);
            extraJson.putOpt("unisdk_code", 10);
        } catch (Exception e) {
        }
        saveClientLog(null, extraJson.toString());
    }

    @Override
    public String getChannel() {

        return CST_CHANNEL;
    }

    @Override
    public String getSDKVersion() {

        return CST_SDK_VERSION;
    }

    /**
     * Example: returns "4.0.1(4)".
     */
    @Override
    protected String getUniSDKVersion() {
        return CST_SDK_VERSION + "(4)";
    }

    @Override
    public void openManager() {

    }

    @Override
    public void upLoadUserInfo() {

    }


    /**
     * Returns the marker "not_login" instead of an empty string when no one is logged in.
     */
    @Override
    public String getLoginSession() {
        if (!hasLogin()) {
            return "not_login";
        }
        return getPropStr("SESSION");
    }

    @Override
    public String getLoginUid() {
        if (!hasLogin()) {
            return "";
        }
        return getPropStr("UIN");
    }

    /**
     * Guests are refused through an extendFuncCall with methodId guestNotAllow, and no
     * checkOrderDone is sent.
     */
    @Override
    public void checkOrder(final OrderInfo order) {
        UniSdkUtils.d(TAG, "begin checkOrder ... ");
        if (mIsGuest) {
            JSONObject extendJson = new JSONObject();
            try {
                extendJson.put("methodId", "guestNotAllow");
                extendJson.put("from", "checkOrder");
                extendFuncCall(extendJson.toString());
            } catch (Exception e) {
            }
            savePayClientLog(101, "guestNotAllow", order);
            return;
        }
        savePayClientLog(100, "Check_start", order);
        // The order is recorded and saved before the payment-support check, so even the 102
        // failure path saves it first and handlePayFinish removes it again.
        currentOrder = order;
        orderInfoList.add(order);
        writeObjectOrderInfo();
        if (!mPaySupported) {
            order.setOrderStatus(3);
            handlePayFinish(102, "Not_PaySupported", order);
            return;
        }
        createPurchaseIntentWithPrice(order);
    }

    /**
     * Only a guest session is signed out here. It clears the saved login type and guest features
     * and reports logoutDone(0); a non-guest logout does nothing.
     */
    @Override
    public void logout() {
        UniSdkUtils.d(TAG, "logout, guest = " + mIsGuest);
        if (mIsGuest) {
            AGConnectAuth.getInstance().signOut();
            mIsGuest = false;
            saveLoginSuccessType("");
            setPropInt("FEATURE_HAS_HUAWEI_LOGIN", 0);
            setFeature("FEATURE_HAS_LOGOUT", false);
            setFeature("HW_GUEST_LOGIN_STATE", false);
            resetCommonProp();
            logoutDone(0);
        }
    }

    /**
     * Shows the float window for the active mode, checks whether the signed-in player changed
     * while paused, then begins a play session.
     */
    @Override
    public void sdkOnResume() {
        UniSdkUtils.d(TAG, "sdkOnResume");
        if (mHasSubPlayer) {
            HMSAgent.Game.showFloatWindow((Activity) myCtx);
        } else {
            if (buoyClient != null) {
                buoyClient.showFloatWindow();
            }
        }
        checkCurrentPlayer();
        submitPlayerEvent(getPropStr("UIN"), UUID.randomUUID().toString(), "GAMEBEGIN", "sdkOnResume");
    }

    /**
     * Returns early without a players client, UIN or tid; callers passing a null transactionId for
     * GAMEEND stop here. Any type other than GAMEBEGIN ends the given tid.
     */
    private void submitPlayerEvent(final String uid, final String tid, final String type, final String where) {
        UniSdkUtils.d(TAG, String.format("submitPlayerEvent %s,%s,%s", uid, tid, type));
        if (playersClient == null) {
            UniSdkUtils.d(TAG, "playersClient_null");
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            UniSdkUtils.d(TAG, "uid_null");
            return;
        }
        if (TextUtils.isEmpty(tid)) {
            UniSdkUtils.d(TAG, "tid_null");
            return;
        }
        if ("GAMEBEGIN".equals(type)) {
            // GAMEBEGIN starts directly when no transaction exists or the stored one is 15 minutes
            // (900000 ms) old or older. Otherwise the stored one is ended first and the new one
            // begins only after that end succeeds. Example: begin at 0, resume at 5 min gives
            // GAMEEND then GAMEBEGIN; resume at 20 min gives only GAMEBEGIN.
            if (TextUtils.isEmpty(transactionId) || transactionIdTime <= 0 || (System.currentTimeMillis() - transactionIdTime) >= (15 * 60 * 1000)) {
                submitBeginPlayerEvent(uid, tid, where);
            } else {
                saveSubmitPlayerEventLog("call_begin", uid, "GAMEEND", transactionId, where);
                playersClient.submitPlayerEvent(uid, transactionId, "GAMEEND")
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String response) {
                                saveSubmitPlayerEventLog("onSuccess", uid, "GAMEEND", transactionId, where);
                                transactionId = null;
                                transactionIdTime = 0;
                                submitBeginPlayerEvent(uid, tid, where);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Uses the IapApiException status and message as error text when
                        // available, and the call site name otherwise.
                        String errMsg = where;
                        if (e instanceof IapApiException) {
                            IapApiException exception = (IapApiException) e;
                            errMsg = exception.getStatusCode() + ":" + exception.getMessage();
                        }
                        saveSubmitPlayerEventLog("onFailure", uid, "GAMEEND", transactionId, errMsg);
                    }
                });
            }
        } else {
            submitEndPlayerEvent(uid, tid, where);
        }
    }

    /**
     * The response must be JSON with a "transactionId" string; it is stored with the current time.
     * A parse failure clears both fields, so the next GAMEBEGIN starts without ending anything.
     */
    private void submitBeginPlayerEvent(final String uid, final String tid, final String where) {
        saveSubmitPlayerEventLog("call_begin", uid, "GAMEBEGIN", tid, where);
        playersClient.submitPlayerEvent(uid, tid, "GAMEBEGIN").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    transactionId = jsonObject.getString("transactionId");
                    transactionIdTime = System.currentTimeMillis();
                    saveSubmitPlayerEventLog("onSuccess", uid, "GAMEBEGIN", transactionId, where);
                } catch (Exception e) {
                    saveSubmitPlayerEventLog("onException", uid, "GAMEBEGIN", tid, where);
                    transactionId = null;
                    transactionIdTime = 0;
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errMsg = where;
                if (e instanceof IapApiException) {
                    IapApiException exception = (IapApiException) e;
                    errMsg = exception.getStatusCode() + ":" + exception.getMessage();
                }
                saveSubmitPlayerEventLog("onFailure", uid, "GAMEBEGIN", tid, errMsg);
            }
        });
    }

    /**
     * A successful end clears the stored transaction even if tid was not the stored id.
     */
    private void submitEndPlayerEvent(final String uid, final String tid, final String where) {
        saveSubmitPlayerEventLog("call_begin", uid, "GAMEEND", tid, where);
        playersClient.submitPlayerEvent(uid, tid, "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                saveSubmitPlayerEventLog("onSuccess", uid, "GAMEEND", tid, where);
                transactionId = null;
                transactionIdTime = 0;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errMsg = where;
                if (e instanceof IapApiException) {
                    IapApiException exception = (IapApiException) e;
                    errMsg = exception.getStatusCode() + ":" + exception.getMessage();
                }
                saveSubmitPlayerEventLog("onFailure", uid, "GAMEEND", tid, errMsg);
            }
        });
    }

    /**
     * Hides the float window for the active mode and ends the stored transaction; a null
     * transactionId makes submitPlayerEvent return early.
     */
    @Override
    public void sdkOnPause() {
        UniSdkUtils.d(TAG, "sdkOnPause");
        if (mHasSubPlayer) {
            HMSAgent.Game.hideFloatWindow((Activity) myCtx);
        } else {
            if (buoyClient != null) {
                buoyClient.hideFloatWindow();
            }
        }
        submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "sdkOnPause");
    }

    @Override
    public void sdkOnStop() {
        UniSdkUtils.d(TAG, "sdkOnStop");
        submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "sdkOnStop");
    }

    /**
     * Runs after sign-in with a null transaction id. Every success and failure branch reports
     * loginDone(0), so login completes even when the query fails. Real-name status goes to the
     * game afterwards: 0 not verified, 1 verified minor, 2 verified adult.
     */
    private void getPlayerExtraInfo() {
        if (playersClient == null) {
            return;
        }
        playersClient.getPlayerExtraInfo(null)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                        saveLoginClientLog("hw_getPlayerExtraInfo_onSuccess");
                        UniSdkUtils.d(TAG, "getPlayerExtraInfo onSuccess");
                        // The real-name JSON is stored both as JFS auth field "realname" and as
                        // HW_REALNAME before loginDone, so both are ready when the game receives
                        // the login.
                        String query_addictinfo_ret = getRealnameJson(playerExtraInfo, false);
                        setJFSauth("realname", query_addictinfo_ret, false);
                        setPropStr("HW_REALNAME", query_addictinfo_ret);
                        loginDone(0);
                        // A null result still completed login above but leaves the fields
                        // untouched and reports status 0.
                        if (playerExtraInfo != null) {
                            mDuration = playerExtraInfo.getPlayerDuration();
                            mIsAdult = playerExtraInfo.getIsAdult();
                            mIsRealName = playerExtraInfo.getIsRealName();
                            UniSdkUtils.d(TAG, "getPlayerExtraInfo,duration = " + mDuration);
                            UniSdkUtils.d(TAG, "getPlayerExtraInfo,isAdult = " + mIsAdult);
                            UniSdkUtils.d(TAG, "getPlayerExtraInfo,isRealName = " + mIsRealName);
                            savePlayerExtraInfo();
                            if (!mIsRealName) {
                                realnameStatusCallback(0);
                            } else {
                                if (mIsAdult) {
                                    realnameStatusCallback(2);
                                } else {
                                    realnameStatusCallback(1);
                                }
                            }
                        } else {
                            saveLoginClientLog("hw_playerExtraInfo_null");
                            realnameStatusCallback(0);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        saveLoginClientLog("hw_getPlayerExtraInfo_onFailure");
                        handleException("getPlayerExtraInfo", e);
                        // isOverseaUser decides whether the failure is reported with the oversea
                        // marker and status 0, skipping the restore path.
                        boolean isGlobalServiceCountry = isOverseaUser(e);
                        PlayerExtraInfo playerExtraInfo = null;
                        if (isGlobalServiceCountry) {
                            String query_addictinfo_ret = getRealnameJson(null, true);
                            setJFSauth("realname", query_addictinfo_ret, false);
                            setPropStr("HW_REALNAME", query_addictinfo_ret);
                            loginDone(0);
                            realnameStatusCallback(0);
                            return;
                        } else {
                            // On 7023 the fields are reloaded from this UIN's saved values and
                            // wrapped as a PlayerExtraInfo, so the last known status is reported
                            // instead of defaults.
                            if (checkErrorCode(e, "7023")) {
                                //如果getPlayerDuration失败，为用户设置为上次成功返回的结果
                                resetPlayerExtraInfo();
                                playerExtraInfo = newLastPlayerExtraInfo();
                            }
                        }
                        // With no restored info, getRealnameJson yields realname_type 2 and
                        // duration -2.
                        String query_addictinfo_ret = getRealnameJson(playerExtraInfo, false);
                        setJFSauth("realname", query_addictinfo_ret, false);
                        setPropStr("HW_REALNAME", query_addictinfo_ret);
                        loginDone(0);
                        if (playerExtraInfo == null) {
                            realnameStatusCallback(0);
                        } else {
                            if (!playerExtraInfo.getIsRealName()) {
                                realnameStatusCallback(0);
                            } else {
                                if (playerExtraInfo.getIsAdult()) {
                                    realnameStatusCallback(2);
                                } else {
                                    realnameStatusCallback(1);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Matches if an IapApiException's status equals the code, or if the trimmed message contains
     * the code text. For example, a message starting "7023:" matches "7023". The substring test
     * means any message containing those digits matches.
     */
    private boolean checkErrorCode(Exception e, String errorCode) {
        if (e == null) {
            return false;
        }
        if (e instanceof IapApiException) {
            int statusCode = ((IapApiException) e).getStatusCode();
            if (statusCode == Integer.parseInt(errorCode)) {
                return true;
            }
        }
        if (e.getMessage() != null && e.getMessage().trim().contains(errorCode)) {
            return true;
        }
        return false;
    }


    //是否是海外用户
    private boolean isOverseaUser(Exception e) {
        // 7002 counts only while the network is available; 7006 counts unconditionally.
        if (checkErrorCode(e, "7002") && UniSdkUtils.isNetworkAvailable(myCtx)) {
            return true;
        }
        if (checkErrorCode(e, "7006")) {
            return true;
        }
        return false;
    }

    /**
     * Builds a PlayerExtraInfo from the current fields through its JSON-string constructor;
     * callers run resetPlayerExtraInfo first so the fields hold the saved values.
     */
    private PlayerExtraInfo newLastPlayerExtraInfo() {
        JSONObject newPlayerExtraInfo = new JSONObject();
        try {
            newPlayerExtraInfo.put("playerDuration", mDuration);
            newPlayerExtraInfo.put("playerId", getPropStr("UIN"));
            newPlayerExtraInfo.put("isAdult", mIsAdult);
            newPlayerExtraInfo.put("isRealName", mIsRealName);
        } catch (Exception e) {
        }
        UniSdkUtils.d(TAG, "newPlayerExtraInfo : " + newPlayerExtraInfo.toString());
        return new PlayerExtraInfo(newPlayerExtraInfo.toString());
    }

    /**
     * realname_type is 0 for a verified adult, 1 for a verified minor, and 2 for unverified or
     * null info. A positive duration is multiplied by 60, others pass unchanged. Example: verified
     * adult with 30 gives {"realname_type":0,"duration":1800}; null info gives
     * {"realname_type":2,"duration":-2}.
     */
    private String getRealnameJson(PlayerExtraInfo playerExtraInfo, boolean isGlobalServiceCountry) {
        int playerDuration = -2;
        int realname_type = 2;
        if (playerExtraInfo != null) {
            if (playerExtraInfo.getIsRealName()) {
                if (playerExtraInfo.getIsAdult()) {
                    realname_type = 0;
                } else {
                    realname_type = 1;
                }
            }
            playerDuration = playerExtraInfo.getPlayerDuration();
        }
        JSONObject ret_json = new JSONObject();
        int duration = playerDuration;
        if (playerDuration > 0) {
            duration = playerDuration * 60;
        }
        try {
            ret_json.put("realname_type", realname_type);
            ret_json.put("duration", duration);
            if (isGlobalServiceCountry) {
                ret_json.put("oversea", true);
            }
        } catch (Exception e) {
        }
        UniSdkUtils.d(TAG, "getRealnameJson : " + ret_json.toString());
        return ret_json.toString();
    }

    /**
     * Sends the status to the game as a getRealnameStatus extend call; a JSON error drops the
     * callback silently.
     */
    private void realnameStatusCallback(int status) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("methodId", "getRealnameStatus");
            statusJson.put("status", status);
            extendFuncCall(statusJson.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A non-numeric item type falls back to DEFAULT_PRICE_TYPE; results go to querySkuDetailsDone,
     * not the extend callback.
     */
    @Override
    public void querySkuDetails(String itemTypeStr, List<String> skus) {
        UniSdkUtils.d(TAG, "querySkuDetails,itemType = " + itemTypeStr);
        int priceType;
        try {
            priceType = Integer.parseInt(itemTypeStr);
        } catch (Exception e) {
            priceType = DEFAULT_PRICE_TYPE;
        }
        obtainProductInfo(skus, priceType, false);
    }

    /**
     * Dispatches on methodId; a malformed JSON string or any exception in a branch is swallowed
     * without a reply.
     */
    @Override
    public void extendFunc(final String jsonStr) {
        UniSdkUtils.d(TAG, "extendFunc ,json : " + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String methodId = json.optString("methodId");
            // The duration query runs only when the caller sets unisdkChannelAAS true; otherwise
            // the call is ignored.
            if ("getPlayerDuration".equalsIgnoreCase(methodId)) {
                boolean unisdkChannelAAS = json.optBoolean("unisdkChannelAAS");
                if (unisdkChannelAAS) {
                    getPlayerDuration(json);
                }
            } else if ("showRealnameDialog".equals(methodId)) {
                if (mIsGuest) {
                    JSONObject extendJson = new JSONObject();
                    try {
                        extendJson.put("methodId", "guestNotAllow");
                        extendJson.put("from", "showRealnameDialog");
                        extendFuncCall(extendJson.toString());
                    } catch (Exception e) {
                    }
                    return;
                }
                showRealnameDialog(json);
            } else if ("guestLogin".equals(methodId)) {
                UniSdkUtils.d(TAG, "mHasHuaweiGuest = " + mHasHuaweiGuest);
                if (mHasHuaweiGuest) {
                    huaweiGuestLogin();
                }
            } else if ("guestBind".equals(methodId)) {
                if (mHasHuaweiGuest) {
                    guestBind();
                }
            } else if ("guestBindAfterJF".equals(methodId)) {
                guestBindAfterJF(json);
            } else if ("guestBind_tttt".equals(methodId)) {
                // NetUtil.doGet returns the response text directly, so the request runs on a new
                // thread. The reply, tagged guestBindAfterJF, comes back through SdkMgr into this
                // same method. A null response makes the JSON constructor throw, and no reply is
                // sent.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                String result = guestBind_tttt();
                                UniSdkUtils.d(TAG, "guestBind_tttt res :::: " + result);
                                try {
                                    JSONObject retJson = new JSONObject(result);
                                    retJson.put("methodId", "guestBindAfterJF");
                                    SdkMgr.getInst().ntExtendFunc(retJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).start();
            } else if ("querySkuDetails".equalsIgnoreCase(methodId)) {
                String itemTypeStr = json.optString("itemType");
                int priceType;
                try {
                    priceType = Integer.parseInt(itemTypeStr);
                } catch (Exception e) {
                    priceType = DEFAULT_PRICE_TYPE;
                }
                List<String> skuDetailsFilter = new ArrayList<>();
                // Skus are pipe-separated, for example "a|b" gives [a, b]. An empty value returns
                // with no callback at all.
                final String skus = json.optString("skus");
                if (TextUtils.isEmpty(skus)) {
                    return;
                } else if (skus.contains("|")) {
                    for (String sku : skus.split("\\|")) {
                        skuDetailsFilter.add(sku);
                    }
                } else {
                    skuDetailsFilter.add(skus);
                }
                obtainProductInfo(skuDetailsFilter, priceType, true);
            } else if ("hw_exit".equals(methodId) || "ntDestroy".equals(methodId)) {
                // Both exit-style method ids end the stored play transaction.
                submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "hw_exit");
            }
        } catch (Exception e) {
        }

    }

    /**
     * The base version is compared to "1.4.6" as a string, ignoring case. Older bases without the
     * AAS flag get a non-cancelable AlertDialog; the rest use Alerter with resource strings. Both
     * dialogs route the button to showRealnameDialogOnclick.
     */
    private void showRealnameDialog(final JSONObject json) {
        UniSdkUtils.d(TAG, "showRealnameDialog");
        if ("1.4.6".compareToIgnoreCase(SdkMgr.getBaseVersion()) > 0 && !json.optBoolean("unisdkChannelAAS")) {
            new AlertDialog.Builder(myCtx).setMessage("请重新登录完成实名认证").setCancelable(false).setTitle("提示").setPositiveButton("我知道了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showRealnameDialogOnclick(json);
                        }
                    }).show();
        } else {
            String title = myCtx.getResources().getString(ResUtils.getResId(myCtx, "unisdk_alert_dialog_tips", "string"));
            String positiveText = myCtx.getResources().getString(ResUtils.getResId(myCtx, "unisdk_alert_dialog_positive", "string"));
            Alerter alerter = new Alerter(myCtx);
            alerter.showDialog(title, "请重新登录完成实名认证", positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showRealnameDialogOnclick(json);
                        }
                    }, null);
        }
    }

    /**
     * With the AAS flag the same JSON is re-dispatched with methodId unisdkChannelAAS and
     * sourceMethodId showRealnameDialog; otherwise the JSON goes to the game unchanged.
     */
    private void showRealnameDialogOnclick(JSONObject json) {
        if (json.optBoolean("unisdkChannelAAS")) {
            try {
                json.put("methodId", "unisdkChannelAAS");
                json.put("sourceMethodId", "showRealnameDialog");
                ntExtendFunc(json.toString());
            } catch (Exception e) {
                UniSdkUtils.d(TAG, "unisdkChannelAAS JSONException:" + e.getMessage());
            }
        } else {
            UniSdkUtils.d(TAG, "showRealnameDialog extendFuncCall to game");
            extendFuncCall(json.toString());
        }
    }

    /**
     * Queries with the stored transactionId, which may be null; failures other than 7023 reply
     * with the null-info defaults.
     */
    private void getPlayerDuration(final JSONObject json) {
        UniSdkUtils.d(TAG, "getPlayerDuration , transactionId = " + transactionId);
        if (playersClient == null) {
            return;
        }
        playersClient.getPlayerExtraInfo(transactionId)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                        UniSdkUtils.d(TAG, "getPlayerExtraInfo onSuccess");
                        getPlayerDurationCallback(json, playerExtraInfo);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException("getPlayerExtraInfo", e);
                        PlayerExtraInfo playerExtraInfo = null;
                        if (checkErrorCode(e, "7023")) {
                            //如果getPlayerDuration失败，为用户设置为上次成功返回的结果
                            resetPlayerExtraInfo();
                            playerExtraInfo = newLastPlayerExtraInfo();
                        }
                        getPlayerDurationCallback(json, playerExtraInfo);
                    }
                });
    }

    /**
     * Fields change only when the reported duration is positive and differs from the stored one;
     * the reply then carries the stored values. errorcode 1 marks null info or a duration still at
     * -2. Example: stored -2, reported 0 keeps -2 and sets errorcode 1.
     */
    private void getPlayerDurationCallback(JSONObject json, PlayerExtraInfo playerExtraInfo) {
        try {
            if (playerExtraInfo != null) {
                int duration = playerExtraInfo.getPlayerDuration();
                if (duration > 0 && duration != mDuration) {
                    mDuration = duration;
                    mIsRealName = playerExtraInfo.getIsRealName();
                    mIsAdult = playerExtraInfo.getIsAdult();
                    savePlayerExtraInfo();
                }
                UniSdkUtils.d(TAG, "getPlayerDurationCallback,duration = " + mDuration);
                UniSdkUtils.d(TAG, "getPlayerDurationCallback,isRealName = " + mIsRealName);
                UniSdkUtils.d(TAG, "getPlayerDurationCallback,isAdult = " + mIsAdult);
                json.put("duration", mDuration);
                json.put("isAdult", mIsAdult);
                json.put("isRealName", mIsRealName);
                if (mDuration == -2) {
                    json.put("errorcode", 1);
                }
            } else {
                saveLoginClientLog("hw_playerExtraInfonull");
                json.put("errorcode", 1);
                json.put("duration", -2);
                json.put("isAdult", false);
                json.put("isRealName", false);
            }
            json.put("methodId", "unisdkChannelAASGetPlayerExtraInfo");
            json.put("sourceMethodId", "getPlayerDuration");
            ntExtendFunc(json.toString());
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "unisdkChannelAAS JSONException:" + e.getMessage());
        }
    }

    /**
     * Logs the step and reports the order to the game. Orders with status 2 or 10 stay saved so
     * they can be consumed later; any other status is removed and the file is rewritten.
     */
    private void handlePayFinish(int ret, String step, OrderInfo order) {
        UniSdkUtils.d(TAG, "handlePayFinish : " + ret);
        savePayClientLog(ret, step, order);
        checkOrderDone(order);
        if (!(order.getOrderStatus() == 2 || order.getOrderStatus() == 10)) {
            orderInfoList.remove(order);
            writeObjectOrderInfo();
        }
    }

    private void savePayClientLog(int ret, String step, OrderInfo order) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("func", "payCallback.onFinish");
            extraJson.putOpt("step", step);
            extraJson.putOpt("raw_code", ret);
            // A null order, as queryInventory passes, logs only func, step and raw code.
            if (order != null) {
                extraJson.putOpt("raw_msg", order.getOrderErrReason());
                extraJson.putOpt("unisdk_code", order.getOrderStatus());
            }
        } catch (Exception e) {
        }
        saveClientLog(order, extraJson.toString());
    }

    /**
     * Log variant for owned-purchase queries, recording how many purchases came back instead of an
     * order.
     */
    private void savePayClientLog(int ret, String step, int size) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("size", size);
            extraJson.putOpt("step", step);
            extraJson.putOpt("raw_code", ret);
        } catch (Exception e) {
        }
        saveClientLog(null, extraJson.toString());
    }

    private void savePayPurchaseLog(String inAppPurchaseData, String appDataSignature, OrderInfo order) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("step", "hw_upload_Purchase");
            extraJson.putOpt("inAppPurchaseData", inAppPurchaseData);
            extraJson.putOpt("appDataSignature", appDataSignature);
            if (order != null) {
                extraJson.putOpt("raw_msg", order.getOrderErrReason());
                extraJson.putOpt("unisdk_code", order.getOrderStatus());
            }
        } catch (Exception e) {
        }
        saveClientLog(order, extraJson.toString());
    }

    /**
     * Values are null for orders whose purchase data was not seen since the last exit, because the
     * maps are not persisted.
     */
    @Override
    public Map<String, String> getJfQueryOrderlMap(OrderInfo orderInfo) {
        String orderId = orderInfo.getOrderId();
        Map<String, String> ext = new HashMap<>();
        ext.put("inAppPurchaseData", appPurchaseDataMap.get(orderId));
        ext.put("inAppDataSignature", appDataSignatureMap.get(orderId));
        return ext;
    }

    /**
     * Recovers owned purchases with isFromPay false, so no currentOrder failure can follow. In AAS
     * v2 mode the extra-info timer is started if timerRunning is false.
     */
    @Override
    protected void queryInventory() {
        UniSdkUtils.d(TAG, "queryInventory .. ");
        savePayClientLog(100, "hw_UpdateTransaction_restored", null);
        obtainOwnedPurchases(DEFAULT_PRICE_TYPE, false);
        if (!timerRunning && isAasV2()) {
            v2getPlayerExtraInfo();
        }
    }

    /**
     * Keeps queryInventory from scheduling the task twice; exit resets it.
     */
    private boolean timerRunning;
    /**
     * A java.util.Timer cannot be reused after cancel, and a TimerTask cannot be scheduled twice,
     * so schedule would throw in both cases; v2getPlayerExtraInfo catches that.
     */
    Timer getPlayerExtraInfoTimer = new Timer();
    /**
     * Runs on the timer's own thread. It skips a poll when there is no transaction or client,
     * saves the fields only for a positive, changed duration, and ignores failures.
     */
    TimerTask getPlayerExtraInfoTask = new TimerTask() {
        @Override
        public void run() {
            UniSdkUtils.d(TAG, "getPlayerExtraInfoTask,transactionId = " + transactionId);
            if (TextUtils.isEmpty(transactionId) || playersClient == null) {
                return;
            }
            playersClient.getPlayerExtraInfo(transactionId)
                    .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                        @Override
                        public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                            UniSdkUtils.d(TAG, "getPlayerExtraInfoTask onSuccess");
                            if (playerExtraInfo != null) {
                                final int duration = playerExtraInfo.getPlayerDuration();
                                if (duration > 0 && duration != mDuration) {
                                    mDuration = duration;
                                    mIsRealName = playerExtraInfo.getIsRealName();
                                    mIsAdult = playerExtraInfo.getIsAdult();
                                    savePlayerExtraInfo();
                                }
                                UniSdkUtils.d(TAG, "getPlayerExtraInfoTask,duration = " + mDuration);
                                UniSdkUtils.d(TAG, "getPlayerExtraInfoTask,isRealName = " + mIsRealName);
                                UniSdkUtils.d(TAG, "getPlayerExtraInfoTask,isAdult = " + mIsAdult);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        }
    };


    /**
     * AAS v2 mode means no "channel_aas" entry exists in sdkInstMap.
     */
    private boolean isAasV2() {
        return sdkInstMap.get("channel_aas") == null;
    }

    private void v2getPlayerExtraInfo() {
        try {
            // First poll after 660000 ms (11 minutes), then every 900000 ms (15 minutes);
            // timerRunning is set only if scheduling did not throw.
            getPlayerExtraInfoTimer.schedule(getPlayerExtraInfoTask, 660000, 900000);
            timerRunning = true;
        } catch (Exception e) {
        }
    }

    @Override
    protected void consume(final OrderInfo order) {
        // The order's purchase data must already be in appPurchaseDataMap; otherwise
        // consumeOwnedPurchase returns without calling the IAP client.
        UniSdkUtils.d(TAG, "consume : " + order.toString());
        savePayClientLog(100, "hw_consume", order);
        consumeOwnedPurchase(order);
    }

    /**
     * 检查支付环境是否可用
     */
    private void isEnvReady() {
        // Success enables payment; failure disables it, and handleException may open sign-in again
        // for status 60050.
        Iap.getIapClient((Activity) myCtx).isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        mPaySupported = true;
                        UniSdkUtils.d(TAG, "mPaySupported success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        mPaySupported = false;
                        handleException("isEnvReady", e);
                    }
                });
    }

    /**
     * Has two output shapes. The extend path sends a JSON array of productNo, microsPrice, price,
     * currency, productName and productDesc, or "" on failure. The other path sends SkuDetailsInfo
     * objects, or an empty list on failure, through querySkuDetailsDone.
     */
    private void obtainProductInfo(final List<String> skuDetailsFilter, int priceType, final boolean isExtendFunc) {

        final List<SkuDetailsInfo> skuDetailList = new ArrayList<>();
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(skuDetailsFilter);
        Iap.getIapClient(myCtx).obtainProductInfo(req)
                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult data) {
                        List<ProductInfo> infoList = data.getProductInfoList();
                        if (isExtendFunc) {
                            JSONArray skusJsonArr = new JSONArray();
                            for (int i = 0; i < infoList.size(); i++) {
                                JSONObject skuObj = new JSONObject();
                                ProductInfo info = infoList.get(i);
                                try {
                                    skuObj.put("productNo", info.getProductId());
                                    skuObj.put("microsPrice", info.getMicrosPrice());
                                    skuObj.put("price", info.getPrice());
                                    skuObj.put("currency", info.getCurrency());
                                    skuObj.put("productName", info.getProductName());
                                    skuObj.put("productDesc", info.getProductDesc());
                                    // A product whose fields fail to serialize is skipped after
                                    // its stack trace is printed; the others remain.
                                    skusJsonArr.put(i, skuObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            querySkuDetailsCallback(skusJsonArr.toString());
                        } else {
                            for (int i = 0; i < infoList.size(); i++) {
                                ProductInfo info = infoList.get(i);
                                SkuDetailsInfo skuDetailsInfo = new SkuDetailsInfo(info.getProductId(),
                                        String.valueOf(info.getPriceType()),
                                        info.getPrice(),
                                        String.valueOf(info.getMicrosPrice()),
                                        info.getCurrency(),
                                        info.getProductName(),
                                        info.getProductDesc());
                                skuDetailList.add(skuDetailsInfo);
                            }
                            querySkuDetailsDone(skuDetailList);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException("obtainProductInfo", e);
                        if (isExtendFunc) {
                            querySkuDetailsCallback("");
                        } else {
                            querySkuDetailsDone(skuDetailList);
                        }
                    }
                });
    }

    /**
     * The array is nested as a string value under "result", not as a JSON array.
     */
    private void querySkuDetailsCallback(String result) {
        JSONObject extendJson = new JSONObject();
        try {
            extendJson.put("methodId", "querySkuDetails");
            extendJson.put("result", result);
            extendFuncCall(extendJson.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Only IapApiException gives a status code. From isEnvReady, status 60050 reopens the
     * interactive sign-in under LOGIN_REQUESTCODE, which then runs the normal login-result path;
     * every other case only logs.
     */
    private void handleException(String step, Exception e) {
        if (e == null) {
            return;
        }
        if (e instanceof IapApiException) {
            IapApiException exception = (IapApiException) e;
            int returnCode = exception.getStatusCode();
            String errMsg = exception.getMessage();
            UniSdkUtils.d(TAG, String.format("<%s> Exception code = %d,msg = %s", step, returnCode, errMsg));
            if ("isEnvReady".equals(step)) {
                if (returnCode == 60050) {
                    HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
                    HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
                    ((Activity) myCtx).startActivityForResult(authService.getSignInIntent(), LOGIN_REQUESTCODE);
                }
            }
        } else {
            UniSdkUtils.d(TAG, String.format("<%s> Exception ,msg = %s", step, e.getMessage()));
        }
    }

    private void createPurchaseIntent(final OrderInfo order) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        String pid = order.getSdkPids().get(getChannel());

        if (TextUtils.isEmpty(pid)) {
            pid = order.getProductId();
        }
        UniSdkUtils.d(TAG, "createPurchaseIntent,pid = " + pid);
        req.setProductId(pid);
        req.setPriceType(DEFAULT_PRICE_TYPE);
        req.setDeveloperPayload(order.getOrderId());
        savePayClientLog(100, "hw_createPurchaseIntent_start", order);
        Iap.getIapClient(myCtx).createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        UniSdkUtils.d(TAG, "createPurchaseIntent onSuccess");
                        savePayClientLog(100, "hw_createPurchaseIntent_onSuccess", order);
                        handlePurchaseIntentOnSuccess(result, order);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        UniSdkUtils.d(TAG, "createPurchaseIntent onFailure");
                        savePayClientLog(100, "hw_createPurchaseIntent_onFailure", order);
                        handlePurchaseIntentOnFailure(e, order);
                    }
                });
    }

    /**
     * The order id travels as developerPayload, which is how purchase results and owned purchases
     * are matched back to saved orders. Currency, country, SDK channel and service catalog are
     * fixed values.
     */
    private void createPurchaseIntentWithPrice(final OrderInfo order) {
        UniSdkUtils.d(TAG, "createPurchaseIntentWithPrice");
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setCurrency("CNY");
        req.setDeveloperPayload(order.getOrderId());
        req.setPriceType(DEFAULT_PRICE_TYPE);
        req.setSdkChannel("1");
        req.setProductName(order.getProductName());
        // Amount is unit price times count with two decimals. Example: 6.0 × 3 gives "18.00".
        req.setAmount(String.format("%.2f", order.getProductCurrentPrice() * order.getCount()));
        req.setProductId(order.getProductId());
        req.setServiceCatalog("X6");
        req.setCountry("CN");

        UniSdkUtils.d(TAG, "country = " + req.getCountry());
        UniSdkUtils.d(TAG, "currency = " + req.getCurrency());
        UniSdkUtils.d(TAG, "sdkChannel = " + req.getSdkChannel());
        UniSdkUtils.d(TAG, "serviceCatalog = " + req.getServiceCatalog());
        UniSdkUtils.d(TAG, "developerPayload = " + req.getDeveloperPayload());
        UniSdkUtils.d(TAG, "ProductId = " + req.getProductId());
        UniSdkUtils.d(TAG, "priceType = " + req.getPriceType());
        UniSdkUtils.d(TAG, "Amount = " + req.getAmount());
        savePayClientLog(100, "hw_createPurchaseIntentWithPrice_start", order);

        Iap.getIapClient(myCtx).createPurchaseIntentWithPrice(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        UniSdkUtils.d(TAG, "createPurchaseIntentWithPrice onSuccess");
                        savePayClientLog(100, "hw_createPurchaseIntentWithPrice_onSuccess", order);
                        handlePurchaseIntentOnSuccess(result, order);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException("createPurchaseIntentWithPrice", e);
                        savePayClientLog(100, "hw_createPurchaseIntentWithPrice_onFailure", order);
                        handlePurchaseIntentOnFailure(e, order);
                    }
                });
    }

    /**
     * A status with a resolution is launched as the purchase screen under REQ_CODE_PAY. Without
     * one, or if launching throws, the order fails with 32 or 31 respectively.
     */
    private void handlePurchaseIntentOnSuccess(PurchaseIntentResult result, OrderInfo order) {
        Status status = result.getStatus();
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult((Activity) myCtx, REQ_CODE_PAY);
            } catch (IntentSender.SendIntentException exp) {
                order.setOrderStatus(3);
                handlePayFinish(31, "hw_start_iap_failed", order);
            }
        } else {
            order.setOrderStatus(3);
            handlePayFinish(32, "hw_start_iap_failed", order);
        }
    }

    /**
     * -1, 60005 and 60051 recover owned purchases. 60050 reopens sign-in and drops the order from
     * the saved list without reporting it. 60055 opens the agreement screen, and a
     * REQ_ACCEPT_AGREEMENT result of 0 retries the purchase. Other IAP errors fail with 35, and
     * non-IAP exceptions with 36.
     */
    private void handlePurchaseIntentOnFailure(Exception exception, OrderInfo order) {
        if (exception instanceof IapApiException) {
            IapApiException exp = (IapApiException) exception;
            int returnCode = exp.getStatusCode();
            switch (returnCode) {
                case -1:
                case 60005:
                case 60051:
                    obtainOwnedPurchases(DEFAULT_PRICE_TYPE, true);
                    savePayClientLog(returnCode, "hw_UpdateTransaction_budan_2", order);
                    break;
                case 60050: {
                    HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
                    HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(myCtx, authParams);
                    ((Activity) myCtx).startActivityForResult(authService.getSignInIntent(), LOGIN_REQUESTCODE);
                    orderInfoList.remove(order);
                    writeObjectOrderInfo();
                    break;
                }
                case 60055: {
                    Status status = exp.getStatus();
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult((Activity) myCtx, REQ_ACCEPT_AGREEMENT);
                        } catch (IntentSender.SendIntentException e) {
                            order.setOrderStatus(3);
                            handlePayFinish(33, "hw_start_agreement_failed", order);
                        }
                    } else {
                        order.setOrderStatus(3);
                        handlePayFinish(34, "hw_start_agreement_failed", order);
                    }
                    break;
                }
                default: {
                    order.setOrderStatus(3);
                    handlePayFinish(35, "hw_PurchaseIntentOnFailure1", order);
                    break;
                }
            }
        } else {
            order.setOrderStatus(3);
            handlePayFinish(36, "hw_PurchaseIntentOnFailure2", order);
        }
    }

    /**
     * Purchase data and signature lists are paired by index; only purchase state 0 is processed. A
     * purchase matching a saved order finishes that order with status 10; an unmatched one becomes
     * a new order in makeOrderInfo.
     */
    private void obtainOwnedPurchases(int priceType, final boolean isFromPay) {
        UniSdkUtils.d(TAG, "obtainOwnedPurchases,priceType = " + priceType);
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        Iap.getIapClient(myCtx).obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        UniSdkUtils.d(TAG, "obtainOwnedPurchases onSuccess");
                        boolean find = false;
                        if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppSignature() != null) {
                            int len = result.getInAppPurchaseDataList().size();
                            UniSdkUtils.d(TAG, "InAppPurchaseDataList size = " + len);
                            savePayClientLog(100, "hw_obtainOwnedPurchases_onSuccess", len);
                            for (int i = 0; i < len; i++) {
                                String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                                String inAppSignature = result.getInAppSignature().get(i);
                                String developerPayload = null;
                                try {
                                    final InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                                    developerPayload = purchaseData.getDeveloperPayload();
                                    // Purchases in any non-zero state are skipped entirely, so no
                                    // order is created or finished for them.
                                    if (purchaseData.getPurchaseState() != 0) {
                                        continue;
                                    }
                                    OrderInfo orderInfo = findOrderByPurchase(purchaseData);
                                    if (orderInfo != null) {
                                        try {
                                            //保存 purchaseData appDataSignature
                                            appPurchaseDataMap.put(developerPayload, inAppPurchaseData);
                                            appDataSignatureMap.put(developerPayload, inAppSignature);
                                            //保存 purchaseData appDataSignature
                                            JSONObject signatureJson = new JSONObject();
                                            signatureJson.put("inAppPurchaseData", inAppPurchaseData);
                                            signatureJson.put("inAppDataSignature", inAppSignature);
                                            orderInfo.setSignature(signatureJson.toString());
                                            orderInfo.setOrderStatus(10);
                                            handlePayFinish(100, "hw_makeOrderInfo1", orderInfo);
                                        } catch (Exception e) {

                                        }
                                        // find becomes true for any matched saved order, not only
                                        // currentOrder; a parse failure skips that entry.
                                        find = true;
                                    } else {
                                        appPurchaseDataMap.put(developerPayload, inAppPurchaseData);
                                        appDataSignatureMap.put(developerPayload, inAppSignature);
                                        makeOrderInfo(purchaseData, inAppPurchaseData, inAppSignature);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // In the pay path, no matched saved order fails currentOrder with 41, and
                        // a query failure with 42.
                        if (isFromPay && !find && currentOrder != null) {
                            currentOrder.setOrderStatus(3);
                            handlePayFinish(41, "hw_not_find_order", currentOrder);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException("obtainOwnedPurchases", e);
                        savePayClientLog(100, "hw_obtainOwnedPurchases_onFailure", currentOrder);
                        if (isFromPay && currentOrder != null) {
                            currentOrder.setOrderStatus(3);
                            handlePayFinish(42, "hw_not_find_order", currentOrder);
                        }
                    }
                });
    }

    /**
     * Returns null when the purchase string cannot be parsed.
     */
    private OrderInfo findOrderByPurchase(String inAppPurchaseData) {
        try {
            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
            return findOrderByPurchase(purchaseData);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first saved order whose id equals the developerPayload; a null payload or list
     * returns null through the catch.
     */
    private OrderInfo findOrderByPurchase(InAppPurchaseData purchaseData) {
        try {
            String developerPayload = purchaseData.getDeveloperPayload();
            if (orderInfoList != null && orderInfoList.size() > 0) {
                for (OrderInfo orderInfo : orderInfoList) {
                    if (developerPayload.equals(orderInfo.getOrderId())) {
                        return orderInfo;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Rebuilds an order from a purchase that has no saved order, using the developerPayload as
     * order id. Status 10 keeps it saved until consumeOwnedPurchase removes it.
     */
    private void makeOrderInfo(InAppPurchaseData purchaseData, final String inAppPurchaseData, String inAppSignature) {
        String productId = purchaseData.getProductId();
        String developerPayload = purchaseData.getDeveloperPayload();
        OrderInfo orderInfo = new OrderInfo(productId);
        orderInfo.setOrderId(developerPayload);
        orderInfo.setOrderStatus(10);
        try {
            JSONObject signatureJson = new JSONObject();
            signatureJson.put("inAppPurchaseData", inAppPurchaseData);
            signatureJson.put("inAppDataSignature", inAppSignature);
            orderInfo.setSignature(signatureJson.toString());
        } catch (Exception e) {
        }
        orderInfoList.add(orderInfo);
        writeObjectOrderInfo();
        handlePayFinish(100, "hw_makeOrderInfo2", orderInfo);
    }

    /**
     * Takes the purchase token from the stored purchase data; an unparsable entry sends an empty
     * token.
     */
    private void consumeOwnedPurchase(final OrderInfo orderInfo) {
        String inAppPurchaseData = appPurchaseDataMap.get(orderInfo.getOrderId());
        if (TextUtils.isEmpty(inAppPurchaseData)) {
            return;
        }
        String purchaseToken = "";
        try {
            final InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = purchaseData.getPurchaseToken();
        } catch (Exception e) {
        }
        UniSdkUtils.d(TAG, "consumeOwnedPurchase purchaseToken : " + (TextUtils.isEmpty(purchaseToken) ? "" : "***"));
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Iap.getIapClient((Activity) myCtx).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        UniSdkUtils.d(TAG, "consumeOwnedPurchase onSuccess");
                        savePayClientLog(100, "hw_consume_onSuccess", orderInfo);
                        // 从本地订单列表中移除已消耗的订单
                        if (orderInfoList.size() > 0) {
                            OrderInfo removeOrderInfo = null;
                            for (OrderInfo info : orderInfoList) {
                                if (!TextUtils.isEmpty(info.getOrderId()) && info.getOrderId().equals(orderInfo.getOrderId())) {
                                    removeOrderInfo = info;
                                    break;
                                }
                            }
                            if (removeOrderInfo != null) {
                                orderInfoList.remove(removeOrderInfo);
                                writeObjectOrderInfo();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException("consumeOwnedPurchase", e);
                        savePayClientLog(100, "hw_consume_onFailure", orderInfo);
                    }
                });
    }

    /**
     * Reuses an existing AGConnect user instead of signing in again. SESSION is the literal
     * "session", and the saved guest type sends the next login() straight here.
     */
    private void huaweiGuestLogin() {
        UniSdkUtils.d(TAG, "huaweiGuestLogin -- ");
        AGConnectUser user = AGConnectAuth.getInstance().getCurrentUser();
        if (user == null) {
            UniSdkUtils.d(TAG, "signInAnonymously -- ");
            AGConnectAuth.getInstance().signInAnonymously()
                    .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                        @Override
                        public void onSuccess(SignInResult signInResult) {
                            saveLoginClientLog("hw_signInAnonymously_onSuccess");
                            UniSdkUtils.d(TAG, "signInAnonymously onsuccess");
                            mIsGuest = true;
                            setFeature("HW_GUEST_LOGIN_STATE", true);
                            setFeature("FEATURE_HAS_LOGOUT", true);
                            setJFSauth("anonymous", "true", false);
                            AGConnectUser user = signInResult.getUser();
                            setPropStr("UIN", user.getUid());
                            setPropStr("SESSION", "session");
                            setLoginStat(1);
                            loginDone(0);
                            saveLoginSuccessType(LOGIN_TYPE_GUEST);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            UniSdkUtils.d(TAG, "signInAnonymously onfailure");
                            mIsGuest = false;
                            setFeature("HW_GUEST_LOGIN_STATE", false);
                            setFeature("FEATURE_HAS_LOGOUT", false);
                            setJFSauth("anonymous", "", false);
                            // A failed anonymous sign-in reports failure 10 and clears the saved
                            // login type.
                            resetCommonProp();
                            loginDone(10);
                            saveLoginSuccessType("");
                        }
                    });
        } else {
            // Have Login before
            mIsGuest = true;
            setFeature("HW_GUEST_LOGIN_STATE", true);
            setFeature("FEATURE_HAS_LOGOUT", true);
            setJFSauth("anonymous", "true", false);
            setPropStr("UIN", user.getUid());
            setPropStr("SESSION", "session");
            setLoginStat(1);
            loginDone(0);
            saveLoginSuccessType(LOGIN_TYPE_GUEST);
        }
    }

    /**
     * commit writes synchronously, so the type is on disk before the next init reads it.
     */
    private void saveLoginSuccessType(String type) {
        UniSdkUtils.d(TAG, "saveLoginSuccessType : " + type);
        SharedPreferences sp = myCtx.getSharedPreferences("UniSDK_huawei_login", Context.MODE_PRIVATE);
        sp.edit().putString("type", type).commit();
    }

    private String getLoginSuccessType() {
        SharedPreferences sp = myCtx.getSharedPreferences("UniSDK_huawei_login", Context.MODE_PRIVATE);
        return sp.getString("type", "");
    }

    /**
     * Only a reply code of 200 with a credential from the guest bind proceeds to linking; anything
     * else reports -230.
     */
    private void guestBindAfterJF(JSONObject json) {
        int guest_bind_code = json.optInt("code");
        if (200 == guest_bind_code) {
            if (mCredential != null) {
                huaweiLink();
            } else {
                loginDone(-230);
            }
        } else {
            loginDone(-230);
        }
    }

    /**
     * Signs out the current user and signs in anonymously again, then links mCredential to that
     * new user. A successful link ends guest mode, saves the game login type and reports
     * loginDone(12); UIN and SESSION are not changed here.
     */
    private void huaweiLink() {
        AGConnectAuth.getInstance().signOut();
        AGConnectAuth.getInstance().signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                    @Override
                    public void onSuccess(SignInResult signInResult) {
                        UniSdkUtils.d(TAG, "signInAnonymously onsuccess");
                        AGConnectAuth.getInstance().getCurrentUser()
                                .link(mCredential)
                                .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                                    @Override
                                    public void onSuccess(SignInResult signInResult) {
                                        // Link success
                                        UniSdkUtils.d(TAG, "=====LINK success");
                                        saveLoginClientLog("hw_link_onSuccess");
                                        mIsGuest = false;
                                        setFeature("FEATURE_HAS_LOGOUT", false);
                                        setFeature("HW_GUEST_LOGIN_STATE", false);
                                        saveLoginSuccessType(LOGIN_TYPE_GAME);
                                        loginDone(12);
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // Link failed
                                        saveLoginClientLog("hw_link_onFail");
                                        UniSdkUtils.d(TAG, "=====LINK Failure ,," + e.getMessage());
                                        loginDone(-230);
                                    }
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        UniSdkUtils.d(TAG, "signInAnonymously onfailure");
                        loginDone(-230);
                    }
                });
    }


    /**
     * Builds the bind request from HW_GUEST_BIND_JSON, URL-encoding each field except sdk_version,
     * which buildHuaweiGuestBindJson already encoded. Returns the response text, or null if the
     * stored JSON is missing or the request throws.
     */
    private String guestBind_tttt() {
        String gbJson = getPropStr("HW_GUEST_BIND_JSON");
        try {
            JSONObject gbRequest = new JSONObject(gbJson);
            String url = String.format("https://bind-test.example/dm0/gb/bind_guest?gameid=dm0&login_channel=%s&platform=%s&old_username=%s&new_username=%s&old_token=%s&new_token=%s&sdk_version=%s",
                    URLEncoder.encode(gbRequest.optString("login_channel"), "UTF-8"),
                    URLEncoder.encode(gbRequest.optString("platform"), "UTF-8"),
                    URLEncoder.encode(gbRequest.optString("old_username"), "UTF-8"),
                    URLEncoder.encode(gbRequest.optString("new_username"), "UTF-8"),
                    URLEncoder.encode(gbRequest.optString("old_token"), "UTF-8"),
                    URLEncoder.encode(gbRequest.optString("new_token"), "UTF-8"),
                    gbRequest.optString("sdk_version"));
            UniSdkUtils.d(TAG, "url : " + url);
            return NetUtil.doGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Serializes the whole list to "SdkHuaweiOrderInfo" in the app files directory and syncs the
     * file descriptor before close so the data reaches disk. An IOException is only printed,
     * leaving the previous file state.
     */
    private void writeObjectOrderInfo() {
        ObjectOutputStream oos = null;
        UniSdkUtils.d(TAG, "writeObject, OrderInfo count:" + orderInfoList.size());
        try {
            String path = myCtx.getApplicationContext().getFilesDir().getAbsolutePath();
            File file = new File(path);
            if (!file.exists()) {
                UniSdkUtils.d(TAG, path + " not exists");
                file.mkdirs();
            }
            path = path + File.separator + "SdkHuaweiOrderInfo";
            FileOutputStream fos = new FileOutputStream(path);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(orderInfoList);
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing or unreadable file yields an empty list; the local list shadows the field, and
     * init assigns the result.
     */
    private List<OrderInfo> readObjectOrderInfo() {
        List<OrderInfo> orderInfoList = new ArrayList<>();
        FileInputStream fis = null;
        try {
            String path = myCtx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "SdkHuaweiOrderInfo";
            File file = new File(path);
            if (file.exists()) {
                fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis);
                Object obj = ois.readObject();
                if (null != obj) {
                    orderInfoList = (ArrayList<OrderInfo>) obj;
                    UniSdkUtils.d(TAG, "OrderInfo read success");
                }
                ois.close();
            } else {
                UniSdkUtils.d(TAG, path + " not exists");
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        UniSdkUtils.d(TAG, "history OrderInfo:");
        UniSdkUtils.d(TAG, "OrderInfo Count: " + orderInfoList.size());
        for (OrderInfo info : orderInfoList) {
            UniSdkUtils.d(TAG, "OrderInfo:" + info.toString());
        }
        return orderInfoList;
    }


    /**
     * Cancels and drops the timer and ends the stored play transaction. It clears the in-memory
     * purchase maps, while saved orders keep their signatures, and unregisters the shutdown
     * receiver before the base exit.
     */
    @Override
    public void exit() {
        UniSdkUtils.d(TAG, "exit ... ");
        if (getPlayerExtraInfoTimer != null) {
            try {
                getPlayerExtraInfoTimer.cancel();
                timerRunning = false;
            } catch (Exception e) {
            }
            getPlayerExtraInfoTimer = null;
        }
        submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "exit");
        appPurchaseDataMap.clear();
        appDataSignatureMap.clear();
        if (shutdownBroadcastReceiver != null) {
            myCtx.unregisterReceiver(shutdownBroadcastReceiver);
            shutdownBroadcastReceiver = null;
        }
        super.exit();
    }

    /**
     * Saves "duration,isAdult,isRealName" under the current UIN, for example "120,true,false";
     * nothing is saved without a UIN.
     */
    private void savePlayerExtraInfo() {
        String uid = getPropStr("UIN");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String playerExtraInfo = mDuration + "," + mIsAdult + "," + mIsRealName;
        UniSdkUtils.d(TAG, "savePlayerExtraInfo : " + playerExtraInfo);
        SharedPreferences sp = myCtx.getSharedPreferences("PlayerExtraInfo", Context.MODE_PRIVATE);
        sp.edit().putString(uid, playerExtraInfo).commit();
    }

    /**
     * Restores the three fields from this UIN's saved string. Only a three-part value is parsed; a
     * parse error may leave the earlier fields already changed.
     */
    private void resetPlayerExtraInfo() {
        String uid = getPropStr("UIN");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SharedPreferences sp = myCtx.getSharedPreferences("PlayerExtraInfo", Context.MODE_PRIVATE);
        String playerExtraInfo = sp.getString(uid, "");
        if (!TextUtils.isEmpty(playerExtraInfo) || playerExtraInfo.contains(",")) {
            String[] infos = playerExtraInfo.split(",");
            if (infos.length == 3) {
                try {
                    mDuration = Integer.parseInt(infos[0]);
                    mIsAdult = Boolean.parseBoolean(infos[1]);
                    mIsRealName = Boolean.parseBoolean(infos[2]);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the context as an Activity, or null when the context is null.
     */
    public Activity getGameActivity() {
        if (myCtx == null) {
            return null;
        }
        return (Activity) myCtx;
    }

    /**
     * Runs only outside sub-player mode, with a UIN and a players client. If the service now
     * reports a different non-empty player id, it ends the play transaction, drops the session
     * props and reports logoutDone(0).
     */
    private void checkCurrentPlayer() {
        if (mHasSubPlayer) {
            return;
        }
        if (TextUtils.isEmpty(getPropStr("UIN"))) {
            return;
        }
        if (playersClient == null) {
            return;
        }
        playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                UniSdkUtils.d(TAG, "checkCurrentPlayer Success");
                String pid = player.getPlayerId();
                if (!TextUtils.isEmpty(pid) && !pid.equals(getPropStr("UIN"))) {
                    submitPlayerEvent(getPropStr("UIN"), transactionId, "GAMEEND", "logout");
                    resetCommonProp();
                    logoutDone(0);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleException("checkCurrentPlayer", e);
            }
        });
    }
}
