/*
 * Preview of the bill screen with no orders, no bill cycles and a null view model, so it renders
 * the empty view and its effects and callbacks do nothing.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.viewmodel.MainViewModel

@Preview(showBackground = true)
@Composable
fun BillScreenPreview2() {
    MaterialTheme {
        BillScreen(state = MainScreenState(), uiState = MainViewModel.BillUiState(
            repayList = null,
            billCycleList = arrayListOf()
        ), viewModel = null)
    }
}
