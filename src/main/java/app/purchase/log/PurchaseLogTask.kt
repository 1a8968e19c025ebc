/*
 * Runnable that triggers InAppPurchaseAutoLogger with a billing client version and the context's
 * package name, wrapped in CrashShieldHandler checks.
 */
package app.purchase.log

import android.content.Context
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class PurchaseLogTask(
    val billingVersion: InAppPurchaseUtils.BillingClientVersion,
    val appContext: Context,
    val mode: Int,
) : Runnable {
    override fun run() {
        val context = appContext
        val version = billingVersion

        // mode 0 and every other value run identical code.
        when (mode) {
            0 -> {

                // The call runs only when CrashShieldHandler.N7R5 returns false for
                // InAppPurchaseAutoLogger; any Throwable it raises goes to
                // CrashShieldHandler.ahe84 instead of escaping run.
                if (!CrashShieldHandler.N7R5(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        InAppPurchaseAutoLogger.ahe84.ahe84(version, context.packageName)
                    } catch (t: Throwable) {
                        CrashShieldHandler.ahe84(InAppPurchaseAutoLogger::class.java, t)
                    }
                }
            }

            else -> {

                if (!CrashShieldHandler.N7R5(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        InAppPurchaseAutoLogger.ahe84.ahe84(version, context.packageName)
                    } catch (t: Throwable) {
                        CrashShieldHandler.ahe84(InAppPurchaseAutoLogger::class.java, t)
                    }
                }
            }
        }
    }
}
