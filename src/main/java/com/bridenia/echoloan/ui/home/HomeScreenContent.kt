/*
 * Builds the home screen as a pull-to-refresh container holding a vertically scrolling column,
 * with the cards in it chosen by flags in MainUiState. The refresh indicator and the title bar sit
 * in the same outer Box and are drawn over the scrolled content. Card callbacks are action objects
 * built around the nullable view model. Banner clicks either open the link outside the app or open
 * it in-app with query parameters added, and then log an analytics event. A notification click
 * clears the message dot by updating the view model's state flow.
 */
package com.bridenia.echoloan.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.analytics.AnalyticsTracker
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.PromotionBanner
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.common.VerticalMarquee
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.StringUtils

import kotlinx.coroutines.flow.update

/**
 * 内容区域
 */
internal class HomeScreenContent(
    private val pullRefreshState: PullRefreshState,
    private val scrollState: ScrollState,
    private val uiState: MainViewModel.MainUiState,
    private val titleBarMode: TitleBarMode,
    private val viewModel: MainViewModel?,
    private val context: Context
) {
    /**
     * Children of the outer Box are drawn in order: the scrolling column, then the refresh
     * indicator, then the title bar. This keeps the bar and the indicator on top while the content
     * scrolls under them.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // 外层：整个屏幕，包含下拉容器
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState) // 应用下拉刷新
        ) {
            // 内层：可垂直滚动的容器
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .background(color = Color(0xFFF0F3F5))
            ) {
                // When the apply card shows, it is first in the column, above the blue spacer and
                // the rounded grey box below.
                if (uiState.showApplyCard) {
                    ApplyCard(
                        uiState = uiState,
                        ApplyCardAction(viewModel),
                        ApplyCardSecondaryAction
                    )
                }
                // A Box places its children at the same top-left origin, so the grey inner box is
                // drawn over the 37dp spacer. The spacer also gives this Box a height of at least
                // 37dp.
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The blue spacer shows only through the 30dp rounded top corners of the grey
                    // box drawn over it.
                    if (uiState.showApplyCard) {
                        // 占位
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(37.dp)
                                .background(Color(0xFF3895FF))
                        )
                    }
                    // Without the apply card, the content is pushed down by the status bar height
                    // plus 52dp, so it starts below the overlaid title bar. With the card, no such
                    // offset is added.
                    Box(
                        modifier = if (uiState.showApplyCard) Modifier
                            .fillMaxSize()
                            .background(
                                Color(0xFFF0F3F5),
                                RoundedCornerShape(
                                    topStart = 30.dp,
                                    topEnd = 30.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 0.dp
                                )
                            ) else Modifier
                            .fillMaxSize()
                            .statusBarsPadding() // 留出顶部状态栏距离
                            .padding(top = 52.dp) // 留出顶部标题栏的距离
                            .background(Color(0xFFF0F3F5))
                    ) {
                        // A null notifyList means no marquee. A non-null list is passed as-is.
                        Column(modifier = Modifier.fillMaxSize()) {
                            // 滚动通知
                            uiState.notifyList?.let { list ->
                                VerticalMarquee(dataList = list)
                            }
                            // The repay card's only callback is its left button.
                            if (uiState.showRepayCard) {
                                PaymentCard(
                                    uiState, onLeftButtonClick = PaymentCardAction(viewModel)
                                )
                            }
                            // 审核中/被拒绝
                            if (uiState.showUnderReviewCard) {
                                // The left, retry and cancel buttons each get their own action
                                // object. All three share the same possibly-null view model.
                                UnderReviewOrRefusedCard(
                                    uiState = uiState,
                                    onLeftButtonClick = UnderReviewAction(viewModel),
                                    onRightButtonClick = UnderReviewRetryAction(viewModel),
                                    onRejectExitButton = UnderReviewCancelAction(viewModel = viewModel)
                                )
                            }
                            // 借款流程卡
                            if (uiState.showApplyCard && !uiState.showRepayCard) {
                                // The flow chart shows only when the apply card is visible and the
                                // repay card is not.
                                ApplyFlowChartCard()
                            }
                            // banner
                            if (uiState.bannerImages != null) {
                                // The banner is shown only when the image list is non-null.
                                PromotionBanner(
                                    modifier = Modifier.padding(16.dp),
                                    promotionList = uiState.bannerImages, // 实际传入的数据列表
                                    onItemClick = { shareCash ->
                                        if (viewModel != null) {
                                            val url = shareCash.linkAddr
                                            val props: MutableMap<String, String> =
                                                HashMap()
                                            props["mid"] =
                                                AccountManager.getInstance().mid
                                            // clickUrl starts as the raw link. If it is blank,
                                            // neither branch below runs, but the event is still
                                            // logged with that blank value.
                                            var clickUrl = url
                                            if (!StringUtils.isBlank(clickUrl)) {
                                                // linkType 1 opens the link through any app that
                                                // handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets
                                                // the start work when the context is not an
                                                // Activity.
                                                if (shareCash.linkType == 1) {
                                                    try {
                                                        val intent =
                                                            Intent(Intent.ACTION_VIEW)
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                        intent.data =
                                                            Uri.parse(clickUrl)
                                                        context.startActivity(intent)
                                                    } catch (e: Exception) {
                                                        // A failed start, such as no app able to handle the
                                                        // URI, is only printed. The click is still tracked
                                                        // below.
                                                        e.printStackTrace()
                                                    }
                                                } else {
                                                    clickUrl =
                                                        "${shareCash.linkAddr}${if (shareCash.linkAddr.contains("?")) "&" else "?"}activityId=${shareCash.id}&mid=${AccountManager.getInstance().mid}&flag=${shareCash.flag}"
                                                    // The built URL is opened in the in-app
                                                    // WebViewDestination, with empty strings for its
                                                    // first two arguments.
                                                    INav.navigateTo(
                                                        WebViewDestination(
                                                            "",
                                                            "",
                                                            clickUrl
                                                        )
                                                    )
                                                }
                                            }
                                            // The tracked url is the built URL for in-app links.
                                            // For external or blank links it is the raw link.
                                            props["url"] = clickUrl
                                            // The event name is prefixed with the banner's
                                            // activity code. For example, code "abc" gives
                                            // "abc_banner_click".
                                            AnalyticsTracker.trackEventWithParams(
                                                "${shareCash.activityCode}_banner_click",
                                                props
                                            )
                                        }
                                    }
                                )
                            }
                            // Leaves 20dp of space after the last card at the bottom of the
                            // scroll.
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }
                }
            }
            // 刷新指示器
            PullRefreshIndicator(
                refreshing = uiState.isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 52.dp),
                backgroundColor = Color.White,
                contentColor = Color(0xFF3895FF)
            )
            // 标题 通知
            CommonTitleBar(
                title = stringResource(id = R.string.app_name),
                titleBarMode = titleBarMode,
                onNotificationClick = {
                    AnalyticsTracker.trackEvent("Message_Center_click")
                    // 清除小红点
                    viewModel?.uiStateFlow?.update {
                        // The state is replaced with a copy that has showMessageDot false, which
                        // hides the dot on the next recomposition. Without a view model, the click
                        // only logs the event.
                        it.copy(showMessageDot = false)
                    }
                },
                emergencyLoan = false,
                contactClick = true,
                firstPageNoticeShow = true,
                showMessageDot = uiState.showMessageDot,
                pageName = "Home",
                contactServiceEntranceName = "Contact_us"
            )
        }
    }
}
