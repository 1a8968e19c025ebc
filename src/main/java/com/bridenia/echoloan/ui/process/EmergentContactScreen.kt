/*
 * Renders a personal-info step: dropdowns for education, marital status and children, a city
 * picker for the address, address detail and email fields, then one block per emergency contact.
 * EmergentContactScreen connects PersonalInfoViewModel to the stateless EmergentContactContent by
 * collecting its UI and error state and passing callbacks that update uiStateFlow. It also owns
 * the city picker dialog, which is stored on the view model. Picking a city takes two steps:
 * onSelectCity requests a list, and the dialog callback either opens a chosen item's children or
 * writes the address when the item is a leaf. ContactItem writes edits directly into each contact
 * bean.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.common.DashLine
import com.bridenia.echoloan.ui.common.TrackEventDropdownTextField
import com.bridenia.echoloan.ui.common.TrackEventEmailTextField
import com.bridenia.echoloan.ui.common.TrackEventTextField
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.PersonalInfoViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.model.UrgentContactReqsBean
import com.bridenia.echoloan.viewmodel.DismissTrackListener
import com.ng.loan.dompet.model.CityBean
import kotlinx.coroutines.flow.update

@Composable
fun EmergentContactScreen() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the dialog,
    // the index fields and the location event map outlive recomposition of this function.
    val viewModel = viewModel<PersonalInfoViewModel>()
    viewModel.observeLifecycle()
    // Both flows are collected as Compose State, so each new value recomposes the content below.
    val uiState by viewModel.uiStateFlowLazy.value.collectAsState()
    val uiErrorState by viewModel.uiErrorStateFlow.collectAsState()
    val context = LocalContext.current
    // Keyed on the context, this runs each time the screen enters composition or its context
    // changes. The null check keeps a single dialog on the view model, and leaving composition
    // clears it so the next entry builds one for the current context.
    DisposableEffect(context) {
        if (viewModel.citySelectDialog == null) {
            // The callback captures this local, so a province name picked in one step is still
            // there when a city is picked in the next. A new dialog starts with it empty.
            var province = ""
            viewModel.citySelectDialog =
                SelectListDialog(context, viewModel.selectedCity) {
                    //选择城市后的回调: a province opens its cities, a city fills the address
                    val city = it as? CityBean
                    // For example, picking a non-leaf item named A stores A as the province and
                    // loads its children. Picking a child B with leaf == 1 then sets tempAddress
                    // to "A B" and closes the dialog.
                    if (city != null && city.leaf == 1) {
                        viewModel.uiStateFlow.update { state -> state.copy(tempAddress = "$province ${city.name}") }
                        viewModel.citySelectDialog?.dismiss()
                    } else if (city != null) {
                        // A non-leaf pick does not dismiss the dialog, so the list requested next
                        // is picked from in the same dialog.
                        province = city.name
                        viewModel.loadCityList(city.code)
                    }
                }.apply {
                    // Dismiss events go to DismissTrackListener, which gets the view model and the
                    // argument 1.
                    setOnDismissListener(DismissTrackListener(viewModel, 1))
                }
        }
        onDispose {
            viewModel.citySelectDialog = null
        }
    }
    // In each dropdown callback, the display text goes into uiStateFlow and the chosen option's
    // index goes into a plain field on the view model. onSelectCity stores the current time under
    // startTime in locationEventMap, then requests the list for code "-1", the same call the
    // dialog callback makes with a picked item's code.
    EmergentContactContent(
        uiState = uiState,
        uiErrorState = uiErrorState,
        onNext = {
            viewModel.submitPersonalInfo()
        },
        updateTempEducation = { education, index ->
            viewModel.uiStateFlow.update {
                // copy changes only this field, and update applies the change atomically to the
                // state's current value.
                it.copy(tempEducation = education)
            }
            viewModel.educationIndex = index
        },
        updateTempMaritalStatus = { status, index ->
            viewModel.uiStateFlow.update {
                it.copy(tempMaritalStatus = status)
            }
            viewModel.maritalIndex = index
        },
        updateTempChildren = { children, index ->
            viewModel.uiStateFlow.update { it.copy(tempChildren = children) }
            viewModel.childrenIndex = index
        },
        updateTempAddressDetail = { addressDetail ->
            viewModel.uiStateFlow.update { it.copy(tempAddressDetail = addressDetail) }
        },
        updateTempEmail = { email ->
            viewModel.uiStateFlow.update { it.copy(tempEmail = email) }
        },
        onSelectCity = {
            viewModel.locationEventMap.value["startTime"] =
                System.currentTimeMillis().toString()
            viewModel.loadCityList("-1")
        }

    )

}


@Composable
fun EmergentContactContent(
    uiState: PersonalInfoViewModel.UiState,
    uiErrorState: PersonalInfoViewModel.UiErrorState,
    onNext: () -> Unit,
    updateTempEducation: (String, Int) -> Unit,
    updateTempMaritalStatus: (String, Int) -> Unit,
    updateTempChildren: (String, Int) -> Unit,
    updateTempAddressDetail: (String) -> Unit,
    updateTempEmail: (String) -> Unit,
    onSelectCity: () -> Unit,
) {
    // The option lists are read from string array resources on each composition and passed as
    // lists to the dropdowns.
    val educationOptions = stringArrayResource(R.array.loan_education_array).toList()
    val maritalStatusOptions = stringArrayResource(R.array.loan_marital_array).toList()
    val childrenOptions = stringArrayResource(R.array.loan_children_array).toList()
    // Each label array is paired with a value array of the same index order. ContactItem maps a
    // chosen label to its value by position.
    val firstRelations = stringArrayResource(R.array.loan_first_relation_new)
    val firstRelationValues = stringArrayResource(R.array.loan_first_relation_value)
    val otherRelations = stringArrayResource(R.array.loan_other_relation_new)
    val otherRelationValues = stringArrayResource(R.array.loan_other_relation_value)
    // The step frame gets the submit action and the loading flag. When the page is left, its
    // parameters are uploaded right away under the event name Personal_info.
    BasicStepScreen(2, "Personal Info", true, { onNext() }, uiState.loading,
        screenName = "Education_and_emergency_page",
        onLeavePageEvent = { parameters -> TrackEventHelper.trackPageViewUploadNow("Personal_info", parameters) }
    ) {
        // The dropdown reports both the chosen text and its index, matching the two-argument
        // update callbacks.
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempEducation,
            onValueChange = updateTempEducation,
            label = stringResource(R.string.loan_pic104),
            options = educationOptions,
            errorMessage = uiErrorState.tempEducationError,
            eventName = "education_choose",
            customEventName = "Personal_info",
            customEventDetail = "Education",
        )
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempMaritalStatus,
            onValueChange = updateTempMaritalStatus,
            label = stringResource(R.string.loan_pic105),
            options = maritalStatusOptions,
            errorMessage = uiErrorState.tempMaritalStatusError,
            eventName = "marriage_status_choose",
            customEventName = "Personal_info",
            customEventDetail = "Marital",
        )
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempChildren,
            onValueChange = updateTempChildren,
            label = stringResource(R.string.loan_pic106),
            options = childrenOptions,
            errorMessage = uiErrorState.tempChildrenError,
            eventName = "children_choose",
            customEventName = "Personal_info",
            customEventDetail = "Children",
        )
        // This field has no onValueChange, so it cannot be typed into. Clicking it starts the city
        // flow, and its text comes only from tempAddress, which the dialog callback sets.
        TrackEventDropdownTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempAddress,
            label = stringResource(R.string.loan_pic107),
            errorMessage = uiErrorState.tempAddressError,
            eventName = "address_choose",
            onClick = onSelectCity
        )
        // Free-text address detail. Each change goes through updateTempAddressDetail into
        // uiStateFlow.
        TrackEventTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempAddressDetail,
            onValueChange = updateTempAddressDetail,
            label = stringResource(R.string.loan_pic108),
            eventName = "address_detail",
            customEventName = "Personal_info",
            customEventDetail = "Curreent_address_detail",
            errorMessage = uiErrorState.tempAddressDetailError
        )
        // tempEmail is nullable. A null value is shown as an empty field.
        TrackEventEmailTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.tempEmail ?: "",
            onValueChange = updateTempEmail,
            label = stringResource(R.string.loan_email),
            errorMessage = uiErrorState.tempEmailError,
            eventName = "email",
            customEventName = "Personal_info",
            customEventDetail = "Email",
        )
        DashLine(Modifier.padding(vertical = 10.dp))
        // The same grey is used for the contact titles in TitleWithIcon.
        val textColor = Color(0xFF666666)
        // The header is drawn even when contacts is null, in which case the safe call below adds
        // no contact blocks.
        Text(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .fillMaxWidth(),
            text = "Emergency Contacts",
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // The first contact uses the family relations, the others the remaining relations
        uiState.contacts?.forEachIndexed { index, constant ->
            ContactItem(
                item = constant,
                index = index,
                if (index == 0) firstRelations else otherRelations,
                if (index == 0) firstRelationValues else otherRelationValues,
            )
        }
    }
}


/**
 * 联系人模块
 */
