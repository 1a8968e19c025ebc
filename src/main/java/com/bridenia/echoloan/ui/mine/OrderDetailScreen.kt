/*
 * Shows the detail page of one loan order. OrderDetailScreen obtains an OrderDetailViewModel, runs
 * OrderDetailLoadEffect for the given OrderBean and passes the collected UI state down to
 * OrderDetailScreenView, together with callbacks built from the view model. The view holds no
 * state of its own apart from its scroll position. It stacks a summary card and a tabbed card, and
 * on the first tab only it adds the order number and a Repay button. DetailRow is the shared label
 * and amount row; it hides itself when given an empty value, which is how missing figures drop out
 * of the cards.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.theme.primaryBrand
import com.bridenia.echoloan.theme.secondaryBrand
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.DashLine
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepaymentBean
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.formatNgaNumber

@Composable
fun OrderDetailScreen(orderBean: OrderBean) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // keep using the same view model and its state.
    val viewModel: OrderDetailViewModel = viewModel()
    // Each new value emitted by uiStateFlow triggers a recomposition of everything below that
    // reads uiState.
    val uiState by viewModel.uiStateFlow.collectAsState()

    // Keyed on orderBean, so the effect is cancelled and started again only when an unequal
    // OrderBean is passed, not on every recomposition.
    LaunchedEffect(orderBean) {
        // The built function is called with the effect's CoroutineScope, so anything launched in
        // that scope is cancelled when the key changes or the screen leaves composition.
        OrderDetailLoadEffect(viewModel, orderBean)(this)
    }

    baseScreen(
        isLoading = uiState.isLoading,
        pageName = "Loan_history_detail_page",
        onPageEvent = OrderDetailTrackParams(viewModel)
    ) {
        // The selected tab is passed separately from uiState, and the view reads it only from this
        // parameter when choosing what to render.
        OrderDetailScreenView(
            uiState = uiState,
            selectedTab = uiState.currentSelectTab,
            onTabSelected = OrderDetailTabSelector(viewModel),
            onToggle = OrderDetailStageToggle(viewModel),
            onCopyOrderNo = OrderDetailCopyOrderNumber(viewModel),
            onRepayClick = OrderDetailRepayAction(viewModel)
        )
    }
}

@Composable
fun OrderDetailScreenView(
    uiState: com.bridenia.echoloan.viewmodel.OrderDetailViewModel.OrderDetailUiState,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    onToggle: (Int) -> Unit,
    onCopyOrderNo: () -> Unit,
    onRepayClick: () -> Unit
) {
    // Index 0 is the repayment plan, which is the index that the first-tab check further down
    // tests for.
    val tabs = arrayOf("Repayment Plan", "Paid Amount")
    // The scroll offset is remembered across recompositions, so state updates from the view model
    // do not reset the list to the top.
    val scrollState = rememberScrollState()

    // navigationBarsPadding comes before background, so the grey fill stops above the navigation
    // bar instead of drawing under it.
    Box(modifier = Modifier
        .navigationBarsPadding()
        .background(androidx.compose.ui.graphics.Color(0xFFF0F3F5))
        .fillMaxSize()) {
        // The image is drawn first in the Box, so the Column overlays it. aspectRatio sets height
        // to width / 2.34; for example, a 360dp-wide screen gives a header about 153.8dp tall.
        // FillBounds stretches the image to that box.
        androidx.compose.foundation.Image(
            painter = painterResource(id = R.drawable.ec_mine_bg),
            contentDescription = null,
            contentScale = androidx.compose.ui.layout.ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.34f)
        )
        // The title bar sits outside the scrolling Column, so it stays fixed while the cards
        // scroll beneath it.
        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitleBar(
                title = "Loan History Details",
                mode = TitleBarMode.BLUE,
                showBackBtn = true,
                onBackClick = OrderDetailBackAction
            )

            // verticalScroll comes before the horizontal padding, so the padding belongs to the
            // scrolled content rather than shrinking the viewport.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = Color.White),
                    elevation = androidx.compose.material3.CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    orderSummaryCard(uiState)
                }

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = Color.White),
                    elevation = androidx.compose.material3.CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // Tab clicks go out through onTabSelected, and the new index only takes effect
                    // once it comes back in through selectedTab.
                    renderTabContent(
                        tabs = tabs,
                        selectedTabIndex = selectedTab,
                        onTabSelected = onTabSelected,
                        uiState = uiState,
                        onToggle = onToggle
                    )
                }

                // The order number card, the Repay button and the bottom spacer are shown only on
                // tab 0; the other tab shows just the two cards.
                if (selectedTab == 0) {
                    // A missing order detail or bizId gives an empty string, so the card then
                    // reads "Order No. " with nothing after it.
                    val orderNo = uiState.orderDetail?.bizId.orEmpty()
                    OrderNumberCard(
                        orderNo = orderNo,
                        onCopyClick = onCopyOrderNo,
                        modifier = Modifier.padding(top = 16.dp)
                    )
                    // The button is always enabled and does not depend on the loading state or the
                    // order state.
                    CommonButton(
                        text = "Repay",
                        onClick = onRepayClick,
                        enabled = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 28.dp, top = 32.dp, end = 28.dp, bottom = 42.dp)
                    )
                    // Adds 24dp on top of the button's 42dp bottom padding, leaving room to scroll
                    // the button clear of the screen edge.
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
/**
 * Renders one instalment: a "Stage n/total" header with an optional status tag, an Amount Due row
 * that toggles, and extra amount rows shown when expanded.
 */
