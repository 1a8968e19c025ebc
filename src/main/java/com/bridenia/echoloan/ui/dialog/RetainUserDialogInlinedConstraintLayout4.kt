/*
 * A semantics block that calls ahe84 from the constraintlayout compose package on the receiver,
 * passing the captured measurer.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.ahe84

class RetainUserDialogInlinedConstraintLayout4(
    private val measurer: Measurer2,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.ahe84(measurer)
    }
}
