/*
 * Provides a single-line outlined text field that edits its own copy of the caller's value, and a
 * listener that reports when the page comes to the front or leaves it. Each time the field gains
 * focus, a new input session starts: the shared eventMap is cleared, the copy and paste counters
 * are reset and a start time is stored. The session ends when focus is lost or the page is hidden.
 * endInput then adds the end time and both counts to the map and calls the tracking action once.
 * Copies and pastes are counted by handing the field a clipboard wrapper through a composition
 * local.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * The app's text field: shows [label], [placeholder], [prefixText], the [errorMessage] under it, a
 * clear button (or [trailingIcon]) and [content] beside it; input longer than [maxLength] is
 * refused. The time from focus to leaving the field (or the page), with the counts of copies and
 * pastes, is tracked as [eventName] and as the textbox event [customEventName]/[customEventDetail]
 * with [eventParams].
 */
@Composable
fun TrackEventTextField(
    modifier: Modifier = Modifier,
    value: String? = "",
    onValueChange: (String) -> Unit = {},
    label: String? = null,
    placeholder: String? = null,
    prefixText: String? = null,
    enabled: Boolean = true,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLength: Int = Int.MAX_VALUE,
    eventName: String? = null,
    customEventName: String? = null,
    customEventDetail: String? = null,
    eventParams: Map<String, Any>? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // Keyed on value, so a new value from the caller restarts the field with that text. Otherwise
    // the field keeps its own edits across recompositions.
    val textValue = remember(value) { mutableStateOf(value ?: "") }
    // Holds the text as it was before the latest change. Typing and the clear button update it,
    // but it is not reset on focus.
    val lastTextValue = remember { mutableStateOf(value ?: "") }
    // Shared by the focus handler, endInput and the tracking action. startTime and endTime in it
    // mark whether a session is open or already reported.
    val eventMap = remember { mutableStateMapOf<String, Any>() }
    val copyCount = remember { mutableIntStateOf(0) }
    val pasteCount = remember { mutableIntStateOf(0) }
    // Rebuilt on every composition from the current arguments and the same remembered map and
    // counters.
    val trackEvent = TrackEventTextFieldTrackEventAction(
        eventName, eventMap, customEventName, customEventDetail, eventParams, copyCount, pasteCount
    )
    // Reports at most once per focus session. The first unfocused callback that onFocusChanged
    // delivers finds no startTime. A later blur or hide finds endTime already set. For example,
    // focus at 1000 and blur at 4000 report endTime 4000, and hiding the page afterwards adds
    // nothing until the next focus clears the map.
    val endInput = {
        if (eventMap.containsKey("startTime") && !eventMap.containsKey("endTime")) {
            eventMap["endTime"] = System.currentTimeMillis()
            eventMap["copyCount"] = copyCount.intValue
            eventMap["pasteCount"] = pasteCount.intValue
            trackEvent()
        }
    }
    // Hiding the page closes a session that is still open, as a blur would.
    WindowVisibilityListener(onInvisible = endInput)
    val clipboard = LocalClipboardManager.current
    // Rebuilt only when the platform clipboard changes, so the counters it holds are the
    // remembered ones.
    val countingClipboard = remember(clipboard) { CountingClipboard(clipboard, copyCount, pasteCount) }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Only the text field inside this provider sees the counting clipboard. content and the
        // rest of the screen use the real one.
        CompositionLocalProvider(LocalClipboardManager provides countingClipboard) {
            OutlinedTextField(
                value = textValue.value,
                onValueChange = {
                    if (it.length <= maxLength) {
                        // Input over maxLength is dropped entirely. With maxLength 11, a
                        // 12-character value leaves both the field and the caller unchanged.
                        lastTextValue.value = textValue.value
                        textValue.value = it
                        onValueChange(it)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged {
                        // A new focus always starts a fresh session, discarding any data left from
                        // the previous one.
                        if (it.isFocused) {
                            eventMap.clear()
                            copyCount.intValue = 0
                            pasteCount.intValue = 0
                            eventMap["startTime"] = System.currentTimeMillis()
                        } else {
                            endInput()
                        }
                    },
                enabled = enabled,
                label = label?.let { { Text(it) } },
                placeholder = placeholder?.let { { Text(it) } },
                prefix = prefixText?.let { { Text(it) } },
                trailingIcon = trailingIcon
                    ?: { TrackEventTextFieldRealTrailingIcon(textValue, onValueChange, lastTextValue)() },
                supportingText = errorMessage?.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
                isError = !errorMessage.isNullOrEmpty(),
                keyboardOptions = keyboardOptions,
                singleLine = true,
            )
        }
        // Drawn beside the field, outside the counting clipboard.
        content?.invoke()
    }
}

/** Calls [onVisible] when the page comes to the front and [onInvisible] when it leaves it. */
@Composable
fun WindowVisibilityListener(
    onVisible: () -> Unit = TrackEventTextFieldWindowVisibilityEmptyAction1,
    onInvisible: () -> Unit = TrackEventTextFieldWindowVisibilityEmptyAction2,
) {
    // Keying the effect on the lifecycle owner re-registers it when the owner changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    val isVisible = remember { mutableStateOf(false) }
    // isVisible is remembered here and handed to the effect together with both callbacks.
    DisposableEffect(lifecycleOwner, effect = TrackEventTextFieldLifecycleEffect(lifecycleOwner, onVisible, onInvisible, isVisible))
}

/** The clear button's click: empties the field. */
internal class TrackEventTextFieldRealTrailingIconClick(
    private val onValueChange: (String) -> Unit,
    private val textValue: MutableState<String>,
    private val lastTextValue: MutableState<String>,
) : () -> Unit {
    /**
     * lastTextValue is saved before the field is emptied, as a normal edit does. The caller is
     * told the value is now the empty string.
     */
    override fun invoke() {
        lastTextValue.value = textValue.value
        textValue.value = ""
        onValueChange("")
    }
}

/** The clipboard as the field sees it: a copy or cut sets its text, a paste reads it. */
private class CountingClipboard(
    private val clipboard: ClipboardManager,
    private val copyCount: MutableIntState,
    private val pasteCount: MutableIntState,
) : ClipboardManager by clipboard {
    /**
     * Counts every call, so a cut counts as a copy too.
     */
    override fun setText(annotatedString: AnnotatedString) {
        copyCount.intValue++
        clipboard.setText(annotatedString)
    }

    /**
     * Every read counts as a paste, whether or not text comes back. Calls that are not overridden
     * go straight to the wrapped clipboard through delegation.
     */
    override fun getText(): AnnotatedString? {
        pasteCount.intValue++
        return clipboard.getText()
    }
}