@Composable
fun RepaymentStageItem(
    stage: RepaymentBean,
    index: Int,
    total: Int,
    onToggle: (Int) -> Unit
) {
    // A status tag is only shown for states 1, 2, 3, 5 and 6
    val isRepaid = setOf(1, 2, 3, 5, 6).contains(stage.state)
    val showTag = isRepaid
    // Only state 2 gets the red "Overdue" look; every other tagged state (1, 3, 5, 6) gets the
    // green "Repaid" tag.
    val tagColor = if (stage.state == 2) Color(0xFFFA4646) else Color(0xFF21D1B6)
    val tagText = if (stage.state == 2) "Overdue" else "Repaid"
    // The label is chosen independently of showTag, so untagged states also use "Outstanding
    // balance".
    val balanceLabel = if (stage.state == 2) "Overdue balance" else "Outstanding balance"
    // The expanded flag is local to this item and starts collapsed. It is not read back from the
    // view model, so an item can be collapsed again after leaving and re-entering composition.
    var expanded by remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // index is zero-based; for example, index 0 with total 3 shows "Stage 1/3".
            Text(
                text = "Stage ${index + 1}/$total",
                modifier = Modifier.padding(top = 15.dp, bottom = 12.dp),
                style = androidx.compose.ui.text.TextStyle(
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
            )
            if (showTag) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 15.dp, bottom = 12.dp)
                        .background(
                            color = tagColor,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = tagText,
                        style = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 10.sp)
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                .background(Color(0xFFF6F8FC)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Amount Due",
                    style = androidx.compose.ui.text.TextStyle(color = Color(0xFF999999), fontSize = 14.sp)
                )
                // One click both reports the index through onToggle and flips the local flag. The
                // arrow and the detail rows follow only the local flag.
                Row(
                    modifier = Modifier.duplicateClick { onToggle(index); expanded = !expanded },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = formatNgaNumber(stage.shouldTotalAmount, true),
                        style = androidx.compose.ui.text.TextStyle(
                            color = Color(0xFF666666),
                            fontSize = 14.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        )
                    )
                    // The arrow points down when expanded and right when collapsed.
                    androidx.compose.material3.Icon(
                        painter = painterResource(
                            id = if (expanded) com.ng.loan.dompet.R.drawable.icon_arrow_down
                            else com.ng.loan.dompet.R.drawable.ec_item_right_arrow
                        ),
                        contentDescription = "Toggle",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(16.dp),
                        tint = secondaryBrand
                    )
                }
            }

            if (expanded) {
                DashLine(modifier = Modifier.padding(horizontal = 16.dp), color = Color(0xFFDDDDDD))
                // The amount strings are parsed to doubles only to decide which optional rows
                // appear; each such row is shown only when its value is greater than zero.
                val overdue = NumberUtils.parseDouble(stage.overdueBalance)
                val coupon = NumberUtils.parseDouble(stage.couponAmount)
                val fine = NumberUtils.parseDouble(stage.shouldFine)
                // The parsed double is passed on in its Kotlin string form; for example, "1500"
                // becomes 1500.0 and then "1500.0", which DetailRow formats.
                if (overdue > 0) DetailRow(balanceLabel, overdue.toString(), false)
                // There is no greater-than-zero check here, so this row appears even when nothing
                // has been paid.
                DetailRow("Paid Amount", stage.factTotalAmount.toString(), false)
                if (coupon > 0) DetailRow("Coupon Amount", coupon.toString(), false)
                // Penalty is the only emphasized row here, which gives it the larger bottom
                // padding as the last line of the block.
                if (fine > 0) DetailRow("Penalty Amount", fine.toString(), emphasized = true)
            }
        }
    }
}

/**
 * Shared row with the label on the left and the formatted amount on the right. It emits nothing
 * when value is empty.
 */
@Composable
fun DetailRow(label: String, value: String, emphasized: Boolean) {
    if (value.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = if (emphasized) 16.dp else 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = label, style = androidx.compose.ui.text.TextStyle(color = secondaryBrand, fontSize = 14.sp))
            Text(
                text = formatNgaNumber(value, true),
                style = androidx.compose.ui.text.TextStyle(color = primaryBrand, fontSize = 14.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Medium)
            )
        }
    }
}

/** The loan's figures from the repayment history: amount, paid, penalty, coupon and what is still due. */
@Composable
fun orderSummaryCard(uiState: OrderDetailViewModel.OrderDetailUiState) {
    // The summary is null until the order detail and its repayment data are present; every row
    // below then receives an empty value and is hidden.
    val summary = uiState.orderDetail?.repayBean?.summaryInfo
    Column(modifier = Modifier.padding(top = 5.dp)) {
        // Falls back to the order's own applyAmount when the summary has no applyAmount. If both
        // are null, the row is hidden.
        DetailRow("Loan Amount", summary?.applyAmount ?: uiState.orderDetail?.applyAmount?.toString().orEmpty(), false)
        DetailRow("Paid Amount", summary?.paidAmount.orEmpty(), false)
        DetailRow("Penalty", summary?.penaltyAmount.orEmpty(), false)
        DetailRow("Coupon", summary?.couponAmount.orEmpty(), false)
        // The Unpaid Amount row is emphasized, which gives it the larger bottom padding as the
        // card's last row.
        DetailRow("Unpaid Amount", summary?.unpaidAmount.orEmpty(), true)
    }
}

/** The order number with its copy button. */
@Composable
fun OrderNumberCard(orderNo: String, onCopyClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, so a top padding passed in sits outside the white
    // rounded background.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "Order No. $orderNo", style = androidx.compose.ui.text.TextStyle(color = secondaryBrand, fontSize = 14.sp))
        Text(
            text = "Copy",
            modifier = Modifier.duplicateClick(onClick = onCopyClick),
            style = androidx.compose.ui.text.TextStyle(color = primaryBrand, fontSize = 14.sp)
        )
    }
}
