/*
 * Turns each navigation request into a NavIntent and queues it on NavChannel, so callers never
 * touch a NavController. A collector applies the intents in the order they were sent.
 */
package com.ng.loan.dompet.nav

object Nav : INav {

    /**
     * 发出Nav事件
     */
    fun dispatch(destination: NavIntent) {
        // trySend never suspends. On an unlimited channel it succeeds unless the channel is
        // closed, and the result is ignored.
        NavChannel.channel.trySend(destination)
    }

    fun offAllTo(route: Any) {
        dispatch(NavIntent.OffAllTo(route))
    }

    fun navigateTo(
        route: Any,
        isSingleTop: Boolean,
        currentRoute: Any? = null,
        to: Boolean = false
    ) {
        dispatch(
            NavIntent.To(
                route,
                popUpToRoute = currentRoute,
                inclusive = to,
                isSingleTop = isSingleTop
            )
        )
    }

    fun replace(route: Any, isSingleTop: Boolean) {
        dispatch(NavIntent.Replace(route, isSingleTop))
    }

    fun back(
        route: Any? = null,
        inclusive: Boolean = false,
        backArguments: Map<String, Any?>? = null
    ) {
        dispatch(NavIntent.Back(route, inclusive, backArguments))
    }
}
