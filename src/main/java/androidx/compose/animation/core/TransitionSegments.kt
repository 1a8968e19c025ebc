/*
 * Tests whether a transition segment runs between two given states; N7R5 simply delegates to
 * ahe84, which compares both ends with ==.
 */
package androidx.compose.animation.core

abstract class gjs_2 {
    companion object {
        @JvmStatic
        fun N7R5(segment: Transition.Segment<*>, initial: Any?, target: Any?): Boolean {
            return ahe84(segment, initial, target)
        }

        /** Whether [segment] runs from [initial] to [target]. */
        @JvmStatic
        fun ahe84(segment: Transition.Segment<*>, initial: Any?, target: Any?): Boolean {
            return initial == segment.initialState && target == segment.targetState
        }
    }
}
