/*
 * Empty class with no members or behaviour of its own.
 */
package com.ng.loan.dompet.commonui.trace

class LoginEventer
