/* Stand-in for HMS's com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper (the HMS SDK is not served): gives back the params it was made from. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
