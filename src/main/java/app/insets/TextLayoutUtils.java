/*
 * Thin static wrappers over Android text-layout, editor-bounds and back-navigation APIs, some of
 * which pin arguments to fixed values. No state is kept, so the methods are independent and can be
 * called in any order.
 */
package app.insets;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedDispatcher;

import android.window.OnBackInvokedCallback;

public abstract class TextLayoutUtils {

  /**
   * Forwards to the BoringLayout constructor, which takes ellipsize and ellipsizedWidth before
   * fallbackLineSpacing; this method takes fallbackLineSpacing first, so callers must not copy the
   * constructor's order.
   */
  public static BoringLayout createBoringLayout(
      final CharSequence source,
      final TextPaint paint,
      final int outerWidth,
      final Layout.Alignment align,
      final float spacingMult,
      final float spacingAdd,
      final BoringLayout.Metrics metrics,
      final boolean includePad,
      final boolean fallbackLineSpacing,
      final TextUtils.TruncateAt ellipsize,
      final int ellipsizedWidth) {
    return new BoringLayout(
        source,
        paint,
        outerWidth,
        align,
        spacingMult,
        spacingAdd,
        metrics,
        includePad,
        ellipsize,
        ellipsizedWidth,
        fallbackLineSpacing);
  }

  public static void registerBackCallback(final OnBackInvokedDispatcher d, final OnBackInvokedCallback callback) {
    // Overlay priority makes this callback receive back events ahead of callbacks registered at
    // default priority.
    d.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }

  public static void setLineBreakConfig(final StaticLayout.Builder b, final LineBreakConfig cfg) {
    b.setLineBreakConfig(cfg);
  }

  public static BoringLayout.Metrics isBoring(final CharSequence str, final TextPaint p, final TextDirectionHeuristic h) {
    // Passes true for fallback line spacing and null metrics, so BoringLayout allocates a fresh
    // Metrics; the result is null when the text cannot be laid out as one boring line.
    return BoringLayout.isBoring(str, p, h, true, null);
  }

  public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
    return new LineBreakConfig.Builder();
  }

  public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
    return new EditorBoundsInfo.Builder();
  }

}
