/*
 * Click handler that closes the dialog and then passes its text with the context to
 * StringUtils.dialPhone.
 */
package com.bridenia.echoloan.ui.process

import android.app.Dialog
import android.content.Context
import android.view.View
import com.ng.loan.dompet.utils.StringUtils

internal class ShowDialogClickLambda(
    private val dialog: Dialog,
    private val context: Context,
    private val dialogContent: String
) :(View)->Unit{
    override fun invoke(view: View) {
        // Dismissing only when showing lets a repeat click still reach the dial call.
        if (dialog.isShowing()) {
            dialog.dismiss()
        }
        StringUtils.dialPhone(context, dialogContent)
    }
}
