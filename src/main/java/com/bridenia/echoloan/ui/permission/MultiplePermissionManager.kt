/*
 * Runs a group of runtime permission requests from Compose and decides what happens after each
 * check. On first composition the current status is checked. If everything is granted the caller's
 * callbacks run; otherwise an explanation dialog or the system prompt is started. Each system
 * reply goes back through the same decision function. handlePermissionResult splits denied
 * permissions into ones that can be asked again and ones the system no longer prompts for, then
 * calls the matching callbacks. It also raises flags in the PermissionViewModel UI state, and the
 * composable reads those flags to show an explanation, app-settings or notification-settings
 * dialog.
 */
package com.bridenia.echoloan.ui.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.bridenia.echoloan.ui.dialog.NormalActionDialog
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.PermissionViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.extension.toIntOrZero
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A denial that may be asked again: the caller's failure callback. */
private fun onPermanentlyDeniedAccept(allGranted: (() -> Unit)?, onFailure: (() -> Unit)?) {
    onFailure?.invoke()
}

/** A denial that won't be asked again: the caller's never-again callback. */
private fun onPermanentlyDenied(allGranted: (() -> Unit)?, onFailureAskNeverAgain: (() -> Unit)?) {
    onFailureAskNeverAgain?.invoke()
}

/**
 * The map parameter is null for the initial check started by LaunchedEffect and holds the system
 * reply afterwards. Failure callbacks and the settings or notification dialogs only run when it is
 * non-null, and a new request is launched only when it is null.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun handlePermissionResult(
    model: PermissionViewModel,
    it: Map<String, Boolean>?,
    multiplePermissionsState: MultiplePermissionsState,
    context: Context,
    requestTimeMillis: Long,
    isStrong: Boolean,
    allGranted: (() -> Unit)?,
    onFailure: (() -> Unit)?,
    onFailureAskNeverAgain: (() -> Unit)?,
    onContinue: (() -> Unit)?
) {
    val acceptAction = { onPermanentlyDeniedAccept(allGranted, onFailure) }
    val permanentAction = { onPermanentlyDenied(allGranted, onFailureAskNeverAgain) }
    LoggerUtils.info(
        "Multiple",
        "start  $it  --${multiplePermissionsState.allPermissionsGranted}  isStrong=$isStrong"
    )
    // Granted status is read from the state object, not from the reply map, so this branch can run
    // on the initial check as well as after a request.
    if (multiplePermissionsState.allPermissionsGranted) {
        LoggerUtils.info("Multiple", "start--allGranted")
        PermissionViewModel.trackLocationPermission(multiplePermissionsState, requestTimeMillis)
        allGranted?.invoke()
        onContinue?.invoke()
    } else {
        val rejectedPermissions = mutableListOf<String>()
        val rejectedAndNeverAskAgainPermissions = mutableListOf<String>()
        // Evaluate permission denial reason
        multiplePermissionsState.permissions.forEach { permissionState ->
            if (permissionState.status is PermissionStatus.Denied) {
                // shouldShowRequestPermissionRationale needs an Activity; with any other context
                // every denied permission is treated as one that can be asked again.
                val activity = context as? ComponentActivity
                if (activity != null) { // Called in Activity
                    // A denied permission for which Android offers no rationale counts as
                    // permanent. On the initial check a permission never asked before also lands
                    // here, but since the map is null no callback fires, and the request block
                    // below still launches.
                    val permanentDenial =
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permissionState.permission
                        )
                    if (permanentDenial) { // A permanent rejection
                        rejectedAndNeverAskAgainPermissions.add(permissionState.permission)
                    } else {
                        rejectedPermissions.add(permissionState.permission)
                    }
                } else {
                    rejectedPermissions.add(permissionState.permission)
                }
            }
        }
        LoggerUtils.info(
            "Multiple",
            "start--reject=${rejectedPermissions.size} reject never=${rejectedAndNeverAskAgainPermissions.size}"
        )
        // non-permanent rejection take the action
        if (rejectedPermissions.isNotEmpty() && it != null) {
            // When both lists are non-empty, this block and the permanent block below both run,
            // each with its own callbacks.
            acceptAction()
            onContinue?.invoke()
            LoggerUtils.info("Multiple", "--onFailure")
        }
        val permanentlyDenied = rejectedAndNeverAskAgainPermissions.isNotEmpty()
        // This branch runs only for a real system reply that left at least one permission the
        // system will not prompt for again.
        if (permanentlyDenied
            && it != null
        ) {
            permanentAction()
            LoggerUtils.info("Multiple", "--onFailureAskNeverAgain")
            // Strong request: show the permission failed dialog so the user can enable it in the settings
            if (isStrong) {
                // Strong requests defer onContinue to the cancel button of the app-settings dialog
                // rendered below.
                model.mutableUiState.update { uiState ->
                    uiState.copy(showSettingsDialog = true)
                }
            } else {
                // For non-strong requests, a permanent notification denial on Android 13+ triggers
                // a reminder dialog whose display count is capped per day.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && rejectedAndNeverAskAgainPermissions.contains(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    var showTimes = 0
                    // The stored value has the form day=count, with the day formatted as
                    // yyyy/MM/dd in the GMT+1:00 zone. A value from another day, one without '=',
                    // or one with a non-numeric count leaves showTimes at 0.
                    val showNotificationsNumber = ConfigDataPreferenceUtil.getInstance()
                        .getString("KEY_SENDING_NOTIFICATIONS_NUMBER")
                    if (!TextUtils.isEmpty(showNotificationsNumber) && showNotificationsNumber!!.contains(
                            "="
                        )
                    ) {
                        val date = Date()
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+1:00")
                        val currentDayTime = simpleDateFormat.format(date)
                        val spiltArray = showNotificationsNumber.split("=")
                        // The value must split into exactly two parts; something like "a=b=c" is
                        // ignored and the count stays 0.
                        if (spiltArray.isNotEmpty() && spiltArray.size == 2) {
                            if (currentDayTime == spiltArray[0]) {
                                try {
                                    showTimes = spiltArray[1].toInt()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                    showTimes = 0
                                }
                            }
                        }
                    }
                    val configShowTimes =
                        AppConfigManager.getAppConfig()?.SENDING_NOTIFICATIONS_NUMBER.toIntOrZero()
                    LoggerUtils.info(
                        "Multiple",
                        "save--localShowNum=$showTimes" + "------configShowNum=$configShowTimes"
                    )
                    // Example: with a limit of 3 and a stored count of 2 for today, the dialog
                    // shows and today=3 is saved; on the next denial 3 >= 3 skips the dialog and
                    // continues. A limit of 0 makes this check pass at any count, so the dialog
                    // never shows.
                    if (showTimes >= configShowTimes) {
                        onContinue?.invoke()
                    } else {
                        val date = Date()
                        val simpleDateFormat =
                            SimpleDateFormat(
                                "yyyy/MM/dd",
                                Locale.ENGLISH
                            )
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+1:00")
                        val currentDayTime = simpleDateFormat.format(date)
                        // The counter is written before the dialog appears, so every display
                        // counts even if the user leaves without choosing.
                        ConfigDataPreferenceUtil.getInstance().putEncryptedString(
                            "KEY_SENDING_NOTIFICATIONS_NUMBER",
                            "${currentDayTime}=${showTimes + 1}"
                        )
                        // onContinue is deferred to the cancel button of the notification dialog.
                        model.mutableUiState.update { uiState ->
                            uiState.copy(showNotifyDialog = true)
                        }
                    }
                } else {
                    // Any other permanent denial on the non-strong path continues at once, with no
                    // dialog.
                    onContinue?.invoke()
                }
            }
        }

        // Reached on the initial check when some permission is not granted. It either shows the
        // explanation dialog or launches the system prompt, whose reply re-enters this function
        // with a non-null map.
        if (it == null && (isStrong || rejectedPermissions.isNotEmpty() || rejectedAndNeverAskAgainPermissions.isNotEmpty())) { // No request result yet: ask for the permissions
            LoggerUtils.info("Multiple", "Request Permission---")
            // Location or SMS permissions get the explanation dialog once before the system request
            if (!model.hasRequested) {
                val explainedPermission = multiplePermissionsState.permissions.firstOrNull { permission ->
                    permission.permission == Manifest.permission.ACCESS_COARSE_LOCATION
                            || permission.permission == Manifest.permission.READ_SMS
                }
                if (explainedPermission != null) {
                    model.hasRequested = true
                    model.mutableUiState.update { uiState ->
                        uiState.copy(showRequestDialog = true)
                    }
                    // Returning here leaves the system prompt to the dialog's confirm button,
                    // which launches it after resetting the start time.
                    return
                }
            }
            multiplePermissionsState.launchMultiplePermissionRequest()
        } else {
            // Any non-null reply that did not take the all-granted branch is tracked here, with
            // the same start time passed to the granted path.
            PermissionViewModel.trackLocationPermission(multiplePermissionsState, requestTimeMillis)
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MultiplePermissionManager(
    permissions: List<String>,
    position: Int,
    isStrong: Boolean = false,
    allGranted: (() -> Unit)? = null,
    onFailure: (() -> Unit)? = null,
    onFailureAskNeverAgain: (() -> Unit)? = null,
    onContinue: (() -> Unit)? = null
) {
    // Previews skip all permission work and dialogs.
    if (LocalInspectionMode.current) return
    if (permissions.isEmpty()) {
        // An empty list counts as fully granted. LaunchedEffect(Unit) fires the callbacks once on
        // entering composition instead of on every recomposition.
        LaunchedEffect(Unit) {
            allGranted?.invoke()
            onContinue?.invoke()
        }
        return
    }
    // The ViewModel is scoped to the current ViewModel owner, so its dialog flags and hasRequested
    // outlive recompositions and configuration changes.
    val model = viewModel<PermissionViewModel>()
    model.observeLifecycle()
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    // The start time is remembered across recompositions and reset just before a request launched
    // from the explanation dialog.
    val requestStartTime = remember {
        mutableLongStateOf(System.currentTimeMillis())
    }
    // Lets the result callback reach the state it was registered with
    var permissionsStateRef: MultiplePermissionsState? = null
    // The result callback must exist before the state is built, so it reaches the state through
    // permissionsStateRef, which is assigned right after creation on each composition. A reply
    // arriving while the reference is still null is dropped.
    val onPermissionsResult: (Map<String, Boolean>) -> Unit = { result ->
        permissionsStateRef?.let { permissionsState ->
            handlePermissionResult(
                model,
                result,
                permissionsState,
                context,
                requestStartTime.longValue,
                isStrong,
                allGranted,
                onFailure,
                onFailureAskNeverAgain,
                onContinue
            )
        }
    }
    val multiplePermissionsState = rememberMultiplePermissionsState(permissions, onPermissionsResult)
    permissionsStateRef = multiplePermissionsState
    // Keyed on the state object, the initial check runs once per state instance, not on every
    // recomposition.
    LaunchedEffect(multiplePermissionsState) {
        handlePermissionResult(
            model,
            null,
            multiplePermissionsState,
            context,
            requestStartTime.longValue,
            isStrong,
            allGranted,
            onFailure,
            onFailureAskNeverAgain,
            onContinue
        )
    }
    // Cancel hides the dialog and continues. Confirm hides it and opens the notification settings
    // screen for this package without calling onContinue.
    if (uiState.showNotifyDialog) { // Reject notification permission, system reminder when you choose to reject it again
        NormalActionDialog(stringResource(R.string.notification_dialog_title),
            stringResource(R.string.notification_dialog_content),
            stringResource(R.string.permission_failed_cancle),
            stringResource(R.string.permission_failed_confirm),
            {
                model.mutableUiState.update { uiState ->
                    uiState.copy(showNotifyDialog = false)
                }
                onContinue?.invoke()
            }) {
            model.mutableUiState.update { uiState ->
                uiState.copy(showNotifyDialog = false)
            }
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        }

    }
    // showSettingsDialog is only set on the strong path, so this dialog is rendered only
    // for strong requests.
    if (isStrong) {
        // Confirm opens the app details screen but leaves showSettingsDialog true, so the dialog
        // is still shown when the user comes back.
        if (uiState.showSettingsDialog) {
            NormalActionDialog(stringResource(R.string.permission_failed_title),
                stringResource(R.string.permission_failed_message),
                stringResource(R.string.permission_failed_cancle),
                stringResource(R.string.permission_failed_confirm),
                {
                    model.mutableUiState.update { uiState ->
                        uiState.copy(showSettingsDialog = false)
                    }
                    onContinue?.invoke()
                }) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${context.packageName}")
                context.startActivity(intent)
            }
        }
    }
    if (uiState.showRequestDialog) {
        // Remembered per position so the same lambda instance is passed to the dialog across
        // recompositions.
        val onItemShown: (Any?) -> Unit = remember(position) {
            {
                LoggerUtils.info("Multiple", "item--$position")
            }
        }
        // The last lambda is the confirm action. It hides the dialog, restarts the timer and
        // launches the system request, whose reply reaches handlePermissionResult through
        // onPermissionsResult.
        RequestPermissionDialog(
            permissions,
            "Permission_dialog_item",
            onItemShown,
            {
                model.mutableUiState.update { uiState ->
                    uiState.copy(showRequestDialog = false)
                }
                requestStartTime.longValue = System.currentTimeMillis()
                multiplePermissionsState.launchMultiplePermissionRequest()
                LoggerUtils.info("Multiple", "request--")
            })
    }

}
