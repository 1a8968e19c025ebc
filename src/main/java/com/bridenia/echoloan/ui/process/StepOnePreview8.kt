/*
 * No-op Long callback object that lets a preview supply a numeric handler.
 */
package com.bridenia.echoloan.ui.process

// 预览用的空回调
internal object StepOnePreview8 : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
