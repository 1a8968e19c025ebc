/*
 * Draws one menu row with the offline transfer icon, the public account label and an arrow;
 * tapping it calls the judgeOrderStatus callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ng.loan.dompet.R

internal class MineOfflineTransferItem(
    private val judgeOrderStatus: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) = scope.run {
        menuItem(
            icon = R.drawable.ec_offline_transfer,
            label = stringResource(R.string.public_account),
            onClick = { judgeOrderStatus() },
            showArrow = true,
        )
    }
}
