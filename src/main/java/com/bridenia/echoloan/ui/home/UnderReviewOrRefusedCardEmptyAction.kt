/*
 * Provides a private callback that does nothing when invoked.
 */
package com.bridenia.echoloan.ui.home

private object UnderReviewOrRefusedCardEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
