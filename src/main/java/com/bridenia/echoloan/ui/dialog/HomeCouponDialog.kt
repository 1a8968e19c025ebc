/*
 * Shows a full-width modal coupon dialog: coupon artwork with a tappable button laid over its
 * bottom edge, and a close icon below it. Tapping the button logs an analytics event, passes the
 * coupon type to onUseClick, then calls onDismiss. Tapping the close icon logs its own event and
 * calls onDismiss. The caller decides visibility and must stop composing this dialog when
 * onDismiss fires.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.analytics.AnalyticsTracker
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

@Composable
fun HomeCouponDialog(couponType: String, onDismiss: () -> Unit, onUseClick: (String) -> Unit) {
    // onDismissRequest is empty, so a back press or outside tap closes nothing even with
    // dismissOnBackPress set; only the two click handlers below call onDismiss.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
    ) {
        // Because the spacer at the end is inside this centered Box, the visible group sits 22.5dp
        // (half of 45dp) above true center.
        Box(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // BottomCenter alignment stacks the button image over the bottom of the coupon
                // artwork rather than below it.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Image(
                        painter = painterResource(id = if(couponType == "2") R.drawable.icon_increase_coupon else R.drawable.icon_home_coupon),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    // The 57dp side padding makes the button 114dp narrower than the artwork, and
                    // the 28dp bottom padding lifts it inside the artwork.
                    Image(
                        painter = painterResource(id = R.drawable.icon_home_coupon_btn),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().padding(start = 57.dp, end = 57.dp, bottom = 28.dp)
                            .duplicateClick {
                                AnalyticsTracker.trackEvent("Collect_coupon_click")
                                // onUseClick receives couponType before onDismiss runs, so the
                                // caller can act on the coupon before the dialog leaves
                                // composition.
                                onUseClick(couponType)
                                onDismiss()
                            },
                        contentScale = ContentScale.FillWidth
                    )
                }
                // The close icon sits 40dp below the coupon artwork as a fixed 36dp square.
                Image(
                    painter = painterResource(id = R.drawable.icon_home_coupon_close),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 40.dp)
                        .size(36.dp)
                        .duplicateClick {
                            AnalyticsTracker.trackEvent("Close_coupon_click")
                            onDismiss()
                        }
                )
                Spacer(modifier = Modifier.height(45.dp))
            }
        }
    }
}
