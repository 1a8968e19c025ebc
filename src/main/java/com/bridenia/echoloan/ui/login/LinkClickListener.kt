/*
 * Forwards a Compose link click to a callback as option 0 or 1, chosen by the index given at
 * construction rather than by the clicked link.
 */
package com.bridenia.echoloan.ui.login

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.ng.loan.dompet.utils.LoggerUtils

class LinkClickListener(
    private val onLinkClick: (
        selectedOption: Int,
    ) -> Unit,
    private val index: Int,
) : LinkInteractionListener {

    override fun onClick(link: LinkAnnotation) {
        when (index) {
            0 -> {
                LoggerUtils.info("ClickableText", "LinkAnnotation Clickable 0 ")
                onLinkClick(0)
            }

            else -> {
                // Any index other than 0, including a negative one, reports option 1.
                LoggerUtils.info("ClickableText", "LinkAnnotation Clickable 1")
                onLinkClick(1)
            }
        }
    }
}
