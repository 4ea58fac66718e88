/* Stand-in for HMS's com.huawei.hms.iap.util.IapClientHelper (the HMS SDK is not served). */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.Iap;

public class IapClientHelper {
    /** The agreement screen's answer, as set in Iap.agreementCode: 0 accepted, else refused. */
    public static int parseRespCodeFromIntent(Intent data) {
        return Iap.agreementCode;
    }
}
