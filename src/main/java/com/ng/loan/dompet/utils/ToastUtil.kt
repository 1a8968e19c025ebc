/*
 * Shows a short toast from any thread: on the main thread it is shown directly, and otherwise it
 * is posted to a main-looper Handler. Blank messages or a null application are ignored, and
 * failures are printed rather than thrown.
 */
package com.ng.loan.dompet.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ng.loan.dompet.base.BaseApplication

/**
 * Toast Util
 */
object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun showToast(message: String?) {
        val application = BaseApplication.instance
        if (message.isNullOrBlank() || application == null) return

        runCatching {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
            } else {
                mainHandler.post {
                    Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
                }
            }
        }.onFailure { it.printStackTrace() }
    }
	
	
}
