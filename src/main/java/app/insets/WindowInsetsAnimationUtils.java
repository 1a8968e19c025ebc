/*
 * Static wrappers for the window-insets animation APIs and the SDK extension level, each
 * forwarding to one platform call with some arguments fixed.
 */
package app.insets;

import android.graphics.Insets;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationUtils {

    public static int getExtensionVersion() {
        // Reports the extension level layered on the R (API 30) platform release.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static void setInsetsAndAlpha(final WindowInsetsAnimationController controller, final Insets insets) {
        // Alpha 1 keeps the inset area fully opaque, and fraction 0 marks the start of the
        // animation's progress.
        controller.setInsetsAndAlpha(insets, 1f, 0f);
    }

    public static void controlInsetsAnimation(final WindowInsetsController controller, final int types,
                                              final CancellationSignal cancellationSignal, final WindowInsetsAnimationControlListener listener) {
        // Duration -1 and a null interpolator tell the system the caller drives the animation with
        // no preset length or curve; the listener receives the controller once it is ready.
        controller.controlWindowInsetsAnimation(types, -1, null, cancellationSignal, listener);
    }

    public static WindowInsetsAnimation createInsetsAnimation(final int typeMask,
                                                             final Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds createBounds(final Insets lowerBound, final Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void doNothing() {
        // Do nothing
    }

}
