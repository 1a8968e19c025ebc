/*
 * Defines a no-op lambda that fits RetainUserDialogContent's onSubmit parameter type.
 */
package com.bridenia.echoloan.ui.dialog

val previewOnSubmit: () -> Unit = { Unit }
