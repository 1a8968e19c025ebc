package com.ng.loan.dompet.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ng.loan.dompet.R

object ConvenientUtils {
    /**
     * Copies [content] to the clipboard and shows a toast; logs when the content is null or empty.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, content: String?) {
        if (content.isNullOrEmpty()) {
            LoggerUtils.logError("[copy] content is null or empty...")
            return
        }

        // If the service is not a ClipboardManager, returns silently with no toast.
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText("Copied text", content))
        // The toast is shown only after the clip is set.
        ToastUtil.showToast(context.getString(R.string.public_mine_copy2clipboard))
    }
}
