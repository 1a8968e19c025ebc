/*
 * Clears focus, then launches the system visual media picker limited to images. The picked Uri, or
 * null when the picker is cancelled, goes to the launcher's own result callback.
 */
package com.bridenia.echoloan.ui.mine

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal class GalleryPickAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
    private val galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
        galleryLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly,
            ),
        )
    }
}
