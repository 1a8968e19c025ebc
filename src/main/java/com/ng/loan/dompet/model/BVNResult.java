/*
 * Holds the result of a BVN check: the full name on record, per-part name match flags, two phone
 * numbers with a phone match flag, an overall status flag and a name similarity value. It is a
 * Serializable bean with getters and setters and no logic, so every value is whatever the producer
 * set. Booleans default to false and strings to null when never set. @Keep tells the shrinker to
 * keep the class and its members under their written names.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BVNResult implements Serializable {

    private String bvnFullName;
    private boolean firstNameMatch;
    private boolean lastNameMatch;
    private boolean midNameMatch;
    private String mobile;
    private String lastMobile;
    private boolean phoneMatch;
    private String bvn;
    /**
     * status is independent of the match flags; nothing here derives it from them.
     */
    private boolean status;
    /**
     * Held as a String, not a number, so any numeric comparison requires the caller to parse it
     * first.
     */
    private String nameSimilarity;

    public String getNameSimilarity() {
        return nameSimilarity;
    }

    public void setNameSimilarity(String nameSimilarity) {
        this.nameSimilarity = nameSimilarity;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getBvn() {
        return bvn;
    }

    public String getLastMobile() {
        return lastMobile;
    }

    public void setLastMobile(String lastMobile) {
        this.lastMobile = lastMobile;
    }

    public void setBvn(String bvn) {
        this.bvn = bvn;
    }

    public String getBvnFullName() {
        return bvnFullName;
    }

    public void setBvnFullName(String bvnFullName) {
        this.bvnFullName = bvnFullName;
    }

    public boolean isFirstNameMatch() {
        return firstNameMatch;
    }

    public void setFirstNameMatch(boolean firstNameMatch) {
        this.firstNameMatch = firstNameMatch;
    }

    public boolean isLastNameMatch() {
        return lastNameMatch;
    }

    public void setLastNameMatch(boolean lastNameMatch) {
        this.lastNameMatch = lastNameMatch;
    }

    public boolean isMidNameMatch() {
        return midNameMatch;
    }

    public void setMidNameMatch(boolean midNameMatch) {
        this.midNameMatch = midNameMatch;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isPhoneMatch() {
        return phoneMatch;
    }

    public void setPhoneMatch(boolean phoneMatch) {
        this.phoneMatch = phoneMatch;
    }
}
