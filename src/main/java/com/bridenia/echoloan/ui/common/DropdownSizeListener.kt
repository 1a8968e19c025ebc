/*
 * Converts the measured pixel size of the text field to dp and stores its height and width in
 * shared state.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

internal class DropdownSizeListener(
    private val localDensity: Density,
    private val textFieldHeight: MutableState<androidx.compose.ui.unit.Dp>,
    private val textFieldWidth: MutableState<androidx.compose.ui.unit.Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // For example, at density 2.0 a field 300 px wide stores a width of 150.dp.
        with(localDensity) {
            textFieldHeight.value = coordinates.size.height.toDp()
            textFieldWidth.value = coordinates.size.width.toDp()
        }
    }
}
