/*
 * Compose UI for the work-information step of a loan application form. JobInfoScreen connects a
 * WorkInfoViewModel to the stateless JobInfoContent, turning each field callback into updates of
 * the view model's UiState and its basicInfo record. The location field is filled through a
 * SelectListDialog that is kept in the view model and walked one level at a time. Pressing Next
 * checks the fields in a fixed order and stops at the first failure. When every check passes, it
 * copies the values into basicInfo, stores them through AccountManager and sets
 * requestPermissions, which brings up the permission manager that calls submitOrderAdmittance once
 * all permissions are granted.
 */
package com.bridenia.echoloan.ui.process

import android.Manifest
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.bridenia.echoloan.ui.common.TrackEventDropdownTextField
import com.bridenia.echoloan.ui.common.TrackEventTextField
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.ui.permission.MultiplePermissionManager
import com.bridenia.echoloan.viewmodel.DismissTrackListener
import com.bridenia.echoloan.viewmodel.WorkInfoViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.CityBean
import com.ng.loan.dompet.utils.StringUtils
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.flow.update

@Composable
fun JobInfoScreen() {
    val viewModel = viewModel<WorkInfoViewModel>()
    observeLifecycle(viewModel)

    // collectAsState recomposes the screen on each emission, so the fields and the permission
    // block below always reflect the latest UiState.
    val uiState by viewModel.uiState.collectAsState()

    val uiErrorState by viewModel.uiErrorState.collectAsState()

    val context = LocalContext.current
    // Keyed on Unit, this runs once per entry into the composition. Clearing the field on dispose
    // is what lets the null check in the LaunchedEffect below build a new dialog with the current
    // context.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.selectListDialog?.dismiss()
            viewModel.selectListDialog = null
        }
    }
    LaunchedEffect(Unit) {
        // The dialog is kept in the view model, so it is built only once and survives
        // recomposition. Leaving the screen drops it, so a new screen builds its own.
        if (viewModel.selectListDialog == null) {
            // Declared outside the callback so it outlives single picks; it is replaced with a
            // fresh builder on each completed pick, so earlier names never leak into a new result.
            var sbName = StringBuilder()
            // The picked levels (province, then its city), walked by go as (isSelected, level, name, code).
            var levels = listOf<CityBean>()
            // isSelected is always true here. With levels [province, city], each is called twice,
            // with indexes 0 and 1.
            fun go(each: (Boolean, Int, String, String) -> Unit) = levels.forEachIndexed { i, c -> each(true, i, c.name, c.code) }
            viewModel.selectListDialog = SelectListDialog(context, viewModel.selectedCity, {
                // A province opens its cities; a city ends the pick (a back step gives null).
                val city = it as? CityBean ?: return@SelectListDialog
                // Only the entry whose code equals the new item's parent survives, so at most the
                // direct parent and the item remain. For example, [P] followed by a pick of C
                // whose parent is P's code gives [P, C]. If no entry matches, the list becomes
                // just [item].
                levels = levels.filter { level -> level.code == city.parent } + city
                // A non-leaf item loads its children through loadCityList with its own code and
                // returns, so the dialog stays open for the next level. Only leaf == 1 falls
                // through to build the result.
                if (city.leaf != 1) return@SelectListDialog viewModel.loadCityList(city.code)
                sbName = StringBuilder()
                val sbCode = StringBuilder()
                // Joins names and codes in level order with commas. The separator test uses sbName
                // for both builders, which keeps them aligned. For example, names A and B with
                // codes 11 and 1101 give "A,B" and "11,1101".
                go { isSelected, _, name, code ->
                    if (isSelected) {
                        if (sbName.isNotEmpty()) {
                            sbName.append(",")
                            sbCode.append(",")
                        }
                        sbName.append(name)
                        sbCode.append(code)
                    }
                }
                // Only the displayed text is updated here; basicInfo.companyLocation receives it
                // later, when Next passes validation.
                viewModel._uiState.update { currentState ->
                    currentState.copy(
                        tempCompanyLocation = sbName.toString()
                    )
                }

                // Despite the key, the stored value is the whole joined code string, which can
                // hold both the province and the city code.
                viewModel.locationEventMap.value.put("provinceCode", sbCode.toString())

                // Pairs with the startTime written in onLocationClick, so the map holds both ends
                // of one pick.
                viewModel.locationEventMap.value["endTime"] = System.currentTimeMillis().toString()
                viewModel.selectListDialog?.dismiss()

            }).apply {
                // The listener is attached to the dialog, so it also runs for the programmatic
                // dismiss after a leaf pick, not only when the user closes the dialog.
                setOnDismissListener(DismissTrackListener(viewModel, 2))
            }
        }
    }

    // The permission manager stays in the composition only while this flag is true. The trailing
    // lambda clears the flag, and a later Next press sets it again. isStrong is the negation of
    // the white-list flag.
    if (uiState.requestPermissions) {
        MultiplePermissionManager(
            permissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            position = 2,
            isStrong = !AppDataManager.isWhiteList,
            allGranted = viewModel::submitOrderAdmittance
        ) {
            viewModel._uiState.update {
                it.copy(
                    requestPermissions = false
                )
            }
        }
    }

    JobInfoContent(
        uiState = uiState,
        uiErrorState = uiErrorState,
        onNext = {
            TrackEventHelper.trackButtonUploadNow(eventName = "Work_info", detail = "Next")
            AnalyticsTracker.trackEvent("Work_info_next_click")
            viewModel.clearErrorState()
            val uiState = viewModel.uiState.value
            if (StringUtils.isBlank(uiState.tempEmploymentStatus)) {
                // Errors are cleared first, and each check returns from the lambda, so at most one
                // error shows at a time. The order is: employment, company name, location, phone,
                // income, paid time, then pay date. The three company checks apply only while
                // their field is visible. Values are read from viewModel.uiState.value rather than
                // the composed snapshot, so they are current at click time.
                viewModel._uiErrorState.update {
                    it.copy(
                        tempEmploymentStatusError = viewModel.loanPic160Text
                    )
                }
                return@JobInfoContent
            }
            if (uiState.companyNameVisible && StringUtils.isBlank(uiState.tempCompanyName)) {
                viewModel._uiErrorState.update {
                    it.copy(
                        tempCompanyNameError = viewModel.loanPic161Text
                    )
                }
                return@JobInfoContent
            }
            if (uiState.companyAddressVisible && StringUtils.isBlank(uiState.tempCompanyLocation)) {
                viewModel._uiErrorState.update {
                    it.copy(
                        tempCompanyLocationError = viewModel.loanPic162Text
                    )
                }
                return@JobInfoContent
            }
            if (uiState.companyNumberVisible && StringUtils.isBlank(uiState.tempCompanyPhone)) {
                viewModel._uiErrorState.update {
                    it.copy(
                        tempCompanyPhoneError = viewModel.loanPic163Text
                    )
                }
                return@JobInfoContent
            }

            if (StringUtils.isBlank(uiState.tempMonthlyIncome)) {
                viewModel._uiErrorState.update {
                    it.copy(
                        tempMonthlyIncomeError = viewModel.loanPic165Text
                    )
                }
                return@JobInfoContent
            }
            val getPaidTime = viewModel.payMethodIndex
            if (getPaidTime == -1) {
                // -1 marks "nothing chosen" for both indexes. payMethodIndex is set from the
                // paid-time dropdown position.
                viewModel._uiErrorState.update {
                    it.copy(
                        tempGetPaidTimeError = viewModel.monthlyIncomeTipText
                    )
                }
                return@JobInfoContent
            }
            if (getPaidTime == 0 && viewModel.payDateIndex == -1) {
                // A pay date is required only when paid-time option 0 is chosen, which is the
                // option that shows the pay-date field.
                viewModel._uiErrorState.update {
                    it.copy(
                        tempPayDateError = viewModel.monthlyIncomeTipText
                    )
                }
                return@JobInfoContent
            }
            viewModel.basicInfo?.companyName = uiState.tempCompanyName
            viewModel.basicInfo?.companyLocation = uiState.tempCompanyLocation
            viewModel.basicInfo?.companyPhone = uiState.tempCompanyPhone
            viewModel.postalInfoBean.payMethod = viewModel.payMethodIndex
            viewModel.postalInfoBean.paidDate = viewModel.payDateIndex
            viewModel.basicInfo?.postalInfo = Gson().toJson(viewModel.postalInfoBean)
            val customerType = viewModel.basicInfo?.customerType ?: -1
            if (customerType != -1 && (customerType == 0 || customerType == 3)) {
                // customerType comes from the employment dropdown index. For indexes 0 and 3, the
                // company fields just copied are blanked again before saving, so hidden or stale
                // company data is not stored. postalInfo has already been serialized by this
                // point. If basicInfo is null, all these writes are skipped and customerType falls
                // back to -1.
                viewModel.basicInfo?.companyName = ""
                viewModel.basicInfo?.companyLocation = ""
                viewModel.basicInfo?.companyPhone = ""
                viewModel.basicInfo?.companyAddress = ""
            }

            AccountManager.getInstance().setCustomerInfo(viewModel.basicInfo)

            // Triggers the location permission request
            viewModel._uiState.update { currentState ->
                currentState.copy(requestPermissions = true)
            }

        },
        onLocationClick = {
            viewModel.locationEventMap.value["startTime"] =
                "${System.currentTimeMillis()}"
            viewModel.loadCityList("-1")
        },
        onEmploymentValueChange = { selectedText, selectedIndex ->
            viewModel._uiState.update {
                // The dropdown index is stored as customerType and passed to updateLoadingState.
                // The Next handler later reads that same index to decide whether to clear the
                // company fields.
                it.copy(
                    tempEmploymentStatus = selectedText
                )
            }
            viewModel.basicInfo?.customerType = selectedIndex
            viewModel.basicInfo?.customerTypeDesc = selectedText
            viewModel.updateLoadingState(selectedIndex)
        },
        onCompanyNameValueChange = { companyName ->
            viewModel._uiState.update {
                it.copy(
                    tempCompanyName = companyName
                )
            }
        },
        onCompanyPhoneValueChange = { phone ->
            viewModel._uiState.update {
                it.copy(
                    tempCompanyPhone = phone
                )
            }
        },
        onMonthlyIncomeValueChange = { text, index ->
            viewModel._uiState.update {
                // Income keeps both forms: the index as income and the display text as salary.
                it.copy(
                    tempMonthlyIncome = text
                )
            }
            viewModel.basicInfo?.income = index
            viewModel.basicInfo?.salary = text
        },
        onGetPaidTimeValueChange = { text, index ->
            viewModel._uiState.update {
                it.copy(
                    tempGetPaidTime = text
                )
            }
            if (index == 0) {
                viewModel._uiState.update {
                    it.copy(
                        payMethodVisible = true
                    )
                }
            } else {
                // Resetting the pay date means that returning to option 0 later requires a fresh
                // pick, because the Next check reads payDateIndex only when option 0 is active.
                viewModel.payDateIndex = -1
                viewModel._uiState.update {
                    it.copy(
                        payMethodVisible = false
                    )
                }

            }
            viewModel.payMethodIndex = index
        },
        onGetPayDateValueChange = { text, index ->
            viewModel._uiState.update {
                it.copy(
                    tempPayDate = text
                )
            }
            viewModel.payDateIndex = index
        }
    )


}

