/*
 * Measures the coupon card's children with Measurer2 and defers placement to CouponCardPlacement.
 * Qd7y receives the incoming constraints, layoutDirection, the constraint set and the measurables,
 * and its returned size becomes the layout's width and height.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class CouponCardMeasurePolicy(
    private val remeasureRequesterState: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val contentRecomposeProvider: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Insertion-ordered map passed empty to Qd7y, then the same instance goes to
        // CouponCardPlacement, so whatever Qd7y stores there reaches placement.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // Reading the states subscribes this measurement to their changes
        remeasureRequesterState.value
        val layoutSize = measurer.Qd7y(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap
        )
        // Read after Qd7y, so changes to contentRecomposeProvider also rerun this measure.
        contentRecomposeProvider.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = CouponCardPlacement(measurer, measurables, placeableMap)
        )
    }
}
