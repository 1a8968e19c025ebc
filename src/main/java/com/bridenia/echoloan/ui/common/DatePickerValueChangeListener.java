/*
 * Routes NumberPicker value changes into a shared Compose integer state, so one listener class
 * serves three picker columns.
 */
package com.bridenia.echoloan.ui.common;

import android.widget.NumberPicker;

import androidx.compose.runtime.MutableIntState;

public final class DatePickerValueChangeListener implements NumberPicker.OnValueChangeListener {
  // Selects which picker column this listener handles.
  public final int kind;
  public final MutableIntState state;

  public DatePickerValueChangeListener(MutableIntState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  /**
   * Kind 0 goes to the year handler and kind 1 to the month handler. Any other value, not only 2,
   * falls to the day handler. Each handler gets the state, the picker and both values.
   */
  @Override public final void onValueChange(NumberPicker np, int oldVal, int newVal) {
    switch (kind) {
      case 0: TrackEventDatePickerFieldKt$TrackEventDatePickerField$5$1$1$1$1.onYearValueChanged(this.state, np, oldVal, newVal); return;
      case 1: TrackEventDatePickerFieldKt$TrackEventDatePickerField$5$1$1$1$2$1.onMonthValueChanged(this.state, np, oldVal, newVal); return;
      default: TrackEventDatePickerFieldKt$TrackEventDatePickerField$5$1$1$1$3.onDayValueChanged(this.state, np, oldVal, newVal); return;
    }
  }
}