/**
 * Stateless renderer: reads only the passed state and reports each change through callbacks whose
 * defaults do nothing. The dropdowns pass both the chosen text and its index.
 */
@Composable
fun JobInfoContent(
    uiState: WorkInfoViewModel.UiState,
    uiErrorState: WorkInfoViewModel.UiErrorState,
    onNext: (Context) -> Unit = {},
    onLocationClick: () -> Unit = {},
    onEmploymentValueChange: (text: String, index: Int) -> Unit = { _, _ -> },
    onCompanyNameValueChange: (company: String) -> Unit = {},
    onCompanyPhoneValueChange: (phone: String) -> Unit = {},
    onMonthlyIncomeValueChange: (text: String, index: Int) -> Unit = { _, _ -> },
    onGetPaidTimeValueChange: (text: String, index: Int) -> Unit = { _, _ -> },
    onGetPayDateValueChange: (text: String, index: Int) -> Unit = { _, _ -> },
) {
    // The indexes sent to the callbacks are positions in these resource arrays, so the meaning of
    // index 0 or 3 above depends on the order of the resource items.
    val employmentStatusArray = stringArrayResource(id = R.array.loan_employment_status).toList()
    val getPaidTimeArray = stringArrayResource(id = R.array.loan_get_paid_time).toList()
    val payDateArray = stringArrayResource(id = R.array.loan_pay_date).toList()

    val monthlyIncomeArray = stringArrayResource(id = R.array.loan_income).toList()

    val context = LocalContext.current

    // The context is passed to onNext, though the handler JobInfoScreen supplies does not use it.
    BasicStepScreen(
        step = 3,
        title = stringResource(id = R.string.loan_pic166),
        screenName = "Work_info_page",
        loading = uiState.loading,
        onLeavePageEvent = { TrackEventHelper.trackPageViewUploadNow("Work_info", it) },
        onNextClick = { onNext.invoke(context) },
    ) {
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempEmploymentStatus,
            onValueChange = onEmploymentValueChange,
            label = stringResource(id = R.string.loan_pic117),
            options = employmentStatusArray,
            errorMessage = uiErrorState.tempEmploymentStatusError,
            customEventName = "Work_info",
            customEventDetail = "Work_status"
        )
        // The same visibility flags also decide whether the Next handler validates each company
        // field, so a hidden field never blocks submission.
        AnimatedVisibility(visible = uiState.companyNameVisible, enter = expandIn()) {
            TrackEventTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.tempCompanyName,
                onValueChange = onCompanyNameValueChange,
                label = stringResource(id = R.string.loan_pic118),
                eventName = "company_name",
                customEventName = "Work_info",
                customEventDetail = "Company_name",
                errorMessage = uiErrorState.tempCompanyNameError,
            )
        }
        AnimatedVisibility(visible = uiState.companyAddressVisible, enter = expandIn()) {
            // There is no onValueChange here: the value changes only through the location dialog,
            // which onLocationClick opens by loading the top level with "-1".
            TrackEventDropdownTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.tempCompanyLocation,
                label = stringResource(id = R.string.loan_pic119),
                errorMessage = uiErrorState.tempCompanyLocationError,
                onClick = onLocationClick
            )
        }
        AnimatedVisibility(visible = uiState.companyNumberVisible, enter = expandIn()) {
            TrackEventTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.tempCompanyPhone,
                onValueChange = onCompanyPhoneValueChange,
                label = stringResource(id = R.string.loan_pic120),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                eventName = "company_contact",
                customEventName = "Work_info",
                customEventDetail = "Company_phone",
                errorMessage = uiErrorState.tempCompanyPhoneError
            )
        }
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempMonthlyIncome,
            onValueChange = onMonthlyIncomeValueChange,
            label = stringResource(id = R.string.loan_pic122),
            options = monthlyIncomeArray,
            errorMessage = uiErrorState.tempMonthlyIncomeError,
            eventName = "work_income_choose",
            customEventName = "Work_info",
            customEventDetail = "Monthly_income",
        )

        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempGetPaidTime,
            onValueChange = onGetPaidTimeValueChange,
            label = stringResource(id = R.string.public_get_paid_time),
            options = getPaidTimeArray,
            errorMessage = uiErrorState.tempGetPaidTimeError,
            eventName = "work_status_choose",
            customEventName = "Work_info",
            customEventDetail = "Paid_method"
        )
        // payMethodVisible is switched by onGetPaidTimeValueChange and is true only for paid-time
        // option 0.
        AnimatedVisibility(visible = uiState.payMethodVisible, enter = expandIn()) {
            TrackEventDropdownTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.tempPayDate,
                onValueChange = onGetPayDateValueChange,
                label = "How often do you pay day?",
                options = payDateArray,
                errorMessage = uiErrorState.tempPayDateError,
                customEventName = "Work_info",
                customEventDetail = "Pay_date"
            )
        }
    }


}
