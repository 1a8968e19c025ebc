/*
 * Builds a settings page with two tappable rows, log out and delete account, shown in a white
 * rounded card inside a scrolling grey column under a titled screen wrapper. SettingItem draws
 * each row, and SettingsScreen supplies each row's click behaviour through its modifier. Tapping
 * log out records a tracking event and sets the local showLogoutDialog flag. That flag makes a
 * confirmation dialog appear, whose left button calls the view model's logout(). Tapping delete
 * account records its own event and navigates straight to the delete-account destination.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.dialog.NormalActionDialog
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.nav.DeleteAccountDestination
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.SettingViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.nav.INav

/**
 * The row has no click handling of its own; any click behaviour comes from the caller's modifier,
 * which is applied to the outer Column, so the divider area is part of the tappable region too.
 */
@Composable
fun SettingItem(
    modifier: Modifier = Modifier,
    title: String,
    showDivider: Boolean = true
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color(0xFF666666),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            // Color.Unspecified leaves the drawable's own colours untinted instead of applying the
            // current content colour.
            Icon(
                painter = painterResource(id = R.drawable.ec_item_right_arrow),
                contentDescription = "arrow",
                modifier = Modifier.size(14.dp),
                tint = Color.Unspecified
            )
        }
        // Callers pass false for the last row in a card, so no line is drawn against the card's
        // bottom edge.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = Color(0xFFEAEDF0)
            )
        }
    }
}

@Composable
fun SettingsScreen() {
    val settingViewModel = viewModel<SettingViewModel>()
    settingViewModel.observeLifecycle()

    // Because this uses remember rather than a saveable variant, the flag survives recomposition
    // but resets to false if the composition is recreated.
    var showLogoutDialog by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is true; in this code only onDismiss sets it back
    // to false.
    if (showLogoutDialog) {
        NormalActionDialog(
            content = stringResource(R.string.logout_confirmation),
            onDismiss = { showLogoutDialog = false },
            onLeftClick = { settingViewModel.logout() }
        )
    }

    // The wrapper hands its own parameter map as tp, which is forwarded unchanged as the params of
    // the "Setup" page-view event.
    BasicTitleBarScreen(
        title = stringResource(R.string.settings_title),
        screenName = "Personal_settings_page",
        onLeavePageEvent = { tp -> TrackEventHelper.trackPageView(params = tp, eventName = "Setup", detail = "") },
    ) {
        // The grey background shows through the 16 dp padding around the card, and the vertical
        // scroll keeps the rows reachable when the content is taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0F3F5))
                .verticalScroll(rememberScrollState())
        ) {
            Surface(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
            ) {
                Column {
                    SettingItem(
                        modifier = Modifier.duplicateClick {
                            // The button event is recorded on the tap itself, before any
                            // confirmation, so it is counted even if the user later dismisses the
                            // dialog.
                            TrackEventHelper.trackButton(params = null, eventName = "Setup", detail = "Log_out")
                            showLogoutDialog = true
                        },
                        title = stringResource(R.string.logout),
                        showDivider = true
                    )
                    SettingItem(
                        modifier = Modifier.duplicateClick {
                            TrackEventHelper.trackButton(params = null, eventName = "Setup", detail = "Detele_account")
                            // Unlike log out, this row opens no confirmation dialog here and
                            // navigates immediately after recording its event.
                            INav.navigateTo(DeleteAccountDestination)
                        },
                        title = stringResource(R.string.delete_account),
                        showDivider = false
                    )
                }
            }
        }
    }
}
