/*
 * Shows a retention dialog as a white card with 16 dp rounded corners, plus a row composable that
 * pairs an icon badge with partly bolded text. RetainUserDialog opens a Dialog and fills it with a
 * ConstraintLayout. It passes a remembered state holder, the layout scope, an empty lambda and the
 * onDismiss and onSubmit callbacks to RetainUserDialogLayoutContent, then invokes what that call
 * returns to emit the content.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.ng.loan.dompet.R

/**
 * Draws one row: a 24 dp white circular badge holding the icon, an 8 dp gap, then 16 sp text where
 * only the first match of highlightPart is bold and darker.
 */
@Composable
fun RetainListItem(
    @DrawableRes icon: Int = R.drawable.ec_icon_retain,
    fullText: String,
    highlightPart: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Modifier order matters: shadow with clip = true comes first, so the white fill that
        // follows is drawn inside the clipped circle.
        Box(
            modifier = Modifier
                .size(24.dp)
                .shadow(4.dp, CircleShape, clip = true, ambientColor = Color(0x1A000000))
                .background(Color.White, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.width(11.42.dp)
            )
        }
        val annotatedText = buildAnnotatedString {
            // For fullText "Low rate today" and highlightPart "rate", startIndex is 4, so "Low "
            // is grey and "rate" is bold; endIndex 8 < 14 leaves " today" grey.
            val startIndex = fullText.indexOf(highlightPart)
            if (startIndex >= 0) {
                // 高亮前的普通文本
                if (startIndex > 0) {
                    withStyle(SpanStyle(color = Color(0xFF666666), fontSize = 16.sp)) {
                        append(fullText.substring(0, startIndex))
                    }
                }
                // 高亮部分
                withStyle(
                    SpanStyle(
                        color = Color(0xFF333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(highlightPart)
                }
                // 高亮后的普通文本
                val endIndex = startIndex + highlightPart.length
                // When the highlight ends the text, endIndex equals the length and no trailing
                // span is added.
                if (endIndex < fullText.length) {
                    withStyle(SpanStyle(color = Color(0xFF666666), fontSize = 16.sp)) {
                        append(fullText.substring(endIndex))
                    }
                }
            } else {
                // 未找到高亮部分，则按普通文本展示
                withStyle(SpanStyle(color = Color(0xFF666666), fontSize = 16.sp)) {
                    append(fullText)
                }
            }
        }
        Text(annotatedText)
    }
}

@Composable
fun RetainUserDialog(
    onDismiss: () -> Unit,
    onSubmit: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the card take the full window width, minus its 30 dp
    // side padding.
    Dialog(
        onDismissRequest = {
        },
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
    ) {
        // remember keeps one state holder across recompositions, starting at Unit.
        val contentTracker = remember { mutableStateOf<Any>(Unit) }
        ConstraintLayout(
            Modifier.fillMaxWidth().padding(horizontal = 30.dp).background(Color.White, RoundedCornerShape(16.dp))
        ) {
            // The trailing () invokes the value returned by RetainUserDialogLayoutContent, which
            // receives this ConstraintLayout scope as an argument.
            RetainUserDialogLayoutContent(contentTracker, this, {}, onDismiss, onSubmit)()
        }
    }
}
