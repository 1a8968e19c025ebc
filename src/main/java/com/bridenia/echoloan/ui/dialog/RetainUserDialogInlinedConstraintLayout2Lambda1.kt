/*
 * A placement block that passes the placement scope, the child list and the map filled during
 * measurement to measurer.lVGhy. The map is expected to come from the same measure pass as the
 * list.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class RetainUserDialogInlinedConstraintLayout2Lambda1(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.lVGhy(placementScope, measurables, placeableMap)
    }
}
