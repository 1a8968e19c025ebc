/*
 * Global mutable holder for a nullable list, null until assigned.
 */
package com.ng.loan.dompet.config

object AccountConfigManager {
    @JvmField
    var appActivityList: List<Any?>? = null
}
