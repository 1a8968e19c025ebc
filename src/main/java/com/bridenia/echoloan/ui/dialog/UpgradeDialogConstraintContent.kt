/*
 * Builds the body of an app-upgrade dialog as children of a caller's ConstraintLayout. The class
 * captures the layout scope, the force-update flag, the version info and the callbacks, and its
 * composable invoke places five referenced elements relative to each other. The title icon is
 * pinned to the top of the parent and the background column hangs below it. The close button,
 * update log text and button row are anchored to that background's edges. The force-update flag
 * removes both ways to dismiss, the corner close icon and the exit button, leaving only the update
 * button, whose click is handed to UpdateClickAction.
 */
package com.bridenia.echoloan.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.UpgradeVerInfo

/**
 * Holds everything the layout needs, so invoke can be called with no arguments from inside the
 * caller's ConstraintLayout. scope must be that layout's scope, because every constrainAs below
 * runs against it.
 */
internal class UpgradeDialogConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isForceUpdate: Boolean,
    private val onDismiss: () -> Unit,
    private val upgradeInfo: UpgradeVerInfo,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // Assigns the shared tracker on every composition, so whoever holds that state sees a
        // write each time this content recomposes.
        contentTracker.value = Unit
        // Clears the refs created by the previous composition, so createRefs below hands out a
        // fresh set instead of adding to the old ones.
        scope.reset()
        // The five references are 1 background, 2 title icon, 3 close button, 4 update log and 5
        // button row. Ref 3 is still created under force update, even though no composable then
        // uses it.
        val (component1, component2, component3, component4, component5) = scope.createRefs()

        //背景图
        Column(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .constrainAs(component1) {
                        // The background starts at the title icon's bottom edge, so with the 122
                        // dp icon its top sits 122 dp below the parent's top.
                        top.linkTo(component2.bottom)
                    }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.ic_upgrade_bg),
                contentScale = ContentScale.FillWidth,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )

            // Extends the background 70 dp past the image. The 50 dp button row is anchored to
            // this column's bottom, so it sits inside this space and not over the artwork.
            Spacer(modifier = Modifier.height(70.dp))
        }

        //标题图
        Image(
            painter = painterResource(R.drawable.icon_dialog_upgrade),
            contentScale = ContentScale.FillWidth,
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .size(122.dp)
                    .constrainAs(component2) {
                        // Only the title icon is tied to the parent. Every other element is
                        // positioned from it, either directly or through the background.
                        top.linkTo(parent.top)
                        centerHorizontallyTo(parent)
                    }
            }
        )


        //关闭按钮
        if (!isForceUpdate) {
            Image(
                painter = painterResource(R.drawable.ic_upgrade_close),
                contentDescription = null,
                modifier = with(scope) {
                    Modifier
                        .wrapContentSize()
                        .constrainAs(component3) {
                            // Sits in the background's top-end corner, which lines up with the
                            // title icon's bottom edge.
                            top.linkTo(component1.top)
                            end.linkTo(component1.end)
                        }
                        .duplicateClick { onDismiss() }
                }
            )
        }

        //内容文案
        Text(
            text = upgradeInfo.updateLog
                ?: "Old friends,in order to give you a better experience, please upgrade to the latest version to use.",
            modifier = with(scope) {
                // A null updateLog falls back to the fixed English message. The text starts right
                // below the title icon and is centred between the background's start and end, with
                // 20 dp of padding on each side.
                Modifier
                    .wrapContentSize()
                    .padding(horizontal = 20.dp)
                    .constrainAs(component4) {
                        top.linkTo(component2.bottom)
                        start.linkTo(component1.start)
                        end.linkTo(component1.end)
                    }
            },
            color = Color(0xFF666666),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )

        //底部按钮
        Row(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .constrainAs(component5) {
                        // Only the bottom edge is linked. fillMaxWidth supplies the width, and the
                        // 32 dp horizontal padding insets both buttons from the row's edges.
                        bottom.linkTo(component1.bottom)
                    }
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Under force update, both the exit button and its 16 dp gap are left out, so the
            // weighted update button takes the whole row width.
            if (!isForceUpdate) {
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(50.dp)
                        .border(
                            BorderStroke(1.dp, Color(0x4D0161E8)),
                            RoundedCornerShape(25.dp)
                        )
                        .duplicateClick { onDismiss() },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.dialog_upgrade_exit),
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(horizontal = 34.dp),
                        color = Color(0x990161E8),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))
            }

            // weight(1f) gives the update button whatever width the exit button and spacer leave.
            // Its click goes to an UpdateClickAction built from the same context, version info and
            // force flag.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(50.dp)
                    .background(Color(0xFF3896FF), RoundedCornerShape(25.dp))
                    .duplicateClick(onClick = UpdateClickAction(context, upgradeInfo, isForceUpdate)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.dialog_upgrade_update),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }

    }


}
