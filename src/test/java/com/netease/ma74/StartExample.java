package com.netease.ma74;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Android launches the game's activity, the game's scripts call
 * init(), and the messages that reach Unity are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        GameHarness.launch();
        GameHarness.init();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
