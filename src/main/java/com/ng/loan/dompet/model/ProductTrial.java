/*
 * Carries a trial repayment calculation, with amounts as strings, times as longs and a list of
 * repayment entries. Two methods derive display values from the stored fees. isShowServiceDiscount
 * compares serviceFee with preServiceFee through NumberUtils.parseDouble, and showServiceFee
 * combines benefitFee and serviceFee through NumberUtils.subtract2. getFineScale is the only
 * getter that reshapes its field, rounding it to two decimals; every other getter returns its
 * field as stored. preServiceFee and hasTrialCoupons are public fields with no accessors.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import com.ng.loan.dompet.utils.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Keep
public class ProductTrial  implements Serializable {

    /**
     * Defaults to "0", so getFineScale yields "0.00" when nothing was set; a null or non-numeric
     * value makes getFineScale throw, since BigDecimal's string constructor rejects both.
     */
    private String fineScale="0";
    private String payAmount;
    private String benefitFee;//还款减免费用
    private long shouldTime;
    private String totalAmount;
    private String totalFee;
    private String totalInsterst;
    private long interestTime;
    private String finePayDay;
    private String gstFee;
    private String serviceFee;

    /**
     * Public and read directly, here by isShowServiceDiscount and toString.
     */
    public String preServiceFee;

    private String referenceFee;
    private String rate;

    private List<RepaymentBean> repaymentList;//还款方式

    /**
     * Boxed Boolean, so it stays null unless assigned; code that unboxes it must allow for null.
     */
    public Boolean hasTrialCoupons;

    /**
     * True only when both fees are present, their parsed values differ and preServiceFee parses
     * above zero; for example serviceFee "80" with preServiceFee "100" gives true, while equal
     * values or a preServiceFee of "0" give false.
     */
    public boolean isShowServiceDiscount(){
        if(null != serviceFee && null != preServiceFee
                && NumberUtils.parseDouble(serviceFee) != NumberUtils.parseDouble(preServiceFee)
                && NumberUtils.parseDouble(preServiceFee) > 0)
            return true;
        return false;
    }

    /**
     * Each call returns NumberUtils.subtract2(benefitFee, serviceFee) without changing
     * serviceFee, so repeated calls give the same result and getServiceFee returns the stored
     * value.
     */
    public String showServiceFee(){
        if(null != benefitFee && null != serviceFee){
            String rate = NumberUtils.subtract2(benefitFee, serviceFee);
            return rate;
        }
        // Reached when benefitFee or serviceFee is null, so the result may itself be null.
        return this.serviceFee;
    }

    public String getGstFee() {
        return gstFee;
    }

    public void setGstFee(String gstFee) {
        this.gstFee = gstFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }


    public String getFinePayDay() {
        return finePayDay;
    }

    public void setFinePayDay(String finePayDay) {
        this.finePayDay = finePayDay;
    }

    public long getInterestTime() {
        return interestTime;
    }

    public void setInterestTime(long interestTime) {
        this.interestTime = interestTime;
    }

    public String getFineScale() {
        // ROUND_UP rounds away from zero whenever a digit is dropped, so "0.051" becomes "0.06"
        // and "1.2" becomes "1.20".
        return new BigDecimal(fineScale).setScale(2, BigDecimal.ROUND_UP).toString();
    }

    public void setFineScale(String fineScale) {
        this.fineScale = fineScale;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getBenefitFee() {
        return benefitFee;
    }

    public void setBenefitFee(String benefitFee) {
        this.benefitFee = benefitFee;
    }

    public long getShouldTime() {
        return shouldTime;
    }

    public void setShouldTime(long shouldTime) {
        this.shouldTime = shouldTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTotalInsterst() {
        return totalInsterst;
    }

    public void setTotalInsterst(String totalInsterst) {
        this.totalInsterst = totalInsterst;
    }

    public String getReferenceFee() {
        return referenceFee;
    }

    public void setReferenceFee(String referenceFee) {
        this.referenceFee = referenceFee;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public List<RepaymentBean> getRepaymentList() {
        return repaymentList;
    }

    public void setRepaymentList(List<RepaymentBean> repaymentList) {
        this.repaymentList = repaymentList;
    }

    @Override
    public String toString() {
        // Prints fineScale raw rather than in the rounded getFineScale form, and includes the
        // public preServiceFee and hasTrialCoupons fields.
        return "ProductTrial{" +
                "fineScale='" + fineScale + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", benefitFee='" + benefitFee + '\'' +
                ", shouldTime=" + shouldTime +
                ", totalAmount='" + totalAmount + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", totalInsterst='" + totalInsterst + '\'' +
                ", interestTime=" + interestTime +
                ", finePayDay='" + finePayDay + '\'' +
                ", gstFee='" + gstFee + '\'' +
                ", serviceFee='" + serviceFee + '\'' +
                ", preServiceFee='" + preServiceFee + '\'' +
                ", referenceFee='" + referenceFee + '\'' +
                ", rate='" + rate + '\'' +
                ", repaymentList=" + repaymentList +
                ", hasTrialCoupons=" + hasTrialCoupons +
                '}';
    }
}
