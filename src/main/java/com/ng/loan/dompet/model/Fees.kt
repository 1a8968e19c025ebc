package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

/** One fee of an order (OrderBean.fees), summed by OrderBean.getServiceFees. */
@Keep
data class Fees(var amount: String = "0") : Serializable
