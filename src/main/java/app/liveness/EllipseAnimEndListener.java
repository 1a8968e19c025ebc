/*
 * Clears the owning EllipseAnimView's animating flag when the animator it is attached to finishes,
 * after the adapter's own handling.
 */
package app.liveness;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EllipseAnimEndListener extends AnimatorListenerAdapter {
    public final EllipseAnimView view;

    public EllipseAnimEndListener(EllipseAnimView ellipseAnimView) {
        this.view = ellipseAnimView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.animating = false;
    }
}
