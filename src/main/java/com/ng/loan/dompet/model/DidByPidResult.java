/*
 * Wraps a single list of ProdectDetailBean entries under productDueList. The getter returns the
 * held list itself, and the field stays null until it is set.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class DidByPidResult implements Serializable {

    private ArrayList<ProdectDetailBean> productDueList;

    public ArrayList<ProdectDetailBean> getProductDueList() {
        return productDueList;
    }

    public void setProductDueList(ArrayList<ProdectDetailBean> productDueList) {
        this.productDueList = productDueList;
    }
}
