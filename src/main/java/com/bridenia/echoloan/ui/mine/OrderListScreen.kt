/*
 * Renders a two-tab, pull-to-refresh list of loan orders: the first pager page shows the
 * outstanding orders and the second the completed ones, both taken from the view model's UI state.
 * OrderListScreen collects that state and passes it to OrderListScreenView, which keeps the pager
 * page and the view model's selected tab in step in both directions and requests the list once on
 * entry. OrdersViewPager picks which list each page gets, and OrdersPage shows either a lazy list
 * of OrderItem cards or an empty view. OrderItem turns each OrderBean's state flags into display
 * strings and visibility flags, and OrderItemView only lays them out.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.theme.primaryBrand
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.common.BorderButton
import com.bridenia.echoloan.ui.common.DashLine
import com.bridenia.echoloan.viewmodel.OrderListViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.enumerate.OrderStatus
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.utils.formatDateString
import com.ng.loan.dompet.utils.formatNgaNumber
import com.ng.loan.dompet.utils.validator.NGANumberValidator

/**
 * Derives every display value from one of three cases, checked in this order: repaying or overdue,
 * finished, or anything else. For an overdue order the card shows the formatted amountDue labelled
 * as total payment, the remaining unpaid amount, the apply date and the period date, plus a Repay
 * button. A finished order shows the applied amount, the release date and the finish date, with no
 * Repay button.
 */
@Composable
fun OrderItem(bean: OrderBean) {
    // A result of 0 or less means the status has no string resource, so the header text is left
    // blank instead of calling stringResource.
    val statusNameRes = OrderStatus.getCurrentName(bean.status)
    // stringResource would fail on an invalid id, so the lookup is skipped whenever the id is not
    // positive.
    val status = if (statusNameRes > 0) stringResource(statusNameRes) else ""

    // Amount due while repaying or overdue, otherwise the applied amount
    val amount: String =
        formatNgaNumber(if (bean.isStateOverdue || bean.isStateRepayment) bean.amountDue else bean.applyAmount.toString(),true)

    // "Total payment" while repaying or overdue, otherwise the loan amount label
    val amountLabel: String =
        stringResource(if (bean.isStateOverdue || bean.isStateRepayment) R.string.loan_history_total_payment else R.string.loan_pic182)

    // Remaining repayable amount
    val totalUnpaid: String =
        if (bean.isStateOverdue || bean.isStateRepayment) formatNgaNumber(bean.totalUnpaidAmount,true) else ""

    // Start date or disbursement date
    val date: String = if (bean.isOrderStateFinish) formatDateString(bean.releaseTime) else formatDateString(bean.applyTime)
    // Follows the same isOrderStateFinish test as date, so the label always matches the timestamp
    // shown: release time for finished orders, apply time otherwise.
    val dateLabel: String =
        stringResource(if (bean.isOrderStateFinish) R.string.loan_history_disbursement_date else R.string.loan_history_start_date)

    // Repayment date while repaying or overdue, paid-off time when finished
    val secondDate: String =
        if (bean.isStateOverdue || bean.isStateRepayment) formatDateString(bean.periodTime)  else if (bean.isOrderStateFinish) formatDateString(bean.finishTime) else ""

    // The repaying/overdue branch is checked first, so an order flagged both overdue and finished
    // gets the repayment-date label, matching how secondDate is chosen. In the remaining states it
    // is empty and hidden, because showSecondaryDate is false.
    val secondDateLabel: String =
        if (bean.isStateOverdue || bean.isStateRepayment) stringResource(R.string.refund_repayment_date) else if (bean.isOrderStateFinish) stringResource(R.string.loan_history_paid_off_time) else ""

    // Show specific UI components based on status
    val showRepay = bean.isStateOverdue || bean.isStateRepayment
    // Uses the same condition as showRepay, so the remaining-amount block and the Repay button
    // always appear together.
    val showRemain = bean.isStateOverdue || bean.isStateRepayment
    // Show secondary date if repaying, overdue or finished
    val showSecondaryDate = bean.isStateOverdue || bean.isStateRepayment || bean.isOrderStateFinish
    // Arrow is shown for repaying or overdue orders
    val showRightArrow = bean.isStateOverdue || bean.isStateRepayment
    // Click Event
    val clickEvent = if (!bean.isStateOverdue && !bean.isStateRepayment) null else OrderItemClickLambda(bean)

    // isActive is always true here, so the amount always uses the overdue/brand colour. Repay
    // opens the bill tab. onClick is null outside repaying/overdue states.
    OrderItemView(
        status = status,
        amount = amount,
        amountLabel = amountLabel,
        totalUnpaid = totalUnpaid,
        date = date,
        dateLabel = dateLabel,
        secondDate = secondDate,
        secondDateLabel = secondDateLabel,
        isOverdue = bean.isStateOverdue,
        isActive = true,
        showDetails = showSecondaryDate,
        showRemain = showRemain,
        showRepay = showRepay,
        showArrow = showRightArrow,
        onClick = clickEvent,
        onRepay = OrderItemNavigateLambda)
}

