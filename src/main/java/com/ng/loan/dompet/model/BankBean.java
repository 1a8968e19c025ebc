/*
 * Describes one bank or payment option for a selection list. It extends ISelectModel and supplies
 * bankName as the text the list displays. It also holds pay type, prompt, icon and id fields, each
 * with plain accessors.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import com.ng.loan.dompet.commonui.widget.selectlist.ISelectModel;

import java.io.Serializable;

@Keep
public class BankBean extends ISelectModel implements Serializable {

    private String payType;
    private String prompt;
    private String bankName;
    private String icon;
    private String id;

    /**
     * Returns bankName directly, so a bean without a bank name yields null here. The display name
     * changes whenever setBankName is called.
     */
    @Override
    public String getDisPlayName() {
        return bankName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