@Composable
fun ContactItem(
    item: UrgentContactReqsBean? = null,
    index: Int,
    options: Array<String>,
    values: Array<String>,
) {
    // Index 0 gets the loan_pic38 title and every later contact gets loan_pic39, in line with the
    // family and other relation split.
    TitleWithIcon(
        modifier = Modifier.fillMaxWidth(),
        icon = R.drawable.ec_icon_contact,
        title = stringResource(id = if (index == 0) R.string.loan_pic38 else R.string.loan_pic39)
    )
    // Choosing a label stores its value from the same position in values as relation, and the
    // label itself as relationValue. For example, picking options[2] sets relation to values[2].
    // These edits are written straight into the bean, not through uiStateFlow. The lambda's own
    // index parameter hides the contact index inside the callback.
    TrackEventDropdownTextField(
        modifier = Modifier
            .fillMaxWidth(),
        value = item?.relationValue ?: "",
        onValueChange = { value, index ->
            item?.relation = values[options.indexOf(value)]
            item?.relationValue = value
        },
        label = stringResource(R.string.loan_relationship),
        options = options.toList(),
        customEventName = "Personal_info",
        customEventDetail = if (index == 0) "Family_relation" else "Other_relation",
    )
    // The name is written directly onto the bean. A null bean leaves both the value and the edit
    // as null or no-op.
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = item?.contactName,
        onValueChange = {
            item?.contactName = it
        },
        label = stringResource(id = R.string.public_all_name),
        customEventName = "Personal_info",
        customEventDetail = if (index == 0) "Family_name" else "Other_name",
    )

    // The phone field requests a number keyboard and passes a maxLength of 14. Like the other
    // contact fields, its edits are written into the bean.
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = item?.contactPhone,
        onValueChange = { item?.contactPhone = it },
        label = stringResource(id = R.string.loan_phone),
        eventName = "contact_phone",
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        customEventName = "Personal_info",
        customEventDetail = if (index == 0) "Family_phone" else "Other_phone",
        maxLength = 14,
    )
}

/**
 * Draws a 14 dp icon, an 8 dp gap, then the title in grey at 14 sp, all left-aligned and
 * vertically centred in one row.
 */
@Composable
private fun TitleWithIcon(modifier: Modifier = Modifier, icon: Int, title: String = "") {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon unannounced by accessibility services, since
        // the title text follows it.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = title,
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
    }
}
