/*
 * Stand-in for HMS's com.huawei.hms.ads.identifier.AdvertisingIdClient (the HMS SDK is not
 * served): answers the device's advertising id, which a test sets in deviceInfo.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    /** The device's id and limit flag, or null for a device without HMS Core. */
    public static Info deviceInfo;

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (deviceInfo == null) {
            throw new IOException("HMS Core is not available");
        }
        return deviceInfo;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
