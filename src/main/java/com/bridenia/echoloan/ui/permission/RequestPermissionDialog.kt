/*
 * Builds a full-screen permission disclosure dialog in Compose: a white sheet pinned to the bottom
 * with a title, a scrollable explanation and agree/reject buttons. RequestPermissionDialog hosts
 * the Dialog and places RequestPermissionContent, which wraps the sheet in baseScreen with the
 * screen name and leave-page callback. PermissionContent fills the middle from the requested
 * permission list, and PermissionButton reports the user's choice through onDismiss(true or
 * false). Back press and outside taps reach only the empty onDismissRequest, so hiding the dialog
 * is left to the caller's onDismiss handling.
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

/**
 * Shows the general tip, then a PermissionItem for each permission it recognizes; only
 * ACCESS_COARSE_LOCATION is checked, so an empty list shows just the tip. verticalScroll lets long
 * text scroll within whatever height the caller's modifier allows.
 */
@Composable
fun PermissionContent(modifier: Modifier = Modifier, permissions: List<String>) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(R.string.new_permission_tip),
            color = Color(0xFF666666),
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )

        // contains is an exact string match, so a list holding only ACCESS_FINE_LOCATION adds no
        // location item.
        if (permissions.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionItem(
                stringResource(R.string.loan_permission_location),
                stringResource(R.string.new_permission_location),
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}

@Composable
fun PermissionButton(onDismiss: (agree: Boolean) -> Unit) {
    // The 8dp shadow with no tonal tint sets the button bar apart from the content scrolling above
    // it.
    Surface(
        modifier = Modifier.fillMaxWidth(), // 确保Surface也占满宽度
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 8.dp, // 手动控制阴影
    ) {
        // Outer and inner paddings add up, so the buttons sit 40dp in from each side, with 24dp
        // above and 18dp below.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp) // 整体内容边距
        ) {
            // 按钮区域 - 单独控制按钮的边距和宽度
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 6.dp), // 按钮单独的边距
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Remembered so the timestamp survives recomposition; starting at 0 means the
                // first click always passes the 800ms check.
                val lastClickTime = remember { mutableLongStateOf(0L) }
                val debounceInterval = 800L

                Button(
                    onClick = {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime.longValue >= debounceInterval) {
                            // Updated only when a click is accepted. With clicks at 1000 and 1500,
                            // only the first calls onDismiss(true), and the next accepted click
                            // must come at 1800 or later.
                            lastClickTime.longValue = currentTime
                            onDismiss(true)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(50.dp), // 控制按钮高度
                    shape = RoundedCornerShape(25.dp), // 圆角
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF3895FF), // 背景色
                    ),
                ) {
                    RequestPermissionDialogAgreeButtonLambda()
                }
                // Reject is a white rounded Box shaped like the agree button, and it reports false
                // through the same callback.
                Box(
                    modifier = Modifier.fillMaxWidth().height(50.dp)
                        .clip(RoundedCornerShape(25.dp))
                        .background(Color.White)
                        .duplicateClick {
                        onDismiss.invoke(false)
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Reject",
                        fontSize = 16.sp, // 文字大小
                        color = Color(0xFF999999), // 文字颜色
                    )
                }
            }
        }
    }
}


@Composable
fun RequestPermissionDialog(
    permissions: List<String>,
    screenName: String,
    onLeavePageEvent: (Map<String, Any?>) -> Unit,
    onDismiss: (agree: Boolean) -> Unit
) {
    // With usePlatformDefaultWidth off the dialog window can span the full screen width. The empty
    // onDismissRequest means back press does nothing here.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // statusBarsPadding keeps the sheet below the status bar, and the transparent background
        // leaves the dialog scrim visible around the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // BottomCenter pins the sheet to the bottom of the Box, and navigationBarsPadding
            // lifts it above the navigation bar.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
            ) {
                RequestPermissionContent(permissions, screenName, onLeavePageEvent, onDismiss)
            }
        }
    }
}

@Composable
fun RequestPermissionContent(
    permissions: List<String>,
    screenName: String,
    onLeavePageEvent: (Map<String, Any?>) -> Unit,
    onDismiss: (agree: Boolean) -> Unit
) {
    // Padding comes before background, so the top 250dp stays transparent and the white rounded
    // sheet starts below it.
    baseScreen(
        isLoading = false,
        pageName = screenName,
        onPageEvent = onLeavePageEvent,
        content = {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 250.dp)
                    .background(
                        Color.White,
                        RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp
                        )
                    )
            ) {
                Text(
                    text = stringResource(R.string.dialog_permission_privacy_disclosure),
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 32.dp, bottom = 20.dp),
                    color = Color(0xFF666666),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                )

                // weight(1f) gives the scrollable text the height left between title and buttons,
                // so the buttons stay on screen however long the text is.
                PermissionContent(
                    modifier = Modifier.weight(weight = 1f)
                        .padding(horizontal = 20.dp), permissions = permissions
                )

                PermissionButton(onDismiss = onDismiss)
            }
        })
}
