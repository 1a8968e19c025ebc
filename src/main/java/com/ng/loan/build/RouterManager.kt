/*
 * Gathers navigation calls behind Nav: onboarding steps map to info pages, main and phone entry go
 * through Nav.offAllTo, and back delegates to Nav.back.
 */
package com.ng.loan.build

import com.bridenia.echoloan.ui.nav.BasicInfoDestination
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.ui.nav.PersonalInfoDestination
import com.bridenia.echoloan.ui.nav.WorkInfoDestination
import com.ng.loan.dompet.nav.Nav

object RouterManager {

    // Clamps the step to 0..2 and opens the matching info page
    fun navigateToStep(step: Int) {
        // For example, step 5 clamps to 2 and opens WorkInfoDestination, step -1 clamps to 0 and
        // opens BasicInfoDestination(false), and step 1 opens PersonalInfoDestination.
        val destination = when (val index = if (step <= 0) 0 else if (step >= 3) 2 else step) {
            1 -> PersonalInfoDestination
            2 -> WorkInfoDestination
            else -> BasicInfoDestination(false)
        }
        Nav.navigateTo(destination, false)
    }

    fun navigateToMain(index: Int = 0) {
        Nav.offAllTo(MainDestination(index))
    }

    /** Back to the previous page. */
    fun back() {
        Nav.back()
    }

    fun navigateToInputPhone() {
        // Phone entry always starts with an empty string passed to InputPhoneNumDestination.
        Nav.offAllTo(InputPhoneNumDestination(""))
    }
}
