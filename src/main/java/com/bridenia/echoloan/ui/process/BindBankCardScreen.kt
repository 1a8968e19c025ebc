/*
 * Builds the bank-card binding step in Compose. BindBankCardScreen gets a BindBankCardViewModel,
 * fills its UI state once from the stored customer info and app config, and installs a bank
 * selection dialog on the model. It then passes the state and callbacks to BindBankCardContent,
 * which renders the step layout. Field edits go back through model.uiStateFlow.update, the next
 * button calls checkBankCard, and tapping the bank field calls getBankList. ContactInfoCard and
 * ContactInfoItem draw the support contact footer, and TitleWithIcon draws the BVN heading.
 */
package com.bridenia.echoloan.ui.process

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.common.TrackEventDropdownTextField
import com.bridenia.echoloan.ui.common.TrackEventTextField
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.BankSelectCallback
import com.bridenia.echoloan.viewmodel.BindBankCardViewModel
import com.bridenia.echoloan.viewmodel.DismissTrackListener
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import kotlinx.coroutines.flow.update

@Composable
fun BindBankCardScreen(
    bizId:String? = null,
    isCreateOrder:Boolean = false,
    loanSuperProduct:Boolean = false
) {
    val context = LocalContext.current
    val model = viewModel<BindBankCardViewModel>()
    model.observeLifecycle()
    val uiState = model.uiState.collectAsState()
    val errorState = model.errorState.collectAsState()
    // Keyed on Unit, so this block runs once per entry into composition and is not repeated on
    // recomposition. It also does not re-run if isCreateOrder or loanSuperProduct change later.
    // The first frame is drawn before this seeding happens.
    LaunchedEffect(Unit) {
        model.isLocalOnly = isCreateOrder
        model.isDefaultCard = loanSuperProduct
        val userinfo = AccountManager.getInstance().customerInfo
        // With no stored customer info, or a null identity, bvn becomes an empty string.
        model.uiStateFlow.update {
            it.copy(
                bvn =  userinfo?.identity ?: "",
            )
        }
        // The bank fields are prefilled only when bankId is non-null and isCreateOrder is true;
        // otherwise tempBankName and tempAccount keep their current values.
        if(userinfo?.bankId != null && isCreateOrder){
            // 需要定向绑卡
            model.loanId = userinfo?.bankId ?: ""
            // bankCode may be null even when bankId is set, and then productId becomes an empty
            // string.
            model.productId = userinfo?.bankCode ?: ""
            model.uiStateFlow.update {
                it.copy(
                    tempBankName = userinfo?.cardName ?: "",
                    tempAccount = userinfo?.cardNo ?: ""
                )
            }
        }
        // The local variable phone holds the WhatsApp value and goes into whatsapp, while the
        // hotline goes into phone. Any missing config value becomes an empty string.
        model.uiStateFlow.update {
            val hotline = AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE_HOTLINE ?: ""
            val phone = AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE_WHATSAPP ?: ""
            val email = AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE_EMAIL ?: ""
            it.copy(
                phone = hotline,
                whatsapp = phone,
                email = email
            )
        }

        // The dialog reports the chosen bank through BankSelectCallback(model) and is stored on
        // the model as bankListDialog. Because it is created inside the effect, it exists only
        // after the first composition has run.
        val selectListDialog = SelectListDialog(context, model.context.getString(R.string.loan_pic61),
            BankSelectCallback(model)
        )
        selectListDialog.setOnDismissListener(DismissTrackListener(model, 0))
        model.bankListDialog = selectListDialog
    }
    // The arguments are positional and must follow BindBankCardContent's parameter order. The
    // bank-name callback ignores its Int argument, checkBankCard acts as the next step, and
    // getBankList is the bank field's click handler.
    BindBankCardContent(
        uiState.value,
        errorState.value,
        { name, _ -> model.uiStateFlow.update { it.copy(tempBankName = name) } },
        model::checkBankCard,
        model::getBankList,
        { account -> model.uiStateFlow.update { it.copy(tempAccount = account) } },
        isCreateOrder,
        bizId
    )
}

