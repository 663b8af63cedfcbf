/*
 * Gson model for a ranked player entry holding game name, full name and winnings. Each is mapped
 * from its JSON key and is null when that key is absent.
 */
package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopPlayer {

    @SerializedName("PubgName")
    @Expose
    private String pubgName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    /**
     * This is a boxed Integer, so unboxing a missing amount throws NullPointerException.
     */
    @SerializedName("WinningAmount")
    @Expose
    private Integer winningAmount;

    public String getPubgName() {
        return pubgName;
    }

    public void setPubgName(String pubgName) {
        this.pubgName = pubgName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(Integer winningAmount) {
        this.winningAmount = winningAmount;
    }
}
