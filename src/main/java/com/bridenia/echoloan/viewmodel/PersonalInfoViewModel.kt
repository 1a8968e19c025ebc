/*
 * Backs a personal-details form (education, marital status, children, address, email and emergency
 * contacts) by holding its values in `UiState` and its per-field errors in `UiErrorState`.
 * `onCreate` fills the state from the account's `CustomerInfo`, turning stored option indices back
 * into labels and parsing saved contacts from JSON. `submitPersonalInfo` checks the fields, then
 * the contacts one by one, then the contacts against each other and the registered phone. Only if
 * all checks pass does it write everything back into the same `CustomerInfo`, send it through
 * `basicInfoRepo` and move on to step 2. `loadCityList` feeds a city picker dialog that the view
 * sets.
 */
package com.bridenia.echoloan.viewmodel

import app.analytics.AnalyticsTracker
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.CustomerBehavior
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.UrgentContactReqsBean
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.utils.normalizePhoneNumber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale
import java.util.regex.Pattern

class PersonalInfoViewModel(application: Application) : BaseBasicInfoViewModel(application) {
    /**
     * Lazy because `uiStateFlow` is declared below it: property initializers run top to bottom, so
     * an eager read here would see the flow before it is assigned.
     */
    val uiStateFlowLazy: kotlin.Lazy<StateFlow<UiState>> = lazy {
        uiStateFlow.asStateFlow()
    }
    val uiStateFlow = MutableStateFlow(UiState())


    /**
     * Lazy for the same reason as `uiStateFlowLazy`: `uiErrorStateFlow` is initialized after this
     * line.
     */
    val uiErrorStateFlowLazy: kotlin.Lazy<StateFlow<UiErrorState>> = lazy {
        uiErrorStateFlow.asStateFlow()
    }
    val uiErrorStateFlow = MutableStateFlow(
        UiErrorState()
    )



    /**
     * Read from resources on first use, so the arrays are only loaded once `onCreate` or a later
     * caller needs them.
     */
    private val educationOptions by lazy { context.resources.getStringArray(R.array.loan_education_array).toList() }

    /**
     * Position within `educationOptions`; `onCreate` restores it from `customerInfo.degree` and
     * `submitPersonalInfo` writes it back there.
     */
    var educationIndex = 0

    private val maritalStatusOptions by lazy {
        context.resources.getStringArray(R.array.loan_marital_array).toList()
    }

    /**
     * Position within `maritalStatusOptions`, kept in `customerInfo.marry` in the same way.
     */
    var maritalIndex = 0

    private val childrenOptions by lazy {
        context.resources.getStringArray(R.array.loan_children_array).toList()


    }
    /**
     * Position within `childrenOptions`, kept in `customerInfo.childrens` in the same way.
     */
    var childrenIndex = 0



    /**
     * Error texts placed into `UiErrorState` when the matching field fails its check in
     * `submitPersonalInfo`.
     */
    private val tempEducationHint by lazy { context.getString(R.string.loan_pic111) }
    private val tempMaritalHint by lazy { context.getString(R.string.loan_pic112) }
    private val tempChildrenHint by lazy { context.getString(R.string.loan_pic113) }
    private val tempAddressHint by lazy { context.getString(R.string.loan_pic114) }
    private val tempAddressDetailHint by lazy { context.getString(R.string.loan_pic115) }
    private val tempEmailHint by lazy { context.getString(R.string.loan_pic116) }
    private val tempEmailFormatHint by lazy { context.getString(R.string.loan_mail_invalid) }

    /**
     * Set from outside; `loadCityList` only fills and shows it, and `onDestroy` drops the
     * reference.
     */
    var citySelectDialog: SelectListDialog? = null
    var selectedCity: String = ""

