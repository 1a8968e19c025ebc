/*
 * Internal class with a private constructor and no members, so it cannot be instantiated.
 */
package com.ng.loan.dompet.commonui.extension

internal class Internals private constructor(){}
