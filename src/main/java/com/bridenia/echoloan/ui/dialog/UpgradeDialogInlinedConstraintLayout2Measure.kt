/*
 * Placement step for the layout: when invoked with a placement scope, it forwards that scope, the
 * measurables and their placeables to measurer.lVGhy without adding logic.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class UpgradeDialogInlinedConstraintLayout2Measure(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.lVGhy(
            scope,
            measurables,
            placeableMap
        )
    }
}
