/*
 * A camera preview view that runs a liveness session. startDetection checks the requested
 * detection types, creates the sensors and the LivenessSession, checks device support and opens
 * the camera; the first texture update then starts an AuthThread. Camera frames pass from
 * onPreviewFrame to onPreviewData, which queues them on the session's compress queue. Detector and
 * session results come back through the listener methods, which post small Runnable tasks to
 * mainHandler so that the liveness and face capture callbacks run on the main thread. release
 * tears the session down once.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.liveness.impl.LivenessCallback;
import aai.telemetry.AbsMonitor;
import aai.telemetry.Configs;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.PluginPlatform;

import ai.advance.common.IMediaPlayer;
import ai.advance.common.camera.GuardianCameraView;
import ai.advance.common.camera.VideoYuvImage;
import ai.advance.common.recorder_old.VideoRecorder;
import ai.advance.common.utils.BitmapUtil;
import ai.advance.common.utils.CameraUtils;
import ai.advance.common.utils.FpsData;
import ai.advance.common.utils.LogUtil;
import ai.advance.event.BusinessEventsParent;
import ai.advance.event.DeviceInfo;
import ai.advance.sdk.GuardianSDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import intl.AuthStage;
import intl.ErrorCode;
import intl.EventNames;
import intl.RequestType;
import intl.SensorMonitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

public class LivenessCameraView extends GuardianCameraView implements GuardianCameraView.CallBack, Detector.DetectionListener, Detector.DetectorInitCallback, intl.ResultCallback, intl.MotionSensorListener.ThresholdListener {
    public static final int DEFAULT_CODE;
    /**
     * Taken when initSensors runs and shared by every sensor listener and by the telemetry sensor
     * epoch.
     */
    public long sessionStartTime;
    /**
     * Null until startDetection reaches initSensors, which creates it.
     */
    public LivenessSession session;
    public intl.ResultCallback faceCaptureCallback;
    public LivenessCallback livenessCallback;
    /**
     * A copy of the requested types, shuffled when asked; its first entry becomes
     * currentDetectionType on the first texture update.
     */
    public ArrayList detectionTypes;

    /**
     * Together with distantCaptured, set once by FaceCaptureTask so that each of the two capture
     * stages triggers at most one screenshot.
     */
    public boolean nearFaceCaptured;
    /**
     * Each supported preview size as width*height, rebuilt by getBestPreviewSize and sent in the
     * camera open events.
     */
    public JSONArray previewSizeList;
    /**
     * Makes the session start in onSurfaceTextureUpdated run on the first texture update only.
     */
    public boolean previewStarted;
    /**
     * Returned by the monitor's initialize in startDetection; telemetry records and the session
     * use it or copies of it.
     */
    public SessionData sessionData;
    public Context context;
    /**
     * Copied into the session's lastFrameTime by initSensors, so it only has an effect when set
     * before startDetection.
     */
    public long prepareMillis;
    /**
     * Last configuration accepted by onError; an equal value is ignored.
     */
    public String ellipseConfig;
    public boolean distantCaptured;
    public intl.ModelResultCallback modelResultCallback;
    /**
     * Code of the previous onDetectionSuccess result, compared to count repeats in warnCounter.
     */
    public Detector.WarnCode previousWarnCode;
    public intl.DataCallback frameCallback;
    /**
     * Created by startDetection only after the detection types pass its checks; until then
     * isCallbackEnabled is false.
     */
    public Handler mainHandler;
    /**
     * Filled by initSensors with seven listeners and walked again by stopSensors.
     */
    public ArrayList sensorList;

    public Detector.DetectionType currentDetectionType;
    /**
     * Last code postWarnCode acted on; repeating it posts nothing new.
     */
    public Detector.WarnCode lastWarnCode;

    /**
     * Set by WarnCodeCallbackTask when a warning reaches the callback; while it is 0, the 300 ms
     * checks pass at once.
     */
    public long lastWarnTimeMillis;

    /**
     * Last stage received by onResult, also used in screenshot labels.
     */
    public intl.ActionStage faceCaptureType;

    /**
     * Consecutive repeats of previousWarnCode in onDetectionSuccess, reset on a change and by
     * every postWarnCode call.
     */
    public int warnCounter;
    /**
     * Keeps stopSensors to a single run.
     */
    public boolean sensorsStopped;
    public FpsData fpsData = new FpsData();
    public boolean soundPlayEnable = true;
    public boolean detectionStopped;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Joins the current milliseconds, a random UUID, the text android and one digit from 0 to 9
     * with underscores, e.g. <millis>_<uuid>_android_7.
     */
    public static String generateSessionId() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_" + "android" + "_" + new Random().nextInt(10);
    }

    /**
     * Runs only when NativeBridge.oooo000o() is true and the view sits in an Activity. It sends a
     * window image and then a texture image to NativeBridge.O0oooo0o. Both are scaled with
     * BitmapUtil.scaleToWidth(…, 600) and compressed at quality 20. Any exception goes to the session and
     * is not rethrown.
     */
    public static void captureScreenshot(LivenessCameraView view) {
        if (NativeBridge.oooo000o()) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                try {
                    long screenStartTime = System.currentTimeMillis();
                    View decorView = ((Activity) context).getWindow().getDecorView();
                    // The drawing cache is switched on only for the copy; createBitmap copies it,
                    // so the cache can be destroyed right after.
                    decorView.setDrawingCacheEnabled(true);
                    decorView.buildDrawingCache();
                    Bitmap screenBitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                    decorView.setDrawingCacheEnabled(false);
                    decorView.destroyDrawingCache();
                    Bitmap scaledScreen = BitmapUtil.scaleToWidth(screenBitmap, 600);
                    byte[] screenData = BitmapUtil.bitmapToBytes(scaledScreen, ApiHelper.getImageFormat(), 20);
                    scaledScreen.recycle();
                    intl.ActionStage stage = view.faceCaptureType;
                    String label = "null";
                    // The window label is the stage name plus the milliseconds since
                    // screenStartTime, e.g. DISTANT_FACE_CAPTURE-42, or the text null when no
                    // stage is set.
                    NativeBridge.O0oooo0o(screenData,
                            stage == null ? "null"
                            : view.faceCaptureType.name() + "-" + (int) (System.currentTimeMillis() - screenStartTime));
                    // With a null texture bitmap only the window image is sent, and nothing is
                    // logged.
                    Bitmap textureBitmap = view.getBitmap();
                    if (textureBitmap != null) {
                        long textureStartTime = System.currentTimeMillis();
                        Bitmap scaledTexture = BitmapUtil.scaleToWidth(textureBitmap, 600);
                        byte[] textureData = BitmapUtil.bitmapToBytes(scaledTexture, ApiHelper.getImageFormat(), 20);
                        scaledTexture.recycle();
                        if (view.faceCaptureType != null) {
                            // The texture label gets a -texture suffix, e.g.
                            // NEAR_FACE_CAPTURE-15-texture, and stays the text null when no stage
                            // is set.
                            label = view.faceCaptureType.name() + "-" + (int) (System.currentTimeMillis() - textureStartTime)
                                    + "-texture";
                        }
                        NativeBridge.O0oooo0o(textureData, label);
                        SensorMonitor.getInstance().recordLog("screen_shot_" + label, view.sessionData);
                    }
                } catch (Exception e) {
                    LivenessSession livenessSession = view.session;
                    if (livenessSession != null) {
                        livenessSession.onError(e);
                    }
                }
            }
        }
    }

    /**
     * Only a change of stage is stored and posted, so FaceCaptureTask runs once per run of equal
     * stages. Without a face capture callback nothing is stored either.
     */
    @Override
    public final void onResult(intl.ActionStage faceCaptureType) {
        if (faceCaptureCallback != null && this.faceCaptureType != faceCaptureType) {
            this.faceCaptureType = faceCaptureType;
            mainHandler.post(new LivenessCameraView$FaceCaptureTask(this, faceCaptureType));
        }
    }

    /**
     * A failure in the base camera preparation goes to the session, if there is one, and is not
     * rethrown.
     */
    @Override
    public final void prepareCamera(int cameraId) {
        try {
            super.prepareCamera(cameraId);
        } catch (Exception e) {
            if (session != null) {
                session.onError(e);
            }
        }
    }

    /**
     * Binds the opened camera's preview to this view's surface texture and starts it; with no
     * camera yet it does nothing. It is synchronized like openCamera, so the two never run at once
     * on this view.
     */
    @Override
    public final synchronized void onSurfaceReady(GuardianCameraView view) {
        try {
            Camera camera = this.camera;
            if (camera != null) {
                try {
                    camera.setPreviewTexture(view.getSurfaceTexture());
                    this.camera.startPreview();
                } catch (IOException e) {
                    // Preview setup failures are reported to the session.
                    if (session != null) {
                        session.onError(e);
                    }
                }
            }
        } catch (Exception e) {
            LivenessSession livenessSession = session;
            if (livenessSession != null) {
                livenessSession.onError(e);
            }
        }
    }

    /**
     * warnCounter is zeroed on every call, but logging, hold-still counting and the callback post
     * happen only when the code differs from lastWarnCode. For FACECAPTURE, the distant or near
     * capture counter that matches the detection worker's lastStage is incremented too.
     */
    public final void postWarnCode(Detector.WarnCode warnCode) {
        warnCounter = 0;

        if (warnCode != lastWarnCode) {
            SensorMonitor.getInstance().submitLog(new LivenessCameraView$UiChangedLog(this, warnCode), sessionData);
            lastWarnCode = warnCode;
            if (warnCode == Detector.WarnCode.FACECAPTURE) {
                LivenessTelemetry telemetry = session.eventReporter;
                // holdStillCount is incremented before it is stored, so the first hold-still
                // display records 1.
                telemetry.putValue(++telemetry.holdStillCount, "hold_still_show_times");
                LivenessSession.DetectionWorker detectionThread = session.detectionWorker;
                if (detectionThread != null) {
                    if (detectionThread.lastStage == intl.ActionStage.DISTANT_FACE_CAPTURE.ordinal()) {
                        detectionThread.distantCaptureCount.incrementAndGet();
                    } else if (detectionThread.lastStage == intl.ActionStage.NEAR_FACE_CAPTURE.ordinal()) {
                        detectionThread.nearCaptureCount.incrementAndGet();
                    }
                }
            }
            if (isCallbackEnabled()) {
                mainHandler.post(new LivenessCameraView$WarnCodeCallbackTask(this, warnCode));
            }
        }
    }

    /**
     * Posts the init success callback; nothing is posted before startDetection has created
     * mainHandler.
     */
    @Override
    public final void onInitSuccess() {
        if (isCallbackEnabled()) {
            mainHandler.post(new LivenessCameraView$InitCompleteCallbackTask(this));
        }
    }

    /**
     * The failure is always logged, but it is posted to the callback only when callbacks are
     * enabled.
     */
    @Override
    public final void onInitFailed(String errorCode, String message, boolean result) {
        SensorMonitor.getInstance().submitLog(new LivenessCameraView$InitCompleteLog(this, errorCode, message, result), sessionData);
        if (isCallbackEnabled()) {
            mainHandler.post(new LivenessCameraView$TestAccountToastTask(this, errorCode, message, result));
        }
    }

    /**
     * In portrait the size's height serves as the preview width, e.g. a 1280*720 size gives 720;
     * in landscape it gives 1280.
     */
    @Override
    public final int getPreviewWidth(Camera.Size size) {
        return isLandscape() ? size.width : size.height;
    }

    /**
     * Creates the seven sensor listeners and the LivenessSession, and records each sensor's
     * description in telemetry. Only the acceleration listener gets this view as its threshold
     * listener, so onThresholdExceeded comes from it. The context is cast to Activity, so a view
     * outside an Activity fails here with ClassCastException.
     */
    public final void initSensors() {
        context = LivenessCameraView.this.getContext();
        sessionStartTime = System.currentTimeMillis();
        sensorList = new ArrayList();
        sensorList.add(new intl.TimestampSensorListener(this.context, "light", this.sessionStartTime, 5));
        sensorList.add(new intl.TimestampSensorListener(this.context, "pressure", this.sessionStartTime, 6));
        sensorList.add(new intl.TimestampSensorListener(this.context, "proximity", this.sessionStartTime, 8));
        sensorList.add(new intl.TimestampSensorListener(this.context, "humidity", this.sessionStartTime, 12));
        sensorList.add(new intl.PeakSensorListener(this.context, "gravity", this.sessionStartTime, 9));
        intl.MotionSensorListener mSensorListener = new intl.MotionSensorListener(this.context, "acceleration", this.sessionStartTime, 10);
        mSensorListener.listener = LivenessCameraView.this;
        sensorList.add(mSensorListener);
        sensorList.add(new intl.MotionSensorListener(this.context, "gyroscope", this.sessionStartTime, 4));
        // The session gets its own copy of sessionData and is wired back to this view as its
        // camera wrapper and detection listener.
        session = new LivenessSession((Activity) this.context, SessionData.copyOf(this.sessionData));
        LivenessSession livenessSession = session;
        livenessSession.cameraWrapper = this;
        livenessSession.lastFrameTime = prepareMillis;
        livenessSession.detectionListener = this;
        LivenessTelemetry telemetry = livenessSession.eventReporter;
        telemetry.putValue(telemetry.sensorEpoch = sessionStartTime, "sensor_epoch_timestamp");
        Iterator it = sensorList.iterator();

        while (it.hasNext()) {
            intl.BaseSensorListener listener = (intl.BaseSensorListener) it.next();

            String sensorInfo;
            BusinessEventsParent events = session.eventReporter;
            String key = "sensor_info_" + listener.sensorName;
            // A listener without a sensor reports unavailable instead of the sensor description.
            if (listener.sensor == null) {
                sensorInfo = "unavailable";
            } else {
                sensorInfo = listener.sensor.toString();
            }

            events.putValue(sensorInfo, key);
            if (listener instanceof intl.MotionSensorListener) {
                ((intl.MotionSensorListener) listener).onInitSuccess();
            }
        }

        session.eventReporter.putValue(System.currentTimeMillis(), "sensor_values_start_timestamp");
    }

    /**
     * A failure while starting the camera is reported as device not supported, which informs the
     * callback, and is then passed to the session.
     */
    @Override
    public final void startCamera(int cameraId, GuardianCameraView.CallBack callBack) {
        try {
            super.startCamera(cameraId, callBack);
        } catch (Exception e) {
            reportNotSupported();
            if (session != null) {
                session.onError(e);
            }
        }
    }

    /**
     * While opening is true, a call returns at once without doing anything. The sequence opens the
     * camera, picks the preview size, sets the display orientation from the activity, applies the
     * parameters, updates the transform and starts the preview, and the whole sequence is timed
     * for the open event.
     */
    @Override
    public final synchronized void openCamera(int cameraId) {
        if (!opening) {
            LivenessSession livenessSession = session;
            if (livenessSession != null) {
                livenessSession.setStage(AuthStage.open_camera_start);
            }
            long startTime = System.currentTimeMillis();
            boolean failed = false;
            try {
                SensorMonitor.getInstance().recordEvent(EventNames.CAMERA_OPEN_START.name(), sessionData);
                opening = true;
                // camera is assigned before its parameters are read, so a failure in a later step
                // leaves camera set while failed becomes true.
                Camera.Parameters parameters = (camera = Camera.open(cameraId)).getParameters();
                // getBestPreviewSize also rebuilds previewSizeList and resizes the layout.
                Camera.Size size = getBestPreviewSize(camera.getParameters());
                previewSize = size;
                parameters.setPreviewSize(size.width, size.height);
                int angle = cameraAngle = CameraUtils.getDisplayOrientation(activity, cameraId);
                camera.setDisplayOrientation(angle);
                camera.setParameters(parameters);
                updateTransform();
                startPreview();
                int costMillis = (int) (System.currentTimeMillis() - startTime);
                SensorMonitor.getInstance().submitEvent(new LivenessCameraView$CameraOpenSuccessEvent(this, costMillis), sessionData);
                LivenessSession openedSession = session;
                if (openedSession != null) {
                    openedSession.setStage(AuthStage.open_camera_success);
                }
            } catch (Exception e) {
                int costMillis = (int) (System.currentTimeMillis() - startTime);
                SensorMonitor.getInstance().submitEvent(new LivenessCameraView$CameraOpenFailEvent(this, costMillis, e), sessionData);
                LivenessSession failedSession = session;
                if (failedSession != null) {
                    failedSession.onError(e);
                }
                failed = true;
            }
            // Reached when Camera.open gave no camera or when any error occurred while opening or
            // configuring it.
            if ((camera == null || failed) && callBack != null) {
                LivenessSession failedSession = session;
                if (failedSession != null) {
                    failedSession.setStage(AuthStage.open_camera_failed);
                }
                callBack.reportNotSupported();
            }
            // Exceptions are caught above, so opening is cleared after a failed open too and a
            // later call can try again.
            opening = false;
        }
    }

    /**
     * Tears the session down at most once: stopped is checked and set under the session's lock, so
     * later calls do nothing. It records a give-up when needed, stops a running detection, shuts
     * down the executor, waits for the worker thread and hands the start time to NativeBridge.OoO.
     * It then saves logs and reports, and shuts the monitor down last.
     */
    public final void release() {
        LivenessSession livenessSession = session;
        if (livenessSession != null) {
            livenessSession.detectionListener = null;
            synchronized (livenessSession) {
                if (!livenessSession.stopped) {
                    // While NativeBridge still reports the UNDEFINED code, release records
                    // USER_GIVE_UP with the user_give_up reason.
                    if (ErrorCode.UNDEFINED.name().equals(NativeBridge.O0ooooo00o00ooO())) {
                        NativeFacade.reportError(ErrorCode.USER_GIVE_UP);
                        livenessSession.eventReporter.setFailedReason("user_give_up");
                    }
                    livenessSession.recordStatus(DetectStage.DETECTOR_RELEASE_START, null);
                    livenessSession.stopped = true;
                    try {
                        if (livenessSession.detectionWorker != null) {
                            if (livenessSession.running) {
                                NativeFacade.reportError(ErrorCode.USER_GIVE_UP);
                                LivenessTelemetry telemetry = livenessSession.eventReporter;
                                // inAction picks the reason. During an action it is the detection
                                // type name plus _give_up, and detection stats are reported;
                                // before that it is prepare_give_up, with the prepare duration.
                                boolean prepared = livenessSession.detectionWorker.inAction;
                                NativeBridge.O0ooEoo0Co();
                                if (prepared) {
                                    telemetry.setFailedReason(telemetry.getDetectionTypeName() + "_give_up");
                                    telemetry.reportDetectionStats();
                                } else {
                                    telemetry.putValue(System.currentTimeMillis() - telemetry.startTime, "prepare_duration");
                                    telemetry.setFailedReason("prepare_give_up");
                                }
                            }
                            livenessSession.running = false;
                        }
                        try {
                            ExecutorService executor = livenessSession.executor;
                            if (executor != null) {
                                executor.shutdown();
                            }
                        } catch (Throwable e) {
                            livenessSession.onError(e);
                        }
                        try {
                            Thread thread = livenessSession.detectionWorker;
                            if (thread != null) {
                                // join has no timeout, so release blocks its caller until the
                                // worker thread ends.
                                thread.join();
                                livenessSession.detectionWorker = null;
                            }
                        } catch (Throwable e) {
                            livenessSession.onError(e);
                        }
                        if (livenessSession.initCallback != null) {
                            livenessSession.initCallback = null;
                        }
                        long handle = livenessSession.sessionStartTime;
                        // sessionStartTime is zeroed after use, so NativeBridge.OoO gets it at
                        // most once per session.
                        if (handle != 0L) {
                            if (NativeBridge.isJniEnabled()) {
                                NativeBridge.OoO(handle, System.currentTimeMillis());
                            }
                            livenessSession.sessionStartTime = 0L;
                        }
                        livenessSession.frameQueue = null;
                        livenessSession.repeatDetector.saveReportAsync();
                    } catch (Throwable e) {
                        // A failure in any teardown step lands here; the steps below still run.
                        livenessSession.onError(e);
                    }
                    livenessSession.recordStatus(DetectStage.DETECTOR_RELEASE_FINISHED, null);
                    // Logs are handed to NativeBridge, and the session is reported, only when JNI
                    // is off or NativeBridge.O0o0o0() is false.
                    if (NativeBridge.isJniEnabled() ? !NativeBridge.O0o0o0() : true) {
                        NativeBridge.OOOOooOOOO(livenessSession.collectLogs(false).toString(), livenessSession.appContext);
                        Context sessionContext = livenessSession.appContext;
                        if (sessionContext != null) {
                            SessionReporter.report(sessionContext.getApplicationContext(), SessionData.copyOf(livenessSession.sessionData));
                        }
                    }
                    livenessSession.sendPrepareData(new DetectorReleaseEvent(livenessSession));
                    SensorMonitor.getInstance().shutdown();
                    livenessSession.cameraWrapper = null;
                }
            }
        }
    }

    /**
     * Always returns DONE. It first stops the media player, the camera and video recording, then
     * posts StartDetectionTask; currentDetectionType becomes DONE only if those steps did not
     * throw.
     */
    @Override
    public final Detector.DetectionType getDetectionType() {
        Detector.DetectionType type = Detector.DetectionType.DONE;
        try {
            stopRecording();
            mainHandler.post(new LivenessCameraView$StartDetectionTask(this));
            currentDetectionType = type;
            return type;
        } catch (Exception e) {
            LivenessSession livenessSession = session;
            if (livenessSession != null) {
                livenessSession.onError(e);
            }
            return type;
        }
    }

    /**
     * In portrait the size's width serves as the preview height, e.g. a 1280*720 size gives 1280.
     */
    @Override
    public final int getPreviewHeight(Camera.Size size) {
        return isLandscape() ? size.height : size.width;
    }

    /**
     * sensorsStopped is set before the work, so even a failed run is not repeated. Each listener
     * stops motion recording and stores its buffer under sensor_values_<name> without the trailing
     * comma, e.g. 1,2,3, becomes 1,2,3. A missing buffer is stored as the text null, and when the
     * session has no telemetry nothing else happens.
     */
    public final void stopSensors() {
        if (this.sensorsStopped) {
            return;
        }
        this.sensorsStopped = true;
        if (this.session.eventReporter != null) {
            try {
                Iterator iterator = this.sensorList.iterator();
                while (iterator.hasNext()) {
                    intl.BaseSensorListener listener = (intl.BaseSensorListener) iterator.next();
                    if (listener instanceof intl.MotionSensorListener) {
                        intl.MotionSensorListener motionListener = (intl.MotionSensorListener) listener;
                        motionListener.recording = false;
                    }
                    BusinessEventsParent events = this.session.eventReporter;
                    String str = "sensor_values_" + listener.sensorName;
                    StringBuilder sb = listener.valueBuffer;
                    // Drop the trailing separator of the collected values.
                    events.putValue(sb == null ? "null" : sb.toString().endsWith(",") ? sb.toString().substring(0, sb.toString().length() - 1) : sb.toString(), str);
                }
            } catch (Exception e) {
                LivenessSession livenessSession = this.session;
                if (livenessSession != null) {
                    livenessSession.onError(e);
                }
            }
        }
    }

    /**
     * Starts a new liveness session in an order that later steps depend on. NativeBridge ids and
     * the monitor config come first, then validation of the detection types, which can end with
     * onInitFailed or an error log. After that come mainHandler, the sensors and session, the
     * rotation check, the support check and finally startCamera. Two separate ids are generated:
     * one for the monitor and NativeBridge.O0ooE, another for NativeBridge.O0ooEoo0Co00o.
     */
    public final synchronized void startDetection(LivenessCallback livenessCallback2, boolean shuffle, Detector.DetectionType... detectionTypes) {
        NativeBridge.O0ooC();
        String sessionId = generateSessionId();
        NativeBridge.O0ooE(sessionId);
        NativeBridge.O0ooEoo0Co00o(LivenessCameraView.generateSessionId());
        AbsMonitor monitor = SensorMonitor.getInstance();
        Configs.Builder builder = new Configs.Builder();
        builder.extraInfo1 = NativeBridge.oOoOoOo0000();
        builder.extraInfo3 = ApiHelper.getAppValue(RequestType.CRASH.name());
        builder.debugMode = SdkEntry.debugMode;
        builder.extraInfo2 = ApiHelper.getAppValue(RequestType.LOG.name());
        builder.sessionId = sessionId;
        builder.platform = PluginPlatform.Standard;
        builder.channel = DeviceInfo.getInfo(this.getContext());
        builder.appKey = "LIVENESS_DETECTION";
        builder.appVersion = "3.6.0";
        builder.deviceId = NativeBridge.O0ooEoo0Co00o0();
        builder.userId = GuardianSDK.userId;
        // initSensors later gives the new session a copy of this sessionData.
        sessionData = monitor.initialize(builder.build());
        if (TextUtils.isEmpty(GuardianSDK.userId)) {
            if (NativeBridge.isJniEnabled() ? !NativeBridge.O0o0o0() : true) {
                String warning = "You haven't called the LivenessDetectionSDK.bindUser() method, we strongly recommend that you call this method to bind the user id so that we can debug the log together when something goes wrong.";
                if (!TextUtils.isEmpty(warning)) {
                    Log.w(LogUtil.getTag() + "-sdk", warning);
                }
            }
        }

        // Auto focus is turned on only when the configured camera id equals
        // BitmapUtil.getCameraId().
        if (SdkEntry.cameraId == BitmapUtil.getCameraId()) {
            this.setAutoFocusEnable(1000L);
        }
        this.livenessCallback = livenessCallback2;
        // mainHandler does not exist yet, so this failure calls onInitFailed directly on the
        // calling thread.
        if (detectionTypes.length == 0) {
            SensorMonitor.getInstance().submitLog(new LivenessCameraView$EmptyDetectionListLog(), this.sessionData);
            String errorCode = "EMPTY_DETECTION_TYPE_LIST";
            String message = "Detection Types need at least one term";
            if (this.livenessCallback == null) {
                LogUtil.logError(message);
                return;
            }
            this.livenessCallback.onInitFailed(errorCode, message, false);
            return;
        }

        int index = 0;
        while (index < detectionTypes.length) {
            Detector.DetectionType type = detectionTypes[index];
            // A single DONE, AIMLESS or NONE entry rejects the whole list; other types only
            // advance the index.
            switch (type) {
                case DONE:
                case AIMLESS:
                case NONE: {
                    SensorMonitor.getInstance().submitLog(new LivenessCameraView$UnsupportedDetectionTypeLog(detectionTypes), this.sessionData);
                    String errorCode = "NOT_SUPPORTED_DETECTION_TYPE";
                    String message = "Type of detection not supported\n detectionType must in (POS_PAW,BLINK,MOUTH)";
                    if (this.livenessCallback == null) {
                        LogUtil.logError(message);
                        return;
                    }
                    this.livenessCallback.onInitFailed(errorCode, message, false);
                    return;
                }
                default: {
                    ++index;
                }
            }
        }

        this.mainHandler = new Handler(Looper.getMainLooper());
        // Copying into a new list leaves the caller's array in its given order when shuffling.
        this.detectionTypes = new ArrayList(Arrays.asList(detectionTypes));
        if (shuffle) {
            Collections.shuffle(this.detectionTypes);
        }

        this.initSensors();
        // A rotation of -1 on the new session is treated as DEVICE_NOT_SUPPORT: the callback is
        // told directly, and the support event goes out with zero cost and false.
        if (this.session.rotation == -1) {
            ErrorCode errorType = ErrorCode.DEVICE_NOT_SUPPORT;
            NativeFacade.reportError(errorType);
            if (livenessCallback2 != null) {
                livenessCallback2.onInitFailed(errorType.toString(), "camera error", false);
            }
            SensorMonitor.getInstance().submitEvent(new LivenessCameraView$DeviceSupportCheckEvent(this, 0, false), this.sessionData);
            return;
        }

        long startTime = System.currentTimeMillis();
        // The support check is timed for its event; a supported device goes on to open
        // SdkEntry.cameraId with this view as the callback.
        boolean isSupported = SdkEntry.isSupported();
        SensorMonitor.getInstance().submitEvent(new LivenessCameraView$DeviceSupportCheckEvent(this, (int) (System.currentTimeMillis() - startTime), isSupported), this.sessionData);
        if (isSupported) {
            this.startCamera(SdkEntry.cameraId, this);
            return;
        }

        this.reportNotSupported();
    }

    /**
     * Releases the media player, then the camera, then the video recorder. The player's pending
     * messages with code 1500 are removed, and its handler and context are cleared before reset
     * and release; release errors are ignored.
     */
    public final synchronized void stopRecording() {
        IMediaPlayer player = this.mediaPlayer;
        if (player != null) {
            Handler handler = player.handler;
            if (handler != null) {
                handler.removeMessages(1500);
            }
            player.handler = null;
            player.context = null;
            MediaPlayer androidPlayer = player.mediaPlayer;
            if (androidPlayer != null) {
                try {
                    androidPlayer.reset();
                    player.mediaPlayer.release();
                    player.mediaPlayer = null;
                } catch (Exception e) {
                    // Releasing the player is best effort.
                }
            }
        }

        this.releaseCamera();
        LivenessSession livenessSession = this.session;
        if (livenessSession != null) {
            VideoInfo videoInfo = livenessSession.videoInfo;
            // The recorder is stopped only when JNI is enabled, NativeBridge.OOOooOo0() is true
            // and it is still recording.
            if (NativeBridge.isJniEnabled() ? NativeBridge.OOOooOo0() : false) {
                VideoRecorder recorder = videoInfo.recorder;
                if (recorder != null && recorder.recording) {
                    try {
                        videoInfo.stop();
                        livenessSession.addInfo("video_recorder_stopped", null);
                    } catch (Exception e) {
                        livenessSession.onError(e);
                    }
                }
            }
        }
    }

    @Override
    public final void onActionStart() {
    }

    /**
     * The listener is detached even when callbacks are disabled, so the session no longer refers
     * to this view as its detection listener.
     */
    @Override
    public final void onDetectionFailed(Detector.DetectionFailedType failedType) {
        if (isCallbackEnabled()) {
            mainHandler.post(new LivenessCameraView$DetectionFailedTask(this, failedType));
        }
        LivenessSession livenessSession = session;
        if (livenessSession != null) {
            livenessSession.detectionListener = null;
        }
    }

    /**
     * Rebuilds previewSizeList and picks the tallest landscape size whose width/height ratio is at
     * least 1.01, taking the narrowest on a tie. E.g. from 1920*1080, 1440*1080 and 720*720, the
     * square size is skipped and 1440*1080 beats 1920*1080 as narrower at the same height. Without
     * any such size the first supported size is used, and the chosen size also resizes the layout.
     */
    @Override
    public final Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        previewSizeList = new JSONArray();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = null;
        for (Camera.Size candidate : supportedPreviewSizes) {
            previewSizeList.put(candidate.width + "*" + candidate.height);
            int width = candidate.width;
            int height = candidate.height;
            // Only landscape sizes that are not square are considered.
            if (width < height || (float) width / height < 1.01F) {
                continue;
            }
            if (bestSize != null) {
                if (width <= height) {
                    continue;
                }
                // Prefer the tallest size, then the narrowest one of that height.
                int bestHeight = bestSize.height;
                if (height <= bestHeight && (height != bestHeight || width >= bestSize.width)) {
                    continue;
                }
            }
            bestSize = candidate;
        }
        if (bestSize == null) {
            bestSize = supportedPreviewSizes.get(0);
        }
        adjustLayout(bestSize);
        return bestSize;
    }

    /**
     * Threshold reports from the acceleration listener show MOVE_TOO_FAST only if no warning has
     * reached the callback in the last 300 ms.
     */
    @Override
    public final void onThresholdExceeded() {
        if (System.currentTimeMillis() - lastWarnTimeMillis > 300L) {
            postWarnCode(Detector.WarnCode.MOVE_TOO_FAST);
        }
    }

    /**
     * Queues each frame for the session when the compress queue and the detection worker exist,
     * the session is running and NativeBridge.oo0ooO does not flag the data. A queued frame also
     * updates counters, the camera_fps value and the video recorder. Any failure goes to the
     * session, and the frame callback is served either way.
     */
    @Override
    public final void onPreviewData(byte[] data, Camera.Size size) {
        LivenessSession livenessSession = session;
        boolean invalidFrame = NativeBridge.oo0ooO(data);
        if (livenessSession.compressQueue != null && livenessSession.detectionWorker != null && livenessSession.running && !invalidFrame) {
            try {
                int queueSize = livenessSession.compressQueue.size();
                // Drop the oldest frame once the queue is full.
                if (queueSize == (NativeBridge.isJniEnabled() ? NativeBridge.q2() : 2)) {
                    // The limit is 2 without JNI. A queue holding exactly the limit drops its
                    // oldest frame, counted as discarded, before the new one is added.
                    livenessSession.compressQueue.poll();
                    livenessSession.eventReporter.cameraDiscardFrameCount++;
                }
                livenessSession.timingStats.cameraCallbackStats.count();
                // The last argument is true when the configured camera id differs from
                // BitmapUtil.getCameraId().
                YuvFrame frame = new YuvFrame(data, size.width, size.height, livenessSession.rotation, SdkEntry.cameraId != BitmapUtil.getCameraId());
                try {
                    frame.frameIndex = ++livenessSession.frameCounter;
                } catch (Exception e) {
                    livenessSession.onError(e);
                }
                livenessSession.compressQueue.offer(frame);
                livenessSession.eventReporter.recordPreviewSize(size);
                LivenessTelemetry telemetry = livenessSession.eventReporter;
                int frameCount = telemetry.frameCount + 1;
                telemetry.frameCount = frameCount;
                if (frameCount != 0 && telemetry.startTime != 0L) {
                    // camera_fps is frames per second since telemetry start, e.g. 90 frames after
                    // 3000 ms gives 30.0.
                    telemetry.putValue(frameCount / ((System.currentTimeMillis() - telemetry.startTime) / 1000.0F), "camera_fps");
                }
                NativeBridge.oo00oo0();
                VideoRecorder recorder = livenessSession.videoInfo.recorder;
                if (recorder != null && recorder.recording) {
                    livenessSession.videoInfo.addFrame(new VideoYuvImage(data, System.currentTimeMillis()));
                }
            } catch (Throwable e) {
                livenessSession.onError(e);
            }
        }
        NativeBridge.oo000o0();
        fpsData.count();
        // The frame callback gets its own YuvFrame built with the view's cameraAngle. It is
        // encoded at 50 before onFrame, which takes no arguments.
        if (frameCallback != null) {
            YuvFrame frame = new YuvFrame(data, size.width, size.height, cameraAngle, SdkEntry.cameraId != BitmapUtil.getCameraId());
            intl.DataCallback callback = frameCallback;
            frame.getJpegStream(50);
            callback.onDataReady();
        }
    }

    /**
     * Sets an identity transform: source and target are the same rectangle, so FILL maps 1:1 and
     * both preview scales are 1. Nothing happens before a preview size is chosen.
     */
    @Override
    public final void updateTransform() {
        Camera.Size size = this.previewSize;
        if (size != null) {
            float height = size.height;
            float width = size.width;
            RectF source = new RectF(0.0F, 0.0F, height, width);
            RectF target = new RectF(0.0F, 0.0F, height, width);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
            setTransform(matrix);
            previewScaleX = 1.0F;
            previewScaleY = 1.0F;
        }
    }

    /**
     * Filters detector warnings before display. The first result is posted directly. Later,
     * pending results post at once, while others need warnCounter above a per-code threshold and
     * 300 ms since the last shown warning. postWarnCode zeroes warnCounter, and it only posts
     * codes that differ from lastWarnCode.
     */
    @Override
    public final void onDetectionSuccess(WarnStatus result) {
        Detector.WarnCode warnCode = result.warnCode;
        Detector.WarnCode previous = this.previousWarnCode;
        if (previous == null) {
            this.previousWarnCode = warnCode;
            postWarnCode(warnCode);
            return;
        }
        int threshold = 0;
        if (warnCode == previous) {
            warnCounter++;
        } else {
            warnCounter = 0;
        }
        this.previousWarnCode = warnCode;
        if (result.pending) {
            postWarnCode(warnCode);
            return;
        }
        // Occlusion warnings must repeat a few times before they are shown.
        if (warnCode == Detector.WarnCode.WARN_MOUTH_OCCLUSION_IN_MOTION) {
            threshold = 5;
        } else if (warnCode == Detector.WarnCode.WARN_EYE_OCCLUSION) {
            threshold = 3;
        }
        long elapsed = System.currentTimeMillis() - lastWarnTimeMillis;
        // E.g. after a change to WARN_EYE_OCCLUSION, the counter goes 1, 2, 3, 4 on the next
        // identical results, and only the fourth exceeds 3; a code with no threshold passes on its
        // first repeat, at count 1.
        if (warnCounter > threshold && elapsed >= 300L) {
            postWarnCode(warnCode);
        }
    }

    /**
     * Handles a changed ellipse configuration; equal repeats and calls without a face capture
     * callback are ignored. A change is counted in telemetry and recorded as a near ellipse event
     * while the detection worker's lastStage is NEAR_FACE_CALIBRATE. It is then logged, stored and
     * posted to the face capture callback.
     */
    @Override
    public final void onError(String ellipseConfig) {
        if (faceCaptureCallback != null && !TextUtils.equals(this.ellipseConfig, ellipseConfig)) {
            LivenessSession livenessSession = session;
            if (livenessSession != null) {
                LivenessTelemetry telemetry = livenessSession.eventReporter;
                if (telemetry != null) {
                    // The key is built by ComposeUtils.appendIntString from the running change
                    // count and ellipse_config_changed_.
                    telemetry.putValue(ellipseConfig, ComposeUtils.appendIntString(telemetry.ellipseChangeCount.incrementAndGet(), "ellipse_config_changed_"));
                }
            }
            LivenessSession currentSession = session;
            if (currentSession != null) {
                try {
                    LivenessSession.DetectionWorker detectionThread = currentSession.detectionWorker;
                    if (detectionThread != null && detectionThread.lastStage == intl.ActionStage.NEAR_FACE_CALIBRATE.ordinal()) {
                        currentSession.recordEvent(EventNames.NEAR_ELLIPSE_CONFIG_CHANGED);
                    }
                } catch (Exception e) {
                    // Reporting the change is best effort.
                }
            }
            if (isCallbackEnabled()) {
                SensorMonitor.getInstance().submitLog(new LivenessCameraView$EllipseConfigLog(ellipseConfig), sessionData);
            }
            // Stored before the post, so a repeat that arrives before the task runs is already
            // ignored.
            this.ellipseConfig = ellipseConfig;
            if (isCallbackEnabled()) {
                mainHandler.post(new LivenessCameraView$EllipseConfigTask(this, ellipseConfig));
            }
        }
    }

    /**
     * True only after startDetection has created mainHandler, and only while a liveness callback
     * is set.
     */
    public final boolean isCallbackEnabled() {
        return mainHandler != null && livenessCallback != null;
    }

    /**
     * onInitFailed is called directly on the current thread here, not posted to mainHandler.
     */
    @Override
    public final void reportNotSupported() {
        ErrorCode errorType = ErrorCode.DEVICE_NOT_SUPPORT;
        NativeFacade.reportError(errorType);
        if (this.isCallbackEnabled()) {
            this.livenessCallback.onInitFailed(errorType.toString(), "The device does not support liveness detection", false);
        }
    }

    /**
     * Starts the session once, on the first texture update. The first requested type becomes
     * current, the lowercase action list is reported, this view becomes the session's init
     * callback and an AuthThread starts. An existing detection worker makes onInitResult report
     * ALREADY_INIT, and the AuthThread is still started. Without a session or telemetry only the
     * current type is set.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (!previewStarted) {
            previewStarted = true;
            // startDetection returns before setting detectionTypes when the list is empty, so a
            // set list has a first entry.
            currentDetectionType = (Detector.DetectionType) this.detectionTypes.get(0);
            LivenessSession livenessSession = session;
            if (livenessSession != null) {
                LivenessTelemetry telemetry = livenessSession.eventReporter;
                if (telemetry != null) {
                    ArrayList types = this.detectionTypes;
                    if (types != null) {
                        try {
                            JSONArray array = new JSONArray();
                            for (Detector.DetectionType type : (ArrayList<Detector.DetectionType>) types) {
                                // Names are lowercased, e.g. BLINK becomes blink.
                                array.put(type.name().toLowerCase());
                            }
                            telemetry.putValue(array, "action_list");
                        } catch (Exception e) {
                            telemetry.logException(e);
                        }
                    }
                    LivenessSession currentSession = session;
                    currentSession.initCallback = this;
                    if (currentSession.detectionWorker != null) {
                        currentSession.onInitResult(ErrorCode.ALREADY_INIT.toString(), "already init", false);
                    }
                    new AuthThread(currentSession).start();
                }
            }
        }
    }

    @Override
    public final void onTimeTick(long remainingTime) {
        if (isCallbackEnabled()) {
            mainHandler.post(new LivenessCameraView$TimeReportTask(this, remainingTime));
        }
    }

    /**
     * Sizes the view so the preview keeps the camera aspect at the view's width, and only when the
     * computed height differs from the current one. E.g. 1280*720 in a 1080-wide view gives a
     * height of (1280 / 720) * 1080 = 1920, with a top margin of -(1920 - 1080) / 2 = -420.
     */
    @Override
    public final void adjustLayout(Camera.Size size) {
        if (size != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            int scaledHeight = (int) ((float) size.width / size.height * viewWidth);
            if (scaledHeight != viewHeight) {
                layoutParams.width = viewWidth;
                layoutParams.height = scaledHeight;
                layoutParams.topMargin = -(scaledHeight - viewWidth) / 2;
                setLayoutParams(layoutParams);
            }
        }
    }

    public Detector.DetectionType getCurrentDetectionType() {
        return currentDetectionType;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * Passes each frame with the chosen preview size to callBack. startDetection passes this view
     * to startCamera as the callback, and when callBack is this view, frames reach onPreviewData.
     * NativeBridge.oo0o0o0 is called for every frame.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        GuardianCameraView.CallBack callBack = this.callBack;
        if (callBack != null && this.camera != null) {
            Camera.Size size = this.previewSize;
            if (size != null) {
                callBack.onPreviewData(data, size);
            }
        }
        NativeBridge.oo0o0o0();
    }

    public void setFaceCaptureCallback(intl.ResultCallback callback) {
        faceCaptureCallback = callback;
    }

    public void setFrameCallback(intl.DataCallback callback) {
        frameCallback = callback;
    }

    /**
     * startDetection overwrites this field with its own argument.
     */
    public void setLivenssCallback(LivenessCallback callback) {
        livenessCallback = callback;
    }

    public void setModelResultCallback(intl.ModelResultCallback callback) {
        modelResultCallback = callback;
    }

    /**
     * Must be set before startDetection, since initSensors copies it into the new session.
     */
    public void setPrepareMillSeconds(long prepareMillis) {
        this.prepareMillis = prepareMillis;
    }

    public LivenessCameraView(Context context) {
        super(context);
    }
}
