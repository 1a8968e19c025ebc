/*
 * Shows the account deletion page. It reads the view model's UI state and asks the view model once
 * for the account status. It then renders either a delete option or the pending-deletion view with
 * a cancellation option. Buttons in DeleteAccountContent only set local flags, and those flags
 * decide which dialog DeleteAccountScreen draws. Requests reach the view model only from a
 * dialog's right-hand button, and the resulting state comes back through uiState.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.dialog.NormalActionDialog
import com.bridenia.echoloan.ui.mine.deleteAccount.AppliedDeleteCard
import com.bridenia.echoloan.ui.mine.deleteAccount.DeleteAccountInfoCard
import com.bridenia.echoloan.viewmodel.DeleteAccountViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.DateTool

@Composable
fun DeleteAccountScreen() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same object and its state.
    val viewModel: DeleteAccountViewModel = viewModel()
    // Each emission of the state flow triggers a recomposition, so every read of uiState below
    // sees the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // The dialog flags use remember rather than rememberSaveable, so they survive recomposition
    // but reset to false after a configuration change.
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showCancelDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, the status check runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.checkAccountStatus()
    }

    // The page-view callback forwards baseScreen's event value to the tracker under the same name
    // passed as pageName.
    baseScreen(
        isLoading = uiState.isLoading,
        pageName = "delete_account_page",
        onPageEvent = { TrackEventHelper.trackPageView(it, "delete_account_page", "") }
    ) {
        // These lambdas only open dialogs; nothing is sent to the view model until a dialog is
        // confirmed.
        DeleteAccountContent(
            uiState = uiState,
            deleteAccount = { showDeleteDialog = true },
            cancel = { showCancelDialog = true }
        )

        if (showDeleteDialog) {
            // Order matters: admission is tested before isInterrupt, so when both equal "1" only
            // the first error dialog appears. If accountStatus is null, both comparisons are false
            // and the deletion confirmation is shown.
            when {
                // This dialog only informs: its single action closes it and no request is made.
                uiState.accountStatus?.admission == "1" -> {
                    NormalActionDialog(
                        stringResource(R.string.tips),
                        stringResource(R.string.delete_account_error),
                        "",
                        stringResource(R.string.confirm),
                        { showDeleteDialog = false },
                    )
                }
                // This is also inform-only, with the date filled into the message text.
                uiState.accountStatus?.isInterrupt == "1" -> {
                    // A missing applyTime is still formatted, as 0L, rather than leaving the date
                    // out.
                    val date = DateTool.getDate2String(uiState.accountStatus?.applyTime ?: 0L)
                    NormalActionDialog(
                        stringResource(R.string.tips),
                        stringResource(R.string.delete_account_error2, date),
                        "",
                        stringResource(R.string.confirm),
                        { showDeleteDialog = false },
                    )
                }
                else -> {
                    // Confirming calls applyDeleteAccount. In this branch only onDismiss clears
                    // showDeleteDialog.
                    NormalActionDialog(
                        stringResource(R.string.delete_account_tip1),
                        leftTextBtn = stringResource(R.string.cancel),
                        rightTextBtn = stringResource(R.string.confirm),
                        onDismiss = { showDeleteDialog = false },
                        onRightClick = { viewModel.applyDeleteAccount() }
                    )

                }
            }
        }

        // This dialog is opened from the pending-deletion view. Its right-hand button calls
        // applyTerminationDeleteAccount and its dismiss callback clears the flag.
        if (showCancelDialog) {
            NormalActionDialog(
                stringResource(R.string.tips),
                stringResource(R.string.delete_account_cancel),
                stringResource(R.string.cancel),
                stringResource(R.string.confirm),
                { showCancelDialog = false },
                onRightClick = { viewModel.applyTerminationDeleteAccount() }
            )
        }
    }
}

/**
 * Stateless: it renders only from uiState and reports taps through the two lambdas, so it needs no
 * view model of its own.
 */
@Composable
fun DeleteAccountContent(
    uiState: DeleteAccountViewModel.UiState,
    deleteAccount: () -> Unit,
    cancel: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitleBar(
                title = stringResource(id = R.string.delete_account_title),
                mode = TitleBarMode.TRANSPARENT,
                showBackBtn = true,
            )

            // 内容区域
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // While isInit is true the scrolling column stays empty and only the title bar
                // shows, so neither button can be tapped.
                if (!uiState.isInit) {
                    if (uiState.showDeleteOption) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // 删除账号信息卡片
                        DeleteAccountInfoCard()
                        Spacer(modifier = Modifier.height(24.dp))
                        // This button is disabled while isLoading is true; the cancellation button
                        // below has no such check.
                        CommonButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 32.dp)
                                .height(50.dp),
                            text = stringResource(R.string.delete_account_btn),
                            onClick = deleteAccount,
                            enabled = !uiState.isLoading
                        )
                    } else {
                        // A null delTime is passed on as 0L.
                        AppliedDeleteCard(
                            deleteTime = uiState.accountStatus?.delTime ?: 0L
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                        CommonButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 32.dp)
                                .height(50.dp),
                            text = stringResource(R.string.request_cancellation),
                            onClick = cancel
                        )
                    }
                }
            }
        }
    }
}
