/*
 * Stores changed flags at construction. Each invoke hands them, OR'ed with 1 to set the lowest
 * bit, to updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class CouponCardPreviewChanged3(private val activate:Int) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(container:Composer?, materialDivider:Int) {
        updateChangedFlags(activate or 1)
    }
}
