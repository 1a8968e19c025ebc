/*
 * Forwards each invocation to the settings callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

internal class MineToSetting(
    private val toSettingPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toSettingPage.invoke()
    }
}
