/*
 * Sends the user to the main screen through RouterManager's navigation.
 */
package com.bridenia.echoloan.ui

import com.ng.loan.build.RouterManager

suspend fun WebAppInterface.backToMainAction() {
    RouterManager.navigateToMain()
}
