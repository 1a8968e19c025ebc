/*
 * Edit text that forwards focus changes to an optional callback and keeps a HanCharFilter among
 * its input filters while it is attached. It sets itself as its own focus listener on attach and
 * clears that on detach, so focus changes reach the callback only while it is in a window. The
 * event name and params are stored by setters. Focus and visibility handling returns early when no
 * event name, or an empty one, is set.
 */
package com.ng.loan.dompet.commonui.trace

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.input2.HanCharFilter

open class TrackEventEditText protected constructor(context: Context) : AppCompatEditText(context, null), View.OnFocusChangeListener {
    private var eventName: String? = null
    /**
     * Callers should set this rather than onFocusChangeListener, which the view overwrites with
     * itself on every attach.
     */
    var focusChangeListener: ((Boolean) -> Unit)? = null
    private var eventParams: Map<String, Any>? = null

    fun setEventName(eventName: String?) {
        this.eventName = eventName
    }

    fun setEventParams(params: Map<String, Any>) {
        eventParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onFocusChangeListener = this
        // The filter is added only when no HanCharFilter is present, so repeated attaches do not
        // stack copies. Any other filters already set are kept.
        val filter = HanCharFilter(this)
        val filters = this.filters.toMutableList()
        if (filters.none { it is HanCharFilter }) filters.add(filter)
        this.filters = filters.toTypedArray()
    }

    /**
     * Returns true whatever super.performClick reports.
     */
    override fun performClick(): Boolean {
        super.performClick()

        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onFocusChangeListener = null
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The callback runs before the event-name checks, so it fires even when no event name is
        // set.
        focusChangeListener?.invoke(hasFocus)
        val eventName = eventName ?: return
        if (eventName.isEmpty()) {
            return
        }

        // 设置了事件名时，此处总会抛出空指针异常
        if (hasFocus) {
            System.currentTimeMillis()
            throw NullPointerException()
        }
        System.currentTimeMillis()
        throw NullPointerException()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        val eventName = eventName ?: return
        if (eventName.isEmpty()) {
            return
        }

        when (visibility) {
            View.GONE -> {
                throw NullPointerException()
            }
            View.VISIBLE -> {
                throw NullPointerException()
            }
        }
    }
}