/**
 * Shows one tab's orders. A null list is treated the same as an empty one. isRefreshing and
 * onRefresh come from the caller, so the pull indicator only stops spinning once the caller sets
 * isRefreshing back to false.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrdersPage(
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    orders: List<OrderBean>? = null
) {
    // Initialize PullRefreshState
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh
    )

    // pullRefresh reacts to nested-scroll events from its child, so whichever branch is shown
    // below must be scrollable for a pull to trigger onRefresh.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(state = pullRefreshState)
    ) {

        // A. Show Lazy List if data exists
        if (!orders.isNullOrEmpty()) {
            // Each card is placed 16dp from the next and from the screen edges; the list scrolls
            // on its own and sends the overscroll that drives the pull gesture.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // No key is supplied, so items are identified by their position in the list.
                items(orders) { order ->
                    OrderItem(order)
                }
            }
        } else {
            // B. Show Empty View if no data
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This Column is wrapped in verticalScroll so that a pull on an empty tab still
                // produces nested-scroll events; without it, an empty list could not be refreshed.
                EmptyOrdersView()
            }
        }

        // C. Overlay Indicator
        // Placed outside Column/LazyColumn to float above content
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = Color(0xFF3895FF)
        )
    }
}

/**
 * Placeholder shown when a tab has no orders: an icon and a grey message, centred horizontally
 * near the top.
 */
@Composable
fun EmptyOrdersView() {
    // The 105dp top padding places the content in the upper part of the page instead of centring
    // it vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 105.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is a fixed English string, not a string resource.
        Image(painter = painterResource(id = R.drawable.icon_empty_bill), contentDescription = "No orders")
        Spacer(Modifier.height(20.dp))
        // The text comes from a string resource, so it follows the device locale, unlike the image
        // description above.
        Text(text = stringResource(R.string.refund_no_data),
            color = colorResource(R.color.public_999), fontSize = 18.sp)
    }
}

/**
 * Entry point for the screen: it connects the view model to the stateless view so the view can be
 * previewed or reused with any state.
 */
@Composable
fun OrderListScreen(){
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the state
    // survives recomposition and configuration changes.
    val orderListViewModel: OrderListViewModel = viewModel()
    observeLifecycle(orderListViewModel)

    // collectAsState recomposes this screen on each new UI state; refreshing, the selected tab and
    // both order lists all come from this single state object.
    val uiState by orderListViewModel.uiState.collectAsState()

    // isRefreshing and selectedTab are passed both separately and inside uiState; the view reads
    // them from the separate parameters.
    OrderListScreenView(
        isRefreshing = uiState.refreshing,
        uiState = uiState,
        selectedTab = uiState.currentSelectTab,
        onGetOrdersList = OrderListScreenReloadLambda(orderListViewModel),
        onTabSelected = { orderListViewModel.onTabSelected(it) })
}

/**
 * Every page shares the same refresh flag and callback, so a pull on either tab runs the same
 * reload and shows the spinner on both pages.
 */
@Composable
fun OrdersViewPager(isRefreshing: Boolean, uiState: OrderListViewModel.OrderListUiState, pagerState: PagerState, onGetOrdersList: () -> Unit){
    // The page index picks the data: page 0 gets outstandingOrders, and every other index gets
    // completeOrders.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF0F3F5))
    ) { page ->
        OrdersPage(
            isRefreshing = isRefreshing,
            onRefresh = onGetOrdersList,
            orders = if (page == 0) uiState.outstandingOrders else uiState.completeOrders
        )
    }
}

/**
 * Holds the pager state and keeps it consistent with selectedTab, which belongs to the view model.
 */
@Composable
fun OrderListScreenView(
    isRefreshing: Boolean = false,
    uiState:OrderListViewModel.OrderListUiState,
    selectedTab : Int,
    onGetOrdersList: () -> Unit,
    onTabSelected: (Int) -> Unit
){
    // In this function the array is only used for its size, which fixes the pager at two pages;
    // the labels are not shown.
    val tabs = arrayOf("Outstanding","Completed")
    // initialPage is only read the first time the state is created; later changes to selectedTab
    // reach the pager through the first LaunchedEffect.
    val pagerState = rememberPagerState(
        initialPage = selectedTab,
        pageCount = { tabs.size })

    // SYNC 1: When ViewModel changes
    LaunchedEffect(selectedTab) {
        // The guard stops a tab that the user has already swiped to from being animated to again
        // after the view model echoes it back.
        if (pagerState.currentPage != selectedTab) {
            pagerState.animateScrollToPage(selectedTab)
        }
    }

    // SYNC 2: When User swipes Pager
    LaunchedEffect(pagerState.currentPage) {
        // Reports swipes to the view model. The inequality check stops a page change caused by the
        // first effect from being sent back as a new selection, which would otherwise feed the two
        // effects into each other.
        if (pagerState.currentPage != selectedTab) {
            onTabSelected(pagerState.currentPage)
        }
    }

    // A Unit key means this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect (Unit) {
        // Call the API immediately when the screen is first displayed
        onGetOrdersList()
    }
    // The loading overlay is driven by uiState.isLoading, separately from the pull-to-refresh
    // spinner, which uses isRefreshing.
    BasicTitleBarScreen(
        title = stringResource(R.string.app_name),
        screenName = "Loan_history_page",
        loading = uiState.isLoading,
        onLeavePageEvent = OrderTrackPageViewLambda
    ) {
        OrdersViewPager(isRefreshing, uiState, pagerState, onGetOrdersList)
    }

}

