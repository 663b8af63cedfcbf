package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the signed-in user. PersonAttributes hold, in this order, the full name, the
 * player's game name and the mobile number with its +91 prefix.
 */
public class UserModel {

    @SerializedName("PersonID")
    @Expose
    private Integer personID;
    @SerializedName("EMail")
    @Expose
    private String email;
    @SerializedName("ClosingBalance")
    @Expose
    private String closingBalance;
    @SerializedName("PersonAttributes")
    @Expose
    private List<PersonAttribute> personAttributes;

    public Integer getPersonID() {
        return personID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        this.closingBalance = closingBalance;
    }

    public List<PersonAttribute> getPersonAttributes() {
        return personAttributes;
    }
}
