/*
 * Opens the terms or privacy page in a WebViewDestination through INav after logging a click
 * event. A null receiver does nothing at all. A null URL in Constants still logs the event but
 * navigates nowhere.
 */
package com.ng.loan.dompet.commonui.extension

import android.app.Application
import app.analytics.AnalyticsTracker
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.nav.INav

fun Application?.openTerms() {
    if (this == null) return
    AnalyticsTracker.trackEvent("Terms_click")
    Constants.termsUrl?.let {
        INav
            .navigateTo(WebViewDestination("Terms & Conditions", "", it))
    }
}

fun Application?.openPrivacyPolicy() {
    if (this == null) return
    AnalyticsTracker.trackEvent("Privacy_policy_click")
    Constants.privacyPolicyUrl?.let {
        INav
            .navigateTo(WebViewDestination("Privacy Policy", "", it))
    }
}
