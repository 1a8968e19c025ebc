/*
 * Composables for the feedback form: a full-width tappable section label, an inset submit button,
 * a question-type field and a dialog that lists the types. Selection state lives with the caller.
 * FeedbackType only reads the chosen QuestionTypeBean, which may be null. FeedbackTypeSheet
 * reports a choice or a dismissal through callbacks and does not close itself, so the caller
 * decides when it stops being shown.
 */
package com.bridenia.echoloan.ui.mine.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.common.CommonButton
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.QuestionTypeBean
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.window.Dialog

@Composable
fun SectionTitle(title: String, onClick: () -> Unit) {
    // The click modifier sits on a Row that fills the width, so a tap anywhere across the line
    // fires onClick, not just a tap on the text.
    val modifier = Modifier
        .fillMaxWidth()
        .duplicateClick(onClick = { onClick() })
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 8dp bottom padding spaces the label from the field drawn below it.
        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            text = title,
            fontSize = 14.sp,
            color = Color(0XFF666666)
        )
    }
}

@Composable
fun FeedbackSubmitButton(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The 32dp horizontal padding comes before height, so the button is inset from both edges
        // while its height stays 50dp.
        CommonButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .height(50.dp),
            text = stringResource(R.string.submit),
            onClick = onClick
        )
    }
}

/** The question-type row: the chosen type's name, or the prompt to choose one. */
@Composable
fun FeedbackType(questionType: QuestionTypeBean?, onTypeClick: () -> Unit) {
    // The label and the field both call onTypeClick, so a tap on either has the same effect.
    SectionTitle("Question type", onTypeClick)
    Text(
        text = questionType?.typeName ?: stringResource(R.string.feedback_type_select),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .duplicateClick(onClick = onTypeClick)
            .padding(16.dp),
        fontSize = 14.sp,
        color = if (questionType == null) Color(0XFF999999) else Color(0XFF333333)
    )
}

/** The list of question types to choose from; a tap outside closes it without a choice. */
@Composable
fun FeedbackTypeSheet(types: List<QuestionTypeBean>, onSelect: (QuestionTypeBean) -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(16.dp))) {
            // Each type becomes one row, and a type with a null name still shows as a blank row
            // that can be chosen. Picking a row only calls onSelect and leaves the dialog open.
            types.forEach { type ->
                Text(
                    text = type.typeName ?: "",
                    modifier = Modifier.fillMaxWidth().duplicateClick(onClick = { onSelect(type) }).padding(16.dp),
                    fontSize = 16.sp,
                    color = Color(0XFF333333)
                )
            }
        }
    }
}
