/*
 * Gson model for one tournament: room access, mode, map, team type, schedule, fees, prizes,
 * participant counts and audit fields. Implementing Serializable lets a whole instance travel
 * through Java serialization, for example as an Intent extra, so every field type must stay
 * serializable. getTitle is the one derived value, and everything else is a plain getter and
 * setter pair. Every field is boxed or a String, so any JSON key the server leaves out stays null.
 */
package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tournament implements Serializable {

    @SerializedName("TournamentID")
    @Expose
    private Integer tournamentID;
    @SerializedName("TournamentNo")
    @Expose
    private Integer tournamentNo;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * RoomID is numeric, while RoomName and RoomPassword are kept as text exactly as received.
     */
    @SerializedName("RoomID")
    @Expose
    private Integer roomID;
    @SerializedName("RoomName")
    @Expose
    private String roomName;
    @SerializedName("RoomPassword")
    @Expose
    private String roomPassword;
    /**
     * ModeID is declared String, unlike the other Integer IDs, so Gson reads a numeric JSON value
     * here as its text.
     */
    @SerializedName("ModeID")
    @Expose
    private String modeID;
    @SerializedName("Mode")
    @Expose
    private String mode;
    @SerializedName("TeamTypeID")
    @Expose
    private Integer teamTypeID;
    @SerializedName("TeamType")
    @Expose
    private String teamType;
    @SerializedName("MapID")
    @Expose
    private Integer mapID;
    @SerializedName("Map")
    @Expose
    private String map;
    /**
     * The time is stored as the raw string from JSON, with no parsing or time-zone handling here.
     */
    @SerializedName("TournamentTime")
    @Expose
    private String tournamentTime;
    @SerializedName("TotalParticipants")
    @Expose
    private Integer totalParticipants;
    /**
     * Fee and prize amounts are whole Integer units as sent, with no currency or scaling applied
     * here.
     */
    @SerializedName("EntryFee")
    @Expose
    private Integer entryFee;
    /**
     * The key string must match the JSON spelling exactly; changing it alone leaves perKIll null
     * after parsing.
     */
    @SerializedName("PerKIll")
    @Expose
    private Integer perKIll;
    @SerializedName("ChikenDinnerPrize")
    @Expose
    private Integer chikenDinnerPrize;
    @SerializedName("PrizesID")
    @Expose
    private Integer prizesID;
    @SerializedName("OrderBy")
    @Expose
    private Integer orderBy;
    /**
     * IsActive and IsDeleted are nullable Boolean, so testing them directly in an if unboxes them
     * and throws when the key was missing.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsDeleted")
    @Expose
    private Boolean isDeleted;
    /**
     * Created and modified dates stay as unparsed strings, next to the numeric ids in CreatedBy
     * and ModifiedBy.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("ModifiedDate")
    @Expose
    private String modifiedDate;
    @SerializedName("ModifiedBy")
    @Expose
    private Integer modifiedBy;
    /**
     * Status is a raw Integer, and this class defines no meaning for its codes.
     */
    @SerializedName("TournamentStatus")
    @Expose
    private Integer tournamentStatus;
    @SerializedName("PersonID")
    @Expose
    private Integer personID;
    /**
     * TotalJoined sits beside TotalParticipants. Both are plain counts copied from JSON, and
     * nothing here checks one against the other.
     */
    @SerializedName("TotalJoined")
    @Expose
    private Integer totalJoined;
    /**
     * The JSON key Image fills imageURL, which is read through getImageURL.
     */
    @SerializedName("Image")
    @Expose
    private String imageURL;
    @SerializedName("WinningAmount")
    @Expose
    private Integer winningAmount;

    /**
     * Getters return the stored boxed value unchanged, null included, and setters overwrite it
     * without checks.
     */
    public Integer getTournamentID() {
        return tournamentID;
    }

    public void setTournamentID(Integer tournamentID) {
        this.tournamentID = tournamentID;
    }

    public Integer getTournamentNo() {
        return tournamentNo;
    }

    public void setTournamentNo(Integer tournamentNo) {
        this.tournamentNo = tournamentNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRoomID() {
        return roomID;
    }

    public void setRoomID(Integer roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public String getModeID() {
        return modeID;
    }

    public void setModeID(String modeID) {
        this.modeID = modeID;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Integer getTeamTypeID() {
        return teamTypeID;
    }

    public void setTeamTypeID(Integer teamTypeID) {
        this.teamTypeID = teamTypeID;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public Integer getMapID() {
        return mapID;
    }

    public void setMapID(Integer mapID) {
        this.mapID = mapID;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getTournamentTime() {
        return tournamentTime;
    }

    public void setTournamentTime(String tournamentTime) {
        this.tournamentTime = tournamentTime;
    }

    public Integer getTotalParticipants() {
        return totalParticipants;
    }

    public void setTotalParticipants(Integer totalParticipants) {
        this.totalParticipants = totalParticipants;
    }

    public Integer getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(Integer entryFee) {
        this.entryFee = entryFee;
    }

    public Integer getPerKIll() {
        return perKIll;
    }

    public void setPerKIll(Integer perKIll) {
        this.perKIll = perKIll;
    }

    public Integer getChikenDinnerPrize() {
        return chikenDinnerPrize;
    }

    public void setChikenDinnerPrize(Integer chikenDinnerPrize) {
        this.chikenDinnerPrize = chikenDinnerPrize;
    }

    public Integer getPrizesID() {
        return prizesID;
    }

    public void setPrizesID(Integer prizesID) {
        this.prizesID = prizesID;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Integer getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Integer modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Integer getTournamentStatus() {
        return tournamentStatus;
    }

    public void setTournamentStatus(Integer tournamentStatus) {
        this.tournamentStatus = tournamentStatus;
    }

    public Integer getPersonID() {
        return personID;
    }

    public void setPersonID(Integer personID) {
        this.personID = personID;
    }

    /**
     * Joins the fixed prefix TPP with mode, map and team type, separated by spaces. For mode
     * Classic, map Desert and team type Duo it returns "TPP Classic Desert Duo". A null part
     * appears as the word null, since string concatenation does not throw on null.
     */
    public String getTitle() {
        return "TPP " + getMode() + " " + getMap() + " " + getTeamType();
    }

    public Integer getTotalJoined() {
        return totalJoined;
    }

    public void setTotalJoined(Integer totalJoined) {
        this.totalJoined = totalJoined;
    }

    public Integer getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(Integer winningAmount) {
        this.winningAmount = winningAmount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
