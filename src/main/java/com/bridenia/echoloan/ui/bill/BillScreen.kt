/*
 * Renders the bill tab as a pull-to-refresh list of repayment orders and drives a two-step
 * repayment dialog flow. BillScreen reads everything from MainViewModel.BillUiState and sends
 * refreshes and dialog changes back through the optional MainViewModel, so with no view model the
 * screen only displays. RepaymentItem draws one order and reports stage taps by index,
 * RepaymentStageItem draws one stage whose expanded, checked and enabled flags all come from its
 * bean, and EmptyView stands in when there are no orders. When uiState asks for it, RepayDialog is
 * shown; the bills it returns open virtualCodeRepaymentDialog, and a successful payment reloads
 * the data.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.common.DashLine
import com.bridenia.echoloan.ui.dialog.RepayDialog
import com.bridenia.echoloan.ui.dialog.virtualCodeRepaymentDialog
import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepaymentBean
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import kotlinx.coroutines.flow.update

/**
 * The list lives inside baseScreen, which gets uiState.isLoading. Both dialogs are composed after
 * that call, outside the baseScreen content, so they depend only on uiState and the local
 * repayBills.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BillScreen(
    screenState: MainScreenState = remember { MainScreenState() },
    uiState: MainViewModel.BillUiState,
    mainViewModel: MainViewModel? = null,
) {
    // Despite the name, this is the pull-refresh state. Its spinner follows uiState.isRefreshing,
    // and a pull calls fetchProducts, which does nothing when mainViewModel is null.
    val dialogState = rememberPullRefreshState(
        refreshing = uiState.isRefreshing,
        onRefresh = { mainViewModel?.fetchProducts() }
    )
    // The page view is reported as Repay_tab.
    baseScreen(
        isLoading = uiState.isLoading,
        pageName = "Repayment_page",
        onPageEvent = RepayTabPageView,
    ) {
        // pullRefresh has to sit on an ancestor of the scrolling list, because it reacts to the
        // list's nested scroll. The indicator is a sibling that is drawn over the list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(dialogState)
        ) {


            // Vertical spacing adds up to 20dp above the first item (10dp padding plus the 10dp
            // spacer) and 70dp below the last (the 60dp spacer plus 10dp padding).
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(vertical = 10.dp)
            ) {
                item {
                    Spacer(modifier = Modifier.height(10.dp))
                }

                // The empty view is an extra item in front of the list when there is no bill.
                if (uiState.repayList.isNullOrEmpty()) {
                    item {
                        EmptyView()
                    }
                }

                // The orders with their stages, coupon and repay actions, then the history entry.
                BillListContent(uiState, mainViewModel)(this)

                item {
                    Spacer(modifier = Modifier.height(60.dp))
                }
            }


            // It is declared after the LazyColumn in the same Box, so it draws above the list,
            // pinned to the top centre.
            PullRefreshIndicator(
                refreshing = uiState.isRefreshing,
                state = dialogState,
                modifier = Modifier.align(alignment = Alignment.TopCenter),
            )
        }
    }
    // The bills picked in RepayDialog are kept in local state, not in uiState. This keeps the
    // second dialog showing after showRepayDialog is cleared. The value does not
    // survive leaving this composable.
    var repayBills by remember { mutableStateOf<List<VirtualCodeRepaymentChannelsBean>?>(null) }
    // All three conditions must hold: with an empty list or a null repayParam the dialog stays
    // hidden even when showRepayDialog is true. getOrNull passes null instead of throwing for an
    // out-of-range repayPosition; for example, position 3 with two orders gives null.
    if (uiState.showRepayDialog && !uiState.repayList.isNullOrEmpty() && uiState.repayParam != null) {
        RepayDialog(
            uiState.repayList.getOrNull(uiState.repayPosition),
            uiState.repayParam,
            false
        ) { bills ->
            mainViewModel?.billStateFlow?.update { it.copy(showRepayDialog = false) }
            // Storing the returned bills is what opens the second dialog below. A null or empty
            // result opens nothing, since that check needs at least one bill.
            repayBills = bills
        }
    }

    // The !! below is needed because repayBills is a delegated local, which Kotlin will not
    // smart-cast; this check has just ruled out null. Dismissing resets it to null and removes the
    // dialog. A successful payment reloads the data but does not clear repayBills itself.
    if (!repayBills.isNullOrEmpty()) {
        virtualCodeRepaymentDialog(
            bills = repayBills!!,
            onDialogDismiss = { repayBills = null },
            onPaySuccess = { mainViewModel?.fetchProducts() }
        )
    }
}

/**
 * Draws one order as a header row above two stacked white cards. onRepayClick and onCouponClick
 * carry no data, so the caller's lambdas must already be bound to this order. The stage callbacks
 * receive the stage's index within repaymentList.
 */
