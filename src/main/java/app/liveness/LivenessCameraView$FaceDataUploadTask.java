/*
 * Uploads the collected face data, records the server's verdict and then notifies the caller. run
 * stops the sensors first. When NativeBridge.lIl() and lll() are both false and the offline check
 * is not true, it builds the log report with risk info, may wait for back camera collection, sends
 * the NativeBridge payload as a DETECTION request and stores the outcome in the session telemetry.
 * Otherwise it records an offline or no-best-image outcome and makes no request. Last, a
 * FaceDataResultTask is posted to the main thread when callbacks are enabled and a callback was
 * given.
 */
package app.liveness;

import aai.liveness.http.entity.ResultEntity;
import aai.liveness.impl.LivenessGetFaceDataCallback;
import aai.telemetry.datas.SessionData;

import ai.advance.common.utils.JsonUtils;
import ai.advance.event.BusinessEventsParent;
import ai.advance.network.AAIResponse;
import ai.advance.network.requestbody.AAIMultipartRequestBody;
import ai.advance.sdk.GuardianSDK;

import android.text.TextUtils;
import android.util.Pair;

import intl.AuthStage;
import intl.ErrorCode;
import intl.EventNames;
import intl.ExceptionType;
import intl.RequestType;
import intl.SensorMonitor;

import java.util.Locale;

import org.json.JSONObject;

class LivenessCameraView$FaceDataUploadTask implements Runnable {

    public final LivenessCameraView view;
    public final LivenessGetFaceDataCallback callback;

