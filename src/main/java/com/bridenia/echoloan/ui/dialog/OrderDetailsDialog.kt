/*
 * Shows a loan trial's order details as a full-screen dimmed overlay with a centred white card.
 * The card lists the loan amount, the service fee, the amount received, a scrollable list of
 * repayment stages and an info note. OrderDetailsDialog builds each label/value row with
 * LoanInfoItem, which hands any pre-discount value to CustomStrikethroughText. Each repayment
 * entry becomes a StageItem. Amounts given as strings go through formatNaira. The dialog never
 * hides itself: tapping the header row or the close button calls onDismiss, and the caller decides
 * whether the overlay stays visible.
 */
package com.bridenia.echoloan.ui.dialog

import android.annotation.SuppressLint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.ProductTrial
import com.ng.loan.dompet.model.RepaymentBean
import com.ng.loan.dompet.utils.DateTool
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.formatNgaNumber
import com.ng.loan.dompet.utils.validator.NGANumberValidator

/**
 * Reusable Composable for a standard item row (label: value)
 * Handles an optional original value for strikethrough display.
 */
@SuppressLint("StringFormatInvalid")
@Composable
fun LoanInfoItem(label: String, value: String, strikethroughValue: String? = null) {
    // SpaceBetween pins the label to the left edge and the value group to the right edge, and Top
    // alignment keeps both aligned at their first line when one side wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Label text is grey and lighter than the value, and the same colour is used for the
        // struck-through original amount.
        Text(
            text = label,
            color = Color(0xFF999999),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )

        // The inner Row keeps the current value and the optional original value side by side, so
        // the struck-through amount always follows the discounted one.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 1. Discounted Value Text
            Text(
                text = value,
                color = Color(0xFF666666),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )

            // 2. Strikethrough Original Value (if available)
            if (!strikethroughValue.isNullOrEmpty()) {
                // The leading space separates it from the value; CustomStrikethroughText then
                // wraps it in parentheses, so "₦500" is shown as "( ₦500)". Both null and "" skip
                // this branch, which is how callers hide the original value.
                val strValue = " $strikethroughValue"
                CustomStrikethroughText(
                    text = strValue,
                    textColor = Color(0xFF999999),
                    strikethroughColor = Color(0xFFFA4646),
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
        }
    }
}


/**
 * Draws the text in parentheses and draws its own strike line in a chosen colour over it, instead
 * of using a text decoration, so the line colour can differ from the text colour.
 */
@Composable
fun CustomStrikethroughText(
    text: String,
    textColor: Color,
    strikethroughColor: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit
) {
    // An empty string renders nothing at all, not even the parentheses.
    if (text.isNotEmpty()) {


        // The Box takes its size from the Text, and matchParentSize on the Canvas does not affect
        // that size, so the Canvas covers exactly the text's bounds.
        Box(contentAlignment = Alignment.TopStart) {
            // Draw the text first
            Text(
                text = "($text)",
                color = textColor,
                fontSize = fontSize,
                lineHeight = lineHeight
            )

            val textMeasurer = rememberTextMeasurer()

            // Use Canvas to draw the line on top of the text
            Canvas(modifier = Modifier.matchParentSize()) {
                // The coordinates are in pixels, not dp. For a box 100px wide and 16px high, the
                // line runs from (4, 8) to (96, 8), so it crosses the parentheses as well and
                // stays 4px inside each edge.
                drawLine(
                    color = strikethroughColor,

                    // Starts 4px from the left edge, halfway down the text's bounding box.
                    start = Offset(
                        x = 4f,
                        y = (size.height / 2f)
                    ),

                    // Ends 4px before the right edge, at the same height.
                    end = Offset(
                        x = size.width - 4,
                        y = ( size.height / 2f)
                    ),

                    strokeWidth = 1.5f
                )
            }
        }
    }
}

