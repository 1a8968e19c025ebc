/*
 * Wraps a tracked text field with a drop-down of mail-domain suggestions. Typing updates a local
 * copy of the text, passes it to the caller and opens the menu whenever the text is non-empty.
 * Choosing a suggestion rebuilds the address from the text before "@" plus that suffix, reports it
 * and closes the menu.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.ng.loan.dompet.R

@Composable
fun TrackEventEmailTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: (String) -> Unit,
    label: String? = null,
    enabled: Boolean = true,
    errorMessage: String? = null,
    eventName: String? = null,
    customEventName: String? = null,
    customEventDetail: String? = null,
    eventParams: Map<String, Any>? = null,
) {
    // Controls the menu's visibility. Non-empty input opens it, and a pick or a dismiss request
    // closes it.
    var expanded by remember { mutableStateOf(false) }
    // Keyed on value, so a new value from the caller resets the local copy. Local edits between
    // such changes persist even if the caller does not write them back.
    var textValue by remember(value) { mutableStateOf(value) }
    // Set from the field's measured pixel size, converted to dp with the current density, each
    // time its layout is positioned.
    var textFieldHeight by remember { mutableStateOf(0.dp) }
    var textFieldWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Suggestions come from the common_mail string array and keep the resource's order.
    val emailSuffixes = stringArrayResource(R.array.common_mail).toList()
    Box(modifier = modifier) {
        // Each edit reports the new text, and clearing the field hides the menu.
        TrackEventTextField(
            modifier = Modifier.fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    textFieldHeight = with(density) { coordinates.size.height.toDp() }
                    textFieldWidth = with(density) { coordinates.size.width.toDp() }
                },
            value = textValue,
            onValueChange = { newValue ->
                textValue = newValue
                onValueChange(textValue)
                expanded = textValue.isNotEmpty()
            },
            label = label,
            eventName = eventName,
            customEventName = customEventName,
            customEventDetail = customEventDetail,
            eventParams = eventParams,
            errorMessage = errorMessage,
            enabled = enabled,
        )
        // The popup is not focusable, so focus and the keyboard stay with the field while the list
        // is shown. Only back press or a pick closes it, because outside clicks do not dismiss it.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(173.dp)
                .height(150.dp),
            offset = DpOffset(32.dp, 4.dp),
            properties = PopupProperties(
                focusable = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
            shape = RoundedCornerShape(8.dp),
            containerColor = Color(0xCC000000),
        ) {
            // Offer each configured mail domain appended to the part typed before "@"
            val emailPrefix = textValue.substringBefore("@")
            // For typed "ann@x" and a suffix S, the item yields "ann" + S. For "ann" with no "@",
            // substringBefore returns the whole text, giving the same result.
            emailSuffixes.forEach { suffix ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = suffix,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    },
                    onClick = {
                        textValue = emailPrefix + suffix
                        onValueChange(textValue)
                        expanded = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 1.dp),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TrackEventEmailTextFieldPreview() {
    // The preview starts empty with a no-op callback, so the menu stays closed.
    TrackEventEmailTextField(modifier = Modifier.padding(16.dp), onValueChange = {})
}
