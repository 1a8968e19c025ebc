// Stand-in for the MaterialNumberPicker library (not served by Maven Central): the platform
// NumberPicker with the text colour and size setters that the date picker calls.
package com.github.stephenvinouze.materialnumberpickercore

import android.content.Context
import android.util.TypedValue
import android.widget.NumberPicker

class MaterialNumberPicker(context: Context) : NumberPicker(context) {
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
    }

    fun setTextSize(sp: Int) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics)
    }
}
