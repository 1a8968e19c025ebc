/*
 * Shows an app-update prompt as a Compose dialog, with a header image, a white card, a title, the
 * version notes and one or two buttons, all placed by a ConstraintLayout. The forced flag decides
 * two things: how a dismiss request is handled and whether the cancel button is composed at all. A
 * null info object counts as not forced. The release notes are joined into one string under the
 * version line and shown in a single text block.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bridenia.echoloan.R
import com.ng.loan.dompet.model.UpgradeVerInfo

@Composable
fun UpgradeDialog(
    upgradeInfo: UpgradeVerInfo?,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Comparing with true turns a null info object, or a null or false flag, into false, so
    // missing data always gives the dismissible variant.
    val isForceUpdate = upgradeInfo?.isForceUpdate == true
    // A forced update cannot be dismissed from outside the dialog
    Dialog(onDismissRequest = { if (!isForceUpdate) onDismiss() }) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
        ) {
            // Each child gets one reference. btnCancel is bound only when the cancel button is
            // composed, which happens only when the update is not forced.
            val (img, cardBg, tvUpgrade, tvUpgradeContent, btnUpdate, btnCancel) = createRefs()

            Image(
                modifier = Modifier.constrainAs(img) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                painter = painterResource(R.drawable.loan_dialog_upgrade_top_bg),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
            )
            Box(
                modifier = Modifier
                    .constrainAs(cardBg) {
                        // The card starts 72dp below the top of the image, so the image overlaps
                        // the card's upper edge. With its height filled to constraints down to the
                        // parent's bottom, the card stretches to cover whatever the text and
                        // buttons below need.
                        top.linkTo(img.top, 72.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .loanShadow(Color(0x14000000), 0.dp, 8.dp, 16.dp, 0.dp)
                    .background(Color.White, RoundedCornerShape(16.dp)),
            )
            Text(
                modifier = Modifier.constrainAs(tvUpgrade) {
                    width = Dimension.fillToConstraints
                    // The title sits 85dp inside the card, which clears the overlapping header. It
                    // takes the card's full width and is centred on one line.
                    top.linkTo(cardBg.top, 85.dp)
                    start.linkTo(cardBg.start)
                    end.linkTo(cardBg.end)
                },
                text = context.getString(R.string.nuera_loan_vloan_jiantuihuan_dst),
                color = Color(0xFF01040B),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // The notes are inset 20dp on each side and cut off after five lines. A long notes
            // list therefore shows only its first lines, with no scrolling.
            Text(
                modifier = Modifier.constrainAs(tvUpgradeContent) {
                    width = Dimension.fillToConstraints
                    top.linkTo(tvUpgrade.bottom, 16.dp)
                    start.linkTo(parent.start, 20.dp)
                    end.linkTo(parent.end, 20.dp)
                },
                text = buildAnnotatedString {
                    withStyle(
                        style = ParagraphStyle(lineHeight = 22.sp, textIndent = TextIndent())
                    ) {
                        withStyle(
                            SpanStyle(
                                color = Color(0xFF6A707E),
                                fontSize = 14.sp,
                                lineHeight = 22.sp,
                            )
                        ) {
                            // A missing version becomes an empty string, so the format placeholder
                            // in the resource is still filled.
                            val newVer = upgradeInfo?.newVer ?: ""
                            // A null content list gives an empty list, which leaves only the
                            // formatted version line.
                            val updateContent = upgradeInfo?.content?.map { it } ?: emptyList()
                            var content = context.getString(R.string.nuera_loan_loan_tx_newver, newVer)
                            if (updateContent.isNotEmpty()) {
                                // Each note is appended right after the formatted version line,
                                // and a newline is added only between notes, so the text never
                                // ends with a newline. For example, notes ["A", "B"] add "A\nB".
                                // Any break between the version line and the first note has to
                                // come from the string resource itself.
                                updateContent.forEachIndexed { index, s ->
                                    content += if (index != updateContent.size - 1) {
                                        s + "\n"
                                    } else {
                                        s
                                    }
                                }
                            }
                            append(content)
                        }
                    }
                },
                textAlign = TextAlign.Start,
                maxLines = 5
            )

            Text(
                modifier = Modifier
                    .constrainAs(btnUpdate) {
                        width = Dimension.fillToConstraints
                        // The main button sits 44dp below the notes. It keeps the same 20dp side
                        // insets as the notes, so the two line up.
                        top.linkTo(tvUpgradeContent.bottom, 44.dp)
                        start.linkTo(parent.start, 20.dp)
                        end.linkTo(parent.end, 20.dp)
                    }
                    .background(Color(0xFF06A1F4), RoundedCornerShape(100.dp))
                    .pointerPaddingClick { }
                    .padding(vertical = 13.dp),
                text = context.getString(R.string.nuera_loan_loan_tx_upgrade),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // When the update is forced this button is not composed. The update button is then the
            // last child, and no cancel path exists.
            if (!isForceUpdate) {
                Text(
                    modifier = Modifier
                        .constrainAs(btnCancel) {
                            width = Dimension.fillToConstraints
                            top.linkTo(btnUpdate.bottom, 16.dp)
                            start.linkTo(parent.start, 20.dp)
                            end.linkTo(parent.end, 20.dp)
                            // This bottom link, with its 25dp margin, sets the space below the
                            // cancel button, and the card's bottom follows it.
                            bottom.linkTo(parent.bottom, 25.dp)
                        }
                        .pointerPaddingClick {
                            // This calls onDismiss directly without checking the forced flag. That
                            // is enough here, because this button only exists when the update is
                            // not forced.
                            onDismiss()
                        }
                        .padding(vertical = 13.dp),
                    text = context.getString(R.string.nuera_loan_loan_tx_cancel),
                    color = Color(0xFF2D3B57),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }
}