@Composable
fun RepaymentItem(
    orderBean: OrderBean,
    onExpandClick: (Int) -> Unit,
    onCheckBoxClick: (Int) -> Unit,
    onRepayClick: () -> Unit,
    onCouponClick: () -> Unit
) {
    val newCharColor4 = Color.White
    val newCharSize20 = 20.sp
    val newCharColor2 = Color(0xFF999999)
    val newCharSize12 = 12.sp
    val newCharSize16 = 16.sp
    val newCharColor3 = Color(0xFF666666)
    val newCharColor5 = Color(0xFFFA4646)
    val newCharSize14 = 14.sp
    val newCharColor6 = Color(0xFF3895FF)
    val newCharSize22 = 22.sp
    val newCharSize30 = 30.sp
    val newCharSize38 = 38.sp
    val newCharColor13 = Color(0x99CCCCCC)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
    ) {

        // SpaceBetween puts the label and bizId at opposite ends of the header row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Loan number",
                color = newCharColor2,
                fontSize = newCharSize14,
                fontWeight = FontWeight.Medium,
                lineHeight = newCharSize20
            )

            Text(
                text = orderBean.bizId,
                color = newCharColor2,
                fontSize = newCharSize14,
                fontWeight = FontWeight.Medium,
                lineHeight = newCharSize20
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The amount column is aligned top-start and the repay button bottom-end within the
            // same Box. The Box's height therefore comes from the taller of the two, plus 24dp of
            // padding top and bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(newCharColor4, shape = RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            ) {
                Column(modifier = Modifier.align(Alignment.TopStart)) {

                    Text(
                        text = "Repayment due",
                        fontSize = newCharSize12,
                        color = newCharColor2,
                        lineHeight = newCharSize16
                    )

                    Row(
                        modifier = Modifier
                            .padding(top = 12.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = "\u20a6",
                            fontSize = newCharSize20,
                            color = newCharColor3,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .padding(bottom = 5.dp)
                        )

                        // amountText is shown exactly as the bean holds it; no formatting happens
                        // here.
                        Text(
                            text = orderBean.amountText,
                            fontSize = newCharSize30,
                            fontWeight = FontWeight.Bold,
                            color = newCharColor3,
                            lineHeight = newCharSize38
                        )
                    }
                }

                Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                    // The button fill is newCharColor5 when orderBean.hasOverdue is true and
                    // newCharColor6 otherwise. Taps go through duplicateClick to onRepayClick.
                    Box(
                        modifier = Modifier
                            .size(width = 110.dp, height = 38.dp)
                            .background(
                                color = if (orderBean.hasOverdue) newCharColor5 else newCharColor6,
                                shape = RoundedCornerShape(20.dp)
                            )
                            .duplicateClick {
                                onRepayClick.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.loan_button_repay_text),
                            fontSize = newCharSize16,
                            fontWeight = FontWeight.Medium,
                            color = newCharColor4,
                            lineHeight = newCharSize22
                        )
                    }
                }

            }


            // The 1dp top padding comes before the background, so it leaves a thin uncoloured gap
            // between this card and the amount card above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 1.dp)
                    .background(newCharColor4, shape = RoundedCornerShape(16.dp))
                    .padding(start = 16.dp, top = 3.dp, end = 16.dp)
            ) {
                val stageRepayList: List<RepaymentBean>? = orderBean.repaymentList
                // A null or empty repaymentList draws no stage rows. The coupon section below
                // still appears if showCouponView is set.
                stageRepayList?.let {
                    for (index in stageRepayList.indices) {
                        val repayItem = stageRepayList[index]
                        // index is captured fresh on each iteration. Tapping the third stage's
                        // checkbox therefore calls onCheckBoxClick(2), and its arrow calls
                        // onExpandClick(2).
                        RepaymentStageItem(
                            repayItem,
                            onExpandClick = {
                                onExpandClick.invoke(index)
                            },
                            onCheckBoxClick = {
                                onCheckBoxClick.invoke(index)
                            }
                        )
                    }
                }

                // The coupon block opens with a 1dp divider in newCharColor13 that separates it
                // from the last stage row.
                if (orderBean.showCouponView) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(newCharColor13)
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 19.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.loan_coupon),
                                fontSize = newCharSize14,
                                color = newCharColor3,
                                fontWeight = FontWeight.Bold,
                                lineHeight = newCharSize20
                            )

                            // Only the coupon text and arrow are tappable, not the label. The text
                            // has weight(1f), so this Row takes the width left beside the label,
                            // and TextAlign.End keeps the text next to the arrow.
                            Row(
                                modifier = Modifier
                                    .duplicateClick {
                                        onCouponClick.invoke()
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = orderBean.couponText,
                                    color = newCharColor6,
                                    fontSize = newCharSize14,
                                    lineHeight = newCharSize20,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .weight(1f),
                                    textAlign = TextAlign.End
                                )

                                Image(
                                    painter = painterResource(id = R.drawable.more_icon_bill_coupon),
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp)
                                )
                            }
                        }


                    }
                }
            }
        }
    }
}

