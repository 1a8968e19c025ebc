/*
 * Builds the full-screen privacy disclosure page: a transparent title bar with no back button,
 * above a column holding the scrolling permission text and a footer. The footer's dismiss callback
 * is PermissionAgreeClick, so dismissing it logs the events, navigates onward and records
 * acceptance.
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.ng.loan.dompet.R

@Composable
fun permissionScreenLambda() {
    // Background comes before navigationBarsPadding, so the gray fills the area behind the system
    // navigation bar while the content stays clear of it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF0F3F5))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommonTitleBar(
            title = stringResource(R.string.text_privacy_disclosure),
            mode = TitleBarMode.TRANSPARENT,
            showBackBtn = false,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the scrolling text whatever height is left after the footer is
            // measured, so the footer is not pushed off screen by long text.
            PermissionScrollContent(modifier = Modifier.weight(1f).padding(horizontal = 16.dp))
            PermissionFooter(onDismiss = PermissionAgreeClick)
        }
    }
}
