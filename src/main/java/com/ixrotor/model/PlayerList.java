/*
 * Gson model for one player in a results list, carrying slot, leader flag, name, kills, rank and
 * winnings. All fields are boxed, so a key absent from the JSON leaves null, and unboxing such a
 * value throws.
 */
package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerList {

    /**
     * Only the SerializedName strings tie fields to JSON, so renaming a field keeps parsing
     * intact.
     */
    @SerializedName("SlotID")
    @Expose
    private Integer slotID;
    @SerializedName("IsLeader")
    @Expose
    private Boolean isLeader;
    @SerializedName("PubgName")
    @Expose
    private String pubgName;
    @SerializedName("Kills")
    @Expose
    private Integer kills;
    @SerializedName("Rank")
    @Expose
    private Integer rank;
    /**
     * The field name differs from its JSON key: WinningAmount fills amountWon, which getAmountWon
     * returns.
     */
    @SerializedName("WinningAmount")
    @Expose
    private Integer amountWon;

    public Integer getSlotID() {
        return slotID;
    }

    public void setSlotID(Integer slotID) {
        this.slotID = slotID;
    }

    public Boolean getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(Boolean isLeader) {
        this.isLeader = isLeader;
    }

    public String getPubgName() {
        return pubgName;
    }

    public void setPubgName(String pubgName) {
        this.pubgName = pubgName;
    }

    public Integer getKills() {
        return kills;
    }

    public void setKills(Integer kills) {
        this.kills = kills;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getAmountWon() {
        return amountWon;
    }

    public void setAmountWon(Integer amountWon) {
        this.amountWon = amountWon;
    }
}
