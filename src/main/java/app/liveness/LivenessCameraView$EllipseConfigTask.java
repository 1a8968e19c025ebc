/*
 * Runs on the main thread and hands a changed ellipse configuration, as posted by
 * LivenessCameraView.onError, to the face capture callback's onError.
 */
package app.liveness;

class LivenessCameraView$EllipseConfigTask implements Runnable {

    public final LivenessCameraView view;
    public final String config;

    @Override
    public final void run() {
        view.faceCaptureCallback.onError(this.config);
    }

    public LivenessCameraView$EllipseConfigTask(LivenessCameraView view, String config) {
        this.view = view;
        this.config = config;
    }
}
