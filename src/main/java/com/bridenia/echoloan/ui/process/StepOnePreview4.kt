/*
 * Empty string callback object that stands in for a real handler in previews.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview4 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
