/*
 * Posted by onInitSuccess, it calls onInitSuccess on the view's liveness callback on the main
 * thread, and skips the call if that callback is null by then.
 */
package app.liveness;

import aai.liveness.Detector;

class LivenessCameraView$InitCompleteCallbackTask implements Runnable {

    public final LivenessCameraView view;

    @Override
    public final void run() {
        Detector.DetectorInitCallback callback = view.livenessCallback;
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public LivenessCameraView$InitCompleteCallbackTask(LivenessCameraView view) {
        this.view = view;
    }
}
