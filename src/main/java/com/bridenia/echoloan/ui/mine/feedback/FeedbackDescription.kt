/*
 * Renders the feedback description section: a section title, then a fixed-height rounded box
 * holding a scrollable text field, a small bar at its right edge that slides down as the text
 * scrolls, and a character counter beneath. The text is hoisted, so the field shows only the
 * `description` the caller passes and reports edits through `onDescriptionChange`. A single
 * `rememberScrollState` is shared: the text field writes to it as it scrolls, and the bar's offset
 * reads from it. The caller's `focusRequester` is attached to the text field.
 * `hideKeyboardAndClearFocus` is given to the title and run by the keyboard's Done action.
 */
package com.bridenia.echoloan.ui.mine.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ng.loan.dompet.R

/**
 * Typed characters appear only if the caller updates `description` in `onDescriptionChange`. No
 * length limit is enforced here, so the "/500" counter does not block further input.
 */
@Composable
fun FeedbackDescriptionField(
    description: String,
    onDescriptionChange: (String) -> Unit,
    hideKeyboardAndClearFocus: () -> Unit,
    focusRequester: FocusRequester,
) {
    SectionTitle(stringResource(id = R.string.feedback_description), hideKeyboardAndClearFocus)

    val cornerSize = 8.dp
    // Clipping and the border use the same 8dp corner, so the white background and the border
    // outline share one rounded shape.
    val boxModifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 24.dp)
        .height(180.dp)
        .clip(RoundedCornerShape(cornerSize))

    Box(
        modifier = boxModifier.border(0.5.dp, Color(0xFFE4E4E4), RoundedCornerShape(cornerSize))
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        val scrollState = rememberScrollState()
        val density = LocalDensity.current
        // Vertical travel available to the scroll indicator inside the field
        val availableScrollHeightPx = remember {
            with(density) {
                val boxHeight = 180.dp
                val topPadding = 52.dp
                val bottomMargin = 41.dp
                (boxHeight - topPadding - bottomMargin).toPx()
            }
        }

        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // `weight(1f)` gives this box all the column height left after the spacer and the
            // counter row, so the text area shrinks to leave room for them.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // `verticalScroll(scrollState)` scrolls the field's content inside the
                // fixed-height box. The same `scrollState` drives the indicator's offset.
                TextField(
                    value = description,
                    onValueChange = onDescriptionChange,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 2.dp)
                        .focusRequester(focusRequester)
                        .verticalScroll(scrollState),
                    textStyle = TextStyle(
                        color = Color(0xFF666666),
                        fontSize = 14.sp,
                        fontWeight = if (description.isNotEmpty()) FontWeight.Bold else FontWeight.Normal,
                    ),
                    placeholder = {
                        Text(text = stringResource(id = R.string.feedback_description_hint))
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { hideKeyboardAndClearFocus() },
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        cursorColor = Color(0xFF3895FF),
                    ),
                )
                // The bar is a 4dp by 41dp rounded strip in a faint blue. It sits in the top-right
                // corner of the text area, with 6dp of padding from the right edge.
                val indicatorWidth = 4.dp
                val indicatorHeight = 41.dp
                val indicatorRadius = 2.dp
                val indicatorColor = Color(0x333895FF)
                val indicatorEndPadding = 6.dp
                // Scroll indicator that moves down as the text scrolls
                Box(
                    modifier = Modifier
                        .width(indicatorWidth)
                        .height(indicatorHeight)
                        .align(Alignment.TopEnd)
                        .padding(top = 0.dp, end = indicatorEndPadding)
                        .offset {
                            // Scroll progress runs from 0 to 1. `maxValue` is 0 when all the text
                            // fits, and that case yields 0 instead of dividing by zero. For
                            // example, value 150 with maxValue 300 gives 0.5, which moves the bar
                            // down by half of the 87dp travel, about 43.5dp.
                            val verticalProgress = if (scrollState.maxValue > 0) {
                                scrollState.value.toFloat() / scrollState.maxValue
                            } else {
                                0f
                            }
                            // This offset is computed inside the `offset` lambda, which runs at
                            // layout time, so scrolling moves the bar without recomposing the
                            // field.
                            IntOffset(0, (verticalProgress * availableScrollHeightPx).toInt())
                        }
                        .clip(RoundedCornerShape(indicatorRadius))
                        .background(indicatorColor),
                )
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp, end = 16.dp, bottom = 8.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Row(
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.Top,
                ) {
                    Text(
                        text = "${description.trim().length}",
                        color = Color(0xFF4285F4),
                        fontSize = 12.sp,
                    )
                    // "/500" is drawn as fixed grey text after the blue count.
                    Text(
                        text = "/500",
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
