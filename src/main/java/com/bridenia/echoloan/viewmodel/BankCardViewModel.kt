/*
 * Keeps the bank card list screen's state in one MutableStateFlow and exposes it read-only as
 * uiState. Every time the lifecycle resumes, it asks the repository for the cards through
 * launchRequest. A success stores the list, the showLoading callback switches the loading flag,
 * and an error appears only as a toast. The UI sets the selected position and the origin flag
 * directly, and adding a card navigates to the bind step.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.bridenia.echoloan.repository.BankCardRepository
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.nav.INav
import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BankCardViewModel(application: Application) : BaseViewModel(application) {

    private val repository: BankCardRepository by lazy {
        BankCardRepository(application)
    }

    data class UiState(
        val bankCardList: List<BankCardBean>? = null,
        val loading: Boolean = false,
        val error: String? = null,
        val selectPos: Int = 0,
    )

    private val stateFlow = MutableStateFlow(
        UiState()
    )

    /**
     * Read-only view of stateFlow, so collectors cannot write state.
     */
    val uiState: StateFlow<UiState> by lazy { stateFlow.asStateFlow() }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        launchRequest(
            request = {
                repository.queryBankCards()
            },
            onSuccess = { bankCardList ->
                stateFlow.update {
                    // copy keeps selectPos and error, so a reload leaves the current selection as
                    // it was.
                    it.copy(
                        bankCardList = bankCardList,
                        loading = false
                    )

                }
            },
            onError = { error ->
                ToastUtil.showToast(error.errorMessage)
            },
            showLoading = { loading ->
                stateFlow.update { it.copy(loading = loading) }
            }
        )

    }

    /** Whether the list was opened from the Me tab; the cards themselves load on every resume. */
    var fromMyPage = true
        private set

    /**
     * Only records the origin flag; it starts no request.
     */
    fun queryBankCards(fromMyPage: Boolean) {
        this.fromMyPage = fromMyPage
    }

    /** Adds a card through the bank-card step, as a card of its own (not the loan's default). */
    fun addBankCard() {
        INav.navigateTo(BindBankCardDestination(false))
    }

    fun onItemClick(index: Int) {
        // The index is stored as given, with no check against the list size.
        stateFlow.update { it.copy(selectPos = index) }
    }
}