    /**
     * Requests the cities for `code` and hands them to the dialog with `selectedCity` as the
     * current choice. A null or empty result leaves the dialog untouched, and nothing happens if
     * no dialog is set. The `loading` flag follows the request.
     */
    fun loadCityList(code: String) {
        launchRequest(

            request = {
                basicInfoRepo.getCityList2(code)
            },
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    citySelectDialog?.apply {
                        val list = it ?: return@apply
                        pushList(list, selectedCity)
                        // Only shows the dialog when it is hidden, so a reload while it is open
                        // just refreshes the list.
                        if (!isShowing) {
                            show()
                        }
                    }
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                uiStateFlow.update {
                    it.copy(loading = loading)
                }
            },
        )
    }


    val locationEventMap = lazy {
        mutableMapOf<String, String>()
    }

    var customerInfo: CustomerInfo? = null



    /**
     * 提交更新客户信息
     */
    fun submitPersonalInfo() {
        TrackEventHelper.trackButtonUploadNow(
            eventName = "Personal_info",
            detail = "Next",
        )


        //先清空
        uiErrorStateFlow.update {
            it.copy(
                tempEducationError = null,
                tempMaritalStatusError = null,
                tempChildrenError = null,
                tempAddressError = null,
                tempAddressDetailError = null,
                tempEmailError = null
            )
        }

        var canNext = true
        // Each check is a separate `when`, so every empty field gets its error in one pass instead
        // of stopping at the first.
        when {
            uiStateFlow.value.tempEducation.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempEducationError = tempEducationHint)
                }
                canNext = false
            }
        }
        when {
            uiStateFlow.value.tempMaritalStatus.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempMaritalStatusError = tempMaritalHint)
                }
                canNext = false
            }
        }
        when {
            uiStateFlow.value.tempChildren.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempChildrenError = tempChildrenHint)
                }
                canNext = false
            }
        }
        when {
            uiStateFlow.value.tempAddress.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempAddressError = tempAddressHint)
                }
                canNext = false
            }
        }
        when {
            uiStateFlow.value.tempAddressDetail.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempAddressDetailError = tempAddressDetailHint)
                }
                canNext = false
            }
        }
        when {
            uiStateFlow.value.tempEmail.isNullOrEmpty() -> {
                uiErrorStateFlow.update {
                    it.copy(tempEmailError = tempEmailHint)
                }
                canNext = false
            }
        }
        when {
            StringUtils.isBlank(uiStateFlow.value.tempEmail ?: "")
                    || !Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$").matcher(
                        uiStateFlow.value.tempEmail ?: ""
                    ).matches() -> {
                uiErrorStateFlow.update {
                    it.copy(tempEmailError = tempEmailFormatHint)
                }
                canNext = false
            }
        }


        // Only the field checks decide here; the contact checks below each return on their own.
        if (!canNext) {
            TrackEventHelper.trackStatusUploadNow(
                eventName = "Personal_info",
                detail = "fail",
                params = mutableMapOf(
                    "reason" to "need input valid data",
                )
            )
            return
        }


        val uiData = uiStateFlow.value ?: return

        //紧急联系人校验
        val emergentContacts = uiData.contacts
        // A null or empty contact list skips these per-contact and duplicate checks.
        if (!emergentContacts.isNullOrEmpty()) {
            val set = HashSet<String>()
            for (urgentContactReqsBean in emergentContacts) {
                //检查联系人名称
                if (StringUtils.isBlank(urgentContactReqsBean.contactName)) {
                    showToast(R.string.loan_pic159_name)
                    TrackEventHelper.trackStatusUploadNow(
                        eventName = "Personal_info",
                        detail = "fail",
                        params = mutableMapOf(
                            "reason" to "need valid contact",
                        )
                    )
                    return
                }
                //检查联系人手机号
                if (StringUtils.isBlank(urgentContactReqsBean.contactPhone)) {
                    showToast(R.string.loan_pic159_phone)
                    TrackEventHelper.trackStatusUploadNow(
                        eventName = "Personal_info",
                        detail = "fail",
                        params = mutableMapOf(
                            "reason" to "need valid contact",
                        )
                    )
                    return
                }
                // Lowercased only to fill the placeholder in the invalid-phone toast below.
                val relationValue = urgentContactReqsBean.relationValue
                val newRelationValue =
                    if (StringUtils.hasContent(relationValue)) relationValue.lowercase(Locale.getDefault()) else ""

                val contactPhone = urgentContactReqsBean.contactPhone
                //1、非空检查
                //2、只能是数字
                var isOK = false
                if (!StringUtils.isBlank(contactPhone)) {
                    // Separators are removed before the digits-only test, so `+234 803-123-4567`
                    // becomes `2348031234567`.
                    var phone = contactPhone.replace("+", "")
                        .replace("-", "")
                        .replace(" ", "").trim()
                    // `[0-9]*` also matches an empty string, which then fails the format pattern
                    // and counts as invalid.
                    if (Pattern.compile("[0-9]*").matcher(phone).matches()) {
                        if (!StringUtils.isBlank(phone)) {
                            phone = phone.replace(Regex("[^\\d]"), "")
                        }
                        // Accepts an optional `234` prefix, an optional leading `0`, then a
                        // non-zero digit and nine more: `2348031234567`, `08031234567` and
                        // `8031234567` all pass.
                        isOK = Pattern.matches("^(234)?[0]?[1-9]\\d{9}$", phone)
                    }
                }
                // The first invalid phone shows a toast naming that contact's relation, is
                // reported, and stops the submission.
                if (!isOK) {
                    if (newRelationValue == null) {
                        ToastUtil.showToast(
                            context.getString(
                                R.string.loan_pic159_phone_valid
                            )
                        )
                    } else {
                        ToastUtil.showToast(
                            context.getString(
                                R.string.loan_pic159_phone_valid,
                                newRelationValue
                            )
                        )
                    }

                    TrackEventHelper.trackStatusUploadNow(
                        eventName = "Personal_info",
                        detail = "fail",
                        params = mutableMapOf(
                            "reason" to "need valid contact",
                        )
                    )
                    return
                }
                // Compared in PhoneUtils' 234 form; the valid forms above differ only before the last ten digits.
                set.add(normalizePhoneNumber(contactPhone.replace(Regex("[^\\d]"), "").takeLast(10)))
            }
            //二、紧急联系人间的异常校验
            //1、紧急联系人间，数量重复
            if (set.size != emergentContacts.size) {
                showToast(R.string.loan_pic159_phone_same)
                TrackEventHelper.trackStatusUploadNow(
                    eventName = "Personal_info",
                    detail = "fail",
                    params = mutableMapOf(
                        "reason" to "need valid contact",
                    )
                )
                return
            }
        }

        //2,紧急联系人间
        if (emergentContacts == null) {
            return
        }
        for (i in emergentContacts.indices) {
            val urgentContact = emergentContacts[i]
            val relationValue1 = urgentContact.relationValue
            // A relation must be present and must not be made only of digits: `1` is rejected,
            // `Brother` passes.
            if (relationValue1.isNullOrEmpty()) {
                showToast(R.string.loan_pic210)
                reportInvalidRelationship()
                return
            } else {
                if (Pattern.compile("[0-9]*")
                        .matcher(urgentContact.relationValue)
                        .matches()
                ) {
                    showToast(R.string.loan_pic210)
                    reportInvalidRelationship()
                    return
                }
            }
            //5、和 注册手机号 重复
            if (normalizePhoneNumber(customerInfo?.mbPhone) ==
                normalizePhoneNumber(urgentContact.contactPhone)
            ) {

                // Logs behavior code 110 for the account. The result is ignored, and the toast and
                // return below run without waiting for it.
                launchRequest(
                    request = {
                        val phone = SwitchDispatcher.getAccountPhone()!!
                        val behavior = CustomerBehavior(phone, 110)
                        basicInfoRepo.saveMemberBehaviorLog2(behavior)
                    },
                    onSuccess = { },
                    onError = {
                    },
                )

                showToast(R.string.loan_pic159_phone_same_register)
                reportInvalidRelationship()
                return
            }
        }


        //添加紧急联系人
        customerInfo?.emergencyContactPerson = Gson().toJson(emergentContacts)
        customerInfo?.emergentContacts = emergentContacts
        // 存储学历索引
        customerInfo?.degree = educationIndex
        customerInfo?.education = uiData.tempEducation

        //婚姻状态索引
        customerInfo?.marry = maritalIndex
        customerInfo?.marryStatus = uiData.tempMaritalStatus
        //子女数量 索引
        customerInfo?.childrens = childrenIndex
        customerInfo?.childCount = uiData.tempChildren
        //添加当前地址
        customerInfo?.nowAddress = uiData.tempAddress + "," + uiData.tempAddressDetail

        //添加邮箱
        customerInfo?.mbEmail = uiData.tempEmail

        //打点
        AnalyticsTracker.trackEvent("Education_and_emergency_next_click")

        // 更新步骤 更新客户信息
        customerInfo?.step = "2"
        // With no `CustomerInfo` loaded, the updates above do nothing and no request is sent.
        val fCustomerInfo = customerInfo ?: return

        // Only a successful update reports success and moves to step 2; a failure shows the
        // server's message and the user stays on this form.
        launchRequest(
            request = {
                basicInfoRepo.updateCustomerInfo2(fCustomerInfo)
            },
            onSuccess = {
                TrackEventHelper.trackStatusUploadNow(
                    eventName = "Personal_info",
                    detail = "success",
                )
                // 跳转下一步

                RouterManager.navigateToStep(
                    2,
                )
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                uiStateFlow.update {
                    it.copy(loading = loading)
                }
            },
        )


    }

    companion object {
        /**
         * Kept in the companion because it only calls `TrackEventHelper` and needs no instance
         * state; used by each relationship and registered-phone failure.
         */
        private fun reportInvalidRelationship() {
            // reason: need valid relationship
            TrackEventHelper.trackStatusUploadNow(
                eventName = "Personal_info",
                detail = "fail",
                params = mutableMapOf(
                    "reason" to "need valid relationship",
                )
            )
        }
    }

    /**
     * Resolves the string through the view model's `context` before showing it.
     */
    private fun showToast(resId: Int) {
        ToastUtil.showToast(context.getString(resId))
    }

    /**
     * Fills the form from the stored customer. The account's copy is taken only when no
     * `customerInfo` was set beforehand.
     */
    override fun onCreate(owner: LifecycleOwner) {
        //学历
        if (customerInfo == null) {
            customerInfo = AccountManager.getInstance().customerInfo
        }
        // `-1` marks an unset choice, and an index past the end of the options is ignored, so the
        // field keeps its empty default.
        var degree = customerInfo?.degree ?: -1
        if (degree != -1 && degree < educationOptions.size) {
            val educationHint = educationOptions[degree]
            customerInfo?.education = educationHint
            educationIndex = degree

            uiStateFlow.update {
                it.copy(tempEducation = educationHint)
            }
        }

        //婚姻状态
        degree = customerInfo?.marry ?: -1
        if (degree != -1 && degree < maritalStatusOptions.size) {
            val marryStatusHint = maritalStatusOptions[degree]
            customerInfo?.marryStatus = marryStatusHint
            maritalIndex = degree

            uiStateFlow.update {
                it.copy(tempMaritalStatus = marryStatusHint)
            }
        }

        //子女数量
        degree = customerInfo?.childrens ?: -1
        if (degree != -1 && degree < childrenOptions.size) {
            val childCountHint = childrenOptions[degree]
            customerInfo?.childCount = childCountHint
            childrenIndex = degree

            uiStateFlow.update {
                it.copy(tempChildren = childCountHint)
            }

        }

        //邮箱
        uiStateFlow.update {
            // Copied as is, so a missing stored email puts null into the state.
            it.copy(tempEmail = customerInfo?.mbEmail)
        }


        //紧急联系人
        val contactsList = mutableListOf<UrgentContactReqsBean>()

        // Saved contacts take precedence; blank contact rows are only created when nothing was
        // saved.
        val emergentData = customerInfo?.emergencyContactPerson ?: ""
        if (emergentData.isNotEmpty()) {
            try {
                val gson = Gson()
                val type = object : TypeToken<MutableList<UrgentContactReqsBean>>() {}.type
                val contacts: MutableList<UrgentContactReqsBean>? = gson.fromJson(emergentData, type)
                if (!contacts.isNullOrEmpty()) {
                    // 更新customerInfo中的紧急联系人信息
                    customerInfo?.emergentContacts = contacts
                    contactsList.addAll(contacts)
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON leaves `contactsList` empty, so the form shows no contact rows
                // rather than the default blanks.
                e.printStackTrace()

            }
        } else {
            // 如果没有保存的数据，创建默认的空联系人
            // 默认两个,可以配置
            var defaultCount = 2
            try {
                // The configured count is a string: `"3"` gives three blank contacts, while a
                // non-number or missing value falls back to 2. Zero or a negative number gives no
                // rows.
                defaultCount = runCatching {
                    val appConfig = AppConfigManager.getAppConfig()
                    val countStr = appConfig?.APP_EMERGENT_CONTACT_NUMBER
                    countStr?.toIntOrNull() ?: 2
                }.getOrDefault(2)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            for (i in 0 until defaultCount) {
                contactsList.add(UrgentContactReqsBean())
            }
        }


        // 更新UI
        uiStateFlow.update {
            it.copy(contacts = contactsList)
        }

        //当前地址和当前地址详情
        var nowAddress = customerInfo?.nowAddress ?: ""
        // Splits at the first comma only, so commas inside the detail part are kept.
        if (nowAddress.isNotEmpty() && nowAddress.contains(",")) {
            val split = nowAddress.split(",", limit = 2).toTypedArray()
            if (split.size > 1) {
                var tempAddress = split[0]
                var nowAddressDetail = split[1]


                uiStateFlow.update {
                    it.copy(
                        tempAddress = tempAddress,
                        tempAddressDetail = nowAddressDetail
                    )
                }

            } else {

                uiStateFlow.update {
                    it.copy(
                        tempAddress = "",
                        tempAddressDetail = ""
                    )
                }
            }
        } else {

            // Without a comma, the whole stored address goes into the detail field and the address
            // field is left empty, e.g. `12 Main St` becomes detail only.
            uiStateFlow.update {
                it.copy(
                    tempAddress = "",
                    tempAddressDetail = nowAddress
                )
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the dialog reference so that later `loadCityList` results have nowhere to go.
        citySelectDialog = null
    }

    /**
     * The form's current values. Text fields start as empty strings, which the submit checks treat
     * like null, and `contacts` stays null until `onCreate` fills it.
     */
    data class UiState(
        val tempEducation: String? = "",
        val tempMaritalStatus: String? = "",
        val tempChildren: String? = "",
        val tempAddress: String? = "",
        val tempAddressDetail: String? = "",
        val tempEmail: String? = "",
        val contacts: MutableList<UrgentContactReqsBean>? = null,
        val loading: Boolean = false,
    )

    /**
     * One message per form field; null means that field currently has no error.
     */
    data class UiErrorState(
        val tempEducationError: String? = null,
        val tempMaritalStatusError: String? = null,
        val tempChildrenError: String? = null,
        val tempAddressError: String? = null,
        val tempAddressDetailError: String? = null,
        val tempEmailError: String? = null,
    )
}
