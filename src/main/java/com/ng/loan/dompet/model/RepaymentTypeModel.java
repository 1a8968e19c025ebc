package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/** An entry of getRepaymentType's reply; nothing reads its fields. */
@Keep
public class RepaymentTypeModel implements Serializable {
}
