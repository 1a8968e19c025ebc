/*
 * Callback with no argument and an empty body, for previews.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview9 : () -> Unit {
    override fun invoke() {
    }
}
