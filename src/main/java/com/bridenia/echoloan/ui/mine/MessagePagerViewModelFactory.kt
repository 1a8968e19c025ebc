/*
 * Builds a MessageCenterViewModel bound to one message type, ignoring the requested modelClass and
 * casting the result to T.
 */
package com.bridenia.echoloan.ui.mine

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.echoloan.viewmodel.MessageCenterViewModel

internal class MessagePagerViewModelFactory(
    private val context: Context,
    private val messageType: Int
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The context must be an Activity, or this cast throws ClassCastException.
        val application: Application = (context as Activity).application
        @Suppress("UNCHECKED_CAST")
        return MessageCenterViewModel(
            application,
            messageType
        ) as T
    }
}
