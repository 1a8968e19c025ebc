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
 * Renders the basic-info form from uiState and marks each field with its uiErrorState flag. Only
 * edits to first name, last name and birth date call resetError before updating. Edits to middle
 * name, gender, nationality and BVN leave the error state as it is. Gender is held as the code "1"
 * or "0" and shown as "Male" or "Female"; any other value, including empty, shows a blank field.
 * BVN input uses a number keyboard with maxChar set to 11.
 */
@Composable
private fun BasicInfoContent(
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
        trackTitle = "Basic_info",
        trackType = "First_name",
        trackElementId = "first_name",
        isError = uiErrorState.firstNameError,
    )

    // middle Name
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempMiddleName,
        onValueChange = {
            updateTempMiddleName(it)
        },
        label = stringResource(R.string.loan_pic88),
        trackTitle = "Basic_info",
        trackType = "Middle_name",
        trackElementId = "middle_name",
        isError = uiErrorState.midNameError,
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
        trackTitle = "Basic_info",
        trackType = "Last_name",
        trackElementId = "last_name",
        isError = uiErrorState.lastNameError,
    )


    // Gender
    TrackEventDropdownTextField(
        modifier = Modifier.fillMaxWidth(),
        value = when(uiState.tempGender) {
            "1" -> "Male"
            "0" -> "Female"
            else -> ""
        },
        onValueChange = { _, value ->
            updateTempGender(value)
        },
        title = stringResource(R.string.public_sex),
        itemList = stringArrayResource(R.array.loan_gender).toList(),
        isError = uiErrorState.genderError,
        trackTitle = "Basic_info",
        trackType = "Gender",
        trackElementId = "gender_choice"
    )

    // nationality
    TrackEventDropdownTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempNationality,
        onValueChange = { _, value ->
            updateTempNationality(value)
        },
        title = stringResource(R.string.loan_pic200),
        itemList = stringArrayResource(R.array.loan_nationality).toList(),
        isError = uiErrorState.tempNationalityError,
        trackTitle = "Basic_info",
        trackType = "Nationality",
        trackElementId = "nationality_choose"
    )

    // Birth Date
    TrackEventDatePickerField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.birthDate?.toLong()?.takeIf {
            // Null, 0 and -1 all count as no birth date and show as an empty string, so a stored
            // timestamp of exactly 0 or -1 milliseconds is never displayed.
            it != 0L && it != -1L }?.let {
            Calendar.getInstance().apply {
                timeInMillis = it
            }.let {
                // The formatter uses the device's default time zone, so the shown day depends on
                // it: 86_400_000 ms prints "02/01/1970" under UTC but "01/01/1970" in any zone
                // west of UTC.
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it.time)
            }
        } ?: "",
        onDatePicker = { _, millis ->
            resetError()
            updateBirthDate(millis)
        },
        title = stringResource(R.string.loan_pic91),
        isError = uiErrorState.birthDataError,
        trackTitle = "Basic_info",
        trackType = "Date_of_birth",
        trackElementId = "birthday_choose"
    )

    // BVN
    TrackEventTextField(
        modifier = Modifier.fillMaxWidth(),
        value = uiState.tempBVN,
        onValueChange = {
            updateTempBVN(it)
        },
        label = stringResource(R.string.loan_pic92),
        trackTitle = "Basic_info",
        trackType = "Bvn",
        trackElementId = "BVN",
        isError = uiErrorState.bvnError,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number
        ),
        maxChar = 11
    )

    BasicInfoBottom()
}
