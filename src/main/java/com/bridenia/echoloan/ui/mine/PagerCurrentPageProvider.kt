/*
 * Exposes the pager's current page as a no-argument Int function, read fresh on every call.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.pager.PagerState

// Lambda current page provider
class PagerCurrentPageProvider(val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
