/*
 * Models navigation requests as data subclasses of an abstract base, each carrying a target route
 * plus the pop, inclusive or single-top options a handler needs.
 */
package com.ng.loan.dompet.nav

abstract class NavIntent {

    /// Navigate to a route
    data class To(
        val route: Any,
        val popUpToRoute: Any? = null,
        val inclusive: Boolean = false,
        val isSingleTop: Boolean = false
    ) : NavIntent()

    /// Pop back stack
    data class Back(
        val route: Any? = null,
        val inclusive: Boolean = false,
        val backArguments: Map<*, *>? = null
    ) : NavIntent()

    data class Replace(
        val route: Any,
        val isSingleTop: Boolean = false
    ) : NavIntent()

    /**
     * Carries only the target route, with no pop or single-top options.
     */
    data class OffAllTo(
        val route: Any
    ) : NavIntent()
}
