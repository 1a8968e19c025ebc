/*
 * Builds a modal dialog with a white rounded card that holds a close icon, a bold title, an
 * optional body text and up to two pill-shaped buttons. The close icon, both buttons and any
 * dismiss request from the window call onDismiss. Each button then calls its own callback. The
 * caller must remove the dialog from composition inside onDismiss, since nothing here tracks
 * whether it is shown. Blank strings act as switches that hide the body or a button.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

/**
 * The title and both button labels default to string resources, which is allowed because a
 * composable parameter default may call composables. The empty content default means the body is
 * left out. All callbacks are nullable, so a missing callback does nothing. The left label
 * defaults to confirm and the right to cancel, so callers that need the opposite order must pass
 * both labels.
 */
@Composable
fun NormalActionDialog(
    title: String = stringResource(R.string.tips),
    content: String = "",
    leftTextBtn: String = stringResource(R.string.confirm),
    rightTextBtn: String = stringResource(R.string.cancel),
    onDismiss: (() -> Unit)? = null,
    onLeftClick: (() -> Unit)? = null,
    onRightClick: (() -> Unit)? = null,
) {
    // The back key closes the dialog, and so does a tap outside it, since dismissOnClickOutside
    // keeps its default of true. Both routes reach only onDismiss and never the button callbacks.
    // Turning off usePlatformDefaultWidth lets fillMaxWidth below span the whole window instead of
    // the platform's narrower dialog width.
    Dialog(
        onDismissRequest = { onDismiss?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The padding is applied before the clip and background, so the white card is
                // inset 30dp on each side. A card with body text gets 12dp corners, and a
                // title-only card gets 16dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp)
                        .clip(RoundedCornerShape(if (content.isNotBlank()) 12.dp else 16.dp))
                        .background(Color.White)
                ) {
                    // This is listed first in the Box, so it is drawn beneath the Column that
                    // follows. It stays pinned to the card's top-right corner, 12dp in from each
                    // edge, and offers a 24dp touch area around a 16dp icon.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp)
                            .size(24.dp)
                            .duplicateClick(onClick = {
                                onDismiss?.invoke()
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_close_gray),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }

                    Column(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(start = 20.dp, top = 28.dp, end = 20.dp)
                                .fillMaxWidth(),
                            color = Color(0xFF666666),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            lineHeight = 22.sp
                        )

                        // Body text that holds only whitespace counts as blank and is skipped, so
                        // the title sits straight above the buttons.
                        if (content.isNotBlank()) {
                            Text(
                                text = content,
                                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                                color = Color(0xFF666666),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Start,
                                lineHeight = 20.sp
                            )
                        }

                        // The 16dp gap is only placed between the two buttons, so a single visible
                        // button gets the full inner width. If both labels are blank, this row
                        // still adds 64dp of vertical padding.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 32.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The weights 2 and 3 split the width that remains after the gap. For
                            // example, a 336dp card loses 40dp to padding and 16dp to the gap,
                            // which leaves 280dp: 112dp for this button and 168dp for the right
                            // one.
                            if (leftTextBtn.isNotBlank()) {
                                Box(
                                    modifier = Modifier
                                        .weight(2f)
                                        .height(50.dp)
                                        .border(
                                            border = BorderStroke(1.dp, Color(0x4D0161E8)),
                                            shape = RoundedCornerShape(25.dp)
                                        )
                                        .duplicateClick(onClick = {
                                            onDismiss?.invoke()
                                            onLeftClick?.invoke()
                                        }),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = leftTextBtn,
                                        color = Color(0x660161E8),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        lineHeight = 22.sp
                                    )
                                }
                            }

                            // This is the filled, wider primary button. Its shape comes from a
                            // clip rather than a border, so the blue background follows the 25dp
                            // corners. Taps here also call onDismiss before onRightClick.
                            if (rightTextBtn.isNotBlank()) {
                                Box(
                                    modifier = Modifier
                                        .weight(3f)
                                        .height(50.dp)
                                        .clip(RoundedCornerShape(25.dp))
                                        .background(Color(0xFF4285F4))
                                        .duplicateClick(onClick = {
                                            onDismiss?.invoke()
                                            onRightClick?.invoke()
                                        }),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = rightTextBtn,
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        lineHeight = 22.sp
                                    )
                                }
                            }
                        }
                    }
                }

                // This adds 60dp of empty space under the card, inside the same column that holds
                // it in the dialog. The space takes no clicks, so it does not dismiss the dialog.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
    }
}
