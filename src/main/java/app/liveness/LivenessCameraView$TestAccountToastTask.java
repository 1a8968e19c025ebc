/*
 * Posted by onInitFailed to report an init failure on the main thread. When JNI is enabled and
 * NativeBridge.OOOooO() is true, it first shows a long toast (duration 1 is Toast.LENGTH_LONG)
 * through ShadowToast.show. The error code, message and result then always go to onInitFailed.
 */
package app.liveness;

import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;

class LivenessCameraView$TestAccountToastTask implements Runnable {

    public final LivenessCameraView view;
    public final boolean result;
    public final String errorCode;
    public final String message;

    public LivenessCameraView$TestAccountToastTask(LivenessCameraView view, String errorCode, String message, boolean result) {
        this.view = view;
        this.result = result;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean testAccount = NativeBridge.isJniEnabled() ? NativeBridge.OOOooO() : false;
        LivenessCameraView view = this.view;
        if (testAccount) {
            ShadowToast.show(Toast.makeText(view.getContext(), "This is a test account for development and debugging only!", 1));
        }
        view.livenessCallback.onInitFailed(this.errorCode, this.message, this.result);
    }
}
