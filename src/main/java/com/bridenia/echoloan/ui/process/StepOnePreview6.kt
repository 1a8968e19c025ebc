/*
 * No-op string callback object used where a preview needs a handler.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview6 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
