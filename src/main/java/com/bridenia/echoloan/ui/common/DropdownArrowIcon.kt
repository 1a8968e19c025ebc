/*
 * Draws the 14 dp dropdown arrow as a composable lambda, so an instance can be passed wherever
 * composable content is expected.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bridenia.echoloan.ui.common.color.CommonColor
import com.ng.loan.dompet.R

internal class DropdownArrowIcon(private val enabled: Boolean) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        androidx.compose.material3.Icon(
            painter = painterResource(id = R.drawable.icon_arrow_down),
            contentDescription = "Dropdown",
            modifier = Modifier.size(14.dp),
            tint = if (enabled) CommonColor.Gray80 else CommonColor.Gray60
        )
    }
}
