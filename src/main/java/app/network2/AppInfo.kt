/*
 * Request body for fetchConfig; terminal defaults to Android, version to 1.0.0.
 */
package app.network2

import androidx.annotation.Keep

@Keep
data class AppInfo(
    val appId: String,
    val terminal: String = "Android",
    var version: String = "1.0.0"
)
