/*
 * A singleton no-op callback; invoking it has no effect.
 */
package com.bridenia.echoloan.ui.home

/**
 * 审核中/被拒卡片的空回调
 */
internal object UnderReviewOrRefusedCardAction2 : () -> Unit {
    override fun invoke() {
        // 无操作
    }
}
