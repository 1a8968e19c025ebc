/*
 * Records the ignore event for the update prompt, then runs the dismiss callback.
 */
package com.bridenia.echoloan.ui.dialog

import app.analytics.AnalyticsTracker

class IgnoreAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.trackEvent("remind_update_ignore")
        onDismiss()
    }
}
