/*
 * Renders one bold item per option in the menu's column. Choosing an item writes the option into
 * the shared text state, reports it with its index, collapses the menu and runs the current
 * dismiss callback.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.common.color.CommonColor

internal class DropdownMenuContent(
    private val options: List<String>,
    private val textValue: MutableState<String>,
    private val onValueChange: ((String, Int) -> Unit)?,
    private val expanded: MutableState<Boolean>,
    private val dismiss: MutableState<() -> Unit>
) : @androidx.compose.runtime.Composable (ColumnScope) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: ColumnScope) {
        options.forEachIndexed { index, option ->
            val onClick = androidx.compose.runtime.remember(
                textValue,
                option,
                onValueChange,
                index
            ) {
                {
                    textValue.value = option
                    // For example, picking the third option "B" calls onValueChange("B", 2).
                    onValueChange?.invoke(option, index)
                    expanded.value = false
                    dismiss.value.invoke()
                }
            }

            DropdownMenuItem(
                text = {
                    Text(
                        text = option,
                        color = CommonColor.Gray40,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                onClick = onClick
            )
        }
    }
}
