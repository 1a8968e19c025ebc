/*
 * Runs the placement step by forwarding the placement scope to measurer.lVGhy, together with the
 * same measurables and map that CouponCardMeasurePolicy measured with.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer2

class CouponCardPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        measurer.lVGhy(
            p1,
            measurables,
            placeableMap
        )
    }
}
