/*
 * Setters for a StaticLayout.Builder, each forwarding one value; the builder is changed in place,
 * so they must be applied before build for them to take effect.
 */
package app.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

public abstract class StaticLayoutBuilderUtils {

    public static void setHyphenationFrequency(final StaticLayout.Builder b, final int frequency) {
        b.setHyphenationFrequency(frequency);
    }

    public static void setMaxLines(final StaticLayout.Builder b, final int maxLines) {
        b.setMaxLines(maxLines);
    }

    public static void setTextDirection(final StaticLayout.Builder b, final TextDirectionHeuristic textDir) {
        b.setTextDirection(textDir);
    }

    public static void setEllipsize(final StaticLayout.Builder b, final TextUtils.TruncateAt ellipsize) {
        b.setEllipsize(ellipsize);
    }

    public static void setLineSpacing(final StaticLayout.Builder b, final float spacingAdd, final float spacingMult) {
        // The argument order here is add then multiplier, the reverse of the BoringLayout
        // constructor.
        b.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void setIncludePad(final StaticLayout.Builder b, final boolean includePad) {
        b.setIncludePad(includePad);
    }

    public static void setIndents(final StaticLayout.Builder b, int[] leftIndents, int[] rightIndents) {
        // Each array holds one indent in pixels per line; lines past the end of an array reuse its
        // last element.
        b.setIndents(leftIndents, rightIndents);
    }

    public static void setAlignment(final StaticLayout.Builder b, final Layout.Alignment alignment) {
        b.setAlignment(alignment);
    }

    public static void setBreakStrategy(final StaticLayout.Builder b, final int breakStrategy) {
        b.setBreakStrategy(breakStrategy);
    }

    public static void setEllipsizedWidth(final StaticLayout.Builder b, final int ellipsizedWidth) {
        // This width is used for truncation only when an ellipsize mode is set.
        b.setEllipsizedWidth(ellipsizedWidth);
    }

}