/**
 * Draws one stage as a header row, an optional details panel, and a closing divider or gap. It
 * holds no state of its own: expanded, checked and enabled are read from stage. A tap therefore
 * changes the look only after the caller updates the bean and this recomposes.
 */
@Composable
fun RepaymentStageItem(
    stage: RepaymentBean,
    onExpandClick: () -> Unit,
    onCheckBoxClick: () -> Unit
) {
    val newCharColor5 = Color(0xFFFA4646)
    val newCharColor6 = Color(0xFF888888)
    val newCharSize10 = 10.sp
    val newCharSize12 = 12.sp
    val newCharSize14 = 14.sp
    val newCharSize16 = 16.sp
    val newCharSize20 = 20.sp
    val newCharColor3 = Color(0xFF666666)
    val newCharColor2 = Color(0xFF999999)
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stage.planTitle ?: "",
                fontSize = newCharSize14,
                color = newCharColor3,
                fontWeight = FontWeight.Bold,
                lineHeight = newCharSize20
            )

            // The first padding spaces the badge from the title. The background is applied next,
            // and the second padding falls inside the red fill.
            if (stage.hasOverdue) {
                Text(
                    text = "Overdue",
                    color = Color.White,
                    fontSize = newCharSize10,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .background(newCharColor5, RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    lineHeight = newCharSize12
                )
            }

            // The arrow rotates 180 degrees while isExpanded is true, and the icon itself is the
            // tap target for expanding.
            Image(
                painter = painterResource(R.drawable.ic_repaid_expand),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .rotate(if (stage.isExpanded) 180f else 0f)
                    .duplicateClick {
                        onExpandClick.invoke()
                    }
            )

            // The weighted spacer pushes the checkbox to the row's end, however long the title and
            // badge are.
            Spacer(modifier = Modifier.weight(1f))

            // isEnabled is tested first, so a disabled stage shows box_icon_select_enable whether
            // or not it is checked. Only enabled stages switch between the checked and unchecked
            // icons. The Box below forwards taps regardless of isEnabled.
            val checkBoxIcon = if (!stage.isEnabled) {
                R.drawable.box_icon_select_enable
            } else if (stage.isChecked) {
                R.drawable.box_icon_select
            } else {
                R.drawable.box_icon_unselect
            }
            Box(
                modifier = Modifier
                    .duplicateClick {
                        onCheckBoxClick.invoke()
                    }
            ) {
                Image(
                    painter = painterResource(id = checkBoxIcon),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
        }

        // The details panel appears only while isExpanded is true. Its 12dp top padding sits
        // outside the tinted background and the inner 12dp sits inside it.
        if (stage.isExpanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color(0xFFF6F8FC), shape = RoundedCornerShape(8.dp))
                    .padding(12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Amount due",
                        fontSize = newCharSize12,
                        color = newCharColor2,
                        lineHeight = newCharSize16,
                    )

                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                            text = stage.planAmount ?: "",
                            fontSize = newCharSize12,
                            color = newCharColor3,
                            fontWeight = FontWeight.Bold,
                            lineHeight = newCharSize16,
                        )

                        // The coupon amount appears only when it has visible text; a blank string
                        // adds neither the 4dp spacer nor the text.
                        if (!stage.planAmountCoupon.isNullOrBlank()) {
                            Spacer(modifier = Modifier.width(4.dp))

                            Text(
                                text = stage.planAmountCoupon ?: "",
                                fontSize = newCharSize12,
                                color = newCharColor2,
                                lineHeight = newCharSize16,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Due date",
                        fontSize = newCharSize12,
                        color = newCharColor2
                    )

                    Text(
                        text = stage.planRepaymentDate ?: "",
                        fontSize = newCharSize12,
                        color = newCharColor6,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // showLine picks how the stage ends: a dashed divider 18dp below the content, or a plain
        // 20dp gap with no line.
        if (stage.showLine) {
            DashLine(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
                color = Color(0xFFCCCCCC)
            )
        } else {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Shows the empty-bill image and message, placed 48dp from the top and centred horizontally.
 */
@Composable
fun EmptyView() {
    val newCharSize16 = 16.sp
    val newCharColor = Color(0xFF999999)
    val newCharSize22 = 22.sp
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .padding(top = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // FillWidth scales the image to fill the 140dp width while keeping its aspect ratio.
            Image(
                painter = painterResource(R.drawable.icon_empty_bill),
                contentDescription = null,
                modifier = Modifier.size(140.dp),
                contentScale = ContentScale.FillWidth
            )

            Text(
                text = stringResource(id = R.string.bill_no_bills_text),
                fontSize = newCharSize16,
                color = newCharColor,
                modifier = Modifier
                    .padding(top = 24.dp),
                lineHeight = newCharSize22
            )
        }
    }
}
