/*
 * Gson model holding one player name, read from the JSON key PubgName and null when that key is
 * absent.
 */
package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPlayer {

    @SerializedName("PubgName")
    @Expose
    private String pubgName;

    public String getPubgName() {
        return pubgName;
    }

    public void setPubgName(String pubgName) {
        this.pubgName = pubgName;
    }
}
