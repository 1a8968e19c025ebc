/*
 * Holds the state of a bank-card binding screen and runs its two server requests. The screen
 * writes the bank name and account into uiStateFlow, and checkBankCard checks them into
 * errorStateFlow before submitting through BankCardRepository. After submission it either
 * navigates back or, when isLocalOnly is set, creates a temporary order and starts
 * queryLiveRecordTask. getBankList fetches banks into bankListDialog, which must be assigned
 * beforehand. Both requests mirror their loading flag into UiState.loading.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsTracker
import com.bridenia.echoloan.repository.BankCardRepository
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BindBankCardViewModel(application: Application) : BaseCommonViewModel(application) {

    data class UiState(
        val tempBankName: String,
        val tempAccount: String,
        val loading: Boolean,
        val phone: String,
        val whatsapp: String,
        val email: String,
        val bvn: String
    )

    /**
     * Public and mutable so the screen can write inputs directly, while uiState exposes the same
     * flow read-only.
     */
    val uiStateFlow = MutableStateFlow(
        UiState(
            tempBankName = "",
            tempAccount = "",
            loading = false,
            phone = "",
            whatsapp = "",
            email = "",
            bvn = ""
        )
    )

    val uiState by lazy {
        uiStateFlow.asStateFlow()
    }

    /**
     * A null field means that input currently has no error to show.
     */
    data class UiErrorState(
        val tempBankNameError: String?,
        val tempAccountError: String?
    )

    val errorStateFlow = MutableStateFlow(
        UiErrorState(
            tempBankNameError = null,
            tempAccountError = null
        )
    )

    val errorState by lazy {
        errorStateFlow.asStateFlow()
    }

    val trackParams = HashMap<String, String>()
    var loanId: String = ""
    var productId: String = ""

    var isLocalOnly = false
    private val application: Application = application
    private val bankCardRepository = BankCardRepository(application)

    fun checkBankCard() {
        TrackEventHelper.trackButtonUploadNow(
            null, "Bank_info", "Next"
        )

        // Clears both messages first, so an error from an earlier attempt does not stay visible
        // once that input is valid.
        errorStateFlow.update {
            it.copy(tempAccountError = null, tempBankNameError = null)
        }

        val tempBankName = uiState.value.tempBankName
        val tempAccount = uiState.value.tempAccount
        var errorFlag = false
        // At most one error is set per attempt: the account is not checked while the bank name is
        // empty. For example, an empty name with a 5-digit account sets only tempBankNameError.
        if (tempBankName.isEmpty()) {
            errorFlag = true
            errorStateFlow.update {
                it.copy(
                    tempBankNameError = application.resources.getString(R.string.loan_pic176)
                )
            }
        } else if (tempAccount.isEmpty() || tempAccount.length != 10) {
            errorFlag = true
            errorStateFlow.update {
                it.copy(
                    tempAccountError = application.resources.getString(R.string.loan_pic177)
                )
            }
        }
        if (errorFlag) {
            return
        }

        // Tracked only after both checks pass.
        AnalyticsTracker.trackEvent("Submit_add_new_card_click")

        // Steps after submitBankCard run only if it returns without throwing.
        launchRequest(request = {
            bankCardRepository.submitBankCard(
                loanId,
                productId,
                uiState.value.tempBankName,
                uiState.value.tempAccount,
                isDefaultCard
            )
            if (!isLocalOnly) {
                // INav.back runs on the main dispatcher.
                withContext(Dispatchers.Main) { INav.back() }
            } else {
                val tempOrder = mainRepository.createTempOrder(AppDataManager.orderType)
                // A null or blank order id skips the query. The last argument is true only for the
                // LOAN_MARKET order type.
                if (!tempOrder.isNullOrBlank()){
                    queryLiveRecordTask(
                        tempOrder,
                        "first",
                        AppDataManager.orderType == OrderType.LOAN_MARKET
                    )
                }
            }
        }, onSuccess = {

        }, onError = {
            TrackEventHelper.trackStatusUploadNow(
                mutableMapOf("reason" to it.errorMessage),
                "Bank_info",
                "fail"
            )
            ToastUtil.showToast(it.errorMessage)
        }, showLoading = {
            uiStateFlow.update { origin ->
                origin.copy(
                    loading = it
                )
            }
        })
    }

    /**
     * Set by the screen. While it is null, getBankList discards fetched results. onDestroy clears
     * it.
     */
    var bankListDialog: SelectListDialog? = null

    /**
     * Read when each request runs and passed to both fetchBankList and submitBankCard.
     */
    var isDefaultCard = false

    fun getBankList() {
        // Epoch milliseconds as a string, overwritten on every call.
        trackParams["startTime"] = System.currentTimeMillis().toString()
        launchRequest(
            request = {
                bankCardRepository.fetchBankList(isDefaultCard)
            },
            onSuccess = {
                bankListDialog?.let { dialog ->
                    dialog.pushList(it, application.getString(R.string.loan_pic61))
                    // The list is pushed every time, but show is called only when the dialog is
                    // not already visible.
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = {
                uiStateFlow.update { origin ->
                    origin.copy(
                        loading = it
                    )
                }
            }
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the dialog reference so the view model no longer holds it after the owner is
        // destroyed.
        bankListDialog = null
    }
}
