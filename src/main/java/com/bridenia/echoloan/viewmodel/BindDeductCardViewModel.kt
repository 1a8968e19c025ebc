/*
 * Asks the repository to bind a withholding bank card. If the result says the card is not yet
 * bound, it opens the returned authorization page in a web view. launchRequest's showLoading
 * callback sets isLoading in the state, and nothing here changes showCreditDialog. Errors are
 * shown only as toasts.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.BankCardRepository
import com.bridenia.echoloan.repository.bindWithholdBankCard
import com.ng.loan.dompet.nav.INav
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BindDeductCardViewModel(application: Application) : BaseViewModel(application) {


    data class UiState(
        val isLoading: Boolean,
        val showCreditDialog: Boolean
    )


    /**
     * Starts with no loading and no dialog, and it is public, so other classes can write to it.
     */
    val mutableUiState = MutableStateFlow(UiState(false, false))

    val uiState: StateFlow<UiState> by lazy { mutableUiState.asStateFlow() }

    private val bankCardRepo by lazy {
        BankCardRepository(application)
    }

    fun bindWithholdBankCard(superProduct: Boolean) {

        launchRequest(
            request = {
                bankCardRepo.bindWithholdBankCard(superProduct)
            },
            onSuccess = { result ->

                if (result != null && result.containsKey("status")) {
                    // A null result, or one without "status", does nothing. For example,
                    // {status=false, authorizationUrl="x"} navigates, while {status=true} does
                    // not.
                    val status = result["status"] as Boolean
                    // When not bound yet, open the authorization page if one is returned
                    if (!status && result.containsKey("authorizationUrl")) {
                        val authorizationUrl = result["authorizationUrl"] as String
                        // If the authorization URL is empty, the user stays on this screen and no
                        // page opens.
                        if (authorizationUrl.isNotEmpty()) {
                            INav.navigateTo(
                                WebViewDestination("Pay", "", authorizationUrl)
                            )
                        }

                    }
                }

            },
            onError = { error ->
                ToastUtil.showToast(error.errorMessage)
            },
            showLoading = { isLoading ->
                mutableUiState.update { it.copy(isLoading = isLoading) }
            }
        )

    }


}
