/*
 * Holds one loan product's details as a serializable bean. The details are interval and state
 * codes, a list of due-fee entries, an optional trial calculation, a linked products model, a loan
 * amount string and a local selection flag. The nested ProductDueFee class is static and also
 * Serializable, so fee entries serialize with the product without an outer-instance reference.
 * @Keep stops code shrinking from removing or renaming the class and its members, so
 * reflection-based mappers can still set fields by name. Every accessor reads or writes its field
 * directly, except getLoanAmount, which turns a null or empty amount into "".
 */
package com.ng.loan.dompet.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProdectDetailBean implements Serializable {
    private String did;

    private int intervalClose;
    private int intervalStart;
    private int intervalType;
    private int paidType;
    private int state;
    private int highlight;
    private int isfirst;

    private List<ProductDueFee> productDueFeeList;

    /**
     * Selection state starts false for each new instance and changes only through setCheck.
     */
    private boolean isCheck=false; //产品选择状态
    /**
     * Kept as the raw string; getLoanAmount and getLoanOraginAmount differ only in how they treat
     * null or empty.
     */
    private String loanAmount;  //产品金额

    /**
     * Trial calculation for this product, null until setTrial is called, since nothing in this
     * class creates one.
     */
    private ProductTrial trial;

    public ProductsModel getProductsModel() {
        return productsModel;
    }

    public void setProductsModel(ProductsModel productsModel) {
        this.productsModel = productsModel;
    }

    private ProductsModel productsModel;

    private int necessaryperiod;



    /**
     * One fee line of a product; every value except feetype is held as a string, so any numeric
     * parsing is left to the code that reads it.
     */
    public static class ProductDueFee implements Serializable {
        private String name;
        private int feetype;
        private String calcValue;
        private String calcType;

        private String calcPattern;

        public String getCalcPattern() {
            return calcPattern;
        }

        public void setCalcPattern(String calcPattern) {
            this.calcPattern = calcPattern;
        }

        private String riskGrade;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFeetype() {
            return feetype;
        }

        public void setFeetype(int feetype) {
            this.feetype = feetype;
        }

        public String getCalcValue() {
            return calcValue;
        }

        public void setCalcValue(String calcValue) {
            this.calcValue = calcValue;
        }

        public String getCalcType() {
            return calcType;
        }

        public String getRiskGrade(){return this.riskGrade;}

        public void setRiskGrade(String riskGrade){this.riskGrade = riskGrade;}

        public void setCalcType(String calcType) {
            this.calcType = calcType;
        }
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getIntervalClose() {
        return intervalClose;
    }

    public void setIntervalClose(int intervalClose) {
        this.intervalClose = intervalClose;
    }

    public int getIntervalStart() {
        return intervalStart;
    }

    public void setIntervalStart(int intervalStart) {
        this.intervalStart = intervalStart;
    }

    public int getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(int intervalType) {
        this.intervalType = intervalType;
    }

    public int getPaidType() {
        return paidType;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public List<ProductDueFee> getProductDueFeeList() {
        return productDueFeeList;
    }

    public void setProductDueFeeList(List<ProductDueFee> productDueFeeList) {
        this.productDueFeeList = productDueFeeList;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so callers get "" for both and never null; an
     * unset amount yields "", while "500000" passes through unchanged.
     */
    public String getLoanAmount() {
        if (TextUtils.isEmpty(loanAmount)){
            return "";
        }
        return loanAmount;
    }

    /**
     * Returns the field as stored, so null stays null and callers can tell an unset amount from an
     * empty one.
     */
    public String getLoanOraginAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public ProductTrial getTrial() {
        return trial;
    }

    public void setTrial(ProductTrial trial) {
        this.trial = trial;
    }
    public int getNecessaryperiod() {
        return necessaryperiod;
    }

    public void setNecessaryperiod(int necessaryperiod) {
        this.necessaryperiod = necessaryperiod;
    }
    /**
     * Lists every field, with trial and productsModel printed through their own toString, and
     * prints loanAmount raw, so an unset amount shows as 'null' rather than as an empty string.
     */
    @Override
    public String toString() {
        return "ProdectDetailBean{" +
                "did='" + did + '\'' +
                ", intervalClose=" + intervalClose +
                ", intervalStart=" + intervalStart +
                ", intervalType=" + intervalType +
                ", paidType=" + paidType +
                ", state=" + state +
                ", highlight=" + highlight +
                ", isfirst=" + isfirst +
                ", productDueFeeList=" + productDueFeeList +
                ", isCheck=" + isCheck +
                ", loanAmount='" + loanAmount + '\'' +
                ", trial=" + trial +
                ", productsModel=" + productsModel +
                ", necessaryperiod=" + necessaryperiod +
                '}';
    }
}
