/*
 * Loads the signed-in user's orders, sorts them so the newest apply time comes first, and splits
 * them into outstanding and completed lists. The lists sit in one immutable UI state, exposed as a
 * read-only StateFlow. loadOrders runs the request through the inherited launchRequest callbacks:
 * success fills the lists or flags an empty result, error flags it and shows a toast, and the
 * finally callback clears the refresh flag. onCreate copies the inherited loading signal into
 * isLoading.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.bridenia.echoloan.repository.OrderListRepository
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.utils.ToastUtil
import java.util.Collections
import java.util.TreeMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OrderListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Snapshot the screen renders. outstandingOrders or completeOrders stays null when no order
     * falls in that group, and orderNull marks a null response or a failed request.
     */
    data class OrderListUiState(
        val orderNull: Boolean,
        val currentSelectTab: Int,
        val outstandingOrders: List<OrderBean>?,
        val completeOrders: List<OrderBean>?,
        val errorMessage: String?,
        val isLoading: Boolean,
        val refreshing: Boolean,
    )

    internal val _uiState = MutableStateFlow(
        OrderListUiState(
            orderNull = false,
            currentSelectTab = 0,
            outstandingOrders = null,
            completeOrders = null,
            errorMessage = null,
            isLoading = false,
            refreshing = false
        )
    )

    private val repository = OrderListRepository(application)
    private val orderComparator = lazy { OrderBeanComparator() }

    val uiState: StateFlow<OrderListUiState> = _uiState.asStateFlow()

    override fun onCreate(owner: LifecycleOwner) {
        collectLoadingState {
            if (it) {
                // Each branch writes isLoading only when it differs from the current value.
                if (!_uiState.value.isLoading) _uiState.update { state -> state.copy(isLoading = true) }
            } else {
                if (_uiState.value.isLoading) _uiState.update { state -> state.copy(isLoading = false) }
            }
        }
    }

    fun loadOrders() {
        // Refreshing is raised before the login check, so the not-logged-in path can lower it
        // again without sending a request.
        _uiState.update { it.copy(refreshing = true) }
        if (!AccountManager.getInstance().isLoggedIn()) {
            _uiState.update { it.copy(refreshing = false) }
            return
        }
        val map = TreeMap<String, String>()
        map["mid"] = AccountManager.getInstance().getMid()
        launchRequest(request = {
            repository.getOrdersList()
        }, onSuccess = { ordersData ->
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                )
            }
            if (ordersData != null) {
                _uiState.update { state ->
                    state.copy(
                        orderNull = false
                    )
                }
                // Sorting before grouping keeps each group newest first, because forEach appends
                // orders in sorted order.
                Collections.sort(ordersData, orderComparator.value)
                val ordersMap: MutableMap<String, MutableList<OrderBean>> = mutableMapOf()
                ordersData.forEach {
                    // An order whose isOutstanding is true goes to Outstanding and every other
                    // order goes to Completed, so three orders with one outstanding give lists of
                    // sizes 1 and 2.
                    val key = if (it.isOutstanding()) "Outstanding" else "Completed"
                    val orders = ordersMap.getOrPut(key) { mutableListOf() }
                    orders.add(it)
                }
                _uiState.update { state ->
                    state.copy(
                        outstandingOrders = ordersMap["Outstanding"],
                        completeOrders = ordersMap["Completed"],
                    )
                }
            } else {
                // Only orderNull changes here, so any lists from an earlier load stay in the
                // state.
                _uiState.update { state ->
                    state.copy(
                        orderNull = true
                    )
                }
            }
        }, onError = {
            _uiState.update { state ->
                state.copy(
                    orderNull = true,
                    isLoading = false
                )
            }
            ToastUtil.showToast(it.errorMessage)
        }, onFinally = {
            _uiState.update { state ->
                state.copy(
                    refreshing = false
                )
            }
        }, showLoading = {
            setLoading(it)
        })
    }

    /** The Outstanding (0) or Completed (1) page. */
    fun onTabSelected(index: Int) {
        // The index is stored as given, without a range check.
        _uiState.update { it.copy(currentSelectTab = index) }
    }

    // Orders with the latest apply time come first.
    class OrderBeanComparator : Comparator<OrderBean> {
        override fun compare(a: OrderBean, b: OrderBean): Int {
            return when {
                // Sorts in descending order: an applyTime of 200 against 100 returns -1, so the
                // 200 order comes first. Equal times return 0, and Collections.sort, being stable,
                // keeps their incoming order.
                a.applyTime > b.applyTime -> {
                    -1
                }

                a.applyTime < b.applyTime -> {
                    1
                }

                else -> {
                    0
                }
            }
        }
    }

}
