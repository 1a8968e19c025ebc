/*
 * Carries one urgent contact entry, all as strings: contact name and phone, a relation and its
 * value, and a real name. It is serializable and marked @Keep so field names survive shrinking,
 * and each accessor passes its value through unchanged with no validation.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UrgentContactReqsBean implements Serializable {

    private String contactName;
    private String contactPhone;
    private String relation;
    private String relationValue;
    private String realName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationValue() {
        return relationValue;
    }

    public void setRelationValue(String relationValue) {
        this.relationValue = relationValue;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        // Leaves out realName, so text built from it shows only the four contact fields, and a
        // null field prints as 'null' inside the quotes.
        return "UrgentContactReqsBean{" +
                "contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", relation='" + relation + '\'' +
                ", relationValue='" + relationValue + '\'' +
                '}';
    }
}
