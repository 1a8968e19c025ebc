/*
 * Static one-line wrappers around Android input and locale APIs: a system pointer icon, a
 * LocaleList built from a Locale array, reading and setting an EditorInfo's hint locales, and a
 * joiner for hint text. Each method only forwards its arguments to the platform call and keeps no
 * state.
 */
package app.input;

import android.content.Context;
import android.os.LocaleList;
import android.view.PointerIcon;
import android.view.inputmethod.EditorInfo;

import java.util.Locale;
import java.util.StringJoiner;

public abstract class InputMethodCompat {
    public static PointerIcon getSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, 1000);
    }

    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static StringJoiner newHintJoiner() {
        // Joined hints read "(one of: a, b)"; with nothing added, toString gives "(one of: )".
        return new StringJoiner(", ", "(one of: ", ")");
    }

    public static void clearHintLocales(EditorInfo info) {
        info.hintLocales = null;
    }

    public static void setHintLocales(EditorInfo info, LocaleList hintLocales) {
        info.hintLocales = hintLocales;
    }

    public static void addHint(StringJoiner joiner, String hint) {
        joiner.add(hint);
    }

    /**
     * Equality is decided by list.equals(other), so list must be non-null while other may be
     * anything.
     */
    public static boolean equalsLocales(Object other, LocaleList list) {
        return list.equals(other);
    }

    public static Locale getFirstLocale(LocaleList list) {
        return list.get(0);
    }
}
