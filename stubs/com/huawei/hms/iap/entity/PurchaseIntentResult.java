/*
 * Stand-in for HMS's com.huawei.hms.iap.entity.PurchaseIntentResult (the HMS SDK is not served):
 * its Status resolves to the cashier screen.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
