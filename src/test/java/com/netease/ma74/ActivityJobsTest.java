/*
 * Robolectric tests that launch UnityAndroidPermissions and drive it through the same static and
 * instance calls the game scripts use. Each test then checks the outcome through Android shadows:
 * dialogs, started intents, scheduled alarms, content inserts, process kills, and the JSON
 * messages GameHarness reads from the "Unity" log tag. setUp calls resetDevice, so log lines and
 * the SDK singleton from one test never reach the next. The callback field records permission
 * answers in arrival order. The private helpers launch with permission extras, answer the system
 * permission screen and search the log. Most checks first call messages(""), which idles the main
 * looper so posted work has run before anything is read.
 */
package com.netease.ma74;

import static android.Manifest.permission.*;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static android.provider.MediaStore.Images.Media.*;
import static com.netease.ma74.GameHarness.*;
import static com.netease.ma74.UnityAndroidPermissions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The launcher activity's own jobs, each through the launched activity as the game scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards; savePic2Album reads its
     * source image from there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit builds a new test instance per method, so this list starts empty in every test and
     * only holds answers from that test's requests.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * A grant is prefixed with "+" and a denial with "-", so one list records both order and
     * outcome. For example, CAMERA granted and then RECORD_AUDIO denied gives
     * ["+android.permission.CAMERA", "-android.permission.RECORD_AUDIO"].
     */
    private final IPermissionRequestResult callback = new IPermissionRequestResult() {
        public void OnPermissionGranted(String name) {
            answers.add("+" + name);
        }

        public void OnPermissionDenied(String name) {
            answers.add("-" + name);
        }
    };

    @Before
    public void setUp() {
        // Clears ShadowLog and destroys the SdkMgr instance, so logged(), messages() and last()
        // only see what this test produced.
        resetDevice();
    }

    /**
     * Launch extras play the part of the permission results handed to the activity. With no
     * extras, or with every result 0, no dialog appears. A -1 among the results brings up the
     * dialog, and the process survives until either button is clicked.
     */
    @Test
    public void deniedPermissionAtLaunchShowsDialogWhoseButtonsBothEndTheProcess() {
        assertNull(launchWith(null, null));
        assertNull(launchWith(new String[]{CAMERA, RECORD_AUDIO}, new int[]{0, 0}));
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // Clears the kill record of the previous loop pass; without this, killed() would
            // already be true before the click.
            ShadowProcess.reset();
            AlertDialog d = launchWith(new String[]{CAMERA, RECORD_AUDIO}, new int[]{0, -1});
            assertEquals("请去设置画面修改权限以开始游戏", shadowOf(d).getMessage().toString());
            assertFalse(killed());
            // Confirms which of the two buttons this pass clicks, so both the positive and the
            // negative path are proven to end the process.
            assertEquals(button == BUTTON_POSITIVE ? "OK" : "Cancel", d.getButton(button).getText().toString());
            d.getButton(button).performClick();
            // Runs the work posted by the click so that the kill has happened before it is
            // checked.
            messages("");
            assertTrue(killed());
        }
    }

    /**
     * Signs in first, with the sign-in activity answered RESULT_OK, so a player exists. Then pause
     * and resume each log both the float-window change and a GAMEEND or GAMEBEGIN event. Stop is
     * logged by the channel, but exitDone only appears once destroy runs.
     */
    @Test
    public void lifecycleReachesTheChannelAndDestroyExitsTheSdk() {
        ActivityController<UnityAndroidPermissions> c = launch();
        GameHarness.init();
        AuthHuaweiId acc = new AuthHuaweiId();
        acc.playerId = "p1";
        acc.playerSign = "sign";
        acc.signTs = "1";
        AuthHuaweiId.setDeviceAccount(acc);
        SdkMgr.getInst().login();
        Intent signIn = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        shadowOf(c.get()).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("p1", waitFor("loginDone", 1).get(0).optString("uid"));

        c.pause();
        assertTrue(logged("HMS", "float window hidden"));
        assertTrue(logged("UniSDK Base", "onSuccess", "GAMEEND", "sdkOnPause"));
        c.resume();
        assertTrue(logged("HMS", "float window shown"));
        assertTrue(logged("UniSDK Base", "onSuccess", "GAMEBEGIN", "sdkOnResume"));
        c.pause().stop();
        assertTrue(logged("UniSDK huawei", "sdkOnStop"));
        assertNull(last("exitDone"));
        c.destroy();
        assertEquals("huawei", last("exitDone").optString("channel"));
    }

    /**
     * The rationale answer follows the package manager's flag: false until the shadow is told to
     * show it. Granting at the application level makes IsPermissionGranted true afterwards.
     */
    @Test
    public void scriptsCheckAndRequestPermissionsAndOpenTheAppSettings() {
        UnityAndroidPermissions a = launch().get();
        assertFalse(a.IsPermissionGranted(a, CAMERA));
        assertFalse(a.RequestPermissionRationale(CAMERA));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertTrue(a.RequestPermissionRationale(CAMERA));

        request(a, new int[]{0, 0}, CAMERA, RECORD_AUDIO);
        assertEquals(List.of("+" + CAMERA, "+" + RECORD_AUDIO), answers);
        // No fragment is left once the answers are in, because the request fragment removes itself
        // after reporting.
        assertTrue(a.getFragmentManager().getFragments().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(a.IsPermissionGranted(a, CAMERA));

        // Expected to start the application-details settings screen for this package, with a
        // package: data URI.
        a.acquireAppPermission();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.netease.ma74", settings.getDataString());
    }

    /**
     * Mixed results come back in request order, one answer per name. A null callback and an empty
     * name array both end with no fragment left, no started activity and no answer.
     */
    @Test
    public void permissionRequestErrorPaths() {
        UnityAndroidPermissions a = launch().get();
        request(a, new int[]{0, -1, 0}, CAMERA, RECORD_AUDIO, READ_CONTACTS);
        assertEquals(List.of("+" + CAMERA, "-" + RECORD_AUDIO, "+" + READ_CONTACTS), answers);
        answers.clear();

        a.RequestPermissionAsync(a, new String[]{CAMERA}, null);
        // An empty array matches PermissionFragment's early path: it removes itself without
        // requesting, so nothing is started.
        a.RequestPermissionAsync(a, new String[0], callback);
        messages("");
        assertTrue(a.getFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void doRestartSchedulesTheLaunchIntentAndEndsTheProcess() {
        // Asks for a 1000 ms restart and expects the alarm 1000 ms after the call.
        restart(1000, 1000);
    }

    @Test
    public void doRestartBelow200msIsRaisedTo200() {
        // Requests under 200 ms are raised: asking for 50 expects the alarm 200 ms after the call.
        restart(50, 200);
    }

    /**
     * With READ_PHONE_STATE and ACCESS_WIFI_STATE denied, all three getters return empty strings,
     * checked at once by concatenating them. Granting both makes each getter return the value set
     * on its shadow.
     */
    @Test
    public void deviceIdsComeFromTelephonyAndWifiOnlyWithPermission() {
        UnityAndroidPermissions a = launch().get();
        shadowOf(a.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        shadowOf(a.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        // The shadows are filled before the permission checks, so the empty results can only come
        // from the denial.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf(a.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions(READ_PHONE_STATE, ACCESS_WIFI_STATE);
        assertEquals("", getIMEI() + getMobileIMSI() + getMacAddr());

        app.grantPermissions(READ_PHONE_STATE, ACCESS_WIFI_STATE);
        assertEquals("860000000000001", getIMEI());
        assertEquals("460001234567890", getMobileIMSI());
        assertEquals("02:11:22:33:44:55", getMacAddr());
    }

    /**
     * initEnvSDK must log GameConfig's game id, key and host together on one EnvManager line. A
     * nickname containing "gm" is rejected, and the verdict names that word; "Tom" passes.
     */
    @Test
    public void contentReviewUsesGameConfigAndAnswersTheVerdict() throws Exception {
        launch();
        initEnvSDK();
        assertTrue(logged("EnvManager", "gameId:" + GameConfig.gameId + ", key:" + GameConfig.envKey
                + ", host:" + GameConfig.envHost));
        assertEquals("pass", new JSONObject(envReviewNickName("Tom")).getString("result"));
        JSONObject verdict = new JSONObject(envReviewNickName("gmTom"));
        assertEquals("reject", verdict.getString("result"));
        assertEquals("gm", verdict.getString("word"));
    }

    @Test
    public void sdkViewsAndQueriesAnswerTheGame() throws Exception {
        launch();
        // Without the flag the dialog offers two buttons, and with it only the positive one, the
        // negative being GONE. Pressing negative and then positive gives accept values [false,
        // true] in message order.
        showCompactView(false);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同意", d.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", d.getButton(BUTTON_NEGATIVE).getText().toString());
        d.getButton(BUTTON_NEGATIVE).performClick();
        showCompactView(true);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", d.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        d.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("[false, true]", answers("compactView", "accept"));

        // Two exit dialogs are answered positive and then negative, which gives exit values [true,
        // false].
        exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        assertEquals("[true, false]", answers("exitView", "exit"));

        GetAnnouncementInfo();
        // The announcement comes back as an empty string here, and exitApp reports exitDone for
        // the huawei channel.
        assertEquals("", last("announcementInfo").getString("announcement"));
        exitApp();
        assertEquals("huawei", last("exitDone").getString("channel"));
        // ntHasPlatform is true for the channel in use and false for another name.
        assertTrue(ntHasPlatform("huawei"));
        assertFalse(ntHasPlatform("google"));
    }

    /**
     * The first insert must target the external images URI with the file's name and a PNG MIME
     * type. Reading the entry back must return exactly the file's bytes.
     */
    @Test
    public void savePic2AlbumWritesTheImageIntoTheAlbum() throws Exception {
        UnityAndroidPermissions a = launch().get();
        File pic = tmp.newFile("shot.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(pic.toPath(), bytes);
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());

        savePic2Album(pic.getPath());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("shot.png", insert.getContentValues().getAsString(DISPLAY_NAME));
        assertEquals("image/png", insert.getContentValues().getAsString(MIME_TYPE));
        // Reading row 1 back proves the file's contents were copied into the inserted entry, not
        // just its metadata.
        try (InputStream in = a.getContentResolver().openInputStream(Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "1"))) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // A missing source file adds no second insert and logs the failure under the ma74 tag.
        savePic2Album(pic.getPath() + ".missing");
        assertEquals(1, resolver.getInsertStatements().size());
        assertTrue(logged("ma74", "savePic2Album file not found"));
    }

    /**
     * Resets dialog tracking first, so a null return means this launch showed no dialog, not
     * merely that an older one was cleared. The extras are only added when names are given, to
     * test the launch without them.
     */
    private static AlertDialog launchWith(String[] names, int[] results) {
        ShadowAlertDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityAndroidPermissions.class);
        if (names != null) {
            intent.putExtra("permisisons", names).putExtra("grantResults", results);
        }
        Robolectric.buildActivity(UnityAndroidPermissions.class, intent).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Looks up the kill record for this test's own pid, which ShadowProcess keeps until reset.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** Whether one line logged under the tag holds every part. */
    private static boolean logged(String tag, String... parts) {
        // Idles the main looper first, so lines logged by posted work are included in the search.
        messages("");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                // The &= keeps checking every part, so a line matches only when it contains all of
                // them, in any order.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes one key from each message of the type, oldest first, and prints the list, for example
     * "[false, true]". A missing key prints as null.
     */
    private static String answers(String callbackType, String key) {
        List<Object> values = new ArrayList<>();
        for (JSONObject json : messages(callbackType)) {
            values.add(json.opt(key));
        }
        return values.toString();
    }

    /** The scripts' request, answered by the system's permission screen as Android does. */
    private void request(UnityAndroidPermissions a, int[] results, String... names) {
        a.RequestPermissionAsync(a, names, callback);
        // Lets the fragment's request reach the activity, so the system permission intent has been
        // started before it is read.
        messages("");
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // The started intent must list the names in the order they were asked.
        assertArrayEquals(names, asked.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Feeds back RESULT_OK with names and results at matching positions, for example results
        // {0, -1, 0} for three names.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the delivery to the callback before the caller inspects the answers.
        messages("");
    }

    /**
     * Reads the wall clock before and after the call. The alarm time must then lie between
     * before+delay and after+delay; for example, asking for 50 ms expects a time between
     * before+200 and after+200.
     */
    private static void restart(int ms, long delay) {
        UnityAndroidPermissions a = launch().get();
        long before = System.currentTimeMillis();
        a.doRestart(ms);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + delay && alarm.triggerAtTime <= after + delay);
        // The alarm's pending intent must target the package's launch component, so firing it
        // starts the app again.
        assertEquals(a.getPackageManager().getLaunchIntentForPackage(a.getPackageName()).getComponent(),
                shadowOf(alarm.operation).getSavedIntent().getComponent());
        // Right after scheduling, the activity must be finishing and the process killed.
        assertTrue(a.isFinishing());
        assertTrue(killed());
    }
}
