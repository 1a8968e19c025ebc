package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's choice field: a read-only field with an arrow that opens a menu of [options]; a pick
 * shows in the field and goes to [onValueChange] with its index. [onClick] replaces the menu (a
 * picker of its own). From opening to closing the menu is tracked like the text field, as
 * [eventName] and as the textbox event [customEventName]/[customEventDetail].
 */
@Composable
fun TrackEventDropdownTextField(
    modifier: Modifier = Modifier,
    value: String? = "",
    onValueChange: ((String, Int) -> Unit)? = null,
    label: String? = null,
    options: List<String> = emptyList(),
    errorMessage: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    onExpanded: (() -> Unit)? = null,
    eventName: String? = null,
    customEventName: String? = null,
    customEventDetail: String? = null,
) {
    val textValue = remember(value) { mutableStateOf(value ?: "") }
    val expanded = remember { mutableStateOf(false) }
    val eventMap = remember { mutableStateMapOf<String, Any>() }
    val trackEvent = remember { mutableStateOf<() -> Unit>({}) }
    trackEvent.value = DropdownTrackEventAction(eventName, eventMap, customEventName, customEventDetail)
    val dismiss = remember { mutableStateOf<() -> Unit>(DropdownDismissHandler(eventMap, trackEvent)) }
    val textFieldHeight = remember { mutableStateOf<Dp>(0.dp) }
    val textFieldWidth = remember { mutableStateOf<Dp>(0.dp) }
    val click = DropdownClickHandler(LocalFocusManager.current, onClick, enabled, options, onExpanded, eventMap, expanded)
    Box(modifier = modifier) {
        OutlinedTextField(
            value = textValue.value,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned(DropdownSizeListener(LocalDensity.current, textFieldHeight, textFieldWidth)),
            enabled = enabled,
            readOnly = true,
            label = label?.let { { Text(it) } },
            trailingIcon = DropdownArrowIcon(enabled),
            supportingText = errorMessage?.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
            isError = !errorMessage.isNullOrEmpty(),
            singleLine = true,
        )
        // Over the read-only field, so a tap anywhere on it opens the choice.
        Box(modifier = Modifier.matchParentSize().clickable(enabled = enabled, onClick = click))
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = DropdownCloseAction(expanded, dismiss),
            modifier = Modifier.width(textFieldWidth.value),
            content = DropdownMenuContent(options, textValue, onValueChange, expanded, dismiss),
        )
    }
}
