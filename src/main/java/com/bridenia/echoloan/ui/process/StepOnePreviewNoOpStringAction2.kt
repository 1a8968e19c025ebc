/*
 * Another singleton string callback that discards its input, used for step-one previews.
 */
package com.bridenia.echoloan.ui.process

object StepOnePreviewNoOpStringAction2 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
