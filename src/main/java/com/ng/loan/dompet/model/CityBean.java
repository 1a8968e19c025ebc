/*
 * Describes a city entry for a selection list. It extends ISelectModel and uses the inherited name
 * field as its display text. It adds code, leaf, nation, id and parent values, all with plain
 * accessors.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import com.ng.loan.dompet.commonui.widget.selectlist.ISelectModel;

import java.io.Serializable;

@Keep
public class CityBean extends ISelectModel implements Serializable {

    private String code;
    /**
     * Stored as an int exactly as received; nothing here gives meaning to its values.
     */
    private int leaf;
    private String nation;
    /**
     * Shows the name field inherited from ISelectModel, unlike BankBean, which displays its own
     * field. getName and setName below override the parent's accessors on that same field, so
     * setting the name also changes the display text.
     */
    @Override
    public String getDisPlayName() {
        return name;
    }
    private String id;
    private String parent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLeaf() {
        return leaf;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
