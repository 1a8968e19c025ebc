package com.ng.loan.dompet.commonui.extension

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

/** The FragmentActivity this context is, or wraps; null when there is none. */
fun Context.toFragmentActivity(): FragmentActivity? =
    this as? FragmentActivity ?: (this as? ContextWrapper)?.baseContext?.toFragmentActivity()
