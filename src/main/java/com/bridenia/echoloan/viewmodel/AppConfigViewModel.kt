/*
 * Holds app-wide configuration and upgrade-prompt state for a lifecycle owner, and exposes it as a
 * read-only StateFlow. onCreate fetches the config, reports the advertiser ID, registers the push
 * token and, while a stored flag is true, reports the device channel. Each later onResume fetches
 * the config again, and every onResume checks for an app upgrade. An upgrade result fills
 * upgradeInfo and sets showUpgradeDialog, which skipCurrentVersion clears before it reports the
 * skipped version.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.bridenia.echoloan.repository.AppConfigRepository
import com.ng.loan.dompet.commonui.extension.toIntOrZero
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.model.UpgradeVerInfo
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.SharePreUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ng.service.lib.device.DeviceInfoUtil

class AppConfigViewModel(application: Application) : BaseCommonViewModel(application) {

    private val repository = AppConfigRepository(application, viewModelScope)

    /**
     * upgradeInfo stays set after the dialog is hidden, because skipCurrentVersion reads its
     * version afterwards.
     */
    data class AppConfigUiState(
        val config: Config? = null,
        val upgradeInfo: UpgradeVerInfo? = null,
        val showUpgradeDialog: Boolean = false,
        val isLoading: Boolean = false
    )

    /**
     * Changed only through update, which reapplies the copy against the latest value, so a
     * callback that sets config keeps a concurrent isLoading change.
     */
    private val uiState = MutableStateFlow(AppConfigUiState())
    val publicState = uiState.asStateFlow()

    // The first resume follows onCreate, which already fetched the config.
    private var firstResume = true

    fun fetchConfig() {
        // isLoading is set through the showLoading callback below, so a call made while a fetch is
        // running is dropped instead of starting a second request.
        if (uiState.value.isLoading) return

        launchRequest(
            request = {
                repository.getWsp()
                repository.fetchConfig(false)
            },
            onSuccess = { config ->
                uiState.update { 
                    it.copy(
                        config = config
                    )
                }
            },
            onError = { error ->
                uiState.update { 
                    // Clearing config on error leaves observers with no config rather than an old
                    // one.
                    it.copy(
                        config = null
                    )
                }
            },
            showLoading = { loading ->
                uiState.update { it.copy(isLoading = loading) }
            }
        )
    }

    fun registerPushToken() {
        // isLogin is read before the token fallback, so whether the FCM token is requested depends
        // only on login state.
        val isLogin = AccountManager.getInstance().isLoggedIn()
        val manager = AccountManager.getInstance()
        // Fall back to the token saved in preferences when none is held in memory.
        if (manager.loginToken.isEmpty()) {
            manager.loginToken = LoginDataPreferenceUtil.getInstance().getString("KEY_FCM_TOKEN")
        }
        LoggerUtils.debug("FirebaseMsg", "isLogin= $isLogin sp token ${manager.loginToken}")
        if (isLogin) {
            // The completed Task is handed on whether it succeeded or failed; the repository deals
            // with both cases.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                repository.onPushTokenComplete(task)
            }
        }
    }

    fun reportDataAndRefreshABTest() {
        launchBackground({
            // getShunt is skipped when no config is cached, but the advertiser report and token
            // registration still run in the background after it.
            AppConfigManager.getAppConfig()?.let { repository.getShunt(it) }
            reportAdvertiserId()
            registerPushToken()
        }, onSuccess = { })
    }

    fun skipCurrentVersion() {
        // The dialog is hidden before the network call, so a failed skip report does not keep it
        // on screen.
        uiState.update { it.copy(showUpgradeDialog = false) }
        launchBackground({
            // The version is read from state when the call runs, and is null if no upgrade
            // candidate was ever set.
            repository.skipCurrentVersion(
                deviceId = DeviceInfoUtil(getApplication<Application>()).genaralDeviceId,
                appVersionId = uiState.value.upgradeInfo?.version
            )
        }, onSuccess = { })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        fetchConfig()
        reportAdvertiserId()
        registerPushToken()
        // The device report goes once per install: reportDeviceChannel clears the flag.
        if (SharePreUtil().preferences.getBoolean("isFirstReportDeviceChannel", true)) {
            launchBackground({ repository.reportDeviceChannel() })
        }
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!firstResume) {
            fetchConfig()
        }
        firstResume = false
        // The upgrade check runs on every resume, including the first one, which skips
        // fetchConfig.
        launchRequest(
            request = {
                repository.appUpgrade()
            },
            onSuccess = { upgradeInfo ->
                if (upgradeInfo?.appVersionExist != true) return@launchRequest
                upgradeInfo.results?.getOrNull(0)?.let { firstInfo ->
                    if (firstInfo.version.toIntOrZero() <= DeviceInfoUtil(getApplication<Application>()).versionCode) return@launchRequest
                    if (TextUtils.isEmpty(firstInfo.updateMode)) return@launchRequest
                    // An example: with version "12", installed versionCode 11 and mode "force",
                    // the dialog is shown. An unparseable version becomes 0 and fails the check
                    // above, and any mode other than these two is ignored.
                    if (firstInfo.updateMode == "normal" || firstInfo.updateMode == "force") {
                        uiState.update {
                            it.copy(
                                upgradeInfo = firstInfo,
                                showUpgradeDialog = true
                            )
                        }
                    }
                }
            },
            onError = { error -> LoggerUtils.error("AppConfigViewModel","appUpgrade - onFail -> ${error.errorMessage}") }
        )

    }
}
