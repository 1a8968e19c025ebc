/*
 * Shows a scrollable list of the user's bank cards, with a marker on the selected card and a row
 * for adding a new card. SelectBankScreen gets a BankCardViewModel, collects its uiState and
 * starts one card query. SelectBankContent holds no state of its own: it draws the state it
 * receives and passes taps back as a list index or an add request. The selection marker compares
 * each card's index with uiState.selectPos, so the position the view model stores must refer to
 * the same list it exposes.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.theme.primaryBrand
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.BankCardViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.StringUtils

@Composable
fun SelectBankScreen(
    isFromMyPage: Boolean,
) {

    val viewModel = viewModel<BankCardViewModel>()
    viewModel.observeLifecycle()
    // Each new uiState value recomposes the content below.
    val selectBankState = viewModel.uiState.collectAsState()

    // A Unit key runs the query once, when the screen enters composition. A later change to
    // isFromMyPage does not query again while the screen stays composed.
    LaunchedEffect(Unit) {
        viewModel.queryBankCards(isFromMyPage)
    }

    // The view model's methods go in as references, so the content composable can also be called
    // with its no-op defaults.
    SelectBankContent(selectBankState.value, viewModel::addBankCard, viewModel::onItemClick)
}


/**
 * Draws only from uiState and its callbacks, so the same state always gives the same layout.
 */
@Composable
fun SelectBankContent(
    uiState: BankCardViewModel.UiState,
    addBankCard: () -> Unit = {},
    onItemClick: (Int) -> Unit = {}
) {

    // The loading flag goes straight to the title bar. The leave callback logs its argument under
    // the label Bank_account.
    BasicTitleBarScreen(
        title = stringResource(R.string.text_mine_bank_account),
        screenName = "Bank_info_page",
        onLeavePageEvent = { TrackEventHelper.trackButton(it, "Bank_account", "") },
        loading = uiState.loading,
    ) {
        val scrollState = rememberScrollState()
        // verticalScroll comes before padding, so the 16dp inset scrolls with the content instead
        // of framing a fixed viewport.
        Column(
            Modifier.background(Color(0xFFF0F3F5))
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(all = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,

            ) {

            // A null list draws no cards, but the add row below still appears. The index passed to
            // onItemClick is the card's position in this list.
            uiState.bankCardList?.forEachIndexed { index, bankCardBean ->
                Box(modifier = Modifier.fillMaxWidth().duplicateClick(onClick = {
                    onItemClick(index)
                }), contentAlignment = Alignment.TopStart) {
                    // The fixed ratio sets each card's height from its width. For example, a
                    // 360dp-wide card is about 130dp tall.
                    Image(
                        painterResource(R.drawable.ec_bg_bank_card),
                        contentDescription = "bg",
                        modifier =
                        Modifier.fillMaxWidth().aspectRatio(2.768595f),
                        contentScale = ContentScale.FillWidth
                    )
                    Column(
                        modifier = Modifier.padding(vertical = 24.dp, horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null entry or bank name shows as empty text. The colour is white at
                        // alpha 0xB3, about 70 percent opacity.
                        Text(
                            bankCardBean?.bankName ?: "",
                            Modifier,
                            color = Color(0xB3FFFFFF),
                            fontSize = 14.sp
                        )
                        Text(
                            StringUtils.maskNumber(bankCardBean?.cardNo)!!,
                            Modifier,
                            color = Color.White,
                            fontSize = 24.sp
                        )
                    }

                    // Declared last in the Box, so it draws above the background. Its TopEnd
                    // alignment overrides the Box's TopStart default.
                    Image(
                        painterResource(if (index == uiState.selectPos) R.drawable.ec_icon_bank_card_select else R.drawable.ec_icon_bank_card_unselect),
                        null,
                        modifier = Modifier.padding(top = 12.dp, end = 16.dp)
                            .size(26.dp)
                            .align(Alignment.TopEnd)
                    )
                }
            }

            // clip comes before background so the white fill gets rounded corners. The click
            // modifier comes before padding so the padded area also responds to taps.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .duplicateClick(onClick = { addBankCard() })
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painterResource(R.drawable.ec_icon_add_bank_card),
                    null,
                    modifier = Modifier.size(18.dp)
                )

                // This label is a literal string, so it is not translated through string resources
                // like the title.
                Text(
                    text = "Add A New DEBIT/ATM Card",
                    modifier = Modifier.padding(start = 5.dp),
                    style = TextStyle(
                        color = primaryBrand,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }
}
