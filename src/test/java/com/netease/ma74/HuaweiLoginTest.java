/*
 * Robolectric tests of the huawei channel behind SdkMgr, driven from a launched
 * UnityAndroidPermissions. Each test calls start, which launches, optionally injects a special
 * config and a saved login type, and then inits. Sign-in screens are answered through answer.
 * Results are read back as JSON messages on the Unity log, as SDK properties through prop, and as
 * player session events parsed by sessions. Device state such as the current account and the
 * failure codes is set through static fields before the call under test; resetDevice in setUp
 * returns it to defaults.
 */
package com.netease.ma74;

import static com.netease.ma74.GameHarness.init;
import static com.netease.ma74.GameHarness.last;
import static com.netease.ma74.GameHarness.launch;
import static com.netease.ma74.GameHarness.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.netease.ma74.stub.BindTestServer;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiLoginTest {
    /**
     * A special config setting HW_GUEST and HW_SUB_PLAYER. With it, init connects before finishing
     * and login signs in without a sign-in screen.
     */
    private static final String SUB = "{\"HW_GUEST\":\"1\",\"HW_SUB_PLAYER\":\"1\"}";
    /**
     * extendFunc payload that signs a guest in anonymously.
     */
    private static final String GUEST = "{\"methodId\":\"guestLogin\"}";
    /**
     * Set by start and shared by the helpers, so each test must call start before using them.
     */
    private ActivityController<UnityAndroidPermissions> c;
    private UnityAndroidPermissions act;
    private SdkBase sdk;

    @Before
    public void setUp() {
        GameHarness.resetDevice();
    }

    /**
     * Builds an account whose fields derive from the id and makes it the device account right
     * away. For example, acc("p1") gives display name Np1 and sign sigp1, adult and real-named,
     * with level 7 and duration 30. Calling it again replaces the device account, which the
     * channel treats as an account change.
     */
    private static AuthHuaweiId acc(String id) {
        AuthHuaweiId a = new AuthHuaweiId();
        a.playerId = id;
        a.displayName = "N" + id;
        a.playerSign = "sig" + id;
        a.signTs = "1700";
        a.level = 7;
        a.realName = true;
        a.adult = true;
        a.playDuration = 30;
        AuthHuaweiId.setDeviceAccount(a);
        return a;
    }

    /** Launches, hands the channel another config as the manager does, saves a login type, inits. */
    private void start(String config, String savedType) throws Exception {
        c = launch();
        act = c.get();
        sdk = SdkMgr.getInst();
        if (config != null) {
            // Reached through reflection with access forced, and called before init so the channel
            // starts with that config.
            Method m = SdkBase.class.getDeclaredMethod("doSepcialConfigVal", JSONObject.class);
            m.setAccessible(true);
            m.invoke(sdk, new JSONObject(config));
        }
        if (savedType != null) {
            // Written before init; with a saved type, the tests expect FEATURE_HAS_HUAWEI_LOGIN to
            // read "1" right after init.
            act.getSharedPreferences("UniSDK_huawei_login", 0).edit().putString("type", savedType).commit();
        }
        // Blocks until two finishInit messages have reached Unity.
        init();
    }

    /** Answers the sign-in screen started for requestCode as Android does. */
    private void answer(int requestCode, Intent data) {
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        // The request code tells which screen was started: 930 for login and 929 for the guest
        // bind's sign-in.
        assertEquals(requestCode, r.requestCode);
        assertEquals("com.huawei.hms.account.signIn", r.intent.getAction());
        // A null data intent is answered as a cancel; any other intent is answered as RESULT_OK
        // with that data.
        shadowOf(act).receiveResult(r.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Idles so the result reaches the channel and its messages are logged before any
        // assertion.
        idle();
    }

    private void signIn() {
        sdk.login();
        answer(930, new Intent());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the code of the newest message of that type; it throws if none arrived, because last
     * then returns null.
     */
    private static int code(String type) {
        return last(type).optInt("code");
    }

    private String prop(String key) {
        return sdk.getPropStr(key);
    }

    /**
     * Parses the json string carried by the newest extendFuncCall message, which is what the
     * channel hands back to the game.
     */
    private static JSONObject called() throws Exception {
        return new JSONObject(last("extendFuncCall").getString("json"));
    }

    /** The player session events that succeeded, as "type/where". */
    private static List<String> sessions() throws Exception {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UniSDK Base")) {
            JSONObject j = new JSONObject(i.msg.substring(i.msg.indexOf('{')));
            // Each line is parsed from its first brace, and only SubmitPlayerEvent lines at step
            // onSuccess count, giving entries such as "GAMEEND/sdkOnPause".
            if ("SubmitPlayerEvent".equals(j.optString("func")) && "onSuccess".equals(j.optString("step"))) {
                found.add(j.getString("type") + "/" + j.getString("where"));
            }
        }
        return found;
    }

    /**
     * Returns the index of the first log line with that tag containing the text, or -1. Comparing
     * two indices checks the order of events.
     */
    private static int logIndex(String tag, String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).tag.equals(tag) && logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Without a config, init reports success without an HMS connect, and the login feature reads
     * "0". A shutdown broadcast after login ends the session with where ACTION_SHUTDOWN.
     */
    @Test
    public void initFinishesAtOnceAndShutdownEndsTheSession() throws Exception {
        start(null, null);
        assertEquals("{\"code\":0,\"channel\":\"huawei\",\"callbackType\":\"finishInit\"}", messages("finishInit").get(0).toString());
        assertEquals(-1, logIndex("HMS", "connect"));
        assertEquals("0", prop("FEATURE_HAS_HUAWEI_LOGIN"));
        acc("p1");
        signIn();
        act.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertEquals(Arrays.asList("GAMEBEGIN/currentPlayerInfo", "GAMEEND/ACTION_SHUTDOWN"), sessions());
    }

    /**
     * With the sub-player config, the HMS connect is logged before the channel's finishInit
     * reaches Unity, and the saved type game makes the feature read "1".
     */
    @Test
    public void subPlayerInitConnectsFirstAndSavedGameLoginIsKnown() throws Exception {
        start(SUB, "game");
        int connect = logIndex("HMS", "connect");
        assertTrue(connect >= 0 && connect < logIndex("Unity", "\"huawei\",\"callbackType\":\"finishInit\""));
        assertEquals("1", prop("FEATURE_HAS_HUAWEI_LOGIN"));
    }

    /**
     * After sign-in, sauth and the properties mirror acc("p1"): extra_data is level 7 and the
     * timestamp is the signTs. An adult gets realname type 0 with duration 1800, and the game
     * receives getRealnameStatus with status 2. checkOrder then opens the IAP cashier screen.
     */
    @Test
    public void huaweiIdLoginGivesThePlayer() throws Exception {
        start(null, null);
        acc("p1");
        signIn();
        JSONObject done = last("loginDone");
        assertEquals(0, done.getInt("code"));
        String realname = "{\"realname_type\":0,\"duration\":1800}";
        JSONObject s = done.getJSONObject("sauth");
        assertEquals(Arrays.asList("1700", "7", realname, ""),
                Arrays.asList(s.get("timestamp"), s.get("extra_data"), s.get("realname"), s.get("anonymous")));
        assertEquals(Arrays.asList("p1", "sigp1", "1700", "7", "Np1", realname),
                Arrays.asList(prop("UIN"), prop("SESSION"), prop("TIMESTAMP"), prop("EXTRA_DATA"), prop("HW_DISPLAY_NAME"), prop("HW_REALNAME")));
        assertEquals("{\"methodId\":\"getRealnameStatus\",\"status\":2}", called().toString());
        assertEquals(Arrays.asList("GAMEBEGIN/currentPlayerInfo"), sessions());
        OrderInfo order = new OrderInfo("gem");
        order.setOrderId("o1");
        sdk.checkOrder(order);
        assertEquals("com.huawei.hms.iap.action.CASHIER", shadowOf(act).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * A cancelled screen and a success with no device account both give loginDone code 10 and
     * leave UIN empty.
     */
    @Test
    public void huaweiIdLoginFailsWithoutAnswerOrAccount() throws Exception {
        start(null, null);
        sdk.login();
        answer(930, null);
        assertEquals(10, code("loginDone"));
        sdk.login();
        answer(930, new Intent());
        assertEquals(2, messages("loginDone").size());
        assertEquals(10, code("loginDone"));
        assertEquals("", prop("UIN"));
    }

    /**
     * A sub-player login needs no sign-in screen. Replacing the device account afterwards triggers
     * logoutDone with code 0 and clears UIN.
     */
    @Test
    public void subPlayerLoginSignsInSilentlyAndAccountChangeLogsOut() throws Exception {
        start(SUB, null);
        acc("p2");
        sdk.login();
        idle();
        JSONObject done = last("loginDone");
        assertEquals(Arrays.asList(0, "p2", "sigp2"), Arrays.asList(done.getInt("code"), done.getString("uid"), done.getString("session")));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("GAMEBEGIN/currentPlayerInfo"), sessions());
        acc("p3");
        assertEquals(0, code("logoutDone"));
        assertEquals("", prop("UIN"));
    }

    /**
     * Failure codes set on HMSAgent.Game map to loginDone codes: 7004 gives 1, 7005 gives 10, and
     * no account also gives 10. A silent sign-in failure of 2001 falls back to the 930 screen,
     * whose answer then succeeds.
     */
    @Test
    public void subPlayerLoginFailures() throws Exception {
        start(SUB, null);
        acc("p2");
        HMSAgent.Game.loginFailCode = 7004;
        sdk.login();
        assertEquals(1, code("loginDone"));
        HMSAgent.Game.loginFailCode = 7005;
        sdk.login();
        assertEquals(10, code("loginDone"));
        HMSAgent.Game.loginFailCode = 0;
        AuthHuaweiId.setDeviceAccount(null);
        sdk.login();
        assertEquals(3, messages("loginDone").size());
        assertEquals(10, code("loginDone"));
        acc("p2");
        HuaweiIdAuthService.silentSignInFailCode = 2001;
        sdk.login();
        answer(930, new Intent());
        assertEquals(0, code("loginDone"));
    }

    /**
     * With saved type guest, login signs in anonymously: uid is the AGConnect user's, session is
     * "session" and anonymous is "true". Logout signs that user out and resets the feature flag.
     * guestLogin then creates a new anonymous user whose uid a later login reuses without any
     * screen.
     */
    @Test
    public void guestsSignInAnonymouslyAndOut() throws Exception {
        start(null, "guest");
        assertEquals("1", prop("FEATURE_HAS_HUAWEI_LOGIN"));
        sdk.login();
        JSONObject done = last("loginDone");
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        assertEquals(Arrays.asList(0, uid, "session", "true"), Arrays.asList(done.getInt("code"),
                done.getString("uid"), done.getString("session"), done.getJSONObject("sauth").getString("anonymous")));
        sdk.logout();
        assertEquals(0, code("logoutDone"));
        assertNull(AGConnectAuth.getInstance().getCurrentUser());
        assertEquals(Arrays.asList("", "0"), Arrays.asList(prop("UIN"), prop("FEATURE_HAS_HUAWEI_LOGIN")));
        sdk.extendFunc(GUEST);
        String uid2 = AGConnectAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid2, last("loginDone").getString("uid"));
        assertTrue(!uid2.equals(uid));
        sdk.login();
        // Three loginDone messages so far: login, guestLogin and the last login.
        assertEquals(3, messages("loginDone").size());
        assertEquals(uid2, prop("UIN"));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    /** A guest signs in and the bind's sign-in screen answers with the device account p4. */
    private String guestSignedIn() throws Exception {
        start(null, null);
        sdk.extendFunc(GUEST);
        // Keeps the guest uid, which the bind JSON must still carry as the old user name.
        String guest = prop("UIN");
        acc("p4");
        sdk.guestBind();
        answer(929, new Intent());
        // The bind's sign-in answers loginDone with code 230 here, before any confirmation.
        assertEquals(230, code("loginDone"));
        return guest;
    }

    /**
     * The bind JSON pairs the guest's uid and token with the new account's id and sign. Confirming
     * with guestBindAfterJF code 200 gives loginDone code 12 and saves type game.
     */
    @Test
    public void guestBindLinksTheHuaweiId() throws Exception {
        String guest = guestSignedIn();
        assertEquals("{\"login_channel\":\"huawei\",\"platform\":\"ad\",\"new_username\":\"p4@ad.huawei.login.example\",\"old_username\":\""
                + guest + "@ad.huawei.login.example\",\"old_token\":\"session\",\"new_token\":\"sigp4\",\"sdk_version\":\"4.0.1\"}",
                prop("HW_GUEST_BIND_JSON"));
        sdk.extendFunc("{\"methodId\":\"guestBindAfterJF\",\"code\":200}");
        assertEquals(12, code("loginDone"));
        assertEquals("game", act.getSharedPreferences("UniSDK_huawei_login", 0).getString("type", ""));
    }

    /**
     * guestBind_tttt goes through BindTestServer and answers asynchronously, so waitFor looks for
     * the third loginDone after the guest login and the bind sign-in. Stopping in finally keeps
     * the server from outliving the test.
     */
    @Test
    public void guestBindThroughTheTestBindServer() throws Exception {
        guestSignedIn();
        BindTestServer.start();
        try {
            sdk.extendFunc("{\"methodId\":\"guestBind_tttt\"}");
            assertEquals(12, GameHarness.waitFor("loginDone", 3).get(2).getInt("code"));
        } finally {
            BindTestServer.stop();
        }
    }

    /**
     * A bind with no guest session gives -230 at once and starts no screen. A bind refused with
     * code 400 also gives -230 and keeps type guest.
     */
    @Test
    public void guestBindRefusals() throws Exception {
        start(null, null);
        sdk.guestBind();
        assertEquals(-230, code("loginDone"));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        sdk.extendFunc(GUEST);
        acc("p4");
        sdk.guestBind();
        answer(929, new Intent());
        sdk.extendFunc("{\"methodId\":\"guestBindAfterJF\",\"code\":400}");
        assertEquals(-230, code("loginDone"));
        assertEquals("guest", act.getSharedPreferences("UniSDK_huawei_login", 0).getString("type", ""));
    }

    /**
     * A minor account gives realname type 1 and status 1, and its extra info is saved under the id
     * as "30,false,true": duration, adult, real-name. With extraInfoErrorCode 7023, the next login
     * still succeeds and reuses those saved values.
     */
    @Test
    public void realnameFromAccountThenSavedValues() throws Exception {
        start(null, null);
        AuthHuaweiId a = acc("p5");
        a.adult = false;
        signIn();
        String minor = "{\"realname_type\":1,\"duration\":1800}";
        assertEquals(minor, prop("HW_REALNAME"));
        assertEquals(1, called().getInt("status"));
        assertEquals("30,false,true", act.getSharedPreferences("PlayerExtraInfo", 0).getString("p5", ""));
        a.extraInfoErrorCode = 7023;
        signIn();
        assertEquals(0, code("loginDone"));
        assertEquals(minor, prop("HW_REALNAME"));
        assertEquals(1, called().getInt("status"));
    }

    /**
     * Error codes 7006 and 7002 each mark the player as overseas with status 0. With no active
     * network, login still succeeds, but the realname JSON lacks the oversea flag.
     */
    @Test
    public void overseaAnswers() throws Exception {
        start(null, null);
        String oversea = "{\"realname_type\":2,\"duration\":-2,\"oversea\":true}";
        AuthHuaweiId a = acc("p5");
        for (int code : new int[]{7006, 7002}) {
            a.extraInfoErrorCode = code;
            signIn();
            assertEquals(oversea, prop("HW_REALNAME"));
            assertEquals(0, called().getInt("status"));
        }
        shadowOf((ConnectivityManager) act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        signIn();
        assertEquals(0, code("loginDone"));
        assertEquals("{\"realname_type\":2,\"duration\":-2}", prop("HW_REALNAME"));
    }

    @Test
    public void playerDurationGoesBackIntoTheSdk() throws Exception {
        start(null, null);
        acc("p5");
        signIn();
        // getPlayerDuration is turned into a unisdkChannelAASGetPlayerExtraInfo call carrying the
        // signed-in player's duration, adult and real-name values, plus the source method id.
        sdk.extendFunc("{\"methodId\":\"getPlayerDuration\",\"unisdkChannelAAS\":true}");
        int i = logIndex("UniSDK huawei", "unisdkChannelAASGetPlayerExtraInfo");
        // The log line starts with a fixed prefix, so the JSON is cut from its first brace.
        String msg = ShadowLog.getLogs().get(i).msg;
        assertTrue(msg.startsWith("extendFunc ,json : "));
        assertEquals("{\"methodId\":\"unisdkChannelAASGetPlayerExtraInfo\",\"unisdkChannelAAS\":true,\"duration\":30,\"isAdult\":true,"
                + "\"isRealName\":true,\"sourceMethodId\":\"getPlayerDuration\"}", msg.substring(msg.indexOf('{')));
    }

    /**
     * Outside guest mode, the dialog's button hands the original JSON back as extendFuncCall. For
     * a guest, the game gets guestNotAllow instead and no new dialog opens, so the latest dialog
     * is still the first one.
     */
    @Test
    public void realnameDialogHandsTheJsonOnButNotForGuests() throws Exception {
        start(null, null);
        String json = "{\"methodId\":\"showRealnameDialog\",\"x\":1}";
        sdk.extendFunc(json);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("请重新登录完成实名认证", shadowOf(dialog).getMessage().toString());
        assertEquals("我知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(json, called().toString());
        sdk.extendFunc(GUEST);
        sdk.extendFunc(json);
        assertEquals("{\"methodId\":\"guestNotAllow\",\"from\":\"showRealnameDialog\"}", called().toString());
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void playerSessionsFollowTheActivity() throws Exception {
        start(null, null);
        acc("p6");
        sdk.login();
        c.pause();
        // Answered while paused, so the session begins with where currentPlayerInfo. The next
        // resume then logs an end and a new begin, both from sdkOnResume.
        answer(930, new Intent());
        c.resume();
        c.pause();
        c.resume();
        // hw_exit ends the session, so the following pause adds no event.
        sdk.extendFunc("{\"methodId\":\"hw_exit\"}");
        c.pause();
        signIn();
        // Stop ends the session that began with the sign-in made while paused, and the restart's
        // resume begins a new one.
        c.stop();
        c.restart().start().resume();
        // ntDestroy is logged as hw_exit, and again the pause after it adds nothing until the next
        // resume begins a session.
        sdk.extendFunc("{\"methodId\":\"ntDestroy\"}");
        c.pause();
        c.resume();
        // exitApp ends the last session with where exit, which completes the expected twelve
        // events.
        UnityAndroidPermissions.exitApp();
        assertEquals(Arrays.asList("GAMEBEGIN/currentPlayerInfo", "GAMEEND/sdkOnResume", "GAMEBEGIN/sdkOnResume",
                "GAMEEND/sdkOnPause", "GAMEBEGIN/sdkOnResume", "GAMEEND/hw_exit", "GAMEBEGIN/currentPlayerInfo",
                "GAMEEND/sdkOnStop", "GAMEBEGIN/sdkOnResume", "GAMEEND/hw_exit", "GAMEBEGIN/sdkOnResume", "GAMEEND/exit"), sessions());
    }

    /**
     * A different device account found on resume ends the session with where logout, sends
     * logoutDone with code 0 and clears UIN.
     */
    @Test
    public void anotherPlayerOnResumeEndsTheSessionAndLogsOut() throws Exception {
        start(null, null);
        acc("p6");
        sdk.login();
        c.pause();
        answer(930, new Intent());
        AuthHuaweiId.setDeviceAccount(null);
        acc("p7");
        c.resume();
        assertEquals(Arrays.asList("GAMEBEGIN/currentPlayerInfo", "GAMEEND/logout"), sessions());
        assertEquals(0, code("logoutDone"));
        assertEquals("", prop("UIN"));
    }

    /**
     * Before login, the session is "not_login" and the uid is empty; afterwards they become the
     * account's sign and id.
     */
    @Test
    public void loginSessionAndUidBeforeAndAfterLogin() throws Exception {
        start(null, null);
        assertEquals(Arrays.asList("not_login", ""), Arrays.asList(sdk.getLoginSession(), sdk.getLoginUid()));
        acc("p9");
        signIn();
        assertEquals(Arrays.asList("sigp9", "p9"), Arrays.asList(sdk.getLoginSession(), sdk.getLoginUid()));
    }
}
