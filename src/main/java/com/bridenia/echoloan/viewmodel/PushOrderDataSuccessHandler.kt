/*
 * Success callback for saving push order data; it ignores the value and does nothing.
 */
package com.bridenia.echoloan.viewmodel

private object PushOrderDataSuccessHandler : (Unit?) -> Unit {
    override fun invoke(value: Unit?) = Unit
}