/**
 * This is stateless: it renders only what it is given. Every callback defaults to a no-op, so it
 * can be called with just the two state objects.
 */
@Composable
fun BindBankCardContent(
    uiState: BindBankCardViewModel.UiState,
    uIErrorState: BindBankCardViewModel.UiErrorState,
    updateTempBankName: (String, Int) -> Unit = { _, _ -> },
    nextStep: () -> Unit = {},
    bankSelect: () -> Unit = {},
    updateAccount: (String) -> Unit = {},
    isCreateOrder:Boolean = false,
    bizId:String? = null
){
    // isStepTipPage is true only when bizId is non-empty and doubleLoan is not 1, and a null
    // doubleLoan counts as 0. For example, a non-empty bizId with a null doubleLoan gives true,
    // while the same bizId with doubleLoan 1 gives false. Leaving the page records a Bank_info
    // event with the parameters it receives.
    BasicStepScreen(
        step = 4,
        title = stringResource(R.string.loan_pic167),
        onNextClick = nextStep,
        loading = uiState.loading,
        screenName = "Add_new_card_page",
        onLeavePageEvent = {
            TrackEventHelper.trackPageViewUploadNow("Bank_info", params = it)
        },
        isStepTipPage = {
            val isDoubleLoan = (AccountManager.getInstance().getCustomerInfo().doubleLoan ?:0) == 1
            !TextUtils.isEmpty(bizId) && !isDoubleLoan
        },
        foot = {
            ContactInfoCard(
                uiState.phone,
                uiState.whatsapp,
                uiState.email,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            )
        }
    ){
        // When bvn is empty, the heading reads just "BVN:".
        TitleWithIcon(R.drawable.ec_icon_bank, "BVN:${uiState.bvn}", Modifier.fillMaxWidth())
        // The field's value changes only through updateTempBankName; tapping it calls bankSelect,
        // and any tempBankNameError is shown beneath it.
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempBankName,
            onValueChange = updateTempBankName,
            label = stringResource(R.string.loan_pic168),
            errorMessage = uIErrorState.tempBankNameError,
            onClick = bankSelect
        )

        // KeyboardType.Number only picks which keyboard appears and does not filter pasted
        // characters. maxLength 10 is passed through to TrackEventTextField.
        TrackEventTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempAccount,
            onValueChange = updateAccount,
            label = stringResource(R.string.loan_pic169),
            eventName = "bank_account",
            customEventName = "Bank_Account",
            customEventDetail = "Bank_Account",
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number
            ),
            maxLength = 10,
            errorMessage = uIErrorState.tempAccountError
        )
    }

}
/**
 * The title keeps its natural width. The content takes the rest of the row through weight(1f) and
 * is end-aligned, so long values wrap on the right side.
 */
@Composable
fun ContactInfoItem(@DrawableRes id:Int, title:String, content:String){
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(16.dp)
        )
        Text(
            text = title,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF999999),
            lineHeight = 16.sp
        )
        Text(
            text = content,
            modifier = Modifier.weight(1f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF333333),
            textAlign = TextAlign.End,
            lineHeight = 16.sp
        )
    }
}
/**
 * The icon is fixed at 14dp with an 8dp gap before the grey title.
 */
@Composable
private fun TitleWithIcon(@DrawableRes icon:Int, title: String, modifier: Modifier = Modifier){
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = title,
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
    }
}
/**
 * The three rows and their labels are fixed, so a row is still drawn when its value is an empty
 * string, just with blank content.
 */
@Composable
fun ContactInfoCard(phone: String, whatsapp: String, email: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ContactInfoItem(
                id = R.drawable.ec_phone,
                "Phone",
                phone
            )
            ContactInfoItem(
                id = R.drawable.ec_whatsapp,
                "Whatsapp",
                whatsapp
            )
            ContactInfoItem(
                id = R.drawable.ec_email,
                "Email",
                email
            )
        }
    }
}
