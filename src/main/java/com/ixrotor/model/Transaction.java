package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one wallet transaction. TransactionStatus: 0 failed, 1 success, 2 pending,
 * 3 rejected, 4 cancelled; other codes come with TransactionStatusText. CreatedDate is an ISO
 * local date-time, so it sorts as text.
 */
public class Transaction {

    @SerializedName("Amount")
    @Expose
    private Float amount;
    @SerializedName("OrderNo")
    @Expose
    private String orderNo;
    @SerializedName("IsCreditOrDebit")
    @Expose
    private Boolean isCreditOrDebit;
    @SerializedName("TransactionStatus")
    @Expose
    private Integer transactionStatus;
    @SerializedName("TransactionStatusText")
    @Expose
    private String transactionStatusText;
    @SerializedName("TransactionTypeText")
    @Expose
    private String transactionTypeText;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Float getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Boolean getIsCreditOrDebit() {
        return isCreditOrDebit;
    }

    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionStatusText() {
        return transactionStatusText;
    }

    public String getTransactionTypeText() {
        return transactionTypeText;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
