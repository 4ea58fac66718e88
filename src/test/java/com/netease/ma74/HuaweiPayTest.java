/*
 * Robolectric tests for the Huawei channel, driven through SdkMgr. Each test checks the results
 * three ways: the messages GameHarness collects for Unity, the channel's saved order file, and the
 * "clientLog huawei" lines in the log. The helpers build on one another. launch() waits for init,
 * start() signs in by answering the sign-in screen, pay() places an order, and cashier() answers
 * the cashier screen. Static knobs on Iap, AuthHuaweiId and AppUpdateClient are set before the
 * step they shape. GameHarness.resetDevice runs before each test.
 */
package com.netease.ma74;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.netease.ntunisdk.Sdkhuawei;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.AccessibleObject;
import java.util.ArrayList;
import java.util.List;

/** Huawei channel: pay, restore, consume, SKUs, update and exit. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPayTest {
    /**
     * Action of the cashier screen, which the channel starts with request code 931.
     */
    private static final String CASHIER = "com.huawei.hms.iap.action.CASHIER";
    /**
     * Shared by every test; the static block fills in the player fields before any test puts this
     * account on the device.
     */
    private static final AuthHuaweiId ACCOUNT = new AuthHuaweiId();
    private ActivityController<UnityAndroidPermissions> controller;
    private Activity act;

    static {
        ACCOUNT.playerId = "p1";
        ACCOUNT.displayName = "Player";
        ACCOUNT.playerSign = "sign";
        ACCOUNT.signTs = "1";
    }

    @Before
    public void setUp() {
        GameHarness.resetDevice();
    }

    private void launch() {
        controller = GameHarness.launch();
        act = controller.get();
        // Counts the finishInit messages already present so that earlier ones are not taken for
        // this init's. Two more are awaited, one for each channel (huawei and hms_oaid, as
        // StartTest checks).
        int n = GameHarness.messages("finishInit").size();
        UnityAndroidPermissions.init();
        GameHarness.waitFor("finishInit", n + 2);
    }

    /** Launches, inits and signs in with a HUAWEI ID. */
    private void start() {
        launch();
        // The account must be set on the device before login() answers the sign-in screen.
        AuthHuaweiId.setDeviceAccount(ACCOUNT);
        login();
    }

    private void login() {
        int n = GameHarness.messages("loginDone").size();
        SdkMgr.getInst().login();
        // The sign-in screen (request 930) is answered RESULT_OK with an empty intent. get(n) then
        // picks the loginDone this login produced, and code 0 means success.
        answer(started(930, "com.huawei.hms.account.signIn"), new Intent());
        assertEquals(0, GameHarness.waitFor("loginDone", n + 1).get(n).optInt("code"));
    }

    /** The next screen started for result, checked for its request code and action. */
    private Intent started(int request, String action) {
        // Takes the screen off the queue, so the next call sees the one after it; when no screen
        // was started this is null, and the next line throws.
        ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(request, next.requestCode);
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    private void answer(Intent screen, Intent data) {
        shadowOf(act).receiveResult(screen, Activity.RESULT_OK, data);
        // Runs the callbacks the result posted to the main looper, so the asserts that follow see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OrderInfo pay(String id) {
        OrderInfo order = new OrderInfo("gem");
        order.setOrderId(id);
        order.setProductName("Gems");
        // A price of 6 with a count of 3 is why the cashier is asked for an amount of "18.00".
        order.setProductCurrentPrice(6f);
        order.setCount(3);
        SdkMgr.getInst().checkOrder(order);
        return order;
    }

    /** Pays a new order, the cashier answering code; gives the order's result. */
    private String cashier(String id, int code) throws Exception {
        pay(id);
        Intent screen = started(931, CASHIER);
        // Sets the code before answering; the cashier's own intent goes back as the result data,
        // carrying the extras the channel put on it.
        Iap.cashierCode = code;
        answer(screen, screen);
        return result(id);
    }

    private static JSONObject done(String id) {
        // Keeps scanning after a match, so the last checkOrderDone for the id wins; gives null
        // when there is none.
        JSONObject found = null;
        for (JSONObject m : GameHarness.messages("checkOrderDone")) {
            if (id.equals(m.optString("orderId"))) {
                found = m;
            }
        }
        return found;
    }

    /** "status/raw code" of the order's last result (raw code from the pay client log). */
    private static String result(String id) throws Exception {
        // Stays 0 when no payCallback.onFinish line was logged for the order. Otherwise the last
        // such line wins, and its JSON is read from the first '{'. For example, a status of 11 and
        // a raw_code of 60000 give "11/60000". A missing checkOrderDone makes done(id) null and
        // throws.
        int raw = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UniSDK Base")) {
            if (i.msg.startsWith("clientLog huawei " + id + ": ") && i.msg.contains("payCallback.onFinish")) {
                raw = new JSONObject(i.msg.substring(i.msg.indexOf('{'))).getInt("raw_code");
            }
        }
        return done(id).getInt("status") + "/" + raw;
    }

    private static boolean logged(String... parts) {
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            // A line counts only when it holds every part, so the parts must appear together in
            // one log line.
            boolean all = true;
            for (String p : parts) {
                all &= i.msg.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The order ids in the channel's saved order file. */
    @SuppressWarnings("unchecked")
    private List<String> saved() throws Exception {
        List<String> ids = new ArrayList<>();
        // The file holds one serialized List of OrderInfo; reading throws when the file has not
        // been written.
        File file = new File(act.getFilesDir(), "SdkHuaweiOrderInfo");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (OrderInfo o : (List<OrderInfo>) in.readObject()) {
                ids.add(o.getOrderId());
            }
        }
        return ids;
    }

    private static String owned(String id) {
        // The purchase's developerPayload is the order id, its token is "t" plus the id, and its
        // signature is "sig" plus the id. The data string is returned so a test can compare it
        // with what the channel reports.
        String data = "{\"productId\":\"gem\",\"developerPayload\":\"" + id
                + "\",\"purchaseToken\":\"t" + id + "\",\"purchaseState\":0}";
        Iap.ownedPurchases.put(data, "sig" + id);
        return data;
    }

    private static <T extends AccessibleObject> T open(T member) {
        member.setAccessible(true);
        return member;
    }

    private static Object timerRunning() throws Exception {
        // Reads the private field of the live channel instance; it is returned as an Object, so
        // the asserts compare it with Boolean true or false.
        return open(Sdkhuawei.class.getDeclaredField("timerRunning")).get(SdkMgr.getInst());
    }

    private static JSONObject extendCall() throws Exception {
        return new JSONObject(GameHarness.last("extendFuncCall").getString("json"));
    }

    @Test
    public void payOpensCashierAndReportsPaidOrder() throws Exception {
        start();
        pay("o1");
        // The order is saved before the cashier screen is even answered.
        assertEquals(asList("o1"), saved());
        Intent screen = started(931, CASHIER);
        assertEquals("18.00", screen.getStringExtra("amount"));
        assertEquals("CNY", screen.getStringExtra("currency"));
        assertEquals("o1", screen.getStringExtra("developerPayload"));
        Iap.cashierCode = 0;
        answer(screen, screen);
        JSONObject done = done("o1");
        // Cashier code 0 ends with status 2, and the payload in the reported purchase data is the
        // order id.
        assertEquals(2, done.getInt("status"));
        JSONObject query = done.getJSONObject("queryOrder");
        assertEquals("o1", new JSONObject(query.getString("inAppPurchaseData")).getString("developerPayload"));
        assertFalse(query.getString("inAppDataSignature").isEmpty());
        assertEquals("2", done.getJSONObject("payMap").getString("pay_version"));
    }

    @Test
    public void cashierAnswersOtherThanPaid() throws Exception {
        start();
        // Each line pairs a cashier code with the status and raw code that result() reads back.
        // The purchase owned("r") adds beforehand turns code -1 into 10/100.
        assertEquals("11/60000", cashier("c", 60000));
        owned("r");
        assertEquals("10/100", cashier("r", -1));
        assertEquals("3/41", cashier("n", 60005));
        // Set before the 60051 case, which then reports raw 42; the knob stays at 7 for the case
        // after it.
        Iap.ownedQueryCode = 7;
        assertEquals("3/42", cashier("q", 60051));
        assertEquals("3/7", cashier("f", 7));
        // None of these orders is left in the saved file.
        assertEquals(asList(), saved());
    }

    @Test
    public void payRefusedWhenEnvironmentNotReadyOrGuest() throws Exception {
        // Set before start() so the channel sees it during init. The later pay then fails as
        // 3/102, and no screen opens.
        Iap.envReadyCode = 60054;
        start();
        pay("e");
        assertEquals("3/102", result("e"));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        // After a guest login, pay is refused with a guestNotAllow call and gives no
        // checkOrderDone.
        SdkMgr.getInst().extendFunc("{\"methodId\":\"guestLogin\"}");
        pay("g");
        assertEquals("guestNotAllow", extendCall().getString("methodId"));
        assertNull(done("g"));
    }

    @Test
    public void purchaseIntentFailures() throws Exception {
        start();
        // Code 60050 sends the order to the sign-in screen (930) instead of the cashier; nothing
        // is reported or saved.
        Iap.purchaseIntentCode = 60050;
        pay("s");
        started(930, "com.huawei.hms.account.signIn");
        assertNull(done("s"));
        assertEquals(asList(), saved());

        // Code 60055 opens the agreement screen (932). Clearing both codes before answering it
        // lets the same order go on to the cashier.
        Iap.purchaseIntentCode = 60055;
        pay("a");
        Intent agreement = started(932, "com.huawei.hms.iap.action.AGREEMENT");
        Iap.purchaseIntentCode = 0;
        Iap.agreementCode = 0;
        answer(agreement, new Intent());
        assertEquals("a", started(931, CASHIER).getStringExtra("developerPayload"));

        Iap.purchaseIntentCode = 60055;
        // With agreementCode 1, answering the agreement ends the order as 3/1.
        Iap.agreementCode = 1;
        pay("d");
        answer(started(932, "com.huawei.hms.iap.action.AGREEMENT"), new Intent());
        assertEquals("3/1", result("d"));

        // Code 60003 fails the order at once, as 3/35, without opening a screen.
        Iap.purchaseIntentCode = 60003;
        pay("x");
        assertEquals("3/35", result("x"));
    }

    @Test
    public void savedOrderIsPaidAfterRestart() throws Exception {
        start();
        pay("o1");
        Intent screen = started(931, CASHIER);
        // A new SDK instance and activity get the old cashier screen's answer and still report o1
        // as paid.
        SdkMgr.destroyInst();
        start();
        Iap.cashierCode = 0;
        answer(screen, screen);
        assertEquals(2, done("o1").getInt("status"));
    }

    @Test
    public void loginRestoresOwnedPurchases() throws Exception {
        start();
        pay("o1");
        // Leaves o1 waiting at the cashier, then gives the account owned purchases for o1 and for
        // an order it never placed.
        started(931, CASHIER);
        String data = owned("o1");
        owned("lost");
        // A fresh login reports both purchases with status 10, empties the owned list and the
        // saved file, and leaves the timer running.
        login();
        JSONObject done = done("o1");
        assertEquals(10, done.getInt("status"));
        assertEquals(data, done.getJSONObject("queryOrder").getString("inAppPurchaseData"));
        assertEquals(10, done("lost").getInt("status"));
        assertTrue(Iap.ownedPurchases.isEmpty());
        assertEquals(asList(), saved());
        assertEquals(true, timerRunning());
    }

    @Test
    public void consumeNeedsPurchaseDataThenConsumesAndDropsOrder() throws Exception {
        start();
        OrderInfo order = pay("o1");
        Intent screen = started(931, CASHIER);
        // Called through reflection before any purchase data has arrived, consume leaves the order
        // saved. Only after the cashier pays is the purchase consumed and the order dropped.
        open(Sdkhuawei.class.getDeclaredMethod("consume", OrderInfo.class)).invoke(SdkMgr.getInst(), order);
        assertEquals(asList("o1"), saved());
        Iap.cashierCode = 0;
        answer(screen, screen);
        assertTrue(Iap.ownedPurchases.isEmpty());
        assertEquals(asList(), saved());
    }

    @Test
    public void skuDetailsByCallAndByExtendFunc() throws Exception {
        // Only a launch is needed: the SKU queries run without a sign-in.
        launch();
        Iap.products.add(new ProductInfo("a", 0, "6.00", 6000000, "CNY", "A", "da"));
        Iap.products.add(new ProductInfo("b", 0, "12.00", 12000000, "CNY", "B", "db"));
        Iap.products.add(new ProductInfo("c", 0, "30.00", 30000000, "CNY", "C", "dc"));
        // Of the three products only the two asked for come back, in the order asked.
        SdkMgr.getInst().querySkuDetails("0", asList("a", "b"));
        JSONArray details = GameHarness.last("querySkuDetailsDone").getJSONArray("skuDetails");
        assertEquals(2, details.length());
        assertEquals("b", details.getJSONObject(1).getString("productId"));
        assertEquals("12.00", details.getJSONObject(1).getString("price"));

        // The extendFunc form takes the skus joined by '|' and answers with a productNo for each.
        SdkMgr.getInst().extendFunc("{\"methodId\":\"querySkuDetails\",\"itemType\":\"x\",\"skus\":\"a|b\"}");
        JSONObject call = extendCall();
        assertEquals("querySkuDetails", call.getString("methodId"));
        JSONArray result = new JSONArray(call.getString("result"));
        assertEquals(2, result.length());
        assertEquals("a", result.getJSONObject(0).getString("productNo"));
        assertEquals("b", result.getJSONObject(1).getString("productNo"));

        int n = GameHarness.messages("extendFuncCall").size();
        // An empty skus string produces no extendFuncCall at all.
        SdkMgr.getInst().extendFunc("{\"methodId\":\"querySkuDetails\",\"skus\":\"\"}");
        assertEquals(n, GameHarness.messages("extendFuncCall").size());
    }

    @Test
    public void updateFoundAtInitShowsDialog() {
        // Set before launch, so the update is found during init and its version appears in the
        // dialog.
        AppUpdateClient.availableUpdate = new ApkUpgradeInfo("2.0");
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
    }

    @Test
    public void exitEndsSessionClearsPurchaseDataAndShutdownReceiver() throws Exception {
        start();
        OrderInfo order = pay("o1");
        Intent screen = started(931, CASHIER);
        Iap.cashierCode = 0;
        answer(screen, screen);
        assertTrue(SdkMgr.getInst().getJfQueryOrderlMap(order).get("inAppPurchaseData") != null);
        assertEquals(true, timerRunning());

        // Exiting stops the timer, logs the GAMEEND end of session, and clears the order's
        // purchase data and signature.
        UnityAndroidPermissions.exitApp();
        assertEquals(false, timerRunning());
        assertTrue(logged("\"step\":\"onSuccess\"", "GAMEEND", "\"where\":\"exit\""));
        assertNull(SdkMgr.getInst().getJfQueryOrderlMap(order).get("inAppPurchaseData"));
        assertNull(SdkMgr.getInst().getJfQueryOrderlMap(order).get("inAppDataSignature"));
        assertEquals("huawei", GameHarness.last("exitDone").getString("channel"));

        // Even after the activity pauses and resumes, a shutdown broadcast must leave no
        // ACTION_SHUTDOWN line in the log.
        controller.pause().resume();
        act.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("ACTION_SHUTDOWN"));
    }
}
