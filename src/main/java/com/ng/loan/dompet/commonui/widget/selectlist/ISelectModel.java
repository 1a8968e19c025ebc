package com.ng.loan.dompet.commonui.widget.selectlist;

/**
 * An entry of the select list: its name, the index letter it is grouped under, and the name it
 * shows.
 */
public abstract class ISelectModel {
    protected String name;
    private String letter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public abstract String getDisPlayName();
}
