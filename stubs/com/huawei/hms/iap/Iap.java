/*
 * Stand-in for HMS's com.huawei.hms.iap.Iap (the HMS SDK is not served): hands out IapClients.
 * It also holds the billing state of the device's HMS account, which a test sets and every
 * IapClient reads. By default the cashier answers "cancelled", so nothing is paid unless a test
 * says so.
 */
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.iap.entity.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Iap {
    /** 0: isEnvReady succeeds; else it fails with this code. */
    public static int envReadyCode = 0;
    /** 0: a purchase intent is created; else it fails with this code (60055 carries the agreement screen). */
    public static int purchaseIntentCode = 0;
    /** The cashier's answer: 60000 cancelled, 0 paid, any other code as is. */
    public static int cashierCode = 60000;
    /** The agreement screen's answer: 0 accepted, else refused. */
    public static int agreementCode = 1;
    /** 0: obtainOwnedPurchases succeeds; else it fails with this code. */
    public static int ownedQueryCode = 0;
    /** The products the store sells, in registration order. */
    public static List<ProductInfo> products = new ArrayList<>();
    /** Owned purchases, purchase data JSON to its signature, in purchase order, until consumed. */
    public static Map<String, String> ownedPurchases = new LinkedHashMap<>();

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }

    public static void reset() {
        envReadyCode = 0;
        purchaseIntentCode = 0;
        cashierCode = 60000;
        agreementCode = 1;
        ownedQueryCode = 0;
        products = new ArrayList<>();
        ownedPurchases = new LinkedHashMap<>();
    }
}
