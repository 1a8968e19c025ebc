/*
 * Holds every argument of one OrderDetailScreenView call so it can be replayed later as a
 * Function2 over a Composer, forwarding the stored values unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.bridenia.echoloan.viewmodel.OrderDetailViewModel

internal class OrderDetailScreenViewLambda(
    private val uiState: OrderDetailViewModel.OrderDetailUiState,
    private val selectedTabIndex: Int,
    private val onTabSelected: (Int) -> Unit,
    private val onToggle: (Int) -> Unit,
    private val onCopyOrderNo: () -> Unit,
    private val onRepayClick: () -> Unit,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // p2 is ignored: the flags passed on come from the stored changed value with bit 0 set,
        // run through updateChangedFlags.
        OrderDetailScreenView(uiState,selectedTabIndex,onTabSelected,onToggle,onCopyOrderNo,onRepayClick,p1,updateChangedFlags(changed or 1))
    }
}
