/* Stand-in for HMS's com.huawei.hms.jos.games.buoy.BuoyClient (the HMS SDK is not served): the float window, which only logs. */
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.i("HMS", "float window shown");
    }

    public void hideFloatWindow() {
        Log.i("HMS", "float window hidden");
    }
}
