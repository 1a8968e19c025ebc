/*
 * Click handler that puts the view model's bizId on the system clipboard as plain text labelled
 * "Order Number", confirms with a toast and an info log, and turns any exception into an error log
 * plus a failure toast.
 */
package com.bridenia.echoloan.ui.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil

/** Copy order number to clipboard and show toast. */
internal class OrderDetailCopyOrderNumber(private val viewModel: OrderDetailViewModel) : () -> Unit {
    override fun invoke() {
        try {
            // An empty bizId stops here with a toast, so nothing is written to the clipboard.
            if (viewModel.bizId.isEmpty()) {
                ToastUtil.showToast("No order number to copy")
                return
            }
            val clipboardManager = viewModel.getApplication<android.app.Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Order Number", viewModel.bizId)
            clipboardManager.setPrimaryClip(clipData)
            // On API 33 (Tiramisu) and above this confirmation toast is skipped; only older
            // versions show it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                ToastUtil.showToast("Copied to clipboard")
            }
            LoggerUtils.info("OrderDetailViewModel", "Order number copied: ${viewModel.bizId}")
        } catch (e: Exception) {
            LoggerUtils.error("OrderDetailViewModel", "Error copying to clipboard: ${e.message}")
            ToastUtil.showToast("Failed to copy order number")
        }
    }
}
