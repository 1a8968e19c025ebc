/*
 * Shows one entry of a list at a time as a single ellipsised line, sliding the next one up from
 * below on a timer. A lifecycle observer turns a running flag on at resume and off at pause. A
 * coroutine keyed on that flag and the list size advances the index while the flag is on. Lists
 * with one entry stay still, and an empty list draws nothing.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.delay

/** Scrolling notices: one text of [dataList] at a time, moving up to the next every [interval] ms while the page is resumed. */
@Composable
fun VerticalMarquee(dataList: List<*>, modifier: Modifier = Modifier, interval: Long = 3000) {
    // Returning before any remember call means nothing is drawn or tracked for an empty list.
    if (dataList.isEmpty()) return
    val index = remember { mutableIntStateOf(0) }
    val running = remember { mutableStateOf(true) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is removed when the composable leaves or the owner changes, so it does not
    // outlive the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) running.value = true
            else if (event == Lifecycle.Event.ON_PAUSE) running.value = false
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // A pause cancels the loop. A resume or a new list size starts it again, with a full interval
    // before the next step.
    LaunchedEffect(running.value, dataList.size) {
        while (running.value && dataList.size > 1) {
            delay(interval)
            // Wraps to the first entry. With 3 entries, index 2 becomes 0.
            index.intValue = (index.intValue + 1) % dataList.size
        }
    }
    // The modulo covers an index left over from a longer list. Index 4 with 3 entries shows entry
    // 1. The new text enters from the bottom while the old one leaves through the top.
    AnimatedContent(
        targetState = index.intValue % dataList.size,
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .background(Color.White, RoundedCornerShape(16.dp)).padding(horizontal = 16.dp, vertical = 10.dp),
        transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
        label = "VerticalMarquee",
    ) { i ->
        Text(text = dataList.getOrNull(i)?.toString().orEmpty(), color = Color(0xFF666666), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
