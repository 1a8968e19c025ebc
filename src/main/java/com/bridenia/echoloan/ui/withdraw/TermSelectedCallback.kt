/*
 * Wraps a term-selection lambda in a named class that forwards each selected index unchanged.
 */
package com.bridenia.echoloan.ui.withdraw

/**
 * 显式定义的还款期限选择回调类
 * @param onTermSelected 内部还款期限选择回调
 */
internal class TermSelectedCallback(private val onTermSelected: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onTermSelected(index)
    }
}
