package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one key/value attribute belonging to a person. Boxed types stay null when a JSON
 * field is absent.
 */
public class PersonAttribute {

    @SerializedName("PersonAttributeID")
    @Expose
    private Integer personAttributeID;
    @SerializedName("PersonID")
    @Expose
    private Integer personID;
    @SerializedName("Key")
    @Expose
    private String key;
    @SerializedName("Value")
    @Expose
    private String value;

    /**
     * @return The personAttributeID
     */
    public Integer getPersonAttributeID() {
        return personAttributeID;
    }

    /**
     * @param personAttributeID The PersonAttributeID
     */
    public void setPersonAttributeID(Integer personAttributeID) {
        this.personAttributeID = personAttributeID;
    }

    /**
     * @return The personID
     */
    public Integer getPersonID() {
        return personID;
    }

    /**
     * @param personID The PersonID
     */
    public void setPersonID(Integer personID) {
        this.personID = personID;
    }

    /**
     * @return The key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key The Key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value The Value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
