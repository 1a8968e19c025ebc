/*
 * Holds shared color constants and a default index in a companion object, so callers read them as
 * CommonColor members without creating an instance.
 */
package com.bridenia.echoloan.ui.common.color

import androidx.compose.ui.graphics.Color

class CommonColor {
    companion object {
        const val DefaultIndex = 0

        val RedAccent = Color(0xFFFA4646)

        val Gray40 = Color(0xFF999999)
        val Gray60 = Color(0xFF666666)
        val Gray80 = Color(0xFFE8EAEB)
        val Gray90 = Color(0xFFCCCCCC)
        val Primary = Color(0xFF3895FF)
        val White = Color(0xFFFFFFFF)
    }
}
