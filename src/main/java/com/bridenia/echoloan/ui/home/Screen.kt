/*
 * Describes tab entries as a label plus a plain and a selected drawable id, with one prebuilt
 * instance kept in each subclass's companion.
 */
package com.bridenia.echoloan.ui.home

import com.ng.loan.dompet.R

/**
 * Abstract, so only subclasses can be created, and the three values are read-only once
 * constructed.
 */
abstract class Screen(
    val label: String,
    val iconRes: Int,
    val selectedIconRes: Int,
){
    class Home(label: String, iconRes: Int, selectedIconRes: Int) : Screen(label, iconRes, selectedIconRes) {
        companion object {
            /**
             * Not a data class, so a second Home built with the same values is a different object
             * and not equal to this one.
             */
            val home = Home("Home", R.drawable.ec_tab_home, R.drawable.ec_tab_home_select)
        }
    }

    class Bill(label: String, iconRes: Int, selectedIconRes: Int) : Screen(label, iconRes, selectedIconRes) {
        companion object {
            val bill = Bill("Bill", R.drawable.ec_tab_bill, R.drawable.ec_tab_bill_select)
        }
    }

    class Account(label: String, iconRes: Int, selectedIconRes: Int) : Screen(label, iconRes, selectedIconRes) {
        companion object {
            val account = Account("Account", R.drawable.ec_tab_account, R.drawable.ec_tab_account_select)
        }
    }
}
