/*
 * Builds a new ImageView on each call that shows one fixed drawable and fills its parent in both
 * directions.
 */
package com.bridenia.echoloan.ui.process

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ng.loan.dompet.R

internal object BVNInfoTipImageFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            // Set as the background rather than the image source, so it stretches to the view's
            // full bounds.
            background = ContextCompat.getDrawable(context, R.drawable.ec_step_1_bg_pop)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
    }
}
