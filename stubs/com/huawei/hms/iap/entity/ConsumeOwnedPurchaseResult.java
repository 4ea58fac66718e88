/* Stand-in for HMS's com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult (the HMS SDK is not served). */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
