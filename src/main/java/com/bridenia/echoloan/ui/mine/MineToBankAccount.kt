/*
 * Forwards each invocation to the bank account callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

internal class MineToBankAccount(
    private val toBankAccountPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toBankAccountPage.invoke()
    }
}
