/*
 * Pairs four risk events with their node name strings; the private description is readable only
 * inside the enum.
 */
package com.ng.loan.dompet.enumerate

enum class TDEventNode(val node: String, private val description: String) {
    REGISTER("trustdecision_register_event", "user registration"),
    LOGIN("trustdecision_login_event", "user login"),
    IDV("trustdecision_identity_event", "bind account passed"),
    DISBURSE("ng_tongdun_anti_fraud", "confirm the borrowing")
}
