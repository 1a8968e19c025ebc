/*
 * Renders a date field that looks like a text field with a calendar icon, and opens a dialog of
 * three wheel pickers (year, month, day) on any tap. When the user presses OK, the field shows the
 * chosen date, and onValueChange receives both the formatted string and its epoch milliseconds;
 * analytics events are then sent. One remembered Calendar and SimpleDateFormat serve three
 * purposes: parsing the incoming value, sizing the day wheel when it is first built, and producing
 * the result. Year, month and day are held in state outside the dialog, so each time it opens, its
 * wheels start from the last scrolled values. A tap stores the start time that both buttons later
 * report.
 */
package com.bridenia.echoloan.ui.common

import app.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker
import com.bridenia.echoloan.ui.common.color.CommonColor
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日期選擇器
 */
@Composable
fun TrackEventDatePickerField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: ((String, Long) -> Unit)? = null,
    label: String? = null,
    enabled: Boolean = true,
    errorMessage: String? = null,
    eventName: String? = null,  // 添加埋點事件名稱
    customEventName: String? = null,
    customEventDetail: String? = null,
    eventParams: Map<String, Any>? = null,
    dateFormat: String = "dd/MM/yyyy",
    yearRange: IntRange = 1900..Calendar.getInstance().get(Calendar.YEAR)
) {
    val context = LocalContext.current
    // Keyed on value, so a new value from the caller resets it. Until then it keeps whatever date
    // OK wrote, even if the caller never feeds that date back.
    val textValue = remember(value) { mutableStateOf(value) }
    // Controls whether the Dialog is composed at all. A tap sets it true; dismissing, Cancel or OK
    // set it false.
    val showDialog = remember { mutableStateOf(false) }

    // 添加埋點參數
    val eventMap = remember { mutableStateMapOf<String, Any>() }
    // Stays 0 until the first tap. Each later tap overwrites it, so the reports measure only the
    // latest opening.
    val startTime = remember { mutableLongStateOf(0L) }


    // 格式化日期
    val formatter = remember { SimpleDateFormat(dateFormat, Locale.getDefault()) }
    // Starts at the current date and time. The parse effect and the OK button both mutate it in
    // place, and it lives across recompositions.
    val calendar = remember { Calendar.getInstance() }

    // 初始選擇日期值
    val selectedYear = remember { mutableIntStateOf(calendar.get(Calendar.YEAR)) }
    // Calendar.MONTH is 0-based, so January is 0 and December is 11. Month values stay 0-based
    // throughout this state, and only the month wheel adds 1 for display.
    val selectedMonth = remember { mutableIntStateOf(calendar.get(Calendar.MONTH)) }
    val selectedDay = remember { mutableIntStateOf(calendar.get(Calendar.DAY_OF_MONTH)) }

    // 解析初始日期值（如果有）
    LaunchedEffect(value) {
        // An empty value leaves the wheels at today's date.
        if (value.isNotEmpty()) {
            // A text that does not match dateFormat makes parse throw. The exception is caught,
            // and the calendar and wheels keep their previous values. SimpleDateFormat is lenient
            // by default, so "32/01/2000" rolls over to 1 Feb 2000 instead of failing.
            try {
                // Setting calendar.time replaces the time of day as well. For example,
                // "01/01/2000" gives midnight local time, so a later OK on that field reports a
                // midnight timestamp. With an empty value, the time of the first composition is
                // kept instead.
                val parsedDate = formatter.parse(value)
                parsedDate?.let {
                    calendar.time = it
                    selectedYear.intValue = calendar.get(Calendar.YEAR)
                    selectedMonth.intValue = calendar.get(Calendar.MONTH)
                    selectedDay.intValue = calendar.get(Calendar.DAY_OF_MONTH)
                }
            } catch (e: Exception) {
                // 解析失敗，使用預設值
                e.printStackTrace()
            }
        }
    }

    // 點擊顯示日期選擇器
    val handleClick = {
        showDialog.value = true
        startTime.longValue = System.currentTimeMillis()
        eventMap["startTime"] = startTime.longValue
    }

    // 外部容器
    Box(
        modifier = modifier
            .clickable(interactionSource = null, indication = null, enabled = enabled, onClick = handleClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Text field for date input
        TrackEventTextField(
            modifier = Modifier.fillMaxWidth(),
            value = textValue.value,
            label = label,
            errorMessage = errorMessage,
            eventParams = eventParams,
            trailingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ec_icon_birth),
                    contentDescription = "Select Date",
                    tint = if (enabled) CommonColor.Gray80 else CommonColor.Gray60,
                    modifier = Modifier.size(14.dp)
                )
            }
        )
        // Over the field, whose own text input would take the tap: a tap anywhere opens the picker.
        Box(Modifier.matchParentSize().clickable(interactionSource = null, indication = null, enabled = enabled, onClick = handleClick))
    }

    // 日期選擇對話框
    if (showDialog.value) {
        // Dismissing by back press or an outside tap closes the dialog without sending any event
        // and without changing the field.
        Dialog(
            onDismissRequest = { showDialog.value = false }
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = androidx.compose.material3.MaterialTheme.shapes.medium,
                color = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                ) {
                    // 日期選擇器
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // 年份選擇器
                        AndroidView(
                            factory = { ctx ->
                                MaterialNumberPicker(ctx).apply {
                                    // Both year bounds come from yearRange; the default is 1900
                                    // through the current year, read when the function is called.
                                    setMinValue(yearRange.first)
                                    setMaxValue(yearRange.last)
                                    setValue(selectedYear.intValue)
                                    setTextColor(android.graphics.Color.BLACK)
                                    setTextSize(20)
                                    setOrientation(LinearLayout.VERTICAL)
                                    // With wrapping off, scrolling past the last year stops there
                                    // instead of jumping back to the first.
                                    setWrapSelectorWheel(false)
                                    // Each wheel's listener writes straight into state. The day
                                    // wheel's update block reads the year and month state, so a
                                    // change here makes Compose rerun that block.
                                    setOnValueChangedListener { _, _, newVal -> selectedYear.intValue = newVal }
                                }
                            },
                            modifier = Modifier.weight(1f)
                        )

                        // 月份選擇器
                        AndroidView(
                            factory = { ctx ->
                                MaterialNumberPicker(ctx).apply {
                                    // The wheel shows 1 to 12 while the state holds 0 to 11. For
                                    // example, the wheel at 3 stores 2, which Calendar.set reads
                                    // as March; setValue adds the 1 back when the wheel is
                                    // created.
                                    setMinValue(1)
                                    setMaxValue(12)
                                    setValue(selectedMonth.intValue + 1) // Calendar.MONTH 是 0-based
                                    setTextColor(android.graphics.Color.BLACK)
                                    setTextSize(20)
                                    setOrientation(LinearLayout.VERTICAL)
                                    // Month and day wrap, so scrolling past 12 returns to 1.
                                    setWrapSelectorWheel(true)
                                    setOnValueChangedListener { _, _, newVal -> selectedMonth.intValue = newVal - 1 }
                                }
                            },
                            modifier = Modifier.weight(1f)
                        )

                        // 日期選擇器
                        AndroidView(
                            factory = { ctx ->
                                MaterialNumberPicker(ctx).apply {
                                    setMinValue(1)
                                    // Taken from the month held in the calendar when the picker is
                                    // created; update below follows the year and month pickers.
                                    setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                                    setValue(selectedDay.intValue)
                                    setTextColor(android.graphics.Color.BLACK)
                                    setTextSize(20)
                                    setOrientation(LinearLayout.VERTICAL)
                                    setWrapSelectorWheel(true)
                                    // The update block also rewrites selectedDay from the wheel,
                                    // which keeps state and display in step. For example, with day
                                    // 31 in March, switching the month to April lowers the maximum
                                    // to 30 and selectedDay becomes 30. February gives 29 when the
                                    // year wheel is at 2024 and 28 when it is at 2023.
                                    setOnValueChangedListener { _, _, newVal -> selectedDay.intValue = newVal }
                                }
                            },
                            // The chosen month's length; a day past it drops to the month's last day.
                            update = {
                                it.setMaxValue(Calendar.getInstance().apply { set(selectedYear.intValue, selectedMonth.intValue, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH))
                                selectedDay.intValue = it.value
                            },
                            modifier = Modifier.weight(1f)
                        )
                    }

                    // 確認取消按鈕
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel takes weight 1 and OK takes 1.2, so after the 8dp gap OK gets
                        // 1.2/2.2 of the row's width.
                        val cancelButtonModifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(25.dp))
                            .border(1.dp, Color(0x4D0161E8), RoundedCornerShape(25.dp))
                            .background(Color.White)

                        // Cancel closes the dialog without touching textValue, the calendar or
                        // onValueChange. The scrolled wheel values stay in state, though, so they
                        // reappear when the dialog reopens.
                        TextButton(
                            onClick = {
                                showDialog.value = false
                                if (customEventName != null && customEventDetail != null) {
                                    // Sent only when both customEventName and customEventDetail
                                    // are non-null. It carries the last tap time and the time of
                                    // this click, both as strings.
                                    TrackEventHelper.trackTextboxUploadNow(
                                        customEventName,
                                        customEventDetail,
                                        mapOf(
                                            "startTime" to startTime.longValue.toString(),
                                            "endTime" to System.currentTimeMillis().toString()
                                        )
                                    )
                                }
                            },
                            modifier = cancelButtonModifier
                        ) {
                            StyledText(
                                text = LocalContext.current.getString(R.string.ec_cancel),
                                color = CommonColor.Primary,
                            )
                        }

                        // The OK button's onClick does its work in a fixed order. It sets the
                        // calendar, formats, updates the field, notifies the caller, closes the
                        // dialog, and only then records endTime and sends events.
                        val okButtonModifier = Modifier
                            .weight(1.2f)
                            .clip(RoundedCornerShape(25.dp))
                            .border(1.dp, Color(0xFF3895FF), RoundedCornerShape(25.dp))
                            .background(Color(0xFF3895FF))

                        // calendar.set changes only year, month and day, so the timestamp keeps
                        // the calendar's time of day. The day picker keeps the day within the month.
                        TextButton(
                            onClick = {
                                calendar.set(
                                    selectedYear.intValue,
                                    selectedMonth.intValue, // 已經是 0-based
                                    selectedDay.intValue
                                )
                                val formattedDate = formatter.format(calendar.time)
                                textValue.value = formattedDate

                                // 通知值改變（時間戳 + 格式化日期）
                                onValueChange?.invoke(
                                    formattedDate,
                                    calendar.time.time
                                )
                                showDialog.value = false
                                eventMap["endTime"] = (System.currentTimeMillis()).toString()
                                // 發送埋點
                                eventName?.let { AnalyticsTracker.trackEventWithParams(it, eventMap) }
                                if (customEventName != null && customEventDetail != null) {
                                    // The second event reads the clock again, separately from
                                    // eventMap's endTime, so the two end times can differ by a few
                                    // milliseconds. The AnalyticsTracker call before it runs only
                                    // when eventName is non-null. Its map keeps startTime as a
                                    // Long and endTime as a String, and both keys are overwritten
                                    // on every opening.
                                    TrackEventHelper.trackTextboxUploadNow(
                                        customEventName,
                                        customEventDetail,
                                        mapOf(
                                            "startTime" to startTime.longValue.toString(),
                                            "endTime" to System.currentTimeMillis().toString()
                                        )
                                    )
                                }
                            },
                            modifier = okButtonModifier
                        ) {
                            StyledText(
                                text = LocalContext.current.getString(R.string.ec_ok),
                                color = CommonColor.White,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 日期選擇器預覽
 */
@SuppressLint("UnrememberedMutableState")
@Preview(showBackground = true)
@Composable
private fun TrackEventDatePickerFieldPreview() {
    // The preview shows the field with 1 Jan 2000 and a year range of 1950 to now.
    val state = remember { mutableStateOf("01/01/2000") }

    // onValueChange ignores its arguments, so state never changes. A date picked in the
    // interactive preview still shows, because textValue holds it until value changes.
    TrackEventDatePickerField(
        value = state.value,
        onValueChange = { _, _ -> },
        label = "Date of Birth",
        dateFormat = "dd/MM/yyyy",
        yearRange = 1950..Calendar.getInstance().get(Calendar.YEAR),
    )
}
