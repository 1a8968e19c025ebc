/*
 * Posted to the main thread at the end of the face data upload, it builds a ResultEntity from
 * NativeBridge state and hands it to the upload's callback. If NativeBridge.O0ooooo00o00ooo() is
 * true, a SUCCESS entity with pricing PAY goes to onResult along with NativeBridge.O00000().
 * Otherwise the code and message come from NativeBridge, pricing is FREE, and onSuccess receives
 * the entity.
 */
package app.liveness;

import aai.liveness.http.entity.ResultEntity;

class LivenessCameraView$FaceDataUploadTask$FaceDataResultTask implements Runnable {

    public final LivenessCameraView$FaceDataUploadTask uploadTask;

    public LivenessCameraView$FaceDataUploadTask$FaceDataResultTask(LivenessCameraView$FaceDataUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public final void run() {
        LivenessCameraView$FaceDataUploadTask livenessCameraView$FaceDataUploadTask = this.uploadTask;
        LivenessSession livenessSession = livenessCameraView$FaceDataUploadTask.view.session;
        // This first read is only recorded as ui_callback_result; the branch below reads the value
        // again.
        Boolean callbackResult = NativeBridge.O0ooooo00o00ooo();
        livenessSession.eventReporter.putValue(callbackResult, "ui_callback_result");
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.transactionId = NativeBridge.O0ooooo00o00oo();
        if (NativeBridge.O0ooooo00o00ooo()) {
            resultEntity.success = true;
            resultEntity.code = "SUCCESS";
            resultEntity.pricingStrategy = "PAY";
            livenessCameraView$FaceDataUploadTask.callback.onResult(resultEntity, NativeBridge.O00000());
        } else {
            resultEntity.success = false;
            resultEntity.code = NativeBridge.O0ooooo00o00ooO();
            resultEntity.message = NativeBridge.O0ooooo00o00ooOO0();
            resultEntity.pricingStrategy = "FREE";
            livenessCameraView$FaceDataUploadTask.callback.onSuccess(resultEntity);
        }
    }
}
