/*
 * Shows a modal white card inviting the user to raise their credit, with a close row at the top
 * and a confirm button at the bottom. The dialog's own dismiss request is an empty lambda, so it
 * stays on screen until the caller stops composing it, which the caller should do from onDismiss.
 * The close row calls onDismiss; the confirm button calls onGo and then onDismiss. The confirm
 * button keeps a remembered timestamp so that quick repeat taps are dropped.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

@Composable
fun RaiseCreditDialog(
    onGo: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A back press or outside tap reaches only the empty onDismissRequest, so neither closes the
    // dialog. With usePlatformDefaultWidth off, the card's width comes from the Box's 30 dp
    // horizontal padding rather than the platform's dialog width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {

        // The padding comes before clip and background, so the 30 dp margin stays transparent
        // outside the white rounded card.
        Box(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The whole full-width, 24 dp high strip handles the close tap through duplicateClick,
            // not just the 16 dp icon. The 24 dp end padding sets the icon's distance from the
            // card's right edge.
            Box(modifier = Modifier
                .padding(top = 24.dp, end = 24.dp)
                .height(24.dp)
                .fillMaxWidth()
                .duplicateClick { onDismiss() }, contentAlignment = Alignment.TopStart) {
                // TopEnd alignment pushes the icon to the right end of the strip, overriding the
                // strip's TopStart content alignment.
                Image(
                    painter = painterResource(id = R.drawable.icon_close_gray),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(16.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_enhancement_credit),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .size(
                            width = 188.dp,
                            height = 120.dp
                        )
                )

                Text(
                    text = stringResource(R.string.raise_credit_tip),
                    modifier = Modifier.padding(20.dp),
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp, vertical = 32.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The value survives recomposition because of remember. It starts at 0, so the
                    // first tap always passes the 800 ms check.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    Button(
                        // Ignores clicks that follow the last accepted one within 800 ms
                        onClick = {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime.longValue >= 800L) {
                                // The time is stored only when a tap is accepted. For example,
                                // taps at 1000 and 1500 ms give a gap of 500, so the second is
                                // ignored. A tap at 1800 ms is then 800 past 1000 and is accepted.
                                lastClickTime.longValue = currentTime
                                onGo()
                                // onGo runs before onDismiss, so the caller can start its action
                                // before it removes the dialog.
                                onDismiss()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF3895FF),
                            disabledContainerColor = Color(0xFF3895FF).copy(alpha = 0.5f)
                        )
                    ) {
                        Text(text = stringResource(R.string.confirm), color = Color.White, fontSize = 14.sp)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun RaiseCreditDialogPreview() {
    // The preview passes no-op callbacks, so neither the close row nor the button hides the dialog
    // there.
    RaiseCreditDialog(onGo = {}, onDismiss = {})
}
