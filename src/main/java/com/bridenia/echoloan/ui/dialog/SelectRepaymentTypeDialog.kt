package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

@Composable
fun SelectRepaymentTypeDialog(
    onDismiss: (Int) -> Unit,
) {
    val declineResult = 1
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                Image(
                    painter = painterResource(id = R.drawable.icon_close_gray),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .padding(top = 10.dp, end = 10.dp)
                        .size(35.dp)
                        .padding(10.dp)
                        .duplicateClick { onDismiss(0) }
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_offline_transfer),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .size(120.dp),
                    contentDescription = null, contentScale = ContentScale.Fit
                )
                Text(
                    text = stringResource(id = R.string.public_offline_transfer_content_tips),
                    modifier = Modifier
                        .padding(20.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF797881),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 28.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    var declineLastClickTime by remember {
                        mutableLongStateOf(0L)
                    }
                    // 否
                    OutlinedButton(
                        onClick = {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - declineLastClickTime >= 800) {
                                declineLastClickTime = currentTime
                                onDismiss(declineResult)
                            }
                        },
                        modifier = Modifier.weight(1f).height(50.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFFFFFFFF)
                        ),
                        border = BorderStroke(1.dp, Color(0x4D0161E8))
                    ) {
                        Text(
                            text = stringResource(id = R.string.public_no_tips),
                            fontSize = 14.sp,
                            color = Color(0xFF747781),
                            lineHeight = 21.sp,
                            fontFamily = FontFamily(Font(R.font.font_b)),
                            fontWeight = FontWeight(500),
                        )

                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    // 确认
                    var confirmLastClickTime by remember {
                        mutableLongStateOf(0L)
                    }
                    Button(
                        onClick = {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - confirmLastClickTime >= 800) {
                                confirmLastClickTime = currentTime
                                onDismiss(2)
                            }
                        },
                        modifier = Modifier.weight(1.5f).height(50.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF3895FF)
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.public_ok_tips),
                            modifier = Modifier.padding(3.dp),
                            fontSize = 14.sp,
                            color = Color(0xFFFFFFFF),
                            lineHeight = 21.sp,
                            fontFamily = FontFamily(Font(R.font.font_b)),
                            fontWeight = FontWeight(500),
                        )
                    }

                }
            }
        }
    }
}
