/*
 * Shared composable lambdas for screens with a title bar: a loading spinner shown in a dialog, and
 * two slots that draw nothing. Each property has a getter, so each read returns a new lambda. The
 * spinner reaches from its host view up to the dialog's window to turn off the dim, then spins an
 * icon without end inside a dark, rounded square.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.window.DialogWindowProvider
import com.ng.loan.dompet.R

/**
 * Must be composed inside a dialog whose host view's parent is a DialogWindowProvider; otherwise
 * the cast to it throws.
 */
val loadingSpinnerContent: @Composable () -> Unit
    get() = {
        val view = LocalView.current
        val parentView = view.parent
        val dialogWindow = (parentView as DialogWindowProvider).window
        
        LaunchedEffect(dialogWindow) {
            // Zero dim keeps the screen behind the dialog fully visible. Keying on the window
            // means this runs once per window, not on every recomposition.
            dialogWindow.setDimAmount(0f)
        }
        // Create rotation animation
        val infiniteTransition = rememberInfiniteTransition(label = "loading_rotation")
        val rotation by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "rotation"
        )
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The column is the 72dp box plus a 100dp spacer, 172dp in all. Centred as a whole, it
            // puts the box's centre 50dp above the true centre (86 - 36).
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Alpha 0xB3 is 179/255, about 70% opaque black.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .background(Color(0xB3000000), RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.Center
                    ) {
                        // The angle goes 0 to 360 linearly in 1000ms and then restarts. Since 360
                        // and 0 look the same, this gives one smooth turn per second.
                        Image(
                            painter = painterResource(R.drawable.ic_loading),
                            contentDescription = "Loading",
                            modifier = Modifier
                                .size(32.dp)
                                .rotate(rotation)
                        )
                    }
                }

                // Add extra spacing to move content up
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
    }
/**
 * Emits no UI, so passing it where a composable is needed leaves that slot blank.
 */
val titleBarPlaceholderContent: @Composable () -> Unit
    get() = {}
val emptyTitleBarContent: @Composable () -> Unit
    get() = {}
