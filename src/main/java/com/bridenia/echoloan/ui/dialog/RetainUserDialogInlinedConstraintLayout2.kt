/*
 * A measure policy for the inline constraint layout. It reads state, then has measurer.Qd7y fill
 * placeableMap and return the layout size, then reads state1. It reports that size with a
 * placement block that reuses the same map.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class RetainUserDialogInlinedConstraintLayout2(
    val state: MutableState<Unit>,
    val measurer: Measurer2,
    val dsl: ConstraintSetForInlineDsl,
    val state1: MutableState<Unit>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Filled by Qd7y during this pass and handed unchanged to the placement block, so both
        // steps work from the same placeables.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // Reading the states subscribes this measurement to their changes
        state.value
        val layoutSize = measurer.Qd7y(
            constraints,
            layoutDirection,
            dsl,
            measurables,
            placeableMap,
        )
        // This read comes after Qd7y, not before it like the read of state.
        state1.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = RetainUserDialogInlinedConstraintLayout2Lambda1(measurer, measurables, placeableMap),
        )
    }
}
