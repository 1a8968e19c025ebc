/*
 * Shows the process-step graphic for a step number by picking one of four drawables and stretching
 * it into a fixed 244×28dp box.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.liveness.ComposeUtils
import com.ng.loan.dompet.R
import kotlin.ranges.coerceIn

/**
 * 流程步骤图
 *
 * 图片资源: R.drawable.ec_step_x（x = currentStep）
 * 尺寸:     244dp × 28dp
 *
 * 参数:
 * @param currentStep 当前步骤，1~4（超出范围时取边界值）
 * @param modifier    外部传入的 Modifier
 */
@Composable
fun ProcessStepWidget(
    currentStep: Int,
    modifier: Modifier = Modifier
) {
    // 按步骤选择图片，小于 1 按第 1 步、大于 4 按第 4 步
    val drawableId = when {
        // Any step at or below 1, such as 0 or -5, shows the first image.
        currentStep <= 1 -> R.drawable.ec_step_1
        currentStep == 2 -> R.drawable.ec_step_2
        currentStep == 3 -> R.drawable.ec_step_3
        currentStep >= 4 -> R.drawable.ec_step_4
        else -> R.drawable.ec_step_1
    }

    // The description uses the step clamped to 1..4, so an input of 7 gets the same number 4 as
    // the image it shows.
    Image(
        painter = painterResource(id = drawableId),
        contentDescription = ComposeUtils.appendIntString(currentStep.coerceIn(1, 4), "Process Step "),
        modifier = modifier.size(244.dp, 28.dp),
        contentScale = ContentScale.FillBounds,
    )
}

@Preview(showBackground = true)
@Composable
private fun ProcessStepPreview() {
    // Step 2 previews the second drawable.
    ProcessStepWidget(currentStep = 2)
}
