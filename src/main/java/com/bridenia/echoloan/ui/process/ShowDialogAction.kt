/*
 * A callback that holds a dialog, a context and a message; invoking it performs no action.
 */
package com.bridenia.echoloan.ui.process

import android.app.Dialog
import android.content.Context

class ShowDialogAction(
    private val dialog: Dialog,
    private val context: Context,
    private val message: String
) : () -> Unit {
    override fun invoke() {
    }
}
