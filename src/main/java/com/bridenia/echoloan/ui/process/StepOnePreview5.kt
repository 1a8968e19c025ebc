/*
 * String callback for previews that discards its argument and does nothing.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview5 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
