/*
 * Static helpers for date patterns, zones, first-of-month dates and a Configuration color mode,
 * each a single library call.
 */
package app.util;

import android.content.res.Configuration;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.Chronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

public abstract class DateTimeConfigUtils {

  public static String getLocalizedPattern(
      final FormatStyle formatStyle, final Chronology chrono, final Locale locale) {
    // A null time style asks for a date-only pattern in the given chronology and locale.
    return DateTimeFormatterBuilder.getLocalizedDateTimePattern(formatStyle, null, chrono, locale);
  }

  public static void setColorMode(final Configuration config, final int colorMode) {
    config.colorMode = colorMode;
  }

  public static ZoneId getUtcZone() {
    return ZoneId.of("UTC");
  }

  public static LocalDate firstOfMonth(final int year, final int month) {
    // Month runs 1 to 12; an out-of-range year or month throws DateTimeException.
    return LocalDate.of(year, month, 1);
  }

  public static ZonedDateTime withFirstDayOfMonth(final ZonedDateTime time) {
    // Keeps the time of day and zone and changes only the day, so the 15th becomes the 1st.
    return time.withDayOfMonth(1);
  }

}
