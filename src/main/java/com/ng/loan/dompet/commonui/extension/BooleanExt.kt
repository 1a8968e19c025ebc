/*
 * Sealed base type with a covariant type parameter, extended by Transfer and Otherwise.
 */
package com.ng.loan.dompet.commonui.extension

sealed class BooleanExt<out T>
