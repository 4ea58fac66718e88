/* Stand-in for HMS's com.huawei.hms.iap.entity.IsEnvReadyResult (the HMS SDK is not served). */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
