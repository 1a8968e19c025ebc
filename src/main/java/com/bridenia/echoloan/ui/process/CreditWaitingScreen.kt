/*
 * Shows a waiting screen while the credit limit is calculated, and polls a view model in the
 * background until the user leaves. CreditWaitingScreen starts polling once, logs a page view
 * through baseScreen, and routes both system back and the title-bar back to the same exit: cancel
 * polling, then clear the stack to MainDestination(0). CreditWaitingScreenContent draws a card
 * with an icon, a label and CustomProgressBarWithThumb. The bar animates toward 99% over five
 * seconds on a first visit, and shows 99% at once on a return visit.
 */
package com.bridenia.echoloan.ui.process

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.CreditWaitingViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.nav.Nav

/**
 * Credit Waiting screen, in waiting progress
 *
 */
@Composable
fun CreditWaitingScreenContent(isFirstToPage: Boolean, toHomePage: () -> Unit = {}) {
    // The Box stacks its children, so the title bar declared after the Column is drawn over the
    // card area.
    Box(Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0F3F5))
                .padding(start = 16.dp, end = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 80.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 42.dp, bottom = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.credit_waiting_icon),
                        contentDescription = "Search Icon",
                        modifier = Modifier.width(140.dp).height(140.dp)
                    )
                    Text(
                        "Calculating credit limit...",
                        color =  Color(0xFF666666),
                        modifier = Modifier.padding(top = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The target of 0.99 keeps the bar from reaching 100% while the result is
                    // still pending.
                    CustomProgressBarWithThumb(0.99f, isFirstToPage)

                }
            }
        }
        // The transparent title bar's back action is toHomePage, so it exits the same way as the
        // system back key.
        CommonTitleBar(
            stringResource(R.string.loan_under_review),
            mode = TitleBarMode.TRANSPARENT,
            onBackClick = toHomePage
        )
    }
}

@Composable
fun CreditWaitingScreen(bizId: String, superProduct : Boolean = false, liveStep: String = "first", isFirstToPage: Boolean = true) {
    val model = viewModel<CreditWaitingViewModel>()
    model.observeLifecycle()
    // With the Unit key, polling starts once when the screen enters composition. It is not
    // restarted when bizId, liveStep or superProduct change on recomposition.
    LaunchedEffect(Unit) {
        model.startPolling(bizId,liveStep, superProduct)
    }

    // 拦截系统返回事件
    BackHandler {
        // Polling is cancelled before navigating so it does not keep running after this screen is
        // removed.
        model.cancelPolling()
        Nav.offAllTo(MainDestination(0))
    }

    // Passes the page name and a callback that records the credit_loading page view with the
    // trackModel that baseScreen supplies.
    baseScreen(
        false,
            "Credit_evaluation_page",
            { trackModel ->
                TrackEventHelper.trackPageView(trackModel, "credit_loading", "credit_loading_page_view")
            }
    ) {
        // Uses the same cancel-then-navigate sequence as the BackHandler above, so both exit paths
        // behave alike.
        CreditWaitingScreenContent(isFirstToPage = isFirstToPage, {
            model.cancelPolling()
            Nav.offAllTo(MainDestination(0))
        })
    }
}

@Composable
fun CustomProgressBarWithThumb(fraction: Float = 0f, isFirstToPage: Boolean, onAnimationEnd: () -> Unit = {}) {
    // This holds 0 on the first frame and becomes fraction inside the effect. That change of
    // target is what lets animateFloatAsState below run from 0 to fraction.
    val currentFraction = remember { mutableFloatStateOf(0f) }
    
    // 区分进入方式并设置初始值
    val animatedProgress = remember { 
        // On a return visit the bar starts at 0.99, so there is no jump from empty before the snap
        // below.
        androidx.compose.animation.core.Animatable(if (isFirstToPage) 0f else 0.99f)
    }

    // The label is separate state because it is updated per frame from the animation block rather
    // than derived during composition.
    var displayText by remember { mutableStateOf(if (!isFirstToPage) "99%" else "") }

    // 定义通用的动画规范
    val animationSpec = tween<Float>(durationMillis = 5000, delayMillis = 0, easing = LinearEasing)

    LaunchedEffect(Unit) {
        // Assigned inside the effect so the first composition still sees 0 as the target.
        currentFraction.floatValue = fraction

        if (isFirstToPage) {
            // 从 0 开始动画
            animatedProgress.animateTo(
                targetValue = currentFraction.floatValue,
                animationSpec = animationSpec,
                block = {
                    val displayValue = (value * 100).toInt()
                    displayText = if (displayValue == 0) "" else "$displayValue%"
                }
            )
        } else {
            // 直接设置为 99% (不播动画)
            animatedProgress.snapTo(0.99f)
            // A return visit ignores fraction and always shows 99%.
            displayText = "99%"
        }
    }

    // The animated value is never read. Only the finished listener has an effect here: it calls
    // onAnimationEnd once the five-second animation settles at a value of at least fraction.
    animateFloatAsState(
        targetValue = currentFraction.floatValue,
        animationSpec = animationSpec,
        label = "progress",
        finishedListener = remember(fraction, onAnimationEnd) {
            { value ->
                if (value >= fraction) {
                    onAnimationEnd()
                }
            }
        }
    )

    // The outer track is 12dp tall, and the fill and thumb are layered on top of it in this Box.
    Box(Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp, top = 43.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFFD6F6F1))
        )

        // The width share follows animatedProgress, so at 0.5 the fill covers half the track.
        Box(
            modifier = Modifier
                .fillMaxWidth(animatedProgress.value)
        ) {
            // The 2dp inset on every side leaves an 8dp bar centred inside the 12dp track.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp) // 上下 2dp
                    .padding(horizontal = 2.dp)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF21D1B6))
            )
        }

        Box(Modifier
            .fillMaxWidth()
        ) {
            // The 17dp thumb is shifted left by half its size, 8.5dp, so its centre sits on the
            // progress point. It is also shifted up by (17-12)/2 = 2.5dp to centre it on the
            // track. For example, on a 360dp-wide screen at 0.5 progress, x = 0.5 × 260 − 8.5 =
            // 121.5dp.
            Box(
                modifier = Modifier
                    .size(17.dp) //  滑块大小
                    .offset(x = (animatedProgress.value * (LocalConfiguration.current.screenWidthDp - 100) - 8.5).dp, -2.5.dp) //  滑块位置
                    .shadow(elevation = 4.dp, shape = CircleShape, spotColor = Color(0XFF8AD3C9),
                        ambientColor = Color(0XFF8AD3C9))
                    .background(Color(0XFF21D1B6), CircleShape) //  滑块背景
                    .border(4.dp, Color.White, CircleShape)
            )
        }

        // 文字显示：0% 换行 显示 99%
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top, // 顶部对齐
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp)
        ) {
            // The left label is fixed at 0%. The right label is blank while the rounded value is
            // 0, then shows the live percentage, for example 0.42 gives 42%.
            Text("0%", color = Color(0XFF999999), fontSize = 12.sp)
            Text(
                text = displayText, // 使用独立的文字状态
                color = Color(0XFF999999),
                fontSize = 12.sp
            )
        }
    }

}
