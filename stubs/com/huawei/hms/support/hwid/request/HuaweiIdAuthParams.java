/* Stand-in for HMS's com.huawei.hms.support.hwid.request.HuaweiIdAuthParams (the HMS SDK is not served): sign-in options, none of which the stand-ins read. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
