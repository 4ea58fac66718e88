/* Stand-in for HMS's com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq (the HMS SDK is not served). */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
