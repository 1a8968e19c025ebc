/*
 * Keeps a paged message list for one message type in a StateFlow, and sends a message-status
 * update. Both requests are sent only while an account is logged in. Construction loads the first
 * page. Later queryMessages calls either refresh, which requests page 1 and replaces the list, or
 * load more, which requests the next page and appends it. Each request goes through launchRequest,
 * and the pageNo and totalCount fields carry paging state between calls.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.MessageCenterItemVO
import com.ng.loan.dompet.services.MessageCenterService
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.reactive.awaitSingle

/**
 * type is used here only by the init block's first load, and later queryMessages calls pass their
 * own type.
 */
class MessageCenterViewModel(application: Application, type: Int) : BaseViewModel(application) {

    private val api: MessageCenterService by lazy { ApiClient.createService(MessageCenterService::class.java) }

    fun updateMessagesStatus() {
        if (!AccountManager.getInstance().isLoggedIn()) return
        // A successful response is ignored, and a failure only shows a toast.
        launchRequest(
            request = {
                api.updateMessageStatus(mutableMapOf()).awaitSingle()
            },
            onSuccess = {

            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            onFinally = {
                mutableUiState.update {
                    it.copy(
                        refreshing = false, isLoadMore = false
                    )
                }
            },
            { }
        )
    }


    data class MessageCenterRecordsUiState(
        val count: Long? = null,
        val pageNo: Long? = null,
        val pages: Long? = null,
        val records: MutableList<MessageCenterItemVO>? = null,
        val refreshing: Boolean = false,
        val isLoading: Boolean = false,
        val isLoadMore: Boolean = false,
        val errorMessage: String? = null
    )

    private var pageNo = 1
    private val pageSize = 10
    /**
     * Holds the count from the last successful list response, or 0 before any response or when the
     * count is absent.
     */
    private var totalCount : Long=0
    private val mutableUiState = MutableStateFlow(MessageCenterRecordsUiState())
    val uiState: StateFlow<MessageCenterRecordsUiState> = mutableUiState.asStateFlow()

    /**
     * This block must stay below the property declarations, because initializers run in order and
     * queryMessages needs mutableUiState and pageNo.
     */
    init {
        LoggerUtils.error("MessageCenterViewModel", "init:$type")
        queryMessages(type, false, true)
    }

    // type 0 is requested as msgType "2", any other type as msgType "1"
    fun queryMessages(
        type: Int,
        isLoadMore: Boolean,
        refreshing: Boolean
    ) {
        val currentRecords = uiState.value.records
        if (isLoadMore && totalCount>0) {
            // With a count of 25 and 25 records shown, load-more returns here without a request,
            // while a totalCount of 0 skips this check.
            if (currentRecords?.isNotEmpty()==true&&totalCount.toInt() == currentRecords.size) return
        }
        if (!AccountManager.getInstance().isLoggedIn()) return
        // The flags are set only after both early returns, so a skipped call leaves the state
        // unchanged.
        mutableUiState.update {
            it.copy(refreshing = refreshing, isLoadMore = isLoadMore)
        }

        // pageNo resets to 1 on refresh and advances on load-more after the login check, so it
        // changes only when a request is sent.
        if (!isLoadMore)
            pageNo = 1
        else
            pageNo += 1
        val queryMap = mutableMapOf<String, String>().apply {
            put("msgType",if (type == 0) "2" else "1")
            put("pageSize", pageSize.toString())
            put("pageNo", pageNo.toString())
        }


        // On failure a load-more rolls pageNo back, so after page 3 fails pageNo returns to 2 and
        // the next load-more asks for page 3 again.
        launchRequest(
            request = {
                api.listMessages(queryMap).awaitSingle()
            },
            onSuccess = {
                it ?: return@launchRequest
                val list: MutableList<MessageCenterItemVO>
                val latestRecords = uiState.value.records
                if (isLoadMore){
                    list = it.result?.records ?: mutableListOf()
                    // The page is appended in place to the list the state already holds, and if
                    // there are no current records the page is dropped and records becomes an
                    // empty list.
                    if(list.isNotEmpty()&&latestRecords!=null)latestRecords.addAll(list)
                }else{
                    // A refresh copies the page so the state holds its own list.
                    list = it.result?.records?.toMutableList() ?: mutableListOf()
                }
                totalCount = it.result?.count?:0


                mutableUiState.update {_uiState->
                    _uiState.copy(
                        records = (if (isLoadMore)latestRecords else list)?: mutableListOf()
                    )
                }
            },
            onError = {
                if (isLoadMore) pageNo -= 1
                ToastUtil.showToast(it.errorMessage)
            },
            onFinally = {
                mutableUiState.update {
                    // The flags are cleared after both success and failure.
                    it.copy(
                        refreshing = false, isLoadMore = false
                    )
                }
            },
            { }
        )
    }
}
