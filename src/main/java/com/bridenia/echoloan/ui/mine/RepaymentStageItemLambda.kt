/*
 * Captures one RepaymentStageItem call as a Function2 over a Composer: the stage, its number, the
 * stage count, the toggle callback and the change flags. invoke replays the call with bit 0 of the
 * flags set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ng.loan.dompet.model.RepaymentBean

private class RepaymentStageItemLambda(
    private val stage: RepaymentBean,
    private val stageNumber: Int,
    private val totalStages: Int,
    private val onToggle: (Int) -> Unit,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        RepaymentStageItem(stage,stageNumber,totalStages,onToggle,p1,updateChangedFlags(changed or 1))
    }
}
