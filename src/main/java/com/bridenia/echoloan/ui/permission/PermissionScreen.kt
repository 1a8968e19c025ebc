/*
 * Shows a permission disclosure page: a scrollable card that explains each permission, above a
 * footer with an Agree button. PermissionScreen wraps the layout in baseScreen and forwards its
 * page events to TrackEventHelper. HomePermissionScrollContent takes the height left over by the
 * footer and stacks HomePermissionItem entries, each an icon and title row over a grey
 * description. HomePermissionFooter draws a faint shadow along its top edge and ignores repeated
 * clicks before calling onAgree. No permission is requested in this code; agreeing only calls
 * RouterManager.back().
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.baseScreen
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

@Composable
fun PermissionScreen() {
    // Loading is fixed at false. Each page event from baseScreen is passed to trackPageView with
    // the category "Permission" and an empty third argument.
    baseScreen(
        isLoading = false,
        pageName = "Permission_acquisition_page",
        onPageEvent = {
            TrackEventHelper.trackPageView(it, "Permission", "")
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the list only the height the footer leaves free, so a long list
            // scrolls rather than pushing the Agree button off screen. The 64dp bottom padding
            // adds a gap above the footer.
            HomePermissionScrollContent(
                modifier = Modifier.fillMaxSize().weight(1f).padding(
                    bottom = 64.dp
                )
            )
            // Agreeing only navigates back; nothing here records the choice or requests a
            // permission.
            HomePermissionFooter(
                onAgree = { RouterManager.back() }
            )
        }
    }
}

@Composable
fun HomePermissionScrollContent(modifier: Modifier = Modifier) {
    // verticalScroll is chained onto the caller's modifier, so the caller's weight and padding set
    // the bounds of the scroll viewport. rememberScrollState keeps the scroll position across
    // recompositions.
    Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        Spacer(Modifier.height(16.dp))
        // The background comes before the padding, so the 16dp padding sits inside the rounded
        // white card.
        Column(
                modifier = Modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(all = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
            Text(
                    text = stringResource(R.string.new_permission_tip),
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    lineHeight = 22.sp
                )
            // The first three items are spaced 16dp apart; the items after them use 20dp.
            HomePermissionItem(
                modifier = Modifier.padding(top = 16.dp),
                title = stringResource(R.string.text_camera_permission),
                description = stringResource(R.string.new_permission_camera),
                painter = painterResource(R.drawable.ec_permission_camera),
                titleColor = Color(0xFF3895FF)
            )
            HomePermissionItem(
                modifier = Modifier.padding(top = 16.dp),
                title = stringResource(R.string.loan_permission_device),
                description = stringResource(R.string.new_permission_device__no_install),
                painter = painterResource(R.drawable.ec_permission_device),
                titleColor = Color(0xFF3895FF)
            )
            // The advertising ID entry reuses the device icon.
            HomePermissionItem(
                modifier = Modifier.padding(top = 16.dp),
                title = stringResource(R.string.loan_permission_id_for_advertising),
                description = stringResource(R.string.loan_permission_id_for_advertising_tip),
                painter = painterResource(R.drawable.ec_permission_device),
                titleColor = Color(0xFF3895FF)
            )
            HomePermissionItem(
                modifier = Modifier.padding(top = 20.dp),
                title = stringResource(R.string.loan_permission_location),
                description = stringResource(R.string.new_permission_location),
                painter = painterResource(R.drawable.ec_permission_location),
                titleColor = Color(0xFF3895FF)
            )
            // No titleColor is passed here, so the default 0xFF3895FF applies, which is the same
            // blue the earlier items pass explicitly.
            HomePermissionItem(
                modifier = Modifier.padding(top = 20.dp),
                title = stringResource(R.string.loan_permission_app_interaction),
                description = stringResource(R.string.loan_permission_app_interaction_tip),
                painter = painterResource(R.drawable.ec_permission_nearby)
            )
            // The extra 20dp of bottom padding adds to the card's own 16dp of padding below the
            // last item.
            HomePermissionItem(
                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
                title = stringResource(R.string.loan_permission_other),
                description = stringResource(R.string.new_permission_others),
                painter = painterResource(R.drawable.ec_permission_other)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun HomePermissionItem(
    title: String,
    description: String,
    painter: Painter,
    titleColor: Color = Color(0xFF3895FF),
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies only to this outer Column, so the spacing passed in moves the
    // title row and the description together.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
            // A null contentDescription marks the icon as decorative; the title text next to it
            // carries the meaning.
            Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp)
                )
            Spacer(modifier = Modifier.width(
                    width = 8.dp
                ))
            Text(
                    text = title,
                    color = titleColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
        }
        // The description starts at the column's left edge. It is not indented to line up with the
        // title, which sits 22dp in (the 14dp icon plus the 8dp spacer).
        Text(
                modifier = Modifier.padding(top = 8.dp),
                text = description,
                color = Color(0xFF999999),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.sp
            )
    }
}

@Composable
fun HomePermissionFooter(
    onAgree: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before drawBehind, so the shadow strip is drawn on top of the
    // white fill but behind the button.
    Box(modifier = modifier.fillMaxWidth().background(Color.White).drawBehind {
            // Soft shadow along the top edge of the footer
            val shadowColor = Color.Black.copy(alpha = 0.04f)
            drawIntoCanvas { canvas ->
                val paint = Paint()
                // The shadow layer needs the platform Paint, so the Compose Paint is unwrapped
                // here.
                paint.asFrameworkPaint().apply {
                    color = Color.Transparent.toArgb()
                    // A transparent fill keeps the rectangle itself invisible, so only its shadow
                    // shows. The shadow has a 4px blur radius and a -2px vertical offset, which
                    // pushes it upward past the footer's top edge.
                    setShadowLayer(4f, 0f, -2f, shadowColor.toArgb())
                }
                // The strip spans the full width and is 4dp tall, converted to pixels. At density
                // 2 that is 8px.
                canvas.drawRect(Rect(0f, 0f, size.width, 4.dp.toPx()), paint)
            }
        }, contentAlignment = Alignment.TopStart) {
        Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
            Column(
                    modifier = Modifier.padding(top = 12.dp, bottom = 20.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                // remember keeps the timestamp across recompositions. It starts at 0, so the first
                // click is always accepted.
                var lastClickTime = remember {
                    mutableLongStateOf(0L)
                }
                // A 50dp height with 25dp corners gives a pill shape, inset 48dp from each side.
                Button(
                    // Ignore clicks within 800 ms of the last accepted one
                    onClick = {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime.longValue >= 800L) {
                            // The timestamp is updated only for accepted clicks, so ignored clicks
                            // do not extend the 800 ms window.
                            lastClickTime.longValue = currentTime
                            onAgree()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(
                            horizontal = 48.dp
                        ).height(50.dp),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF3895FF)
                    )
                ) {
                    // The label is a literal string, while the other text on this page comes from
                    // string resources.
                    Text(
                        text = "Agree",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
