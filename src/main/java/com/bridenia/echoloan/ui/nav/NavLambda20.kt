/*
 * Renders the upgrade dialog destination, whose lambda takes only the back-stack entry. The
 * version info arrives as a JSON route argument; if it is absent, empty or fails to parse, nothing
 * is drawn.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.google.gson.Gson
import com.bridenia.echoloan.ui.dialog.UpgradeDialog
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.ng.loan.dompet.model.UpgradeVerInfo
import com.ng.loan.dompet.nav.INav

internal data object NavLambda20 {

    /**
     * 升级弹窗（版本信息以 JSON 传入，解析失败时不显示）
     */
    val lambda: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val destination = backStackEntry.toRoute<UpgradeDestination>()
        val verInfo = destination.upgradeJson?.takeIf { it.isNotEmpty() }?.let {
            try {
                Gson().fromJson(it, UpgradeVerInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }
        if (verInfo != null) {
            // The view model is only requested once the info has parsed, so an entry that shows no
            // dialog never asks for one.
            val vm: AppConfigViewModel = viewModel()
            // On dismiss, the view model first skips the current version, and only then is the
            // dialog popped off the navigation stack.
            UpgradeDialog(
                upgradeInfo = verInfo,
                onDismiss = {
                    vm.skipCurrentVersion()
                    INav.back()
                }
            )
        }
    }
}
