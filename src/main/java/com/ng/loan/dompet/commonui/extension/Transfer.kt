/*
 * Internal BooleanExt subclass that carries the type parameter T through.
 */
package com.ng.loan.dompet.commonui.extension

internal class Transfer<T> : BooleanExt<T>()
