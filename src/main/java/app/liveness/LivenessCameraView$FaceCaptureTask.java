/*
 * Posted by onResult when the face capture stage changes, it reports the stage to the face capture
 * callback on the main thread. The view's distantCaptured and nearFaceCaptured flags make the
 * distant stage and the near stage each trigger at most one screenshot.
 */
package app.liveness;

class LivenessCameraView$FaceCaptureTask implements Runnable {

    public final LivenessCameraView view;
    public final intl.ActionStage captureType;

    @Override
    public final void run() {
        LivenessCameraView view = this.view;
        // Sends the view's stage at run time, which can differ from captureType if a newer stage
        // was posted meanwhile.
        view.faceCaptureCallback.onResult(view.faceCaptureType);

        boolean distantCaptured = view.distantCaptured;
        intl.ActionStage stage = this.captureType;
        if (!distantCaptured && stage == intl.ActionStage.DISTANT_FACE_CAPTURE) {
            view.distantCaptured = true;
            LivenessCameraView.captureScreenshot(view);
        }

        if (!view.nearFaceCaptured && stage == intl.ActionStage.NEAR_FACE_CAPTURE) {
            view.nearFaceCaptured = true;
            LivenessCameraView.captureScreenshot(view);
        }
    }

    public LivenessCameraView$FaceCaptureTask(LivenessCameraView view, intl.ActionStage faceCaptureAction) {
        this.view = view;
        this.captureType = faceCaptureAction;
    }
}
