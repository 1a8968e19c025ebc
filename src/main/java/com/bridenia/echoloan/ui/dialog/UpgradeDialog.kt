/*
 * Shows the update prompt as a full-width dialog: it works out whether the update is forced, logs
 * one display event, and passes the mode, dismiss callback, upgrade info and context into a
 * ConstraintLayout card.
 */
package com.bridenia.echoloan.ui.dialog

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ng.loan.dompet.model.UpgradeVerInfo
import app.analytics.AnalyticsTracker

@Composable
fun UpgradeDialog(upgradeInfo: UpgradeVerInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Only the exact lowercase "force" counts; null or any other value gives an optional update.
    val isForceUpdate = upgradeInfo.updateMode == "force"

    // Keyed on Unit, so the event is sent once each time the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsTracker.trackEventWithParams(
            "remind_update_toast", mapOf("updateMode" to (upgradeInfo.updateMode ?: ""))
        )
    }
    // The empty onDismissRequest means back presses and outside taps do nothing; only the
    // callbacks handed to the content close the dialog, and the disabled platform width lets the
    // card's own padding set its width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        UpgradeDialogContent(isForceUpdate, onDismiss, upgradeInfo, context)
    }

}

/** The dialog's card: a constraint layout that UpgradeDialogConstraintContent fills. */
@Composable
private fun UpgradeDialogContent(isForceUpdate: Boolean, onDismiss: () -> Unit, upgradeInfo: UpgradeVerInfo, context: Context) {
    val contentTracker = remember { mutableStateOf(Unit) }
    ConstraintLayout(Modifier.fillMaxWidth().padding(horizontal = 30.dp)) {
        // Builds the content's function object from this scope and the arguments, then invokes it
        // at once; the empty lambda fills its third slot.
        UpgradeDialogConstraintContent(contentTracker, this, {}, isForceUpdate, onDismiss, upgradeInfo, context)()
    }
}
