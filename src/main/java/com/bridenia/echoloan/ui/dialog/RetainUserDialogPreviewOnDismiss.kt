/*
 * Defines a no-op lambda that fits RetainUserDialogContent's onDismiss parameter type.
 */
package com.bridenia.echoloan.ui.dialog

val previewOnDismiss: () -> Unit = { Unit }
