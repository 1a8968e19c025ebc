/*
 * Draws a full-width title bar in Compose: a coloured strip padded below the status bar, with an
 * optional back button and close button on the left, a centred bold title, and optional message
 * and phone buttons on the right. The mode parameter picks one background colour and one content
 * colour, and the title and every icon share that content colour. Back and phone taps first try
 * the caller's callback and fall back to navigation through INav. The message tap runs its
 * callback and then navigates anyway.
 */
package com.bridenia.echoloan.ui.common

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.nav.ContactUsDestination
import com.bridenia.echoloan.ui.nav.MessageCenterDestination
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.nav.INav

/**
 * 全局 TitleBar
 *
 * @param title            标题
 * @param mode             背景/文字颜色模式
 * @param onBackClick      自定义返回点击，null = 默认系统返回
 * @param showBackBtn      是否显示返回按钮
 * @param customerServerEventName   打开联系客服点击事件上报标记
 * @param customerServerEventDetail 打开联系客服点击事件明细标记
 */
@Composable
fun CommonTitleBar(
    title: String,
    mode: TitleBarMode = TitleBarMode.WHITE,
    onBackClick: (() -> Unit)? = null,
    onPhoneClick: (() -> Unit)? = null,
    onMsgClick: (() -> Unit)? = null,
    showBackBtn: Boolean = true,
    showPhoneBtn: Boolean = true,
    showMsgBtn: Boolean = false,
    showMsgDot: Boolean = false,
    showClose: Boolean = false,
    /** 打开联系客服时的 actionName，null = 不上报 */
    customerServerEventName: String? = null,
    customerServerEventDetail: String? = null,
) {
    // Neither this when nor the one for textColor has an else branch, so any new TitleBarMode
    // value needs a branch in both.
    val bgColor = when (mode) {
        TitleBarMode.TRANSPARENT -> Color.Transparent
        TitleBarMode.BLUE        -> Color(0xFF3895FF)
        TitleBarMode.WHITE       -> Color.White
    }
    // TRANSPARENT and WHITE share the same dark text colour; only BLUE switches the text to white.
    val textColor = when (mode) {
        TitleBarMode.TRANSPARENT -> Color(0xFF191A17)
        TitleBarMode.BLUE        -> Color.White
        TitleBarMode.WHITE       -> Color(0xFF191A17)
    }
    // Every icon uses this tint, so the back, close, message and phone icons always match the
    // title colour.
    val iconTint  = textColor

    // The context is read here during composition because the back click handler runs later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // The outer Box stacks its children. statusBarsPadding comes after background, so the colour
    // also fills the area behind the status bar while the 48dp content sits below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(bgColor)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // ── 左侧返回按钮 ─────────────────────────────────────────────────
        if (showBackBtn) {
            // When onBackClick is set, only that callback runs. Otherwise the tap goes to the
            // hosting ComponentActivity's back dispatcher. INav.back() runs only when the context
            // cannot be cast to ComponentActivity, which includes the case where the context is a
            // wrapper around one.
            Box(
                modifier = Modifier
                    .width(52.dp)
                    .height(48.dp)
                    .align(Alignment.CenterStart)
                    .duplicateClick(onClick = {
                        onBackClick?.invoke() ?: run {
                            (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                                ?: INav.back()
                        }
                    }),
                contentAlignment = Alignment.Center,
            ) {
                // With contentDescription null, screen readers announce no label for this button;
                // the same holds for the other icons here.
                Icon(
                    painter = painterResource(R.drawable.ec_titlebar_back),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint,
                )
            }
        }

        // ── 居中标题 ──────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title column spans the full bar width, so the text centres on the whole bar
            // rather than on the gap between the side buttons.
            Text(
                text = title,
                modifier = Modifier.wrapContentHeight(),
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }

        // ── 关闭按钮 ───────────────────────────────────────────────────────────────
        if (showClose) {
            // The 52dp start padding places this button directly after the back button's slot.
            // That slot stays reserved even when showBackBtn is false. The tap always calls
            // INav.back() and ignores onBackClick.
            Box(
                modifier = Modifier
                    .padding(start = 52.dp)
                    .width(52.dp)
                    .height(48.dp)
                    .align(Alignment.CenterStart)
                    .duplicateClick(onClick = {
                        INav.back()
                    }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.common_icon_close),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint,
                )
            }
        }


        // ── 右侧按钮 ──────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .height(48.dp)
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The row hugs its content at the end edge, and the message button comes first, so the
            // phone button is always the rightmost one.
            if (showMsgBtn) {
                // This slot is only 28dp wide, against 52dp for the other buttons. onMsgClick runs
                // first and navigation to MessageCenterDestination follows regardless, so the
                // callback adds to the navigation rather than replacing it.
                Box(
                    modifier = Modifier
                        .width(28.dp)
                        .height(48.dp)
                        .duplicateClick(onClick = {
                            onMsgClick?.invoke()
                            INav.navigateTo(MessageCenterDestination)
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    // The inner Box wraps to the 20dp icon, so the dot aligns to the icon's corner
                    // instead of the corner of the 28 by 48 slot.
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_menu_notify),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = iconTint,
                        )
                        // 红点：图标右上角
                        if (showMsgDot) {
                            // The dot is drawn after the icon, so it sits on top of the icon's
                            // top-end corner.
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .background(Color(0xFFFC003B), CircleShape)
                                    .align(Alignment.TopEnd),
                            )
                        }
                    }
                }
            }
            if (showPhoneBtn) {
                // When onPhoneClick is supplied, it fully replaces both the ContactUsDestination
                // navigation and the event tracking.
                Box(
                    modifier = Modifier
                        .width(52.dp)
                        .height(48.dp)
                        .duplicateClick(onClick = {
                            if (onPhoneClick != null) {
                                onPhoneClick()
                            } else {
                                // 跳转联系客服
                                INav.navigateTo(ContactUsDestination)
                                // customerServerEventName/Detail 有值时上报点击事件
                                if (customerServerEventName != null && customerServerEventDetail != null) {
                                    // The click is reported only when both the name and the detail
                                    // are non-null; supplying just one sends nothing. The report
                                    // is made after navigateTo has been called.
                                    TrackEventHelper.trackButton(null, customerServerEventName, customerServerEventDetail)
                                }
                            }
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ec_titlebar_phone),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = iconTint,
                    )
                }
            } else {
                // With the phone button hidden, this 10dp gap keeps the message icon off the end
                // edge. If both buttons are hidden, the row holds only this gap.
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
    }
}
