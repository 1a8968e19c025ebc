/*
 * Builds the basic-information form as a column of tracked input fields: first, middle and last
 * name, gender, nationality, birth date and BVN, followed by a bottom section. Each field takes
 * its value from UiState and its error text from UiErrorState. Each edit goes to the matching
 * callback passed in by the caller. Edits to first name, last name and birth date call resetError
 * before the update, while middle name, BVN, gender and nationality edits do not. Every field
 * carries the analytics event name "Basic_info" with its own detail and event labels.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.bridenia.echoloan.ui.common.TrackEventDatePickerField
import com.bridenia.echoloan.ui.common.TrackEventDropdownTextField
import com.bridenia.echoloan.ui.common.TrackEventTextField
import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import com.ng.loan.dompet.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Draws no container of its own, so the fields take on the layout of whatever scope the caller
 * composes them in. The gender field shows "Male" for a stored "1", "Female" for "0", and blank
 * for any other value. Its choices come from the loan_gender array, and the selected option goes
 * to updateTempGender through GenderChangeHandler.
 */
@Composable
internal fun BasicInfoScreenFields(
    uiState: BasicInfoViewModel.UiState,
    uiErrorState: BasicInfoViewModel.UiErrorState,
    updateTempFirstName: (String) -> Unit = {},
    updateTempMiddleName: (String) -> Unit = {},
    updateTempLastName: (String) -> Unit = {},
    updateTempGender: (String) -> Unit = {},
    updateTempNationality: (String) -> Unit = {},
    updateTempBVN: (String) -> Unit = {},
    updateBirthDate: (Long) -> Unit = {},
    resetError: () -> Unit = {},
    onNextClick: () -> Unit = {}
) {

    // First Name
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempFirstName,
        onValueChange = {
            resetError()
            updateTempFirstName(it)
        },
        label = stringResource(R.string.loan_pic87),
        customEventName = "Basic_info",
        customEventDetail = "First_name",
        eventName = "first_name",
        errorMessage = uiErrorState.firstNameError,
    )

    // middle Name
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempMiddleName,
        onValueChange = {
            updateTempMiddleName(it)
        },
        label = stringResource(R.string.loan_pic88),
        customEventName = "Basic_info",
        customEventDetail = "Middle_name",
        eventName = "middle_name",
        errorMessage = uiErrorState.midNameError,
    )

    // Last Name
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempLastName,
        onValueChange = {
            resetError()
            updateTempLastName(it)
        },
        label = stringResource(R.string.loan_pic90),
        customEventName = "Basic_info",
        customEventDetail = "Last_name",
        eventName = "last_name",
        errorMessage = uiErrorState.lastNameError,
    )


    // Gender
    TrackEventDropdownTextField(
        modifier = Modifier.fillMaxWidth(),
        value = when(uiState.tempGender) {
            "1" -> "Male"
            "0" -> "Female"
            else -> ""
        },
        onValueChange = GenderChangeHandler(updateTempGender),
        label = stringResource(R.string.public_sex),
        options = stringArrayResource(R.array.loan_gender).toList(),
        errorMessage = uiErrorState.genderError,
        customEventName = "Basic_info",
        customEventDetail = "Gender",
        eventName = "gender_choice"
    )

    // nationality
    TrackEventDropdownTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempNationality,
        onValueChange = NationalityChangeHandler(updateTempNationality),
        label = stringResource(R.string.loan_pic200),
        options = stringArrayResource(R.array.loan_nationality).toList(),
        errorMessage = uiErrorState.tempNationalityError,
        customEventName = "Basic_info",
        customEventDetail = "Nationality",
        eventName = "nationality_choose"
    )

    // Birth Date
    TrackEventDatePickerField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.birthDate?.toLong()?.takeIf {
            // A stored 0 or -1 counts as no date, like null. For example, a birthDate of -1 shows
            // an empty field instead of a formatted date.
            it != 0L && it != -1L }?.let {
            // Calendar.getInstance uses the device's default time zone, so the same millis can
            // show as a different calendar day in different zones.
            Calendar.getInstance().apply {
                // The value is read as epoch milliseconds. The picker's onValueChange passes
                // millis straight to updateBirthDate, so the stored value and the displayed date
                // use the same unit.
                timeInMillis = it
            }.let {
                // A new formatter is built each time this value is computed. In a UTC zone,
                // 86400000 millis formats as "02/01/1970" (day first).
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it.time)
            }
        } ?: "",
        onValueChange = { _, millis ->
            resetError()
            updateBirthDate(millis)
        },
        label = stringResource(R.string.loan_pic91),
        errorMessage = uiErrorState.birthDataError,
        customEventName = "Basic_info",
        customEventDetail = "Date_of_birth",
        eventName = "birthday_choose"
    )

    // BVN
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempBVN,
        onValueChange = {
            updateTempBVN(it)
        },
        label = stringResource(R.string.loan_pic92),
        customEventName = "Basic_info",
        customEventDetail = "Bvn",
        eventName = "BVN",
        errorMessage = uiErrorState.bvnError,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number
        ),
        maxLength = 11
    )

    // Composed after the BVN field, so it follows all the inputs in emitted order. It is called
    // with no arguments.
    BasicInfoBottom()
}
