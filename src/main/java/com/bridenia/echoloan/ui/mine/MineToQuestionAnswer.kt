/*
 * Forwards each invocation to the question-and-answer callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

internal class MineToQuestionAnswer(
    private val toQuestionAndAnswer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toQuestionAndAnswer.invoke()
    }
}
