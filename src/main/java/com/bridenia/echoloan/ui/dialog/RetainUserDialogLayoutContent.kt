/*
 * Builds the body of a retention dialog inside a ConstraintLayout scope: a title, a close icon
 * pinned top-right, three highlighted selling points, and a row with a decline button and an apply
 * button. Each composition writes contentTracker, resets the scope, recreates its refs and then
 * compares the scope's helper hash with the value saved before the reset. If the hash changed,
 * onHelpersChanged is run as a side effect. The two buttons get click objects from the other two
 * files. Each of those objects reads its own remembered timestamp and ignores taps that come
 * within 800 ms of the last accepted one. The file-level suppression lets the code use scope
 * members that would otherwise not be visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

/**
 * Holds the scope and callbacks so that invoke can be called as the composable content of a
 * ConstraintLayout.
 */
class RetainUserDialogLayoutContent(
    private val contentTracker: MutableState<Any>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onSubmit: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only the write matters here, since Unit carries no data.
        this.contentTracker.value = Unit

        // 保存当前的辅助对象哈希值
        val previousHelpersHashCode = this.scope.helpersHashCode

        // 重置布局范围
        this.scope.reset()

        // Because the scope was just reset, createRefs hands out a fresh set each time. ref1 is
        // the title, ref2 the list, ref3 the close box and ref4 the buttons.
        with(this.scope) {
            // 获取布局引用
            val (ref1, ref2, ref3, ref4) = createRefs()

            // The constraint block is empty, so the title has no links and its place follows
            // ConstraintLayout's handling of unconstrained items.
            androidx.compose.material3.Text(
                modifier = Modifier
                    .width(239.dp)
                    .constrainAs(ref1) { },
                text = stringResource(R.string.retain_title),
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                color = Color(0xFF191A17),
            )

            // The 20 dp padding on every side of the 16 dp icon gives a 56 dp square, which is the
            // tap area for closing.
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 20.dp)
                    .constrainAs(ref3) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .duplicateClick {
                        // A tap on the close box goes straight to onDismiss, without the tracking
                        // that the two buttons do.
                        onDismiss()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the Box's TopStart content alignment for this image.
                Image(
                    painter = painterResource(id = R.drawable.common_icon_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.Center)
                )
            }

            // 3 item tips
            Column(
                modifier = Modifier
                    .constrainAs(ref2) { top.linkTo(ref1.bottom) },
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each highlightPart is the leading word of its fullText.
                RetainListItem(fullText = "LOW interest rate", highlightPart = "LOW")
                RetainListItem(fullText = "3MINS online application", highlightPart = "3MINS")
                RetainListItem(fullText = "1MIN get loan", highlightPart = "1MIN")
            }

            // Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 32.dp)
                    .constrainAs(ref4) { top.linkTo(ref2.bottom) },
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The button is fixed at 95 dp wide, and the weighted Apply button takes the rest
                // of the row. The remembered timestamp outlives recomposition, so a click object
                // rebuilt on each pass still throttles.
                OutlinedButton(
                    onClick = RetainUserDialogLoanTipsClick(
                        remember { mutableLongStateOf(0L) },
                        800,
                        onDismiss
                    ),
                    modifier = Modifier
                        .width(95.dp)
                        .fillMaxHeight(),
                    shape = RoundedCornerShape(25.dp),
                    border = BorderStroke(1.dp, Color(0x4D0161E8)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFF3895FF),
                    )
                ) {
                    Text(text = "Not Apply")
                }

                // This button has a separate remembered timestamp, so a tap on Not Apply does not
                // block Apply.
                Button(
                    onClick = RetainUserDialogSubmitClick(
                        remember { mutableLongStateOf(0L) },
                        800,
                        onSubmit,
                        onDismiss
                    ),
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF3895FF),
                    )
                ) {
                    Text(text = "Apply")
                }
            }
        }

        // A changed hash means the helper set differs from the last pass. SideEffect defers the
        // callback until this composition has been applied.
        if (this.scope.helpersHashCode != previousHelpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
