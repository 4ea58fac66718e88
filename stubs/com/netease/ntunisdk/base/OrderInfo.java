/*
 * Replacement for the channel-SDK base's OrderInfo (the base is not served): one order, filled by
 * the game and updated by the channel. Serializable, as the channel persists its order list.
 */
package com.netease.ntunisdk.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String productId;
    private String productName;
    private float productCurrentPrice;
    private int count = 1;
    private String orderId;
    private int orderStatus;
    private String orderErrReason = "";
    private String signature;
    /** Product ids per channel, where a channel sells the product under another id. */
    private final HashMap<String, String> sdkPids = new HashMap<>();

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getProductCurrentPrice() {
        return productCurrentPrice;
    }

    public void setProductCurrentPrice(float productCurrentPrice) {
        this.productCurrentPrice = productCurrentPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Map<String, String> getSdkPids() {
        return sdkPids;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", productId=" + productId + ", status=" + orderStatus + "}";
    }
}
