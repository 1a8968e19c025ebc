// Stand-in for N7R5_2, a helper object of the shrunk ConstraintLayout-compose build that the app's
// screens call (rounded clip, rounded border, rounded background, spacer); the served
// artifact does not have it. Sizes are a Dp or a number of dp.
package androidx.constraintlayout.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object N7R5_2 {
    fun rx(modifier: Modifier, radius: Any): Modifier =
        modifier.clip(RoundedCornerShape(dp(radius)))

    fun evbL(radius: Any, modifier: Modifier, color: Color): Modifier =
        modifier.clip(RoundedCornerShape(dp(radius))).background(color)

    fun FH9Ou(radius: Any, modifier: Modifier, width: Dp, color: Color): Modifier =
        modifier.border(width, color, RoundedCornerShape(dp(radius)))

    @Composable
    fun PpB1(height_dp: Any, modifier: Modifier) {
        Spacer(modifier.height(dp(height_dp)))
    }

    private fun dp(size: Any): Dp = size as? Dp ?: (size as Number).toFloat().dp
}

/** The same rounded clip as N7R5_2.rx, called on the modifier. */
fun Modifier.rx(radius: Any): Modifier = N7R5_2.rx(this, radius)
