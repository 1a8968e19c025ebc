package com.google.common.primitives

/**
 * Called once by ECContainerActivity.attachBaseContext while the default locale is applied; no
 * caller reads anything back and nothing in the code tells more of it, so it does no work.
 */
object N7R5_2 {
    @JvmStatic
    fun glG() {
    }
}