/**
 * Stateless order card. Every value arrives already formatted, and the show* flags only add or
 * remove sections, so callers decide all content and visibility.
 */
@Composable
fun OrderItemView(
    modifier: Modifier = Modifier,
    status: String = "",
    amount: String = "",
    amountLabel: String = "",
    totalUnpaid: String = "",
    date: String = "",
    dateLabel: String = "",
    secondDate: String = "",
    secondDateLabel: String = "",
    isOverdue: Boolean = false,
    isActive: Boolean = true,
    // Parameters to control visibility
    showDetails: Boolean = true,
    showRemain: Boolean = true,
    showRepay: Boolean = true,
    showArrow: Boolean = true,

    onClick: (() -> Unit)? = null,
    onRepay: () -> Unit = {}
) {
    // 1. Color Logic
    val activeColor = if (isOverdue) com.bridenia.echoloan.theme.backgroundTint else com.bridenia.echoloan.theme.primaryBrand
    // When isActive is false the amount uses the secondary colour whatever isOverdue is; otherwise
    // overdue cards use backgroundTint and all others use primaryBrand.
    val textColor = if (isActive) activeColor else com.bridenia.echoloan.theme.secondaryBrand

    // 2. Click Logic
    val cardModifier = modifier.duplicateClick(onClick = { onClick?.invoke() })

    // Modifier order matters here: border comes before background, so the outline is drawn over
    // the filled rounded background. The click handler is applied to the whole card.
    Column(
        modifier = cardModifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFE6EEFA), RoundedCornerShape(16.dp))
            .background(Color(0xFFF6F8FC), RoundedCornerShape(16.dp)), // Light gray background
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- TOP SECTION: Header & Amount ---
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .border(1.dp, Color(0xFFE9EDF0), RoundedCornerShape(16.dp))
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header: Status + Arrow
            Row(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the status take all the free width, which pushes the optional
                // arrow to the right edge.
                Text(
                    text = status,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = com.bridenia.echoloan.theme.primaryBrand,
                        fontSize = 14.sp
                    )
                )
                // Only show Arrow if showArrow is true
                if (showArrow) {
                    // Color.Unspecified keeps the drawable's own colours instead of tinting it.
                    Icon(
                        painter = painterResource(id = R.drawable.ec_item_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.Unspecified
                    )
                }
            }

            // Dashed Line
            DashLine(Modifier
                .padding(bottom = 12.dp), Color(0xFFDDDDDD))

            // Amount Row
            Row(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weighted so that the Repay button, when shown, is pushed to the right end of the
                // row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The only text whose colour depends on overdue and active state.
                    Text(
                        text = amount,
                        style = TextStyle(
                            color = textColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The label stays in the secondary colour whatever the state.
                    Text(
                        text = amountLabel,
                        style = TextStyle(
                            color = com.bridenia.echoloan.theme.secondaryBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // Repay Button: Only show if showRepay is true
                if (showRepay) {
                    // Shown for repaying and overdue orders.
                    BorderButton(
                        onClick = onRepay,
                        text = "Repay",
                    )
                }
            }
            // Remaining Payment: Only show if showRemain is true
            if (showRemain) {
                // Dashed Line
                DashLine(Modifier.padding(bottom = 12.dp), Color(0xFFDDDDDD))

                // Only shown for repaying or overdue cards, where OrderItem fills totalUnpaid; in
                // other states it would be empty.
                Text(
                    text = totalUnpaid,
                    modifier = Modifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = primaryBrand,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // The label text is fixed here instead of passed in, unlike the other labels on
                // the card.
                Text(
                    text = stringResource(R.string.loan_history_payment_remain),
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = TextStyle(
                        color = com.bridenia.echoloan.theme.secondaryBrand,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
        // --- GROUPED DATE SECTION ---
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp) ,
            verticalAlignment = Alignment.Top
        ) {
            // 1. Primary Date
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This date and its label are always shown; OrderItem picks the apply or release
                // time.
                Text(
                    text = date,
                    modifier = Modifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = primaryBrand,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Paired with date; it must describe whichever timestamp the caller passed.
                Text(
                    text = dateLabel,
                    style = TextStyle(
                        color = com.bridenia.echoloan.theme.secondaryBrand,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // 2. Secondary Date (Based on showDetails)
            if (showDetails) {
                // When showDetails is false this column is left out, and the weighted primary-date
                // column takes the full row width.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // Right-aligned so the two dates sit at opposite edges of the shared row.
                    Text(
                        text = secondDate,
                        modifier = Modifier.padding(bottom = 2.dp),
                        style = TextStyle(
                            color = primaryBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // Empty whenever secondDate is empty, because OrderItem picks both from the
                    // same branch.
                    Text(
                        text = secondDateLabel,
                        style = TextStyle(
                            color = com.bridenia.echoloan.theme.secondaryBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
    }
}
