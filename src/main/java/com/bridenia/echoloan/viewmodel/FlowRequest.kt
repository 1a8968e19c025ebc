/*
 * Awaits the suspend request block and emits its BaseResponse; if the block throws, nothing is
 * emitted.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.build.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<Any?>>.emitRequest(requestBlock: suspend () -> BaseResponse<Any?>) {
    emit(requestBlock())
}
