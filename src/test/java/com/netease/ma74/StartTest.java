/*
 * Checks that a launch makes huawei the main channel and also loads hms_oaid. It then checks that
 * init sends exactly two finishInit messages to Unity, huawei's first and hms_oaid's second, each
 * with code 0.
 */
package com.netease.ma74;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        GameHarness.resetDevice();
    }

    @Test
    public void launchLoadsBothChannelsAndInitReachesUnityForEach() {
        GameHarness.launch();
        assertEquals("huawei", SdkMgr.getInst().getChannel());
        assertTrue(UnityAndroidPermissions.ntHasPlatform("hms_oaid"));

        GameHarness.init();

        List<JSONObject> done = GameHarness.messages("finishInit");
        // Exactly one finishInit arrives per channel, which is why launch helpers elsewhere wait
        // for two.
        assertEquals(2, done.size());
        assertEquals("huawei", done.get(0).optString("channel"));
        assertEquals("hms_oaid", done.get(1).optString("channel"));
        assertEquals(0, done.get(0).optInt("code"));
        assertEquals(0, done.get(1).optInt("code"));
    }
}
