/*
 * A single app-wide, unbounded queue of navigation intents. receiveAsFlow hands each intent to
 * only one collector, so two collectors would split the intents between them.
 */
package com.ng.loan.dompet.nav

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object NavChannel {
    val channel: Channel<NavIntent> =
        Channel(Channel.UNLIMITED, onBufferOverflow = BufferOverflow.DROP_LATEST)
    val intentFlow: Flow<NavIntent> = channel.receiveAsFlow()
}
