/*
 * Handles the page's back request by delegating to INav's back navigation.
 */
package com.bridenia.echoloan.ui

import com.ng.loan.dompet.nav.INav

suspend fun WebAppInterface.backAction() {
    INav.back()
}
