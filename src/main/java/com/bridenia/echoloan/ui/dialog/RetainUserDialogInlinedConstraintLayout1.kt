/*
 * A composable content body for a constraint layout in the retain-user dialog. On each run it
 * writes contentTracker and moves compositionSource from Unknown to Content. It then calls two
 * scope methods and takes four references. With them it constrains a title, a padded close icon, a
 * column of three highlighted items and a row of two buttons. Dismiss and submit clicks go through
 * duplicateClick or fast-click wrapper objects, each holding its own remembered timestamp. A
 * SideEffect finally hands scope, start, end and channel to a remembered callback object.
 */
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import kotlinx.coroutines.channels.Channel

/**
 * Implements Function2<Composer?, Int, Unit>, so an instance can be passed where composable
 * content with a changed mask is expected.
 */
class RetainUserDialogInlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Unit>,
    private val end: MutableState<Unit>,
    private val onDismissInlined: () -> Unit,
    private val onSubmitInlined: () -> Unit,
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        // The write happens on every run of the content, before any child is emitted.
        contentTracker.value = Unit
        // Only a source still at Unknown is changed; any other value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Both scope calls run before the four nZ calls, so this order is kept on every pass.
        scope.mC3pzn()
        scope.gjs()
        // The four results are taken in a fixed order; titleRef and listRef also key the remember
        // calls below.
        val titleRef = scope.nZ()
        val listRef = scope.nZ()
        val closeRef = scope.nZ()
        val buttonsRef = scope.nZ()
        Text(
            stringResource(R.string.retain_title),
            with(scope) {
                Modifier.width(239.dp).constrainAs(titleRef, RetainUserDialogModifier1)
            },
            color = Color(0xFF191A17),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Box(
            with(scope) {
                // duplicateClick wraps the modifier after the padding, so the clickable area
                // includes the 20.dp inset around the 16.dp icon.
                Modifier.padding(20.dp, 20.dp).constrainAs(closeRef, RetainUserDialogModifier2)
            }.duplicateClick {
                onDismissInlined()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painterResource(R.drawable.common_icon_close),
                null,
                Modifier.size(16.dp).align(Alignment.Center),
            )
        }
        Column(
            with(scope) {
                // The constraint object built from titleRef is remembered until titleRef changes,
                // so recompositions with the same ref reuse it.
                Modifier.constrainAs(listRef, remember(titleRef) { RetainUserDialogModifier5(titleRef) })
            },
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each highlight is the leading word of its text, passed separately from the full
            // string.
            RetainListItem(text = "LOW interest rate", highlight = "LOW")
            RetainListItem(text = "3MINS online application", highlight = "3MINS")
            RetainListItem(text = "1MIN get loan", highlight = "1MIN")
        }
        Row(
            with(scope) {
                // Padding follows fillMaxWidth, so the 32.dp inset sits inside the full width, and
                // both buttons share the 50.dp height through fillMaxHeight.
                Modifier.fillMaxWidth(1f).height(50.dp).padding(horizontal = 32.dp)
                    .constrainAs(buttonsRef, remember(listRef) { RetainUserDialogModifier7(listRef) })
            },
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each button keeps its own timestamp starting at 0L, so a click on one does not
            // affect the other's check.
            val dismissClickTime = remember { mutableLongStateOf(0L) }
            // Fixed at 95.dp; the submit button takes the rest of the row through weight(1f).
            OutlinedButton(
                RetainUserDialogInlinedFastClick1(dismissClickTime, 800L, onDismissInlined),
                Modifier
                    .width(95.dp)
                    .fillMaxHeight(1f),
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF3895FF)),
                border = BorderStroke(1.dp, Color(0x4D0161E8)),
            ) {
                Text("No, thanks", fontSize = 16.sp)
            }
            val submitClickTime = remember { mutableLongStateOf(0L) }
            // This wrapper receives both callbacks, unlike the dismiss wrapper, which gets only
            // onDismissInlined.
            Button(
                RetainUserDialogInlinedFastClick2(submitClickTime, 800L, onSubmitInlined, onDismissInlined),
                Modifier
                    .weight(1f)
                    .fillMaxHeight(1f),
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3895FF)),
            ) {
                Text("Yes, I'll try", fontSize = 16.sp)
            }
        }
        // The callback object is rebuilt only when scope or channel changes; start and end are
        // captured when it is created and are not keys.
        SideEffect(
            remember(scope, channel) {
                RetainUserDialogInlinedConstraintLayout1Lambda1(scope, start, end, channel)
            }
        )
    }
}
