/*
 * Declares a lambda that takes no arguments and has an empty body, so invoking it has no effect.
 */
package com.bridenia.echoloan.ui.mine

val UserInfoSectionClick = {
}
