/*
 * A singleton string callback that ignores its argument, used for step-one previews.
 */
package com.bridenia.echoloan.ui.process

object StepOnePreviewNoOpStringAction : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