// Component for individual Repayment Stage
@SuppressLint("StringFormatInvalid")
@Composable
fun StageItem(stageNumber: Int, totalStages: Int, hasTrialCoupons:Boolean,productTrial: RepaymentBean) {
    // Renders one repayment stage as a blue heading followed by its due date and amount rows, with
    // 8dp of space before the next stage.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // stageNumber is 1-based, coming from index + 1 in the dialog, so the second of three
        // stages reads "Stage 2/3".
        Text(
            text = "Stage $stageNumber/$totalStages",
            color = Color(0xFF3895FF),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,

            modifier = Modifier.padding(bottom = 4.dp)
        )

        // Due date
        val formattedDate = DateTool.formatDate(productTrial.shouldTime?:0L)

        // Payment due (using shouldTotalAmount and potential strikethrough)
        LoggerUtils.logInfo("WithdrawLoanViewModel hasTrialCoupons=${hasTrialCoupons}")
        // These logs record the coupon flag passed in and the stage's own discount flag.
        LoggerUtils.logInfo("WithdrawLoanViewModel productTrial.isShowDiscount()=${productTrial.isShowDiscount}")

        // The original amount is shown only when the stage's discount flag and the caller's coupon
        // flag are both true. Otherwise "" is returned, which LoanInfoItem treats the same as no
        // strikethrough.
        val originalPaymentDue = if(productTrial.isShowDiscount && hasTrialCoupons) {
            // The original amount is formatted with the same formatNgaNumber call and flag as the
            // current amount, so the two values line up in style.
            formatNgaNumber(productTrial.preShouldTotalAmount, true)
        } else ""


        // A missing shouldTime is formatted as 0L rather than skipped, so the row is always shown.
        LoanInfoItem(label = "Due date", value = formattedDate)
        // Repayment Amount with strikethrough (if discount was applied)
        LoanInfoItem(
            label = "Payment due",
            value = formatNgaNumber(productTrial.shouldTotalAmount, true),
            strikethroughValue = originalPaymentDue
        )

    }
}

// Formatter: Converts a string amount to a formatted NGN currency string
fun formatNaira(amount: String): String {
    // Only the second validator instance's formatNumber result is used below.
    val formatter = NGANumberValidator()
    val formattedNumber = NGANumberValidator().formatNumber(amount, false)
    // The result is the naira sign (U+20A6) placed directly before whatever formatNumber returns
    // for the input string.
    return "\u20a6" + formattedNumber
}


/**
 * Order Details Dialog
 *
 * Limits the dialog to 2/3 of the screen height and supports internal scrolling
 * via LazyColumn for repayment stages.
 */
