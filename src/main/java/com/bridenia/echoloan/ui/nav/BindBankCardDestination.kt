/*
 * Serializable navigation route carrying an optional bizId and two boolean flags.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class BindBankCardDestination(
    val bizId: String?,
    val isCreateOrder: Boolean,
    val loanSuperProduct: Boolean
) {
    /**
     * Shortcut route where bizId stays null and loanSuperProduct stays false.
     */
    constructor(isCreateOrder: Boolean) : this(
        bizId = null,
        isCreateOrder = isCreateOrder,
        loanSuperProduct = false
    )
}
