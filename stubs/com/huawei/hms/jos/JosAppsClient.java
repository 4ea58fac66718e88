/* Stand-in for HMS's com.huawei.hms.jos.JosAppsClient (the HMS SDK is not served). */
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
    public void init() {
        Log.d("HMS", "JosAppsClient init");
    }
}
