/*
 * Lays out the withdraw-loan screen as a composable that is called like a function and built only
 * from its constructor values. A background image sits behind a column that holds the title bar, a
 * scrolling area and a bottom button that stays in place. The scrolling area shows two white cards
 * split by a dashed divider, with their contents built by withdrawLoanCardContent1 and
 * withdrawLoanCardContent2, and then an agreement checkbox row. The class keeps no state of its
 * own: it reads uiState and checked1Delegate and reports each user action through a callback, so
 * the caller owns every state change.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.login.CustomCheckbox

/**
 * Each parameter is used unchanged during composition, so a new uiState reaches the screen only
 * when the caller recomposes with a new instance. checked1Delegate is handed as-is to the second
 * card's content, which can read and write it.
 */
internal class WithdrawLoanContentBody(private val onBack: () -> Unit, private val scrollState: ScrollState, private val uiState: WithdrawLoanViewModel.WithdrawLoanUiState, private val onReduceClick: () -> Unit, private val onAddClick: () -> Unit, private val onIncreaseCouponCheckedChange: (Boolean) -> Unit, private val onTermSelected: (Int) -> Unit, private val onBankClick: () -> Unit, private val onOrderDetailClick: () -> Unit, private val onRateCouponCheckedChange: (Boolean) -> Unit, private val checked1Delegate: MutableState<Boolean>, private val onAgreementCheckedChange: (Boolean) -> Unit, private val onShowPrivacyAgreement: () -> Unit, private val onWithdrawClicked: () -> Unit) {
    /**
     * Calling the instance inside a composable emits the whole screen; it must be called from
     * composition, not from a plain callback.
     */
    @Composable
    operator fun invoke() {
        // navigationBarsPadding comes before background, so the grey fill stops above the system
        // navigation bar instead of drawing under it.
        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .background(Color(0xFFF0F3F5))
                .fillMaxSize()

        ) {
            // The image is the first Box child, so everything after it draws on top of it. With
            // aspectRatio 1.79 its height follows the width, so a 360dp-wide screen gives a header
            // about 201dp tall, and FillBounds stretches the drawable to exactly that box.
            Image(
                painter = painterResource(id = com.ng.loan.dompet.R.drawable.ec_mine_bg),
                null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.79f),
                contentScale = ContentScale.FillBounds,
            )

            // Title bar, scroll area and bottom box are stacked so that only the middle part
            // scrolls.
            Column {
                // The four trailing booleans are passed by position, so their order must match
                // CommonTitleBar's parameter list. Phone and message clicks are passed as null.
                CommonTitleBar(
                    title = "Withdraw Loan",
                    mode = TitleBarMode.BLUE,
                    onBackClick = onBack,
                    onPhoneClick = null,
                    onMsgClick = null,
                    true,
                    false,
                    false,
                    false,
                )


                // weight(1f) gives this column whatever height the title bar and bottom box leave,
                // which keeps the Withdraw button on screen however long the content gets. The
                // caller's scrollState lets it read or restore the scroll position.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .weight(1f)
                        .verticalScroll(
                            state = scrollState,
                        ),
                    content = {

                        Card(
                            modifier = Modifier
                                .fillMaxWidth().padding(top = 8.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = Color.White,
                            ),
                            content = withdrawLoanCardContent1(
                                uiState = uiState,
                                onReduceClick = onReduceClick,
                                onAddClick = onAddClick,
                                onIncreaseCouponCheckedChange = onIncreaseCouponCheckedChange,
                            ),
                        )

                        DashedDivider(
                            modifier = Modifier.padding(
                                horizontal = 16.dp
                            ),
                            color = Color(0xFFD8D8D8),
                            thickness = 1.dp,
                            dashWidth = 6.dp, // 短划线的长度
                            dashGap = 3.dp   // 空白的长度
                        )

                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = Color.White,
                            ),
                            content = withdrawLoanCardContent2(
                                uiState = uiState,
                                onTermSelected = onTermSelected,
                                onBankClick = onBankClick,
                                onOrderDetailClick = onOrderDetailClick,
                                onRateCouponCheckedChange = onRateCouponCheckedChange,
                                delegate = checked1Delegate,
                            ),

                            )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp, bottom = 66.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checkbox shows uiState.agreementChecked and only reports taps;
                            // the box stays as it is until the caller supplies a new uiState.
                            CustomCheckbox(
                                checked = uiState.agreementChecked,
                                onCheckedChange = onAgreementCheckedChange,
                                modifier = Modifier.padding(start = 16.dp, end = 8.dp)
                            )

                            // Text in the default colour and a blue "Loan Agreement." span are
                            // built into one annotated string.
                            Text(
                                text = buildAnnotatedString {
                                    append("Agree to ")
                                    // Only the span's colour changes here; the whole Text, not
                                    // just this span, carries the click that calls
                                    // onShowPrivacyAgreement.
                                    withStyle(
                                        style = SpanStyle(
                                            color = Color(
                                                0xFF3895FF
                                            )
                                        )
                                    ) {
                                        append("Loan Agreement.")
                                    }
                                },
                                fontSize = 14.sp,
                                color = Color(0xFF666666),
                                modifier = Modifier
                                    .duplicateClick(onClick = onShowPrivacyAgreement)
                            )
                        }

                    })

                // Bottom action area, kept outside the scrolling column
                Box(
                    modifier = Modifier
                        .background(color = Color.White)
                ) {

                    // enabled is fixed at true, so the button calls onWithdrawClicked whatever
                    // agreementChecked holds; any check on the agreement has to happen in that
                    // callback.
                    CommonButton(
                        text = "Withdraw",
                        onClick = onWithdrawClicked,
                        enabled = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 48.dp,
                                top = 16.dp,
                                end = 48.dp,
                                bottom = 42.dp
                            )
                    )
                }
            }
        }


    }
}
