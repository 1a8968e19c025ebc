/*
 * Draws a loan home page as a pull-to-refresh, vertically scrolling column whose sections are all
 * chosen from flags and strings in MainViewModel.MainUiState, with user actions forwarded to an
 * optional MainViewModel. HomeScreen picks one of two layouts: a lone review-or-rejection card for
 * old users without permissions, or a stack of apply, repay, review/reject and banner sections. A
 * title bar is laid over the top, and its colour follows the apply card and the scroll offset. The
 * offset is copied back into the caller's MainScreenState so the page reopens where it was left.
 * Outside the scrolling content, the same uiState decides which permission request and which
 * dialogs are composed. The composables below it build the cards and button labels, and several of
 * them ignore taps arriving within 800 ms of the last accepted one.
 */
package com.bridenia.echoloan.ui.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.analytics.AnalyticsTracker
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.common.DashLine
import com.bridenia.echoloan.ui.common.PromotionBanner
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.common.VerticalMarquee
import com.bridenia.echoloan.ui.dialog.HomeCouponDialog
import com.bridenia.echoloan.ui.dialog.NormalActionDialog
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.ui.permission.MultiplePermissionManager
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.ActivityBean
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.StringUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    state: MainScreenState = remember { MainScreenState() },
    uiState: MainViewModel.MainUiState,
    model: MainViewModel? = null,
    configUiState: AppConfigViewModel.AppConfigUiState,
    visible: Boolean = true,
) {
    // Returning before any remember or effect means a hidden screen composes nothing and its
    // effects are cancelled. The scroll offset survives only because it is mirrored into state,
    // which the caller should hoist for that to work across visibility changes.
    if (!visible) return

    // Keyed on the config object, so this reruns whenever a new config arrives. It only ever calls
    // setOldUserStatus when oldUserPageColor is true; a false value does nothing here, so nothing
    // in this file turns the status back off.
    LaunchedEffect(configUiState.config) {
        configUiState.config?.let {
            if(it.oldUserPageColor){
                model?.setOldUserStatus()
            }
        }
    }
    // The coroutine scope is tied to this composition, so a refresh launched from the gesture is
    // cancelled if HomeScreen leaves composition.
    val scope = rememberCoroutineScope()
    // The spinner follows uiState.isRefreshing rather than the end of the launched call, so it
    // stays visible until that flag changes in the state.
    val refreshState = rememberPullRefreshState(
        refreshing = uiState.isRefreshing,
        onRefresh = { scope.launch { model?.fetchProducts() } })
    // The context is handed to model actions and is used to start the external banner link;
    // FLAG_ACTIVITY_NEW_TASK is added there so the start also works from a non-Activity context.
    val context = LocalContext.current
    // 监听滚动位置
    val scrollState = rememberScrollState(state.scrollPosition)

    // 计算是否显示白色背景页面
    val titleBarModel =
        if (uiState.showApplyCard) TitleBarMode.BLUE
        else if (scrollState.value >= 16.dp.value) TitleBarMode.WHITE else TitleBarMode.TRANSPARENT

    // The page name and empty onPageEvent are passed straight through; loading is driven by
    // uiState.isLoading.
    baseScreen(
        isLoading = uiState.isLoading,
        pageName = "Home",
        onPageEvent = {
        },
        content = {
            Box(
                modifier = Modifier.fillMaxSize().pullRefresh(refreshState),
                contentAlignment = Alignment.TopStart
            ) {
                // Both backgrounds sit before verticalScroll, so they paint the fixed viewport
                // rather than scrolling with the content. In BLUE mode the blue layer is drawn
                // first and the second background is drawn on top of it. That second layer is
                // white only when the old-user flag is set; otherwise it is transparent, so the
                // blue shows. Example: with the apply card hidden and the offset at 20, the mode
                // is WHITE and the grey window colour fills the page.
                Column(
                    modifier = Modifier.fillMaxSize().then(
                        if (titleBarModel == TitleBarMode.BLUE)
                            Modifier.background(blueTitleBGColor)
                        else Modifier
                    ).background(
                        if (titleBarModel == TitleBarMode.WHITE) {
                            // Only reached in WHITE mode, i.e. apply card hidden and scrolled at
                            // least 16.
                            windowBgColor
                        } else if (uiState.isOldUserAndNoPermissions) {
                            windowWhiteColor
                        } else {
                            Color.Transparent
                        }
                    ).verticalScroll(scrollState)
                ) {
                    // The old-user layout replaces the rest of the stack entirely, so the marquee,
                    // apply, repay and banner sections are not shown in this case.
                    if (uiState.isOldUserAndNoPermissions) {
                        // This wrapper adds its own status-bar inset and white fill because no
                        // spacer or header precedes the card in this branch.
                        Column(
                            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                                .statusBarsPadding()
                                .background(windowWhiteColor),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The same card and callbacks are used again in the normal stack
                            // below; only the wrapper differs.
                            UnderReviewOrRefusedCard(
                                onPayClick = {
                                    model?.payOverdueLoan(context)
                                },
                                onRefundClick = {
                                    model?.applyRefund()
                                },
                                onDetailClick = {
                                    model?.reloadOrderDetail(context)
                                },
                                uiState = uiState
                            )
                        }
                    } else {
                        // 申请额度卡片
                        if (uiState.showApplyCard) {

                            // Showing the apply card is also what forces the title bar into BLUE
                            // mode, whatever the scroll offset.
                            ApplyCard(
                                uiState = uiState,
                                onApplyBtnClick = {
                                    model?.onApplyClick()
                                },
                                onPermissionClick = {
                                    model?.openPermissionPage(context)
                                }
                            )
                            // The three-step chart is only considered when the apply card is
                            // shown.
                            if (uiState.showApplyFlowChart) {
                                ApplyFlowChartCard()
                            }

                        } else {
                            if (titleBarModel == TitleBarMode.BLUE)
                                Image(
                                    painter = painterResource(id = R.drawable.ic_home_header),
                                    contentDescription = "blue bg",
                                    modifier = Modifier.fillMaxWidth()
                                        .statusBarsPadding()
                                        .wrapContentHeight(),
                                    contentScale = ContentScale.Fit,
                                )
                            else Spacer(Modifier.statusBarsPadding().height(52.dp)) // room for the title bar
                        }
                        // 滚动通知
                        uiState.notifyList?.let { list -> VerticalMarquee(dataList = list) }
                        // Repay and review/reject cards are independent checks, so both can appear
                        // together if both flags are set.
                        if (uiState.showRepayCard) {
                            // 还款卡片
                            PaymentCard(
                                uiState = uiState,
                                onRepayClick = {
                                    model?.repayLoan(context)
                                })
                        }
                        // 审核额度/额度被拒
                        if (uiState.showReviewCard || uiState.showRejectCard) {
                            UnderReviewOrRefusedCard(
                                onPayClick = {
                                    model?.payOverdueLoan(context)
                                },
                                onRefundClick = {
                                    model?.applyRefund()
                                },
                                onDetailClick = {
                                    model?.reloadOrderDetail(context)
                                },
                                uiState = uiState
                            )
                        }
                        // banner: link type 1 opens outside the app, others in the web view with the tracking parameters
                        if (uiState.bannerImages != null) {
                            // filterIsInstance drops any element that is not an ActivityBean,
                            // including nulls, before the images reach the banner.
                            PromotionBanner(
                                modifier = Modifier.padding(16.dp),
                                imageUrls = uiState.bannerImages.filterIsInstance<ActivityBean>(),
                                onImageClick = { shareCash ->
                                    if (model != null) {
                                        // Tracking parameters are built only when a model is
                                        // present; without a model, banner taps do nothing at all.
                                        val props: MutableMap<String, String> = HashMap()
                                        props["mid"] = AccountManager.getInstance().getMid()
                                        var clickUrl = shareCash.linkAddr
                                        // A blank link skips navigation, but the click event below
                                        // is still tracked with that blank value as url.
                                        if (!StringUtils.isBlank(clickUrl)) {
                                            // Link type 1 is opened by the system with ACTION_VIEW
                                            // using the link as stored; any other type opens the
                                            // in-app web view with query parameters added.
                                            if (shareCash.linkType == 1) {
                                                // A failed start, such as no app able to handle the
                                                // link, is printed and swallowed, and tracking still
                                                // runs afterwards.
                                                try {
                                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else {
                                                // The separator depends on whether the link already
                                                // holds a query: a link ending in "?ref=a" gets
                                                // "&activityId=…", one with no "?" gets
                                                // "?activityId=…". The mid is read again here rather
                                                // than reusing the value put into props.
                                                clickUrl = "${shareCash.linkAddr}${if (clickUrl.contains("?")) "&" else "?"}activityId=${shareCash.id}&mid=${AccountManager.getInstance().getMid()}&flag=${shareCash.flag}"
                                                INav.navigateTo(WebViewDestination("", "", clickUrl))
                                            }
                                        }
                                        // For type 1 the tracked url is the link unchanged; for
                                        // other types it is the link with the appended parameters.
                                        props["url"] = clickUrl
                                        // The event name is built from the banner's activityCode,
                                        // so each campaign is reported under its own name.
                                        AnalyticsTracker.trackEventWithParams("${shareCash.activityCode}_banner_click", props)
                                    }
                                }
                            )
                        }
                    }
                }
                // Drawn after the scrolling column, so it sits above the content, and before the
                // title bar, which is the last child and so is drawn on top of both. The
                // status-bar inset is added only in TRANSPARENT mode.
                PullRefreshIndicator(
                    uiState.isRefreshing,
                    refreshState,
                    Modifier.align(Alignment.TopCenter).then(
                        if (titleBarModel == TitleBarMode.TRANSPARENT)
                            Modifier.statusBarsPadding()
                        else Modifier
                    ))
                // 标题 通知: the bell opens the message center and clears the unread dot
                CommonTitleBar(
                    title = stringResource(id = R.string.app_name),
                    mode = titleBarModel,
                    onMsgClick = {
                        AnalyticsTracker.trackEvent("Message_Center_click")
                        model?.uiStateFlow?.update { it.copy(showMessageDot = false) }
                    },
                    showBackBtn = false,
                    showMsgBtn = uiState.showMessage,
                    showMsgDot = uiState.showMessageDot,
                    customerServerEventName = "Home",
                    customerServerEventDetail = "Contact_us"
                )
            }
        })
    // Keyed on the scroll value, so the effect restarts on every offset change and copies the
    // latest value into state; the inequality check skips writes that would not change it.
    LaunchedEffect(scrollState.value) {
        if (state.scrollPosition != scrollState.value) {
            state.scrollPosition = scrollState.value
        }
    }
    // The strong request takes precedence: if both flags are set, only location is requested and
    // the notification check is not made in that pass.
    val checkStrongPermission = uiState.clickApplyRequestStrongPermissions
    val checkWeakPermission = uiState.checkWeakPermissions
    if (checkStrongPermission || checkWeakPermission) {
        // The boolean argument is true only for a strong request while AppDataManager.isWhiteList
        // is false. Both callbacks pass the uiState captured at this composition, not a newer one.
        MultiplePermissionManager(
            if (checkStrongPermission) {
                listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                // POST_NOTIFICATIONS exists only from API 33 (TIRAMISU); below that the weak check
                // gets an empty permission list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listOf(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    listOf()
                }
            },
            0,
            checkStrongPermission && !AppDataManager.isWhiteList,
            allGranted = {
                model?.onAllPermissionsGranted(uiState)
            },
            onFailure = {
                //用户拒绝，直接返回
                model?.onPermissionRefuse(uiState)
            })
    }
    // ACCOUNT_BEING_DELETE
    if (uiState.showAccountDeletingDialog) {
        // An empty left label is passed, and confirming hands off to model.delayCloseApp.
        NormalActionDialog(
            content = stringResource(R.string.account_being_delete),
            leftTextBtn = "",
            rightTextBtn = stringResource(R.string.confirm),
            onRightClick = {
                model?.delayCloseApp()
            }
        )
    }
    // 退款  RefundScreen
    if (uiState.showRefundDialog) {
        // The dialog text is fixed English rather than a string resource, and confirming asks the
        // model to navigate to the refund screen.
        NormalActionDialog(
            title = "Refund",
            content = "Refund application is processed, please pay attention to your account balance. ",
            leftTextBtn = "",
            rightTextBtn = stringResource(R.string.confirm),
            onRightClick = {
                model?.navigateToRefundScreen()
            }
        )
    }
    // The coupon dialog type is a string; any non-blank value shows the dialog and is passed
    // through as its type, and a blank value hides it.
    if (uiState.showCouponDialogType.isNotBlank()) {
        HomeCouponDialog(uiState.showCouponDialogType, onDismiss = {
            model?.onCouponDialogClose()
        }, onUseClick = {
            model?.onCouponDialogCheck()
        })
    }
}

/**
 * Blue header card with the title, the naira amount over a background image, optional speed hints,
 * the apply button and a permissions link. The 72dp top padding leaves room for the title bar that
 * HomeScreen overlays on top of this card.
 */
@Composable
fun ApplyCard(
    uiState: MainViewModel.MainUiState,
    onApplyBtnClick: () -> Unit,
    onPermissionClick: () -> Unit,
) {
    // This fill uses the same blue as blueTitleBGColor, so the card blends into the BLUE title bar
    // above it.
    Box(
        modifier = Modifier.fillMaxWidth()
            .statusBarsPadding()
            .background(Color(0xFF3895FF)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 72.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = uiState.applyCardTitle,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Box(
                modifier = Modifier.wrapContentSize().padding(top = 14.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // matchParentSize sizes the image to the Box, whose size comes from the amount
                // Row, so the artwork stretches to fit the number instead of setting the card's
                // size.
                Image(
                    painter = painterResource(id = R.drawable.ic_home_money_bg),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillWidth
                )
                Row(
                    modifier = Modifier.padding(horizontal = 23.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // With the Row bottom-aligned, the 8dp bottom padding raises the 26sp currency
                    // sign off the baseline of the 52sp amount.
                    Text(
                        text = "₦",
                        color = Color.White,
                        fontSize = 26.sp,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    Text(
                        text = uiState.applyCardAmount,
                        color = Color.White,
                        fontSize = 52.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // The speed hints are fixed text pairs, each with a highlighted first part and a white
            // second part.
            if(uiState.showApplyInfo){
                Row(
                    modifier = Modifier.wrapContentSize().padding(top = 22.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    ApplyInfo("3 Mins ","Application")
                    Spacer(Modifier.width(34.dp))
                    ApplyInfo("1 Min ","get loan")
                }
            }

            // The button's own 800 ms guard applies before onApplyBtnClick reaches the model.
            ApplyButton(uiState.applyBtnText, onApplyBtnClick)
            PermissionInfo(onPermissionClick)
            // Bottom spacing inside the blue area, below the permissions link.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
/**
 * Shows one hint as cyan bold text followed directly by white text; the trailing space inside the
 * light strings separates the two words.
 */
@Composable
fun ApplyInfo(light:String, label: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = light,
            color = Color(0xFF0ADFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = label,
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
/**
 * Full-width white pill button that passes a click on only if at least 800 ms have passed since
 * the last click it accepted. The timestamp starts at 0, so the first tap always passes. Example:
 * taps at 1000, 1500 and 1800 ms pass at 1000, are ignored at 1500 (500 < 800), and pass at 1800
 * (800 ≥ 800). Ignored taps do not restart the timer. The remembered timestamp belongs to this
 * call site and survives recomposition.
 */
@Composable
fun ApplyButton(
    text: String,
    onClick: () -> Unit,
) {
    // 防止800毫秒内重复点击
    val lastClickTime = remember { mutableLongStateOf(0L) }
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - lastClickTime.longValue >= 800L) {
                lastClickTime.longValue = now
                onClick()
            }
        },
        modifier = Modifier.fillMaxWidth()
            .padding(start = 48.dp, top = 40.dp, end = 48.dp)
            .height(50.dp),
        shape = RoundedCornerShape(25.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color(0xFF3895FF)
        )
    ) {
        // The label is a separate private composable that renders text in the button's content
        // colour.
        applyButtonContent(text)
    }
}


/**
 * Tappable row with an info icon, a half-transparent label and an arrow. Because the padding comes
 * before duplicateClick in the modifier chain, the 16dp above the row is not part of the tap
 * target.
 */
@Composable
fun PermissionInfo(click: () -> Unit) {
    Row(
        modifier = Modifier.wrapContentSize()
                .padding(top = 16.dp).duplicateClick { click() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // alpha comes before padding, so only the label text is faded, not the icons.
        Text(
            text = stringResource(R.string.permissions_get),
            modifier = Modifier.alpha(0.5f)
                .padding(
                    start = 8.dp,
                    end = 2.dp
                ),
            color = Color.White,
            fontSize = 12.sp
        )
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
    }
}

// --- "Fill info", "View credit", "Get money" 进度信息 ---
@Composable
fun ProgressInfo(iconResId: Int, label: String) {
    // fillMaxHeight makes each step take the full height its parent Row allows, and
    // Arrangement.Center then centres the 60dp icon and label in it. This is what lines up the
    // three steps in ApplyFlowChartCard.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size(60.dp)
        )
        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Repay card framed by a top image and a bottom image around a white middle section. It shows the
 * due amount, a repay button styled by overdue status, a dashed divider and the earliest due date,
 * all read from uiState.
 */
@Composable
fun PaymentCard(
    uiState: MainViewModel.MainUiState,
    onRepayClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_home_repay_t),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                contentScale = ContentScale.FillWidth
            )
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    .background(Color.White).padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Payment due",
                    color = Color(0xFF999999),
                    fontSize = 14.sp
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // As in the apply card, the background image matches the size of the amount
                    // Row rather than setting its own size.
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_money_bg),
                            contentDescription = null,
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.FillWidth
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            Text(
                                text = "₦",
                                color = Color(0xFF666666),
                                fontSize = 26.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = uiState.repayAmount,
                                color = Color(0xFF666666),
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                    }
                    // 防止800毫秒内重复点击
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // When overdue, the colours invert to a white button with red text and a 1dp
                    // red border; otherwise it is a blue fill with white text and no border.
                    Button(
                        onClick = {
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime.longValue >= 800L) {
                                lastClickTime.longValue = now
                                onRepayClick()
                            }
                        },
                        modifier = Modifier.height(40.dp).padding(horizontal = 20.dp),
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor =
                                if (uiState.isOverdue) Color.White else Color(0xFF3895FF),
                            contentColor =
                                if (uiState.isOverdue) Color(0xFFFA4646) else Color.White
                        ),
                        border = if (uiState.isOverdue) BorderStroke(
                            1.dp, Color(0xFFFA4646)
                        ) else null,
                    ) {
                        paymentButtonLabel()
                    }
                }

                // The end padding of 16dp mirrors the column's 16dp start padding, so the divider
                // is inset evenly on both sides.
                DashLine(
                    color = Color(0xFFF0F3F5),
                    modifier = Modifier.padding(
                        start = 0.dp,
                        end = 16.dp,
                        top = 22.dp,
                        bottom = 14.dp
                    )
                )
                // The 20dp end padding keeps the due date clear of the card's right edge, since
                // the surrounding column pads only its start.
                Row(
                    modifier = Modifier.padding(end = 20.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Earliest Due date",
                        color = Color(0xFF999999),
                        fontSize = 12.sp
                    )
                    Text(
                        text = uiState.repayDate,
                        color = Color(0xFF999999),
                        fontSize = 12.sp
                    )
                }
            }
            // The bottom frame image closes the white section; together with the top image it
            // forms the card's outline.
            Image(
                painter = painterResource(id = R.drawable.ic_home_repay_b),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

// --- 申请流程 (3个步骤) ---
@Composable
fun ApplyFlowChartCard() {
    // The 132dp height includes the 16dp top padding, and the white background is drawn after the
    // padding. The visible white card is therefore 116dp tall and inset by 16dp on the top and
    // sides.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(132.dp)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .background(Color.White, RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween puts the first and last steps at the 32dp insets and the middle step
        // halfway between them.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ProgressInfo(R.drawable.ic_fill_info, "Fill info")
            ProgressInfo(R.drawable.ic_view_credit, "View credit")
            ProgressInfo(R.drawable.ic_get_money, "Get money")
        }
    }
}

/**
 * One label/value line: the grey label sits left, the darker medium-weight value sits right, and
 * SpaceBetween pushes them to the two edges.
 */
@Composable
fun LoanInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
        Text(
            text = value,
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// --- "UnderReviewOrRefused" ---
@Composable
fun UnderReviewOrRefusedCard(
    uiState: MainViewModel.MainUiState,
    onPayClick: () -> Unit = {},
    onRefundClick: () -> Unit = {},
    onDetailClick: () -> Unit = {}
) {
    // Card for an order under review or a refused one, and uiState.isLoanUnderReview chooses
    // between them. Both the icon and the whole body below it switch on that single flag. Each
    // button has its own remembered 800 ms click guard, so a tap on one does not block the others.
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .background(Color.White, RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(
                    if (uiState.isLoanUnderReview) R.drawable.icon_loan_success
                    else R.drawable.icon_loan_fail
                ),
                contentDescription = null,
                modifier = Modifier.padding(top = 32.dp).size(140.dp),
                contentScale = ContentScale.Fit
            )
            // The under-review body shows the tips text, an info box with amount, period and order
            // stages, and then either the pay button or a spacer.
            if (uiState.isLoanUnderReview) {
                Text(
                    text = stringResource(R.string.loan_under_review_tips),
                    modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
                    color = Color(0xFF666666),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
                // The first padding is the outer margin, then the rounded fill and 1dp border are
                // drawn, and the last padding insets the rows 16dp inside that border.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                        .background(Color(0xFFF6F8FC), RoundedCornerShape(6.dp))
                        .border(1.dp, Color(0xFFE6EEFA), RoundedCornerShape(6.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        LoanInfoRow(
                            stringResource(R.string.loan_main_amount_loan), uiState.underReviewLoanAmount
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The label resource is used as named; the value is
                        // uiState.underReviewLoanPeriod.
                        LoanInfoRow(
                            stringResource(R.string.loan_pic184),
                            uiState.underReviewLoanPeriod
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        LoanInfoRow(
                            stringResource(R.string.loan_order_detail),
                            uiState.underReviewOrderStages
                        )
                    }
                }

                // When the pay button is absent, the 32dp spacer gives the card the same bottom
                // margin that the button's 32dp padding would have given it.
                if (uiState.showAutoPaymentBtn) {
                    // 防止800毫秒内重复点击
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    Button(
                        onClick = {
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime.longValue >= 800L) {
                                lastClickTime.longValue = now
                                onPayClick()
                            }
                        },
                        modifier = Modifier.padding(32.dp).fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF3895FF)
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.auto_payment_pay_now),
                            color = Color.White,
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                } else {
                    Spacer(Modifier.height(32.dp))
                }
            } else {
                // The rejection text is built from two parts: a plain part, then a red part
                // formatted with uiState.orderTips. This means the red part is appended even when
                // orderTips is blank.
                val annotatedText = buildAnnotatedString {
                    append(stringResource(R.string.loan_reject_tips))
                    withStyle(style = SpanStyle(color = Color(0xFFFA4646))) {
                        append(stringResource(R.string.loan_reject_tips2, uiState.orderTips))
                    }
                }
                Text(
                    text = annotatedText,
                    modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
                    color = Color(0xFF666666),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
                // The button row appears if either button would show; otherwise a 32dp spacer
                // keeps the bottom margin. The Details button appears only when orderTips is
                // blank.
                if (uiState.showRefundBtn || uiState.orderTips.isBlank()) {
                    // The 32dp padding comes before fillMaxWidth and the 50dp height, so it is an
                    // outer margin and each button gets a full 50dp of height.
                    Row(
                        modifier = Modifier.padding(32.dp).fillMaxWidth().height(50.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        if (uiState.showRefundBtn) {
                            // 防止800毫秒内重复点击
                            val lastRefundClickTime = remember { mutableLongStateOf(0L) }
                            // With both buttons present, the width left after the 16dp gap is
                            // split 3:5 by weight, giving refund 3/8 and details 5/8. A button
                            // shown alone takes the whole row.
                            OutlinedButton(
                                onClick = {
                                    val now = System.currentTimeMillis()
                                    if (now - lastRefundClickTime.longValue >= 800L) {
                                        lastRefundClickTime.longValue = now
                                        onRefundClick()
                                    }
                                },
                                modifier = Modifier.weight(3f).fillMaxHeight(),
                                shape = RoundedCornerShape(25.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    contentColor = Color(0xFF3895FF)
                                ),
                                border = BorderStroke(1.dp, Color(0x4D0161E8)),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                outlinedRefundLabel()
                            }
                        }
                        if (uiState.orderTips.isBlank()) {
                            // 防止800毫秒内重复点击
                            val lastDetailClickTime = remember { mutableLongStateOf(0L) }
                            // Separate guard timestamp from the refund button, so quick taps on
                            // refund and details are checked independently.
                            Button(
                                onClick = {
                                    val now = System.currentTimeMillis()
                                    if (now - lastDetailClickTime.longValue >= 800L) {
                                        lastDetailClickTime.longValue = now
                                        onDetailClick()
                                    }
                                },
                                modifier = Modifier.weight(5f).fillMaxHeight(),
                                shape = RoundedCornerShape(25.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF3895FF)
                                ),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                detailButtonLabel()
                            }
                        }
                    }
                } else Spacer(Modifier.height(32.dp))
            }
        }
    }
}

/**
 * Shared page colours used by HomeScreen's column background and by its title-bar mode choice.
 */
private val blueTitleBGColor = Color(0xFF3895FF)
private val windowBgColor = Color(0xFFF0F3F5)
private val windowWhiteColor = Color.White

/**
 * Text with no colour set, so it takes the content colour of the enclosing Button, which is blue
 * in ApplyButton.
 */
@Composable
private fun applyButtonContent(text: String) {
    Text(text = text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/**
 * Uses the button's content colour, so it turns red together with the border when the repay card
 * is overdue.
 */
@Composable
private fun paymentButtonLabel() {
    Text(text = stringResource(R.string.loan_button_repay_text), fontSize = 14.sp)
}

/**
 * Fixed English label that takes the outlined button's blue content colour.
 */
@Composable
private fun outlinedRefundLabel() {
    Text(text = "Refund", fontSize = 14.sp)
}

/**
 * The colour is set explicitly to white here rather than taken from the button's content colour.
 */
@Composable
private fun detailButtonLabel() {
    Text(text = "Details", color = Color.White, fontSize = 14.sp)
}
