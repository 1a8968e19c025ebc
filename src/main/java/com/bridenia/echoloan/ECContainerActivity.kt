/*
 * Hosts the app's Compose UI in one FragmentActivity. It applies the default locale to the base
 * context and closes extra launcher starts. Every launching intent goes to DeepLinkHelper and
 * GeneralEventer before NavAnimGraph is drawn inside EchoTheme. When a new intent reaches the
 * running instance, it is stored as the current intent and tracked. Its pending deep-link action
 * is then navigated to right away and cleared.
 */
package com.bridenia.echoloan

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.google.common.primitives.N7R5_2
import com.bridenia.echoloan.theme.EchoTheme
import com.bridenia.echoloan.ui.nav.NavAnimGraph
import com.ng.loan.dompet.commonui.trace.GeneralEventer
import com.ng.loan.dompet.config.DeepLinkHelper
import com.ng.loan.dompet.utils.LoggerUtils
import java.util.Locale

class ECContainerActivity : FragmentActivity() {
    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * On API levels above 25, the JVM default locale becomes the configuration's single locale and
     * locale list, and the process-wide LocaleList default too. Resources then resolve in that
     * locale. Older versions keep the base context as it is.
     */
    override fun attachBaseContext(base: Context) {
        val attachedContext = if (Build.VERSION.SDK_INT > 25) {
            val locale = Locale.getDefault()
            val configuration = base.resources.configuration
            configuration.setLocale(locale)
            N7R5_2.glG()
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            base.createConfigurationContext(configuration)
        } else {
            base
        }
        super.attachBaseContext(attachedContext)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // A launcher intent reaching a non-root instance means the task already exists; close this copy
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action) {
                    // super.onCreate must still run before finish(), because an Activity that
                    // returns from onCreate without calling it throws.
                    super.onCreate(savedInstanceState)
                    finish()
                    return
                }
            }
        }
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        LoggerUtils.info(TAG, "onCreate")
        // Both helpers read the launching intent before any UI is set, so a push that cold-starts
        // the app is recorded first.
        DeepLinkHelper.handleFcmIntent(intent)
        GeneralEventer.trackFromIntent(intent)
        setContent {
            EchoTheme(false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    NavAnimGraph(savedInstanceState)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, later getIntent() calls would still return the intent that first
        // launched this activity.
        setIntent(intent)
        DeepLinkHelper.handleFcmIntent(intent)
        GeneralEventer.trackFromIntent(intent)
        // The running app opens the push's page now (on a cold start the main screen does, once
        // the customer is loaded), and only once.
        DeepLinkHelper.navigateByAction(DeepLinkHelper.deepLinkActionType, DeepLinkHelper.deepLinkAction)
        DeepLinkHelper.deepLinkAction = null

        LoggerUtils.error(TAG, "onNewIntent")
    }
}
