/*
 * Stand-in for HMS's com.huawei.hms.iap.IapClient (the HMS SDK is not served): answers billing
 * calls from the state held in Iap. A paid cashier answer builds the purchase from the request
 * the cashier screen carried, and the purchase stays owned until it is consumed.
 */
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Answers every call at once from the static state in Iap, not from HMS Core, so a test sets Iap's
 * fields before making a call.
 */
public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.action.CASHIER";
    public static final String ACTION_AGREEMENT = "com.huawei.hms.iap.action.AGREEMENT";

    public Task<IsEnvReadyResult> isEnvReady() {
        if (Iap.envReadyCode != 0) {
            return failure(Iap.envReadyCode, "isEnvReady failed", null);
        }
        return Task.forResult(new IsEnvReadyResult());
    }

    /** The registered products whose id the request asks for, in registration order. */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        // The request's price type is ignored, so a registered product of any type matches on its
        // id alone.
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : Iap.products) {
            if (req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return Task.forResult(new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return purchaseIntent(cashier);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload())
                .putExtra("amount", req.getAmount())
                .putExtra("currency", req.getCurrency())
                .putExtra("productName", req.getProductName());
        return purchaseIntent(cashier);
    }

    /**
     * The cashier's answer to the screen in data. When paid (Iap.cashierCode 0), the purchase is
     * built from the screen's extras and becomes owned.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        // Unlike the real client, this never reads the answer carried in data: only
        // Iap.cashierCode and, when paid, the productId and developerPayload extras of data.
        if (Iap.cashierCode != 0) {
            Log.d("HMS", "cashier answered " + Iap.cashierCode);
            return new PurchaseResultInfo(Iap.cashierCode, null, null);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("productId", data.getStringExtra("productId"));
        fields.put("developerPayload", data.getStringExtra("developerPayload"));
        fields.put("purchaseToken", UUID.randomUUID().toString());
        fields.put("purchaseState", 0);
        String purchaseData = new JSONObject(fields).toString();
        // The signature is only a Base64 SHA-256 digest of the data, not a signature made with a
        // key, so a real signature check rejects it.
        String signature = sign(purchaseData);
        Iap.ownedPurchases.put(purchaseData, signature);
        Log.d("HMS", "paid: " + purchaseData);
        return new PurchaseResultInfo(0, purchaseData, signature);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (Iap.ownedQueryCode != 0) {
            return failure(Iap.ownedQueryCode, "obtainOwnedPurchases failed", null);
        }
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(Iap.ownedPurchases.keySet()),
                new ArrayList<>(Iap.ownedPurchases.values())));
    }

    /** Removes the owned purchase with the request's token; an unknown token fails. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        Iterator<String> it = Iap.ownedPurchases.keySet().iterator();
        while (it.hasNext()) {
            if (Objects.equals(tokenOf(it.next()), req.getPurchaseToken())) {
                it.remove();
                return Task.forResult(new ConsumeOwnedPurchaseResult());
            }
        }
        return failure(1, "no owned purchase with this token", null);
    }

    private static Task<PurchaseIntentResult> purchaseIntent(Intent cashier) {
        int code = Iap.purchaseIntentCode;
        if (code != 0) {
            Intent agreement = code == 60055 ? new Intent(ACTION_AGREEMENT) : null;
            return failure(code, "createPurchaseIntent failed", agreement);
        }
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", cashier)));
    }

    private static <T> Task<T> failure(int code, String message, Intent resolution) {
        return Task.forException(new IapApiException(new Status(code, message, resolution)));
    }

    private static String tokenOf(String purchaseData) {
        try {
            return new InAppPurchaseData(purchaseData).getPurchaseToken();
        } catch (JSONException e) {
            return null;
        }
    }

    private static String sign(String purchaseData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
