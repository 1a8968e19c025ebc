/*
 * Shows a coupon picker: ChooseCouponsScreen builds repay parameters from its arguments, asks the
 * view model to load the order, and observes its UI state. ChooseCouponsContent renders one
 * CouponCard per coupon plus a Confirm button, and CouponCard draws a single coupon with its
 * selected marker. Which card is selected lives only in the view model's state as selectedIndex,
 * which CouponToggleAction changes. ConfirmCouponAction hands the choice back through
 * confirmSelection, and the screen redraws whenever the state flow emits.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bridenia.echoloan.ui.common.BasicCommonBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.model.RepayParam

@Composable
fun ChooseCouponsScreen(
    bizId: String? = null,
    orderAmount: String = "",
    couponId: String? = null,
    selectedIndexes: String? = null
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same view
    // model and its state are kept across recompositions.
    val viewModel: ChooseCouponViewModel = viewModel()
    // Every new state emitted by the flow triggers a recomposition with the updated coupons,
    // loading flag and selection.
    val uiState by viewModel.uiState.collectAsState()

    // Both values are copied straight from the arguments and may be null.
    val repayParam = RepayParam().apply {
        this.couponId = couponId
        this.selectedIndexes = selectedIndexes
    }
    // Coupons reload only when the order, amount or repay parameters change, not on every
    // recomposition.
    LaunchedEffect(bizId, orderAmount, repayParam) {
        // The effect runs in a coroutine bound to the composition. It is cancelled and started
        // again whenever one of its keys changes.
        viewModel.initOrder(bizId, orderAmount, repayParam)
    }

    ChooseCouponsContent(viewModel = viewModel, uiState = uiState)
}

/**
 * The view model is nullable so the content can be drawn from a UI state alone. With null, both
 * click actions use safe calls and do nothing.
 */
@Composable
fun ChooseCouponsContent(
    viewModel: ChooseCouponViewModel? = null,
    uiState: ChooseCouponViewModel.CouponUiState
) {
    val scrollState = rememberScrollState()
    // The loading flag comes from the state, so the bar reflects whatever loading the view model
    // reports.
    BasicCommonBar(
        title = "Coupon",
        mode = TitleBarMode.WHITE,
        showBackBtn = true,
        isLoading = uiState.isLoading,
        screenName = "My_coupons_choose_page",
        onLeavePageEvent = {
            TrackEventHelper.trackPageView(it, "choose_coupon", "")
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // If coupons is null, no cards are drawn and only the Confirm button remains. Card i
            // counts as selected only when i equals selectedIndex, so with selectedIndex 2 the
            // third card shows the check icon. A value of -1 marks none of them.
            uiState.coupons?.forEachIndexed { index, coupon ->
                CouponCard(
                    coupon = coupon,
                    isSelected = index == uiState.selectedIndex,
                    onClick = CouponToggleAction(viewModel, index)
                )
            }
            // The Confirm button scrolls with the list, below the last coupon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .duplicateClick(onClick = ConfirmCouponAction(viewModel)),
                contentAlignment = Alignment.Center
            ) {
                BasicText(text = "Confirm")
            }
        }
    }
}

@Composable
fun CouponCard(
    coupon: CouponsBean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The height is fixed at 102dp and the horizontal padding is applied inside the full width, so
    // the card background is inset 16dp on each side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(102.dp)
            .padding(horizontal = 16.dp)
            .duplicateClick(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize stretches the background to the Box without taking part in the Box's
        // measurement. FillBounds scales the image to that size even when its aspect ratio
        // differs.
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(id = R.drawable.ec_coupon_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        // ConstraintLayout places the amount block against the start edge and the action block
        // against the end edge.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (amountRef, actionRef) = createRefs()
            // Linking both the top and bottom to the parent centres this column vertically on the
            // card.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .constrainAs(amountRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = 13.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The amount is shown with an "RP" prefix directly in front of it, with no
                // separator.
                BasicText(
                    text = "RP${coupon.worth}",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Capping the width at 47dp makes a long type name wrap inside the narrow left
                // area. A null name shows as empty text.
                BasicText(
                    modifier = Modifier.widthIn(max = 47.dp),
                    text = coupon.couponTypeName.orEmpty(),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 10.sp
                    )
                )
            }
            // The end-aligned column stacks the type label above the selection marker, and both
            // are centred horizontally.
            Column(
                modifier = Modifier
                    .constrainAs(actionRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .wrapContentHeight()
                    .wrapContentWidth()
            ) {
                // Because padding comes after the 22dp height, the background is drawn on the
                // remaining 12dp below the 10dp top padding. Only the start corners are rounded,
                // so the end side stays square.
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .height(22.dp)
                        .padding(top = 10.dp)
                        .background(
                            shape = RoundedCornerShape(
                                topStart = 11.dp,
                                bottomStart = 11.dp
                            ), color = Color(0xFFFFFFFF)
                        )
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    BasicText(
                        text = coupon.couponTypeName.orEmpty(),
                        style = TextStyle(
                            color = Color(0xFFFF5D60),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // Both branches take the same 24dp slot with the same padding, so toggling a card
                // does not shift its layout.
                if (isSelected) {
                    Image(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.CenterHorizontally),
                        painter = painterResource(R.drawable.ec_icon_coupon_selected),
                        contentDescription = null,
                        colorFilter =  null
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(color = Color(0xFFFFFFFF), shape = CircleShape)
                    )
                }
            }
        }
    }
}
