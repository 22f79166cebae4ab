/*
 * Immutable payment result handed to PayCallback.onSuccess. The three-argument constructor stores
 * an empty extra. Of the four values, only the game's order id has a getter.
 */
package com.chuanqu.common.data;

public class IPayInfo {
    private final String productId;
    private final String cpOrderId;
    private final String productName;
    private final String extra;

    public IPayInfo(String productId, String cpOrderId, String productName) {
        this(productId, cpOrderId, productName, "");
    }

    public IPayInfo(String productId, String cpOrderId, String productName, String extra) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.extra = extra;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
