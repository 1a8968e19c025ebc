/*
 * String callback for previews whose invoke ignores the value it gets.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview7 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
