/*
 * Builds and shows a centred, cancellable dialog that explains BVN dialing and offers a dial
 * button. Each call logs an analytics event and reads the title, body and dial number from string
 * resources. It then inflates a shared dialog layout, sizes the window and shows it. The button's
 * click goes through a one-second debounce to ShowDialogClickLambda, together with the dialog,
 * context and number.
 */
package com.bridenia.echoloan.ui.process

import app.analytics.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.extension.DebounceClickListener

class ShowBvnDialAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // The event is logged before any view work, so it is recorded even if building the dialog
        // later fails.
        AnalyticsTracker.trackEvent("bvn_dial_click")

        val title = context.getString(R.string.loan_pic96)
        val contentText = context.getString(R.string.loan_pic97_1)
        val dialNumber = context.getString(R.string.loan_pic97)

        val dialogView = View.inflate(context, R.layout.public_item_dialog, null)
        val dialog = Dialog(context).apply {
            setContentView(dialogView)
            setCancelable(true)
        }

        dialog.window!!.let { window ->
            val params = window.attributes
            // The width is 95 percent of the screen width, truncated by toInt; a 1080-pixel-wide
            // display gives 1026 pixels.
            params.width = (context.resources.displayMetrics.widthPixels * 0.95).toInt()
            params.gravity = Gravity.CENTER
            // The modified attributes are assigned back so the window applies the new width and
            // gravity.
            window.attributes = params
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.show()

        // The text is filled in after show; the lookups still succeed because the views belong to
        // dialogView, which is already the content.
        dialogView.findViewById<TextView>(R.id.Title).text = title
        dialogView.findViewById<TextView>(R.id.Content).text = contentText
        dialogView.findViewById<TextView>(R.id.Next).apply {
            text = context.getString(R.string.public_dial)
            // Next hands the loan_pic97 dial number to ShowDialogClickLambda, which closes the dialog and dials it.
            setOnClickListener(
                DebounceClickListener(
                    1000,
                    ShowDialogClickLambda(dialog, context, dialNumber)
                )
            )
        }
    }
}
