/*
 * Supplies the pager's page count, which is one page per tab string.
 */
package com.bridenia.echoloan.ui.mine

class OrderListScreenViewPagerCount(private val tabs: Array<String>) : Function0<Int> {
    override fun invoke(): Int = tabs.size
}
