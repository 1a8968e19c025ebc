/*
 * Measures and places the coupon row's children using the shared measurer and constraint set. It
 * reads remeasureRequesterState and contentTracker while measuring, so a change to either state,
 * made by CouponItemRemeasure or CouponItemContent, calls for a new measure pass.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class CouponItemMeasurePolicy(
    private val remeasureRequesterState: MutableState<Boolean?>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val contentTracker: MutableState<Unit?>,
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val map = mutableMapOf<Measurable, Placeable>()
        // The value is read only so that Compose records it as a measure dependency.
        remeasureRequesterState.value
        val size = measurer.Qd7y(constraints, layoutDirection, constraintSet, measurables, map)
        contentTracker.value
        return layout(size.width, size.height) {
            // Placement uses the map filled during the measure call above, so that call must run
            // first.
            measurer.lVGhy(this, measurables, map)
        }
    }
}
