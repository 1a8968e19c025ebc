/*
 * Drives an account-deletion screen through one UiState stream. Each of the three methods passes a
 * repository call to launchRequest, whose onSuccess, onError and showLoading callbacks update that
 * state, show a toast or navigate. checkAccountStatus decides whether the delete option is
 * offered. The two apply methods leave the screen only when the response's data is true.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.DeleteAccountRepository
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.model.CheckAccountStatusResp
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.nav.INav
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DeleteAccountViewModel(application: Application) : BaseViewModel(application) {
    /**
     * isInit starts true and only becomes false after a status check succeeds. isLoading changes
     * only through the showLoading callbacks.
     */
    private val uiStateFlow = MutableStateFlow(
        UiState(isLoading = false, isInit = true, isDeleteSuccess = false, showDeleteOption = false, accountStatus = null)
    )
    val uiState: StateFlow<UiState> = uiStateFlow.asStateFlow()

    // DeleteAccountRepository
    val repository = DeleteAccountRepository(application)

    data class UiState(
        val isLoading: Boolean,
        val isInit: Boolean,
        val isDeleteSuccess: Boolean,
        val showDeleteOption: Boolean,
        val accountStatus: CheckAccountStatusResp?,
    )

    /**
     * The delete option is shown when status is empty (a null response counts as empty), when
     * status is "2", or when status is "0" and delTime is 0. For example, status "0" with delTime
     * 5 gives false.
     */
    fun checkAccountStatus(){
        launchRequest(
            request = {
                repository.checkAccountStatus()
            },
            onSuccess = { resp ->
                val userStatus = resp?.status ?: ""
                val delTime = resp?.delTime ?: 0L
                val showDelete = userStatus.isEmpty()
                    || userStatus == "2"
                            || (userStatus == "0" && delTime == 0L)
                uiStateFlow.update {
                    // copy leaves isLoading and isDeleteSuccess untouched, so the loading flag
                    // stays under the control of showLoading.
                    it.copy(
                        isInit = false,
                        showDeleteOption = showDelete,
                        accountStatus = resp)
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                uiStateFlow.update { it.copy(isLoading = loading) }
            }
        )
    }

    /**
     * If data is false or null, the method does nothing: it shows no toast and changes no state.
     */
    fun applyTerminationDeleteAccount() {
        launchRequest(
            request = {
                repository.applyTerminationDeleteAccount()
            },
            onSuccess = {commonModel->
                if (commonModel?.data == true) {
                    INav.back()
                }
            },
            onError = { throwable ->
                ToastUtil.showToast(throwable.errorMessage)
            },
            showLoading = { loading ->
                uiStateFlow.update { it.copy(isLoading = loading) }
            }
        )
    }

    fun applyDeleteAccount() {
        launchRequest(
            request = {
                repository.applyDeleteAccount()
            },
            onSuccess = {commonModel->
                if (commonModel?.data == true) {
                    // The tracking event is recorded before INav.back(), so it is sent while this
                    // screen is still current.
                    TrackEventHelper.trackStatus(null, "Setup","Detele_success")
                    INav.back()
                }
            },
            onError = { throwable ->
                ToastUtil.showToast(throwable.errorMessage)
            },
            showLoading = { loading ->
                uiStateFlow.update { it.copy(isLoading = loading) }
            }
        )
    }
}
