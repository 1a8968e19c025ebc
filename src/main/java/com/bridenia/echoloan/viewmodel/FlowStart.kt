/*
 * Invokes the start callback, if one is given, from within a BaseResponse flow collector.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.build.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

fun FlowCollector<BaseResponse<Any?>>.onFlowStart(startCallback: (() -> Unit)?) {
    startCallback?.invoke()
}
