/*
 * Tests how the hms_oaid channel picks the device id it stores under MSA_OAID and OAID, on both
 * the huawei instance and the hms_oaid instance. The HMS id comes from
 * AdvertisingIdClient.deviceInfo. Google's id comes from a Binder bound to Google's identifier
 * service, which answers a given id and limit flag. Each case presets both ids to "kept". It then
 * checks whether init overwrote them and that the second finishInit comes from hms_oaid with code
 * 0.
 */
package com.netease.ma74;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private static final String GMS = "com.google.android.gms";
    private static final String STORE = "com.android.vending";
    private static final String ZERO = "00000000-0000-0000-0000-000000000000";

    @Before
    public void setUp() {
        GameHarness.resetDevice();
    }

    @Test
    public void hmsIdIsStoredOnBothChannelsAndFinishInitComesOnTheUiThread() throws Exception {
        AdvertisingIdClient.deviceInfo = new AdvertisingIdClient.Info("hms-id", false);
        GameHarness.launch();
        UnityAndroidPermissions.init(); // on the UI thread already: starts the worker at once
        // The id is stored by a worker thread, so the test polls for up to five seconds instead of
        // reading it at once.
        long end = System.currentTimeMillis() + 5000;
        while (oaid().getPropStr("OAID").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("hms-id", oaid().getPropStr("OAID"));
        Thread.sleep(100); // the worker posts finishInit, which must wait for the main looper
        // At this point nothing mentioning hms_oaid may have reached Unity yet, because the posted
        // finishInit only arrives when assertInitedWith waits for it.
        for (LogItem item : ShadowLog.getLogsForTag("Unity")) {
            assertFalse(item.msg, item.msg.contains("hms_oaid"));
        }
        assertInitedWith("hms-id");
    }

    @Test
    public void zeroHmsIdTakesGooglesId() {
        // With both packages installed, an all-zero HMS id is replaced by Google's "g-id", which
        // Google reports with a limit flag of 0.
        install(GMS, STORE);
        assertStarted(new AdvertisingIdClient.Info(ZERO, false), "g-id", 0, "g-id");
    }

    @Test
    public void noHmsIdStoresNothingAndInitStillFinishes() {
        // A null deviceInfo makes the HMS lookup throw, and a null Google id binds no service; the
        // ids stay "kept", yet init still reports code 0.
        assertStarted(null, null, 0, "kept");
    }

    @Test
    public void limitedHmsIdStoresNothingWhenGoogleCannotHelp() {
        AdvertisingIdClient.Info limited = new AdvertisingIdClient.Info("hms-id", true);
        install(GMS); // the store is missing
        // Each of the limited cases keeps "kept": GMS without the store, then a Google limit of 1,
        // then an empty Google id, then GMS removed.
        assertStarted(limited, "g-id", 0, "kept");
        install(STORE);
        assertStarted(limited, "g-id", 1, "kept");
        assertStarted(limited, "", 0, "kept");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(GMS);
        assertStarted(limited, "g-id", 0, "kept");
    }

    /** Launches with ids "kept", lets Google answer (id != null), inits; checks the stored id. */
    private static void assertStarted(AdvertisingIdClient.Info hms, String id, int limit,
            String expected) {
        // Resets the device itself, so one test can run several setups in turn.
        GameHarness.resetDevice();
        AdvertisingIdClient.deviceInfo = hms;
        if (id != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS),
                    new ComponentName(GMS, "AdIdService"), new Binder() {
                        @Override
                        protected boolean onTransact(int code, Parcel data, Parcel reply, int f) {
                            // The reply is emptied and marked with no exception before its value,
                            // as the caller reads it. Transaction code 1 gets the id, and any
                            // other code gets the limit flag.
                            reply.setDataSize(0);
                            reply.setDataPosition(0);
                            reply.writeNoException();
                            if (code == 1) {
                                reply.writeString(id);
                            } else {
                                reply.writeInt(limit);
                            }
                            return true;
                        }
                    });
        }
        GameHarness.launch();
        for (SdkBase channel : new SdkBase[] {SdkMgr.getInst(), oaid()}) {
            // Presetting both ids shows afterwards whether init overwrote them or left them.
            channel.setPropStr("MSA_OAID", "kept");
            channel.setPropStr("OAID", "kept");
        }
        UnityAndroidPermissions.init();
        assertInitedWith(expected);
    }

    private static void assertInitedWith(String id) {
        // Waits for two finishInit messages and takes the second. Defaulting code to -1 makes a
        // missing code fail the check.
        JSONObject done = GameHarness.waitFor("finishInit", 2).get(1);
        assertEquals("hms_oaid", done.optString("channel"));
        assertEquals(0, done.optInt("code", -1));
        for (SdkBase channel : new SdkBase[] {SdkMgr.getInst(), oaid()}) {
            assertEquals(id, channel.getPropStr("MSA_OAID"));
            assertEquals(id, channel.getPropStr("OAID"));
        }
    }

    private static void install(String... packages) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String p : packages) {
            // Each package gets an ApplicationInfo as well as a name, so package manager lookups
            // find it as installed.
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            pm.installPackage(info);
        }
    }

    @SuppressWarnings("unchecked")
    private static SdkBase oaid() {
        try {
            // Reads the private static map of channel instances to get the hms_oaid one, which is
            // null when it is absent. A reflection failure becomes an AssertionError, so the test
            // fails.
            Field map = SdkBase.class.getDeclaredField("sdkInstMap");
            map.setAccessible(true);
            return ((Map<String, SdkBase>) map.get(null)).get("hms_oaid");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
