package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

/** One fee of an order (OrderBean.fees); the amount is a decimal string. */
@Keep
data class Fees(var amount: String = "0") : Serializable