    @Override
    public final void run() {
        LivenessCameraView view = this.view;
        // stopSensors writes each sensor's buffered values into the session telemetry and acts
        // only once, so a second call does nothing.
        view.stopSensors();
        LivenessSession livenessSession = this.view.session;
        livenessSession.recordStatus(DetectStage.GET_FACE_META_DATA_START, null);
        livenessSession.eventReporter.reported = true;
        if (!NativeBridge.lIl() && !NativeBridge.lll()) {
            // Without JNI the offline check counts as false, so the upload path runs.
            boolean offline = NativeBridge.isJniEnabled() ? NativeBridge.O0o0o0() : false;
            if (offline) {
                livenessSession.addInfo(DetectStage.GET_FACE_META_DATA_SUCCESS.name().toLowerCase() + "_offline", null);
            } else {
                livenessSession.eventReporter.uploading = true;
                JSONObject report = livenessSession.collectLogs(true);
                try {
                    // Copies the risk detail into the report's info object; if that fails, the
                    // error goes to the session and the report is sent without it.
                    report.getJSONObject("info").putOpt("risk", livenessSession.riskInfo.getJSONObject("info").getJSONObject("detail"));
                } catch (Throwable th) {
                    livenessSession.onError(th);
                }
                livenessSession.eventReporter.reported = true;
                livenessSession.setStage(AuthStage.upload_face_data_start);
                livenessSession.recordEvent(EventNames.UPLOAD_FACE_DATA_START);

                SessionData copyOf = SessionData.copyOf(livenessSession.sessionData);
                if (ApiHelper.isTypeEnabled(ExceptionType.COLLECT_BACK_IMAGE)) {
                    SensorMonitor.getInstance().recordLog("wait_bk_cam_start", copyOf);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The NativeBridge value becomes 100 ms rounds plus one: 250 gives (250 + 100)
                    // / 100 = 3 rounds, so at most about 300 ms of sleeping. Without JNI the end
                    // condition never holds, so every round is slept.
                    int waitRounds = (NativeBridge.OOoooOO000000() + 100) / 100;
                    // Poll every 100 ms for the back camera collection to end.
                    for (int i = 0; i < waitRounds && (NativeBridge.isJniEnabled()
                            ? !NativeBridge.Oo0O00O0000oo() : true); i++) {
                        try {
                            // An interrupted sleep is reported to the session and the loop goes on
                            // with its next round.
                            Thread.sleep(100);
                        } catch (Exception e) {
                            livenessSession.onError(e);
                        }
                    }
                    SensorMonitor.getInstance().submitLog(new WaitBkCamFinishLog(currentTimeMillis), copyOf);
                }

                String locale = Locale.getDefault().toString();
                LivenessTelemetry livenessTelemetry = livenessSession.eventReporter;
                String detailJson = null;
                try {
                    // Holding the telemetry object's lock keeps serialization from overlapping
                    // other code synchronized on that object; a failure leaves detailJson null.
                    synchronized (livenessTelemetry) {
                        detailJson = report.toString();
                    }
                } catch (Exception e) {
                    // The report is sent without details when it cannot be serialized.
                }
                // The payload is built from the default locale text, such as en_US, the serialized
                // report or null, and GuardianSDK.accessKey, and it becomes the multipart body's
                // data.
                byte[] payload = NativeBridge.O0o0Ooo(locale, detailJson, "ENCRYPTION_KEY_PLACEHOLDER", GuardianSDK.accessKey);
                RequestType requestType = RequestType.DETECTION;
                AAIMultipartRequestBody.Builder builder = new AAIMultipartRequestBody.Builder();
                builder.data = payload;
                Pair response = NetworkClient.request(requestType, new AAIMultipartRequestBody(builder), copyOf);
                // The pair's first element is the AAIResponse whose body is parsed; the whole pair
                // also goes into the finish event.
                String body = ((AAIResponse) response.first).body;
                livenessSession.setStage(AuthStage.upload_face_data_finish);
                ResultEntity entity = (ResultEntity) JsonUtils.parseResult(ResultEntity.class, body);
                SensorMonitor.getInstance().submitEvent(new FaceDataFinishEvent(entity, response), copyOf);
                livenessSession.eventReporter.reported = false;
                // The two NativeBridge checks are repeated after the request; if either is now
                // true, the response is set aside and a user give-up is recorded instead.
                if (!NativeBridge.lIl() && !NativeBridge.lll()) {
                    NativeBridge.O0o0Oooo(body, System.currentTimeMillis());
                    // The body goes to NativeBridge with the receive time before this check, even
                    // when it is empty; an empty or null body counts as a bad network.
                    if (TextUtils.isEmpty(body)) {
                        NativeFacade.reportError(ErrorCode.CHECKING_BAD_NETWORK);
                        NativeBridge.O0ooooo00o00ooOO("Please check network");
                        livenessSession.eventReporter.setFailedReason("picture_upload_failed");
                    } else {
                        BusinessEventsParent events;
                        Boolean success;
                        // The verdict is read from NativeBridge after it has received the body,
                        // not from entity.success.
                        if (NativeBridge.O0ooooo00o00ooo()) {
                            livenessSession.recordStatus(DetectStage.GET_FACE_META_DATA_SUCCESS, null);
                            NativeBridge.O0ooEoo0Co00();
                            events = livenessSession.eventReporter;
                            success = Boolean.TRUE;
                        } else {
                            // The entity code gets a prefix, e.g. a code X becomes CHECKING_X.
                            NativeBridge.O0ooooo00o00ooOo("CHECKING_" + entity.code);
                            livenessSession.recordStatus(DetectStage.GET_FACE_META_DATA_FAILED, null);
                            livenessSession.eventReporter.putValue(body, "get_face_meta_data_failed_response");
                            livenessSession.eventReporter.putValue(entity.message, "server_detection_failed_message");
                            events = livenessSession.eventReporter;
                            success = Boolean.FALSE;
                        }
                        events.putValue(success, "server_detection_success");
                        livenessSession.eventReporter.putValue(success, "final_success");
                    }
                } else {
                    SensorMonitor.getInstance().recordLog("face_data_cleared_before_upload_finish", copyOf);
                    NativeFacade.reportError(ErrorCode.USER_GIVE_UP);
                    NativeBridge.O0ooooo00o00ooOO("user_give_up");
                }
                livenessSession.eventReporter.uploading = false;
            }
        } else {
            // Reached when NativeBridge.lIl() or lll() was true at the start. The failure is
            // recorded and both success flags are set false, with no network call.
            SensorMonitor.getInstance().recordLog("no_best_image", livenessSession.sessionData);
            NativeFacade.reportError(ErrorCode.NO_UPLOAD_IMAGE);
            NativeBridge.O0ooooo00o00ooOO("not get best image(sdk message)");
            livenessSession.addInfo(DetectStage.GET_FACE_META_DATA_FAILED.name().toLowerCase() + "_no_best_image", null);
            LivenessTelemetry telemetry = livenessSession.eventReporter;
            telemetry.reported = false;
            Boolean success = Boolean.FALSE;
            telemetry.putValue(success, "server_detection_success");
            livenessSession.eventReporter.putValue(success, "final_success");
        }
        // The result task is posted after failed or skipped uploads too; it reads the outcome from
        // NativeBridge on the main thread.
        if (this.view.isCallbackEnabled() && this.callback != null) {
            this.view.mainHandler.post(new LivenessCameraView$FaceDataUploadTask$FaceDataResultTask(this));
        }
    }

    public LivenessCameraView$FaceDataUploadTask(LivenessCameraView view, LivenessGetFaceDataCallback callback) {
        this.view = view;
        this.callback = callback;
    }
}
