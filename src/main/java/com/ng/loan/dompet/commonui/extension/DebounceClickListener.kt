/*
 * Click listener that runs a given action and, for views other than plain EditTexts, moves focus
 * onto the clicked view and hides the soft keyboard first. Before the action, such a view is made
 * focusable, asked for focus, and the keyboard is hidden from the host activity's current focus.
 * After the action, the view is made unfocusable again. The last click time is kept in the view's
 * tag under R.id.base_fast_click_last_time.
 */
package com.ng.loan.dompet.commonui.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.ng.loan.dompet.R

class DebounceClickListener(
        private val intervalMillis: Long,
        private val clickAction: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // A view with no stored time uses now, so the difference is zero and the click goes
        // through.
        val lastClickTime = v.getTag(R.id.base_fast_click_last_time) as? Long ?: now
        // 超过指定间隔时只记录本次时间，不执行点击
        if (now - lastClickTime > intervalMillis) {
            v.setTag(R.id.base_fast_click_last_time, now)
            return
        }
        // Plain EditTexts keep their own focus and keyboard behaviour.
        // AppCompatAutoCompleteTextView, though it is an EditText, is handled like a non-text
        // view.
        if (v !is EditText || v is AppCompatAutoCompleteTextView) {
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            // Walks ContextWrapper base contexts to find the activity. If none is found, focus is
            // still taken but the keyboard is left as it is.
            var activity = v.context.toFragmentActivity()
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { inputManager ->
                    (it.currentFocus)?.let { currentFocus ->
                        inputManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }
        //执行点击事件
        clickAction(v)
        // Same condition as above, so only views that were made focusable before the action are
        // reset here.
        if (v !is EditText || v is AppCompatAutoCompleteTextView) {
            v.isFocusable = false
            v.isFocusableInTouchMode = false
        }
    }
}