@SuppressLint("StringFormatInvalid")
@Composable
fun OrderDetailsDialog(
    loanAmount: String,
    trial: ProductTrial,
    hasTrialCoupons:Boolean,
    onDismiss: () -> Unit
) {
    // The root Box fills the whole screen so the overlay can dim everything behind the card.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // 1. Determine Max Height (2/3 of screen)
        val maxScreenHeight = LocalConfiguration.current.screenHeightDp.dp.value
        // screenHeightDp is converted to a float before dividing, so no precision is lost. For
        // example, an 800dp-tall screen gives a card at most about 533.3dp high.
        val maxHeight = (maxScreenHeight * 2 / 3).dp

        // The list state is remembered outside the Surface, so the scroll position of the stages
        // survives recomposition of the card content.
        val lazyListState = rememberLazyListState()

        // Surface draws the dim background
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = Color(0xB3000000), // Semi-transparent black overlay
        ) {
            // imePadding and navigationBarsPadding shrink the centring area, so the card stays
            // above the keyboard and the navigation bar.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .navigationBarsPadding()
            ) {

                // Card holding the dialog content, limited in height
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White // Standard dialog background
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = maxHeight) // Apply 2/3 height constraint
                        .padding(horizontal = 30.dp),
                ) {
                    // The Card caps the height at maxHeight. Only the stage list further down is
                    // weighted, so the header, the fee rows and the note keep their natural
                    // height, and the list alone shrinks and scrolls when the content does not
                    // fit.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Header + Close Button (the whole row is clickable)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .duplicateClick {
                                    // This is the first of two ways to dismiss: a tap anywhere in
                                    // the header row, not only on the close icon, closes the
                                    // dialog.
                                    onDismiss() // Dismiss when the user taps the header area
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) lets the title take all the width the close button
                            // leaves, which pushes the button to the row's end.
                            Text(
                                text = "Order details",
                                color = Color(0xFF666666),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .padding(top = 28.dp)
                                    .weight(1f)
                            )

                            // Close Button
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            // Taps closer together than 800ms are ignored. The first tap always
                            // passes because lastClickTime starts at 0. After a tap at time t, a
                            // tap at t+500 is dropped and a tap at t+800 calls onDismiss again.
                            IconButton(onClick = {
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastClickTime.longValue >= 800L) {
                                    lastClickTime.longValue = currentTime
                                    onDismiss()
                                }
                            }) {

                            }
                        }

                        // This 16dp gap separates the header from the first fee row.
                        Spacer(modifier = Modifier.height(16.dp))

                        // Loan Info Items (Top section - non-scrolling)

                        LoanInfoItem(
                            label = "Loan amount",
                            value = formatNaira(loanAmount)
                        )

                        // 2. Check if a service discount applies
                        val originalDueAmount = if (trial.isShowServiceDiscount && trial.hasTrialCoupons==true) {
                            // 3. Pass the 'Pre' service fee as the strikethrough value
                            formatNaira(trial.preServiceFee)
                        } else {
                            // Pass null to not show strikethrough if no discount
                            null
                        }

                        // The logs show the coupon parameter and the service-discount flag, while
                        // the strikethrough decision above reads trial.hasTrialCoupons compared
                        // with true, so a null value there counts as no coupon.
                        LoggerUtils.logInfo("WithdrawLoanViewModel hasTrialCoupons=${hasTrialCoupons}")
                        LoggerUtils.logInfo("WithdrawLoanViewModel productTrial.isShowDiscount()=${trial.isShowServiceDiscount}")
                        // A null serviceFee is passed to formatNaira as an empty string. A null
                        // originalDueAmount makes LoanInfoItem omit the struck-through
                        // pre-discount fee.
                        LoanInfoItem(label = "Service fee", value =  formatNaira(trial.serviceFee?:""), originalDueAmount)
                        // A null payAmount is treated the same way as a null service fee.
                        LoanInfoItem(label = "Amount received", value = formatNaira(trial.payAmount?:""))

                        // The divider's vertical padding adds 16dp above and below the line,
                        // separating the fixed fee rows from the scrolling stages.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            thickness = 1.dp,
                            color = Color(0xFFEEEEEE)
                        )

                        // Repayment Stages (Scrollable LazyColumn)
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f,false), // Takes the remaining height, at most its content
                            state = lazyListState
                        ) {
                            // Use itemsIndexed for the stage numbering
                            trial.repaymentList?.let { list->
                                val size = list.size
                                // When repaymentList is null, no items are added and the list is
                                // empty. Otherwise each entry receives its 1-based position and
                                // the full list size, and all stages share the dialog's
                                // hasTrialCoupons flag.
                                itemsIndexed(list) { index, item ->
                                    StageItem(
                                        stageNumber = index + 1,
                                        totalStages = size,
                                        hasTrialCoupons = hasTrialCoupons,
                                        productTrial = item
                                    )
                                }
                            }


                        }

                        // Info Note
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .padding(bottom = 28.dp)
                                .background(Color(0xFFF6F8FC))
                                .border(0.5.dp, Color(0xFFE6EEFA), shape = RoundedCornerShape(8.dp))
                        ) {
                            // In the enclosing Box, the padding comes before the background and
                            // the border, so the 28dp bottom gap lies outside the tinted, bordered
                            // note, while the clip is applied to the outer bounds that include
                            // that gap.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon has a null content description, so accessibility
                                // services skip it and only the note text is read.
                                Icon(
                                    painter = painterResource(R.drawable.icon_info),
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    tint = Color(0xFF3895FF)
                                )
                                // This gap sets the icon 4dp apart from the note text.
                                Spacer(modifier = Modifier.width(4.dp))
                                // The note is shown at a fixed 10sp, smaller than every other text
                                // in the dialog.
                                Text(
                                    text = "Actual repayment date depends on loan date.",
                                    color = Color(0xFF999999),
                                    fontSize = 10.sp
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
 * The preview renders the dialog with a "5000" loan amount, a default ProductTrial, no coupons and
 * a no-op dismiss callback.
 */
@Preview(showBackground = true)
@Composable
fun OrderDetailsDialogPreview() =
    OrderDetailsDialog(
        "5000",
        ProductTrial(),
        false,
        {}
    )
