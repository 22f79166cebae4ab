/*
 * Mutable bean describing one purchase, filled by the game and passed to pay; OrderRecorder reads
 * the product id and amount from it.
 */
package com.lanrenia.sdk.market.data.model;

public class OrderInfo {
    private String productID;
    /**
     * The game's own order id, separate from the orderId argument that OrderRecorder receives.
     */
    private String cpOrderID;
    private String productName;
    private String productDesc;
    /**
     * Sent unchanged as amount in order records.
     */
    private int amount;
    private int count;
    /**
     * Boxed, so it is null until set, while amount and count are 0 until set; code that unboxes
     * getExchangeRate must handle null.
     */
    private Integer exchangeRate;
    private String extrasParams;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getCPOrderID() {
        return cpOrderID;
    }

    public void setCPOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
