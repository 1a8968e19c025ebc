/*
 * Per-event switches for the three analytics channels, all defaulting to true.
 */
package app.analytics

data class ChannelFlags(
    val isSendAppsflyer: Boolean = true,
    val isSendFaceBook: Boolean = true,
    val isSendFireBase: Boolean = true,
)
