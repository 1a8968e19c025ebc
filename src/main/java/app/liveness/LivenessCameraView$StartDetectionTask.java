/*
 * Posted by getDetectionType, it calls onCompleted on the liveness callback on the main thread if
 * callbacks are still enabled then.
 */
package app.liveness;

class LivenessCameraView$StartDetectionTask implements Runnable {
    public final LivenessCameraView view;

    @Override
    public final void run() {
        LivenessCameraView view = this.view;
        if (view.isCallbackEnabled()) {
            view.livenessCallback.onCompleted();
        }
    }

    public LivenessCameraView$StartDetectionTask(LivenessCameraView view) {
        this.view = view;
    }
}
