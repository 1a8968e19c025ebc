/*
 * Singleton holding one app-wide Stack of untyped entries, shared by all callers.
 */
package com.ng.loan.dompet.commonui

import java.util.Stack

object ActivityStackManager {
    val activityStack = Stack<Any>()
}
