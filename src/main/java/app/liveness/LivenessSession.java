/*
 * Runs one face liveness session on two threads joined by queues: PreprocessWorker turns camera
 * YuvFrame items from compressQueue into FrameProcessor items on a bounded frameQueue, and
 * DetectionWorker runs the native model on each, steps through distant, near and blink capture
 * stages, and keeps the best-scoring frame of each. When the model reports FINAL during the
 * prepare phase, the worker builds the result images and the action phase begins. The volatile
 * running flag stops both loops, and detectionType reaching DONE ends detection. Both threads
 * share atomic counters, FpsData timers and eventReporter, whose values collectLogs gathers at the
 * end. The workers never create the queues or set running, so both must be in place before the
 * threads start.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.SessionData;

import ai.advance.common.utils.BitmapUtil;
import ai.advance.common.utils.CameraUtils;
import ai.advance.common.utils.FpsData;
import ai.advance.common.utils.JsonUtils;
import ai.advance.event.BusinessEventsParent;
import ai.advance.event.RiskEvent;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import intl.ActionStage;
import intl.AuthStage;
import intl.EventNames;
import intl.FailureReason;
import intl.ExceptionType;
import intl.FrameBuffers;
import intl.FrameHashTracker;
import intl.SensorMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSession {
    public final Context appContext;
    public final AssetManager assetManager;
    public Detector.DetectorInitCallback initCallback;
    public Detector.DetectionListener detectionListener;
    public LivenessCameraView cameraWrapper;
    /**
     * Read at the top of both worker loops; it is cleared by onDetectionFailed, by handleAction
     * when the next type is DONE, and by buildFinalImages when no action remains.
     */
    public volatile boolean running;
    public final SessionData sessionData;
    public long sessionStartTime;
    public volatile boolean finished;
    public volatile boolean stopped;
    /**
     * Starts at 90 but is replaced in the constructor by the display orientation for the
     * configured camera.
     */
    public int rotation;
    public int mode;
    public DetectionWorker detectionWorker;
    /**
     * Carries converted FrameProcessor items from PreprocessWorker to DetectionWorker; the raw
     * type means every poll result is cast, and the producer caps its size by dropping the oldest
     * item.
     */
    public LinkedBlockingQueue frameQueue;
    /**
     * Raw YuvFrame items consumed by PreprocessWorker; if it is null the preprocessing loop keeps
     * polling running without waiting.
     */
    public LinkedBlockingQueue compressQueue;
    public ExecutorService executor;
    /**
     * Its mInterValue is passed to the model on every frame, so it must be non-null while
     * detection runs; DONE ends the detection loop.
     */
    public Detector.DetectionType detectionType;
    public final FrameBuffers timingStats;
    /**
     * Best near-capture frame so far; null after clearNearFace, and buildFinalImages dereferences
     * it without a check.
     */
    public FrameProcessor nearFaceFrame;
    /**
     * Best distant-capture frame so far; null after clearDistantFace, and buildFinalImages needs
     * it to be set.
     */
    public FrameProcessor distantFrame;
    /**
     * Best eye-closed frame; unlike the other two it may stay null, and buildFinalImages then
     * skips the blink image.
     */
    public FrameProcessor blinkFrame;
    public final LivenessTelemetry eventReporter;
    /**
     * Frames converted by PreprocessWorker; with discardCount, detectedCount and the two wait
     * counters it is written from the worker threads and read once by collectLogs.
     */
    public final AtomicInteger preprocessCount;
    public final AtomicInteger discardCount;
    public final AtomicInteger detectedCount;
    public final AtomicInteger preprocessWaitCount;
    public final AtomicInteger modelWaitCount;
    public final FpsData prepareFps;
    public final FpsData actionFps;
    public final VideoInfo videoInfo;
    public final FpsData frameFps;
    public long lastFrameTime;
    public final JSONObject riskInfo;
    /**
     * Guards writes to stage, which both the constructor and the detection thread call setStage
     * on.
     */
    public final Object stageLock = new Object();
    public final FrameHashTracker repeatDetector;

    public AuthStage stage;
    public int frameCounter;

    public LivenessSession(Activity activity, SessionData sessionData2) {
        this.rotation = 90;
        this.finished = false;
        // Field initializers run before this body, so stageLock already exists when setStage locks
        // on it here.
        setStage(AuthStage.constructor_start);
        this.sessionData = sessionData2;
        this.appContext = activity.getApplicationContext();
        this.rotation = CameraUtils.getDisplayOrientation(activity, SdkEntry.cameraId);
        this.eventReporter = new LivenessTelemetry(this.appContext);
        this.assetManager = activity.getAssets();
        this.timingStats = new FrameBuffers();
        this.preprocessCount = new AtomicInteger(0);
        this.discardCount = new AtomicInteger(0);
        this.detectedCount = new AtomicInteger(0);
        this.preprocessWaitCount = new AtomicInteger(0);
        this.modelWaitCount = new AtomicInteger(0);
        this.prepareFps = new FpsData();
        this.actionFps = new FpsData();
        this.frameFps = new FpsData();
        this.videoInfo = new VideoInfo();
        this.repeatDetector = new FrameHashTracker();
        // A null number is passed, so only the stage name is logged.
        recordStatus(DetectStage.BEFORE_INIT, (Number) null);
        recordEvent(EventNames.INIT);
        setStage(AuthStage.constructor_finish);
        JSONObject riskInfo2 = null;
        // Any failure building the risk JSON is swallowed and riskInfo stays null; the local is
        // needed because a final field may be assigned only once.
        try {
            riskInfo2 = new RiskEvent(this.appContext, "LIVENESS_RISK_INFO", "1.0").toJson();
        } catch (Exception exception) {
        }
        this.riskInfo = riskInfo2;
        // Submitted after riskInfo is assigned, so RiskInfoLog can read the final value through
        // the session.
        addDataCreator(new RiskInfoLog(this));
    }

    /**
     * Writes are serialized on stageLock; nothing shown reads stage under the same lock.
     */
    public final void setStage(AuthStage newStage) {
        synchronized (stageLock) {
            this.stage = newStage;
        }
    }

    // Runs the liveness model on preprocessed frames and drives the capture stages.
    public class DetectionWorker extends Thread {
        /**
         * Set once the model reports NEAR_FACE_CALIBRATE; a later DISTANT_FACE_CALIBRATE while it
         * is true is handled as a rollback in dispatchStage.
         */
        public volatile boolean nearReached = false;
        public int distantClearCount;
        public int nearClearCount;
        public int nearUpdateCount;
        public int distantUpdateCount;
        /**
         * Ordinal of the last non-null stage seen, compared with the current stage in
         * dispatchStage to detect a transition such as DISTANT_FACE_CAPTURE to
         * NEAR_FACE_CALIBRATE.
         */
        public volatile int lastStage;
        public int blinkUpdateCount;
        public long startTime;
        public JSONArray frameStats;
        /**
         * Highest distant face score kept; reset to 0 by clearDistantFace, so the next positive
         * score always replaces the frame.
         */
        public double bestDistantScore;
        public boolean started = false;
        public double bestNearScore;
        /**
         * False during the prepare stages and set true by buildFinalImages; it chooses the short
         * or long timeout, the FPS bucket, the failure-reason prefix and whether time ticks are
         * sent.
         */
        public volatile boolean inAction;
        public double bestBlinkScore;
        public FpsData modelFps;
        /**
         * Shared by recordFrameStats and the PerformanceDetailsLog built after the loop, which
         * read frameStats, modelFps and compressFps.
         */
        public final Object statsLock = new Object();
        public FpsData compressFps;
        public final AtomicInteger frameCounter = new AtomicInteger(0);
        public final AtomicInteger logCounter = new AtomicInteger(0);
        /**
         * Counts each warning code the model returns except FACECAPTURE and OK; only the detection
         * thread touches it.
         */
        public final HashMap<Detector.WarnCode, Integer> warnCounts = new HashMap<>();
        public final LivenessSession session = LivenessSession.this;
        public final AtomicInteger distantCaptureCount = new AtomicInteger(0);
        public final AtomicInteger nearCaptureCount = new AtomicInteger(0);

        public DetectionWorker() {
            super("liveness_worker");
        }

        /**
         * Dropping the distant capture also drops the near capture, since near capture follows
         * distant; nearReached is cleared so a later near calibrate starts over, and the event
         * name combines the prefix with a running count.
         */
        public final void clearDistantFace(Object reason) {
            this.nearReached = false;
            this.bestDistantScore = 0.0d;
            LivenessSession.this.distantFrame = null;
            LivenessTelemetry reporter = LivenessSession.this.eventReporter;
            reporter.logEvent(reason, ComposeUtils.appendIntString(reporter.distantClearedCount.incrementAndGet(), "distant_face_cleared_"));
            clearNearFace(reason);
        }

        /**
         * Only the near state is reset; a bestNearScore of 0 lets the next positive near score
         * win.
         */
        public final void clearNearFace(Object reason) {
            this.bestNearScore = 0.0d;
            LivenessSession.this.nearFaceFrame = null;
            LivenessTelemetry reporter = LivenessSession.this.eventReporter;
            reporter.logEvent(reason, ComposeUtils.appendIntString(reporter.nearClearedCount.incrementAndGet(), "near_face_cleared_"));
        }

        /**
         * The failure reason depends on the phase: TIMEOUT while preparing gives
         * "prepare_timeout", while in an action it gives the detection type name joined to
         * "timeout" in lower case; inAction is read before the native call so that call cannot
         * change which branch runs.
         */
        public final void onDetectionFailed(Detector.DetectionFailedType failedType) {
            SensorMonitor.getInstance().recordLog(failedType.name(), LivenessSession.this.sessionData);
            NativeBridge.O0ooooo00o00ooOo(failedType.name());
            LivenessTelemetry reporter = LivenessSession.this.eventReporter;
            boolean inAction = this.inAction;
            NativeBridge.O0ooEoo0Co0();
            if (inAction) {
                reporter.setFailedReason((reporter.getDetectionTypeName() + "_" + failedType.name()).toLowerCase());
                reporter.reportDetectionStats();
            } else {
                reporter.setFailedReason(("prepare_" + failedType.name()).toLowerCase());
                // In the prepare phase the elapsed prepare time is still reported, because
                // buildFinalImages, which normally records it, was never reached.
                reporter.putValue(System.currentTimeMillis() - reporter.prepareStartTime, "prepare_duration");
            }
            Boolean failed = Boolean.FALSE;
            reporter.putValue(failed, "sdk_detection_success");
            reporter.putValue(failed, "final_success");
            reporter.frameCount = 0;
            // The listener is told before running is cleared, so it may still see the loop alive
            // during the callback.
            if (LivenessSession.this.detectionListener != null) {
                LivenessSession.this.detectionListener.onDetectionFailed(failedType);
            }

            // Both worker loops end at their next check; the detection loop then reaches its
            // summary code.
            LivenessSession.this.running = false;
        }

        /**
         * Appends one {"c": compress ms, "m": model ms} object per detected frame and feeds both
         * FPS trackers; any exception is reported through onError rather than thrown.
         */
        public final void recordFrameStats(DetectResult detectResult) {
            try {
                synchronized (this.statsLock) {
                    JSONObject jSONObject = new JSONObject();
                    JsonUtils.putOptSafe(jSONObject, "c", detectResult.compressCostMs);
                    JsonUtils.putOptSafe(jSONObject, "m", detectResult.modelCostMs);
                    this.frameStats.put(jSONObject);
                    this.modelFps.addInterval(detectResult.modelCostMs);
                    this.compressFps.addInterval(detectResult.compressCostMs);
                }
            } catch (Exception e) {
                LivenessSession.this.onError(e);
            }
        }

        @Override
        public final void run() {
            // Start of the timeout window; handleAction resets it after each completed action, so
            // every action gets its own window.
            this.startTime = System.currentTimeMillis();
            this.frameStats = new JSONArray();
            this.modelFps = new FpsData();
            this.compressFps = new FpsData();
            while (LivenessSession.this.running) {
                try {
                    // When detectionType is DONE this block is skipped and the loop breaks below.
                    if (LivenessSession.this.detectionType != Detector.DetectionType.DONE) {
                        // Taken before the poll, so the frame cost below includes up to 30 ms of
                        // queue waiting.
                        long start = System.currentTimeMillis();
                        // The 30 ms timeout lets the loop recheck running regularly; an empty poll
                        // counts as a model wait and skips the rest.
                        FrameProcessor poll = (FrameProcessor) LivenessSession.this.frameQueue.poll(30L, TimeUnit.MILLISECONDS);
                        if (poll == null) {
                            LivenessSession.this.modelWaitCount.incrementAndGet();
                            continue;
                        }
                        // The first frame marks the start of the prepare phase; prepareStartTime
                        // feeds the FPS values and prepare_duration.
                        if (!this.started) {
                            this.started = true;
                            LivenessSession.this.recordStatus(DetectStage.FIRST_FRAME_START_DETECT, (Number) null);
                            LivenessSession.this.eventReporter.prepareStartTime = System.currentTimeMillis();
                            LivenessSession.this.recordStatus(DetectStage.PREPARE_START, (Number) null);
                        }
                        if (this.inAction && LivenessSession.this.detectionListener != null) {
                            // Remaining time in the short window: with window W, a frame 4000 ms
                            // after startTime reports W minus 4000, which can go below zero before
                            // the timeout check fails the session.
                            LivenessSession.this.detectionListener.onTimeTick((this.startTime + SdkEntry.SHORT_TIMEOUT_MS) - System.currentTimeMillis());
                        }
                        DetectResult runModel = runModel(poll);
                        (this.inAction ? LivenessSession.this.actionFps : LivenessSession.this.prepareFps).addInterval(runModel.modelCostMs);
                        recordFrameStats(runModel);
                        int incrementAndGet = LivenessSession.this.detectedCount.incrementAndGet();
                        recordFrameLog(poll, runModel);
                        LivenessTelemetry reporter = LivenessSession.this.eventReporter;
                        // Model FPS is detected frames over seconds since prepare start, for
                        // example 50 frames after 2500 ms gives 20.0.
                        if (incrementAndGet != 0) {
                            if (reporter.prepareStartTime != 0L) {
                                reporter.putValue(incrementAndGet / ((System.currentTimeMillis() - reporter.prepareStartTime) / 1000.0F),
                                        "model_fps");
                            }
                        }
                        LivenessTelemetry statsReporter = LivenessSession.this.eventReporter;
                        int modelCost = runModel.modelCostMs;
                        int frameCost = (int) (System.currentTimeMillis() - start);
                        int maxModelCost = statsReporter.modelMaxCost;
                        // A stored 0 means no value yet, so the first frame sets both maximum and
                        // minimum.
                        if (maxModelCost < modelCost || maxModelCost == 0) {
                            statsReporter.modelMaxCost = modelCost;
                        }
                        int minModelCost = statsReporter.modelMinCost;
                        if (minModelCost > modelCost || minModelCost == 0) {
                            statsReporter.modelMinCost = modelCost;
                        }
                        float avgModelCost = statsReporter.modelAvgCost;
                        float count = incrementAndGet;
                        // Running mean avg + (x − avg) / n: after 3 frames averaging 20 ms, a 28
                        // ms fourth frame gives 20 + 8/4 = 22.
                        statsReporter.modelAvgCost = (modelCost - avgModelCost) / count + avgModelCost;
                        float avgFrameCost = statsReporter.frameAvgCost;
                        statsReporter.frameAvgCost = (frameCost - avgFrameCost) / count + avgFrameCost;
                        // handleAction runs first, so the listener gets this frame's warning, and
                        // a possible next detection type, before dispatchStage updates the stored
                        // captures.
                        handleAction(runModel);
                        dispatchStage(poll, runModel);
                        FrameBuffers timingStats = LivenessSession.this.timingStats;
                        ActionStage resultStage = runModel.stage;
                        int resultModelCost = runModel.modelCostMs;
                        // Per-stage model timing, keyed by the stage name; a missing entry is
                        // created and written back, and any error is ignored.
                        if (resultStage != null) {
                            ConcurrentHashMap stageFps = timingStats.stageFps;
                            try {
                                FpsData data = (FpsData) stageFps.get(resultStage.name());
                                if (data == null) {
                                    data = new FpsData();
                                }
                                data.addInterval(resultModelCost);
                                stageFps.put(resultStage.name(), data);
                            } catch (Exception unused) {
                            }
                        }
                        LivenessSession.this.frameFps.count();
                        // Reaching FINAL while still preparing builds the images once, because
                        // buildFinalImages sets inAction true.
                        if (!this.inAction && runModel.stage == ActionStage.FINAL) {
                            buildFinalImages();
                        }
                        // Keeps looping while running and within the phase's timeout; a cleared
                        // running flag also continues, which ends the loop at its condition.
                        if (!LivenessSession.this.running || System.currentTimeMillis() - this.startTime < (this.inAction ? SdkEntry.SHORT_TIMEOUT_MS : SdkEntry.LONG_TIMEOUT_MS)) {
                            continue;
                        }
                        // After this the code falls out of the if and try to the break, so a
                        // timeout always ends the loop.
                        onDetectionFailed(Detector.DetectionFailedType.TIMEOUT);
                    }
                } catch (Throwable th) {
                    // Any error on one frame is reported and the loop goes on to the next frame.
                    LivenessSession.this.onError(th);
                    continue;
                }
                // Reached only when detectionType is DONE or after a timeout.
                break;
            }
            JSONObject repeatResult = null;
            // When repeat-frame checks are on, the tracker's counts and duplicate groups are
            // gathered; otherwise RuntimeMetricsLog receives null.
            if (ApiHelper.isTypeEnabled(ExceptionType.RPT_FRAME)) {
                FrameHashTracker tracker = LivenessSession.this.repeatDetector;
                repeatResult = new JSONObject();
                try {
                    Pair pair = tracker.countFrames();
                    JsonUtils.putOptSafe(repeatResult, "rpt_total_count", pair.first);
                    JsonUtils.putOptSafe(repeatResult, "rpt_duplicate_count", pair.second);
                    Pair appPair = tracker.summarize();
                    JsonUtils.putOptSafe(repeatResult, "rpt_total_count_app", appPair.first);
                    JsonUtils.putOptSafe(repeatResult, "rpt_duplicate_count_app", appPair.second);
                    JsonUtils.putOptSafe(repeatResult, "rpt_array", tracker.buildDuplicateGroups(true));
                    JsonUtils.putOptSafe(repeatResult, "rpt_loop_array", tracker.buildDuplicateGroups(false));
                    JsonUtils.putOptSafe(repeatResult, "rpt_sha256_avg_cost", tracker.fpsTracker.average());
                } catch (Exception unused) {
                }
                LivenessSession.this.eventReporter.putValue(repeatResult, "rpt_result");
            }
            LivenessSession.this.addDataCreator(new RuntimeMetricsLog(this, repeatResult));
            // Taken so the statistics are read under the same lock recordFrameStats writes them
            // with.
            synchronized (this.statsLock) {
                LivenessSession.this.addDataCreator(new PerformanceDetailsLog(this));
            }
            LivenessSession.this.addDataCreator(new SessionLog());
        }

        /**
         * Only the native call is timed as model cost; when NativeBridge.O0OOOoOooo() is false the
         * text is null, and any parse failure leaves the result's remaining fields at their
         * defaults.
         */
        public final DetectResult runModel(FrameProcessor frameProcessor) {
            long currentTimeMillis = System.currentTimeMillis();
            long j = LivenessSession.this.sessionStartTime;
            byte[] bArr = frameProcessor.imageData;
            int i = frameProcessor.targetWidth;
            int i2 = frameProcessor.targetHeight;
            int i3 = LivenessSession.this.detectionType.mInterValue;
            String str = NativeBridge.O0OOOoOooo() ? NativeBridge.oO0ooO(j, bArr, i, i2, i3) : null;
            DetectResult detectResult = new DetectResult();
            detectResult.modelCostMs = (int) (System.currentTimeMillis() - currentTimeMillis);
            try {
                detectResult.json = new JSONObject(str);
                String code = detectResult.json.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // An unknown code leaves warnCode null, and handleAction then skips its
                        // switch.
                        detectResult.warnCode = Detector.WarnCode.valueOf(code);
                    } catch (Exception unused) {
                    }
                }
                // Two error codes are mapped onto their plain warning forms, so the UI and
                // counters treat them the same.
                if (detectResult.warnCode == Detector.WarnCode.ERROR_FACEMISSING) {
                    detectResult.warnCode = Detector.WarnCode.FACEMISSING;
                }
                if (detectResult.warnCode == Detector.WarnCode.ERROR_MULTIPLEFACES) {
                    detectResult.warnCode = Detector.WarnCode.WARN_MULTIPLEFACES;
                }
                detectResult.stage = ActionStage.valueOf(detectResult.json.getString("curStage"));
                // nextStage is parsed only as a check: an unknown value throws, and the fields
                // after it are skipped while the already-set stage stays.
                ActionStage.valueOf(detectResult.json.getString("nextStage"));
                if (!detectResult.json.getString("faceInfo").equals("")) {
                    detectResult.faceInfo = FaceInfo.Parser.parse(new JSONObject(detectResult.json.getString("faceInfo")));
                }
                detectResult.json.optString("debugInfo", "No debug info found");
                detectResult.snapshot = detectResult.json.optBoolean("snapshot", false);
                detectResult.json.optBoolean("isFrontal");
                // Defaults to the lower-cased warning name, for example "facemissing", or "null"
                // when warnCode is null.
                detectResult.snapshotName = detectResult.json.optString("snapshotName", String.valueOf(detectResult.warnCode).toLowerCase());
                detectResult.eyeClosed = detectResult.json.optBoolean("isEyeClosed");
                detectResult.blinkScore = detectResult.json.optDouble("blinkCaptureScore", 0.0d);
            } catch (Exception unused2) {
            }
            detectResult.compressCostMs = frameProcessor.elapsedMs;
            // The parsed face box travels with the frame, so buildFinalImages can crop the distant
            // face later.
            frameProcessor.source = detectResult.faceInfo;
            byte[] previewData = NativeBridge.oO0oOO(frameProcessor.yuvFrame.getYuvData(), System.currentTimeMillis());
            // The native result is handed to the camera view only when it is non-empty and a view
            // is attached.
            if (previewData != null && previewData.length > 0 && LivenessSession.this.cameraWrapper != null) {
                SensorMonitor.getInstance().recordLog("wt_st", LivenessSession.this.sessionData);
                LivenessCameraView livenessCameraView = LivenessSession.this.cameraWrapper;
                livenessCameraView.onPreviewFrame(previewData, livenessCameraView.getCamera());
            }
            return detectResult;
        }

        /**
         * Transitions are found by comparing lastStage with the new stage; each finished capture
         * sends its success event and, when preview collection is on, a scaled JPEG of the current
         * preview, or null bytes if no bitmap is available.
         */
        public final void dispatchStage(FrameProcessor frameProcessor, DetectResult detectResult) {
            ActionStage actionStage = detectResult.stage;
            if (this.lastStage == ActionStage.DISTANT_FACE_CAPTURE.ordinal() && actionStage == ActionStage.NEAR_FACE_CALIBRATE) {
                LivenessSession.this.sendPrepareData(new DistantFaceCaptureSuccessEvent(this));
                if (ApiHelper.isTypeEnabled(ExceptionType.COLLECT_PREVIEW_IMAGE)) {
                    Bitmap bitmap = LivenessSession.this.cameraWrapper.getBitmap();
                    byte[] bArr = null;
                    if (bitmap != null) {
                        Bitmap scaleToWidth = BitmapUtil.scaleToWidth(bitmap, NativeBridge.OOoooOO0000o0());
                        bArr = BitmapUtil.bitmapToBytes(scaleToWidth, Bitmap.CompressFormat.JPEG, NativeBridge.OOo0ooOO0000o0());
                    }
                    NativeBridge.Oo0O00O0000oooo(bArr);
                }
            } else if (this.lastStage == ActionStage.NEAR_FACE_CAPTURE.ordinal() && (actionStage == ActionStage.FINAL || actionStage == ActionStage.BLINK_DETECTION)) {
                LivenessSession.this.sendPrepareData(new NearFaceCaptureSuccessEvent(this));
                if (ApiHelper.isTypeEnabled(ExceptionType.COLLECT_PREVIEW_IMAGE)) {
                    Bitmap bitmap2 = LivenessSession.this.cameraWrapper.getBitmap();
                    byte[] bArr2 = null;
                    if (bitmap2 != null) {
                        Bitmap scaleToWidth2 = BitmapUtil.scaleToWidth(bitmap2, NativeBridge.OOoooOO0000o0());
                        bArr2 = BitmapUtil.bitmapToBytes(scaleToWidth2, Bitmap.CompressFormat.JPEG, NativeBridge.OOo0ooOO0000o0());
                    }
                    NativeBridge.Oo0O00Oo000oooo(bArr2);
                }
            } else if (this.lastStage == ActionStage.BLINK_DETECTION.ordinal() && actionStage == ActionStage.FINAL) {
                LivenessSession.this.sendPrepareData(new ForceEyeClosedFaceCaptureFinishEvent(this));
            }
            // Capture and calibrate stages map to session stages; other stages leave the stage as
            // it was, and lastStage only moves on a non-null stage.
            if (actionStage != null) {
                switch (actionStage) {
                    case DISTANT_FACE_CALIBRATE:
                        LivenessSession.this.setStage(AuthStage.distant_celebration);
                        break;
                    case DISTANT_FACE_CAPTURE:
                        LivenessSession.this.setStage(AuthStage.distant_capture);
                        break;
                    case NEAR_FACE_CALIBRATE:
                        LivenessSession.this.setStage(AuthStage.near_celebration);
                        break;
                    case NEAR_FACE_CAPTURE:
                        LivenessSession.this.setStage(AuthStage.near_capture);
                        break;
                    case BLINK_DETECTION:
                        LivenessSession.this.setStage(AuthStage.blink_detection);
                        break;
                    default:
                        break;
                }
                SensorMonitor.getInstance().recordEventAndLog(actionStage.name(), LivenessSession.this.sessionData);
                this.lastStage = detectResult.stage.ordinal();
            }
            if (LivenessSession.this.cameraWrapper != null) {
                LivenessSession.this.cameraWrapper.onResult(actionStage);
            }
            if (actionStage == ActionStage.NEAR_FACE_CALIBRATE) {
                this.nearReached = true;
            }
            // Falling back to distant calibration after reaching near calibration drops both
            // captures and stops processing this frame.
            if (this.nearReached && actionStage == ActionStage.DISTANT_FACE_CALIBRATE) {
                LivenessSession.this.addDataCreator(new RollBackLog(detectResult));
                clearDistantFace("ROLL_BACK_" + detectResult.warnCode);
                LivenessTelemetry reporter = LivenessSession.this.eventReporter;
                reporter.logEvent(detectResult.warnCode, ComposeUtils.appendIntString(reporter.rollbackCount.incrementAndGet(), "rollback_to_distant_stage_"));
                return;
            }
            // A return to distant calibration while a distant frame is held means the capture is
            // no longer valid, so it is cleared with the warning as reason.
            if (actionStage == ActionStage.DISTANT_FACE_CALIBRATE && LivenessSession.this.distantFrame != null) {
                this.distantClearCount++;
                LivenessSession.this.addDataCreator(new DistantImageClearLog(this, detectResult));
                clearDistantFace(detectResult.warnCode);
                return;
            }
            if (actionStage == ActionStage.NEAR_FACE_CALIBRATE && LivenessSession.this.nearFaceFrame != null) {
                this.nearClearCount++;
                LivenessSession.this.addDataCreator(new NearImageClearLog(this, detectResult));
                clearNearFace(detectResult.warnCode);
                return;
            }
            // Eye-closed frames from any capture stage compete for the blink image;
            // blinkUpdateCount only counts updates made in the blink stage itself.
            if (detectResult.eyeClosed && (detectResult.stage == ActionStage.NEAR_FACE_CAPTURE || detectResult.stage == ActionStage.DISTANT_FACE_CAPTURE || detectResult.stage == ActionStage.BLINK_DETECTION)) {
                if (NativeBridge.O0OOOoOooo() && NativeBridge.OOooooOOo0oOo()) {
                    // A positive score replaces the blink frame only when it beats the best so
                    // far; a score of zero or less is logged as skipped.
                    if (detectResult.blinkScore > 0.0d) {
                        if (detectResult.blinkScore > this.bestBlinkScore) {
                            LivenessSession.this.addDataCreator(new BlinkImageUpdateLog(this, detectResult));
                            if (detectResult.stage == ActionStage.BLINK_DETECTION) {
                                this.blinkUpdateCount++;
                            }
                            this.bestBlinkScore = detectResult.blinkScore;
                            LivenessSession.this.blinkFrame = frameProcessor;
                            LivenessSession.this.recordStatus(DetectStage.EYE_CLOSED_FACE_CAPTURED_CHANGED, Double.valueOf(this.bestBlinkScore));
                            LivenessSession.this.eventReporter.putValue(actionStage, "eye_closed_captured_stage");
                            if (detectResult.stage != ActionStage.BLINK_DETECTION) {
                                SensorMonitor.getInstance().recordEventAndLog(EventNames.SILENCE_EYE_CLOSED_FACE_CAPTURE.name(), LivenessSession.this.sessionData);
                            }
                        }
                    } else {
                        LivenessSession.this.addDataCreator(new BlinkImageUpdateSkipLog(this, detectResult));
                    }
                }
            }
            // A missing face box ends the frame without any update or tip.
            if (detectResult.stage == ActionStage.DISTANT_FACE_CAPTURE) {
                FaceInfo faceInfo = detectResult.faceInfo;
                if (faceInfo == null) {
                    return;
                }
                float score = faceInfo.score;
                if (score > 0.0f) {
                    // The stage start is logged when no distant frame is held yet, which is the
                    // first positive score after a clear.
                    if (LivenessSession.this.distantFrame == null) {
                        LivenessSession.this.eventReporter.logStageStart(detectResult.stage);
                    }
                    // The float score is compared with the stored double; any positive score beats
                    // the 0 left by a clear.
                    if (score > this.bestDistantScore) {
                        this.distantUpdateCount++;
                        LivenessSession.this.addDataCreator(new DistantImageUpdateLog(this, score, detectResult));
                        this.bestDistantScore = score;
                        LivenessSession.this.distantFrame = frameProcessor;
                        NativeBridge.o0o00(frameProcessor.yuvFrame.frameIndex);
                        LivenessSession.this.recordStatus(DetectStage.DISTANT_FACE_CAPTURED_CHANGED, Float.valueOf(score));
                    }
                } else {
                    LivenessSession.this.addDataCreator(new DistantImageUpdateSkipLog(this, score, detectResult));
                }
                return;
            }
            if (detectResult.stage == ActionStage.NEAR_FACE_CAPTURE) {
                FaceInfo faceInfo2 = detectResult.faceInfo;
                if (faceInfo2 == null) {
                    return;
                }
                float score2 = faceInfo2.score;
                if (score2 > 0.0f) {
                    // Unlike distant capture, the near stage start is logged inside the update
                    // branch, which the first positive score after a clear always enters.
                    if (((double) score2) > this.bestNearScore) {
                        this.nearUpdateCount++;
                        LivenessSession.this.addDataCreator(new NearImageUpdateLog(this, detectResult));
                        if (LivenessSession.this.nearFaceFrame == null) {
                            LivenessSession.this.eventReporter.logStageStart(detectResult.stage);
                        }
                        this.bestNearScore = (double) score2;
                        LivenessSession.this.nearFaceFrame = frameProcessor;
                        NativeBridge.o0o0O(frameProcessor.yuvFrame.frameIndex);
                        LivenessSession.this.recordStatus(DetectStage.NEAR_FACE_CAPTURED_CHANGED, Float.valueOf(score2));
                    }
                } else {
                    LivenessSession.this.addDataCreator(new NearImageUpdateSkipLog(this, score2, detectResult));
                }
                return;
            }
            // Reached for every other stage, such as blink detection, FINAL, a calibrate stage
            // with nothing to clear, or a null stage; the view gets a tip from the native layer.
            if (LivenessSession.this.cameraWrapper != null) {
                String tip = NativeBridge.OoooolLi(LivenessSession.this.sessionStartTime);
                LivenessSession.this.cameraWrapper.onError(tip);
            }
        }

        /**
         * OK during blink detection is shown as PLEASE_BLINK, so the user is still prompted; the
         * listener gets a status for every frame, even with a null code.
         */
        public final void handleAction(DetectResult detectResult) {
            Detector.WarnCode warnCode;
            if (detectResult.stage == ActionStage.BLINK_DETECTION && detectResult.warnCode == Detector.WarnCode.OK) {
                warnCode = Detector.WarnCode.PLEASE_BLINK;
            } else {
                warnCode = detectResult.warnCode;
            }
            WarnStatus warnStatus = new WarnStatus(warnCode);
            // FACECAPTURE and OK are left out of the counts; a null code is counted under a null
            // key.
            if (!(warnCode == Detector.WarnCode.FACECAPTURE || warnCode == Detector.WarnCode.OK)) {
                Integer num = (Integer) this.warnCounts.get(warnCode);
                if (num == null) {
                    num = 1;
                } else {
                    num = num + 1;
                }
                this.warnCounts.put(warnCode, num);
            }
            if (LivenessSession.this.detectionListener != null) {
                LivenessSession.this.detectionListener.onDetectionSuccess(warnStatus);
            }
            // A null code cannot be switched on, so nothing more is done.
            if (detectResult.warnCode == null) {
                return;
            }
            switch (detectResult.warnCode) {
                case OK_ACTIONDONE:
                    // The finished action is logged under its lower-cased type name with
                    // "finished" appended, before the listener picks the next type.
                    if (LivenessSession.this.detectionType != null) {
                        LivenessSession.this.addInfo(LivenessSession.this.detectionType.name().toLowerCase() + "_finished", null);
                    }
                    if (LivenessSession.this.detectionListener != null) {
                        LivenessSession.this.detectionType = LivenessSession.this.detectionListener.getDetectionType();
                    }
                    LivenessTelemetry reporter = LivenessSession.this.eventReporter;
                    reporter.reportDetectionStats();
                    reporter.frameCount = 0;
                    if (reporter.successActions == null) {
                        reporter.successActions = new JSONArray();
                    }
                    // The type name is appended before reporter.detectionType is updated on the
                    // next line.
                    reporter.successActions.put(reporter.getDetectionTypeName());
                    reporter.detectionType = LivenessSession.this.detectionType;
                    // No action left, so success is recorded and both loops stop.
                    if (LivenessSession.this.detectionType == Detector.DetectionType.DONE) {
                        reporter.putValue(Boolean.TRUE, "sdk_detection_success");
                        LivenessSession.this.running = false;
                        return;
                    }
                    // A fresh timeout window starts for the next action, mirrored into the
                    // reporter.
                    this.startTime = System.currentTimeMillis();
                    LivenessSession.this.eventReporter.startTime = this.startTime;
                    if (LivenessSession.this.detectionType != null) {
                        LivenessSession.this.addInfo(LivenessSession.this.detectionType.name().toLowerCase() + "_start", null);
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * While preparing, each warning is counted by lower-cased name in eventMap, for example a
         * third "facemissing" frame stores 3.
         */
        public final void recordFrameLog(FrameProcessor frameProcessor, DetectResult detectResult) {
            LivenessTelemetry reporter = LivenessSession.this.eventReporter;
            boolean z = this.inAction;
            Detector.WarnCode warnCode = detectResult.warnCode;
            if (!z && warnCode != null) {
                if (reporter.eventMap == null) {
                    reporter.eventMap = new HashMap<>();
                }
                String key = warnCode.name().toLowerCase();
                int count;
                if (reporter.eventMap.containsKey(key)) {
                    count = (Integer) reporter.eventMap.get(key);
                } else {
                    count = 0;
                }
                count++;
                reporter.eventMap.put(key, count);
            }
            JSONObject jSONObject = detectResult.json;
            if (jSONObject != null) {
                String optString = jSONObject.optString("log");
                // Only a "log" value that is a JSON object is kept; it is stamped with
                // milliseconds since reporter.durationMs and added to eventList.
                if (JsonUtils.isJsonObject(optString)) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(optString);
                        if (reporter.eventList == null) {
                            reporter.eventList = new ArrayList<>();
                        }
                        jSONObject2.put("t", System.currentTimeMillis() - reporter.durationMs);
                        reporter.eventList.add(jSONObject2);
                        reporter.frameCount++;
                    } catch (Exception unused) {
                    }
                }
                // Keeps the best face score per snapshot name in stageMap; a new image is saved
                // the first time a name is seen, and later only when the score rises, for example
                // stored 0.6 and new 0.8 saves and stores 0.8, while 0.5 returns.
                if (detectResult.snapshot && !TextUtils.isEmpty(detectResult.snapshotName)) {
                    HashMap stageMap = reporter.stageMap;
                    if (stageMap.containsKey(detectResult.snapshotName)) {
                        Float f = (Float) stageMap.get(detectResult.snapshotName);
                        // A null stored score or missing face box also returns without saving.
                        if (f == null || detectResult.faceInfo == null || !(f < detectResult.faceInfo.score)) {
                            return;
                        }
                        if (NativeBridge.O0OOOoOooo() ? NativeBridge.OOoooOO() : false) {
                            byte[] picture = frameProcessor.getImageBytes(CaptureMode.LOG_PICTURE);
                            String snapshotName = detectResult.snapshotName;
                            if (picture != null && snapshotName != null) {
                                NativeBridge.O0oooo0o(picture, snapshotName);
                            }
                        }
                    } else {
                        if (NativeBridge.O0OOOoOooo() ? NativeBridge.OOoooOO() : false) {
                            byte[] picture = frameProcessor.getImageBytes(CaptureMode.LOG_PICTURE);
                            String snapshotName = detectResult.snapshotName;
                            if (picture != null && snapshotName != null) {
                                NativeBridge.O0oooo0o(picture, snapshotName);
                            }
                        }
                    }
                    // Without a face box the name is not stored, so the next snapshot with that
                    // name is treated as first again.
                    if (detectResult.faceInfo != null) {
                        stageMap.put(detectResult.snapshotName, detectResult.faceInfo.score);
                    }
                }
            }
        }

        /**
         * Requires distantFrame and nearFaceFrame to be set, since both are dereferenced without a
         * check; it turns the distant YUV frame into a square bitmap and produces scaled, full and
         * face-crop encodings.
         */
        public final void buildFinalImages() {
            LivenessSession.this.setStage(AuthStage.build_final_images_start);
            System.currentTimeMillis();
            FrameProcessor distantFrame = LivenessSession.this.distantFrame;
            int quality = ApiHelper.getQuality();
            YuvFrame yuvFrame = distantFrame.yuvFrame;
            Bitmap bitmap = yuvFrame.toSquareBitmap(quality, yuvFrame.getHeight(), ApiHelper.isUploadEnabled());
            FaceInfo faceInfo = distantFrame.source;
            byte[] faceBytes;
            if (faceInfo != null) {
                try {
                    RectF faceRect = faceInfo.faceRect;
                    float right = faceRect.right;
                    float left = faceRect.left;
                    // The face box is scaled from model coordinates to the bitmap: with target
                    // 360x480, bitmap 720x720 and box left 100, right 260, top 120, bottom 320,
                    // centerX is 180/360*720 = 360, top is 120/480*720 = 180, and size is
                    // 200/480*720*1.1 = 330.
                    float centerX = ((right - left) / 2.0F + left) / distantFrame.targetWidth * bitmap.getWidth();
                    float top = distantFrame.source.faceRect.top / distantFrame.targetHeight * bitmap.getHeight();
                    RectF faceRect2 = distantFrame.source.faceRect;
                    // face height scaled to the bitmap, with a 10% margin
                    int size = (int) ((faceRect2.bottom - faceRect2.top) / distantFrame.targetHeight * bitmap.getHeight() * 1.1F);
                    // Continuing the example, x = 360 − 165 = 195 and y = 180; 180 + 330 stays
                    // within 720, so the crop is 330 high; a crop running past the left or right
                    // edge makes createBitmap throw and faceBytes becomes null.
                    if (size < bitmap.getWidth() && size < bitmap.getHeight()) {
                        int x = (int) (centerX - size / 2);
                        int y = (int) top;
                        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, size,
                                y + size > bitmap.getHeight() ? bitmap.getHeight() - y : size);
                        Bitmap scaled = BitmapUtil.scaleToWidth(cropped, 300);
                        cropped.recycle();
                        faceBytes = BitmapUtil.bitmapToBytes(scaled, ApiHelper.getImageFormat(), ApiHelper.getQuality());
                        scaled.recycle();
                    } else {
                        Bitmap scaled = BitmapUtil.scaleToWidth(bitmap, 300);
                        faceBytes = BitmapUtil.bitmapToBytes(scaled, ApiHelper.getImageFormat(), ApiHelper.getQuality());
                        scaled.recycle();
                    }
                } catch (Exception e) {
                    faceBytes = null;
                }
            } else {
                faceBytes = null;
            }
            byte[] fullBytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(), ApiHelper.getQuality());
            int sessionTimeout = SdkEntry.getSessionTimeout();
            JSONObject configJson = ApiHelper.getConfigJson();
            boolean shouldScaleNearImage = configJson != null
                    && configJson.optBoolean("looperScaleNearImage");

            // With no config the percent is -1; with a config lacking the key optDouble gives NaN.
            JSONObject configJson2 = ApiHelper.getConfigJson();
            float scalePercent = configJson2 != null
                    ? (float) configJson2.optDouble("looperScaleFarPercent")
                    : -1.0F;
            Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, sessionTimeout, shouldScaleNearImage, scalePercent);
            byte[] scaledBytes = BitmapUtil.bitmapToBytes(scaledBitmap, ApiHelper.getImageFormat(), ApiHelper.getQuality());
            scaledBitmap.recycle();
            // The check avoids a second recycle when scaleBitmap returned the same bitmap it was
            // given.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Built in the order scaled, full, face, but passed to the native call as scaled,
            // face, full.
            byte[][] imagePair = {scaledBytes, fullBytes, faceBytes};
            NativeBridge.Oo0Oo00O0000o(imagePair[0], imagePair[2], imagePair[1]);
            NativeBridge.Ooo(LivenessSession.this.distantFrame.getImageBytes(CaptureMode.FAR_ORIGINAL_SIZE));
            NativeBridge.Oo0Oo00O0000O(LivenessSession.this.nearFaceFrame.getImageBytes(CaptureMode.NEAR));

            // The blink image is optional, so it is sent only when an eye-closed frame was
            // captured.
            FrameProcessor blinkFrame = LivenessSession.this.blinkFrame;
            if (blinkFrame != null) {
                NativeBridge.Oo0Oo00O000(blinkFrame.getImageBytes(CaptureMode.BLINK));
            }
            // From here the worker uses the short timeout, the action FPS bucket and
            // action-prefixed failure reasons.
            this.inAction = true;
            if (LivenessSession.this.detectionListener != null) {
                LivenessSession.this.detectionListener.onActionStart();
            }
            LivenessSession.this.setStage(AuthStage.build_final_images_finish);
            LivenessTelemetry reporter = LivenessSession.this.eventReporter;
            reporter.putValue(System.currentTimeMillis() - reporter.prepareStartTime, "prepare_duration");
            LivenessSession.this.recordEvent(EventNames.DETECTION_SUCCESS);
            LivenessSession.this.recordStatus(DetectStage.PREPARE_FINISHED, (Number) null);
            // Repeat-frame counts at the end of preparation; errors are reported without stopping
            // the build.
            if (ApiHelper.isTypeEnabled(ExceptionType.RPT_FRAME)) {
                try {
                    Pair repeatCount = LivenessSession.this.repeatDetector.countFrames();
                    BusinessEventsParent events = LivenessSession.this.eventReporter;
                    Integer first = (Integer) repeatCount.first;
                    Integer second = (Integer) repeatCount.second;
                    events.putValue(first, "repeat_detect_sum_count");
                    events.putValue(second, "repeat_detect_repeat_count");
                } catch (Throwable e) {
                    LivenessSession.this.onError(e);
                }
            }

            // The listener picks the next detection type. Both worker loops stop after a
            // successful prepare only when no action remains.
            if (LivenessSession.this.detectionListener != null) {
                LivenessSession.this.detectionType = LivenessSession.this.detectionListener.getDetectionType();
            }
            // With no listener there is no way to pick an action, so the session ends as a success
            // here.
            if (LivenessSession.this.detectionListener == null || LivenessSession.this.detectionType == Detector.DetectionType.DONE) {
                LivenessSession.this.eventReporter.putValue(Boolean.TRUE, "sdk_detection_success");
                LivenessSession.this.running = false;
            }
        }
    }

    // Converts camera frames and feeds them to the model queue.
    public class PreprocessWorker extends Thread {

        public PreprocessWorker() {
            super("preprocess_camera_image");
        }

        @Override
        public final void run() {
            // The thread has no Runnable target, so this call does nothing.
            super.run();
            // The loop sits inside the try, so any error ends preprocessing for the rest of the
            // session rather than skipping one frame.
            try {
                FpsData fpsData = new FpsData();
                while (LivenessSession.this.running) {
                    LinkedBlockingQueue compressQueue = LivenessSession.this.compressQueue;
                    if (compressQueue != null) {
                        YuvFrame yuvFrame = (YuvFrame) compressQueue.poll(30L, TimeUnit.MILLISECONDS);
                        if (yuvFrame == null) {
                            LivenessSession.this.preprocessWaitCount.incrementAndGet();
                            continue;
                        }
                        long start = System.currentTimeMillis();
                        FrameProcessor frameProcessor = new FrameProcessor(yuvFrame);
                        // A frame whose conversion produced no image data is dropped without being
                        // counted.
                        frameProcessor.convertFrame();
                        if (frameProcessor.imageData == null) {
                            continue;
                        }
                        // Measured locally for the FPS trackers; the reporter's min, max and mean
                        // below use frameProcessor.elapsedMs instead.
                        int cost = (int) (System.currentTimeMillis() - start);
                        fpsData.addInterval(cost);
                        FrameBuffers timingStats = LivenessSession.this.timingStats;
                        synchronized (timingStats.lock) {
                            timingStats.compressFps.addInterval(cost);
                        }
                        int incrementAndGet = LivenessSession.this.preprocessCount.incrementAndGet();
                        LivenessTelemetry reporter = LivenessSession.this.eventReporter;
                        if (incrementAndGet != 0) {
                            if (reporter.prepareStartTime != 0L) {
                                reporter.putValue(incrementAndGet / ((System.currentTimeMillis() - reporter.prepareStartTime) / 1000.0F),
                                        "compress_fps");
                            }
                        }
                        LivenessTelemetry statsReporter = LivenessSession.this.eventReporter;
                        int costMs = frameProcessor.elapsedMs;
                        int maxCompressCost = statsReporter.compressMaxCost;
                        // As with the model costs, a stored 0 means no value yet.
                        if (maxCompressCost < costMs || maxCompressCost == 0) {
                            statsReporter.compressMaxCost = costMs;
                        }
                        int minCompressCost = statsReporter.compressMinCost;
                        if (minCompressCost > costMs || minCompressCost == 0) {
                            statsReporter.compressMinCost = costMs;
                        }
                        float avgCompressCost = statsReporter.compressAvgCost;
                        // The same incremental mean as the model costs, but over
                        // frameProcessor.elapsedMs rather than the locally measured cost.
                        statsReporter.compressAvgCost = (costMs - avgCompressCost) / incrementAndGet + avgCompressCost;
                        if (ApiHelper.isTypeEnabled(ExceptionType.RPT_FRAME)) {
                            LivenessSession.this.repeatDetector.recordFrame(yuvFrame);
                        }
                        LinkedBlockingQueue frameQueue = LivenessSession.this.frameQueue;
                        if (frameQueue != null) {
                            // drop the oldest frame when the model queue is full
                            if (frameQueue.size() == (NativeBridge.O0OOOoOooo() ? NativeBridge.q1() : 2)) {
                                LivenessSession.this.discardCount.incrementAndGet();
                                LivenessSession.this.frameQueue.poll();
                            }
                            LivenessSession.this.frameQueue.offer(frameProcessor);
                        }
                    }
                }
            } catch (Throwable th) {
                LivenessSession.this.onError(th);
            }
        }
    }

    /**
     * Logs to the reporter when present and always reports the crash with this session's data.
     */
    public final void onError(Throwable th) {
        LivenessTelemetry reporter = this.eventReporter;
        if (reporter != null) {
            reporter.logException(th);
        }
        SensorMonitor.getInstance().reportCrash(th, this.sessionData);
    }

    /**
     * Submitted as a log, unlike sendPrepareData, which submits an event.
     */
    public final void addDataCreator(DataCreator dataCreator) {
        SensorMonitor.getInstance().submitLog(dataCreator, this.sessionData);
    }

    /**
     * On failure, a NO_RESPONSE code is recorded as a bad network and any other code is combined
     * with "AUTH_" for the native layer; the callback's onInitFailed receives the success flag in
     * every case.
     */
    public final void onInitResult(String code, String message, boolean success) {
        if (!success) {
            if ("NO_RESPONSE".equals(code)) {
                FailureRecorder.record(FailureReason.AUTH_BAD_NETWORK);
            } else {
                NativeBridge.O0ooooo00o00ooOo(ComposeUtils.concatTwo("AUTH_", code));
            }
            NativeBridge.O0ooooo00o00ooOO(message);
        }
        Detector.DetectorInitCallback callback = this.initCallback;
        if (callback != null) {
            callback.onInitFailed(code, message, success);
        }
    }

    public final void recordEvent(EventNames eventNames) {
        SensorMonitor.getInstance().recordEvent(eventNames.name(), this.sessionData);
    }

    /**
     * Pushes final FPS and counter values into the reporter, adds phase-specific fields, then
     * attaches the prepare warning counts and the model's frame logs before returning the
     * reporter's collected JSON.
     */
    public final JSONObject collectLogs(boolean success) {
        Float frameFps = this.frameFps.getFps();
        LivenessTelemetry reporter = this.eventReporter;
        reporter.putValue(frameFps, "frame_fps");
        reporter.putValue(this.prepareFps.getFps(), "prepare_stage_model_fps");
        reporter.putValue(this.actionFps.getFps(), "action_stage_model_fps");
        int preprocessed = this.preprocessCount.get();
        int discarded = this.discardCount.get();
        int detected = this.detectedCount.get();
        reporter.putValue(preprocessed, "pre_process_frame_count");
        reporter.putValue(discarded, "pre_process_discard_frame_count");
        reporter.putValue(detected, "detected_frame_count");
        int preprocessWaits = this.preprocessWaitCount.get();
        int modelWaits = this.modelWaitCount.get();
        reporter.putValue(preprocessWaits, "pre_process_thread_wait_times");
        reporter.putValue(modelWaits, "model_thread_wait_times");
        reporter.putValue(this.videoInfo.info, "video_info");
        try {
            if (success) {
                reporter.putValue(reporter.cameraFrameCount, "camera_frame_count");
                reporter.putValue(reporter.cameraDiscardFrameCount, "camera_discard_frame_count");
                reporter.reportCosts();
                JSONArray successActions = reporter.successActions;
                if (successActions != null) {
                    reporter.putValue(successActions, "success_action_list");
                }
            } else {
                reporter.putValue(reporter.cameraFrameCount, "camera_frame_count");
                reporter.putValue(reporter.cameraDiscardFrameCount, "camera_discard_frame_count");
                reporter.reportCosts();
                // On failure, give-up markers are added only when authentication or upload was in
                // progress.
                if (reporter.authInProgress) {
                    reporter.putValue(Boolean.TRUE, "auth_give_up");
                }
                JSONArray successActions = reporter.successActions;
                if (successActions != null) {
                    reporter.putValue(successActions, "success_action_list");
                }
                if (reporter.uploading) {
                    NativeBridge.O0ooEoo0Co();
                    FailureRecorder.record(FailureReason.USER_GIVE_UP);
                    reporter.setFailedReason("upload_picture_give_up");
                }
            }
        } catch (Exception exception) {
        }
        SessionData data = this.sessionData;
        // The prepare counts and frame logs are attached only when the reporter already holds a
        // values object.
        if (reporter.values != null) {
            HashMap warnCounts = reporter.eventMap;
            if (warnCounts != null) {
                JSONObject prepareLog = JsonUtils.mapToJson(warnCounts);
                try {
                    reporter.values.putOpt("prepare_log", prepareLog);
                } catch (JSONException exception) {
                }
            }
            ArrayList eventList = reporter.eventList;
            // The list is copied into a JSONArray that is both stored as "3d_action_log" and
            // submitted as its own log.
            if (eventList != null && !eventList.isEmpty()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < reporter.eventList.size(); i++) {
                    array.put(reporter.eventList.get(i));
                }
                try {
                    reporter.values.putOpt("3d_action_log", array);
                    SensorMonitor.getInstance().submitLog(new ActionLogCreator(array), data);
                } catch (Exception exception) {
                }
            }
        }
        return reporter.collectLogs();
    }

    /**
     * Logs under the lower-cased stage name, for example PREPARE_START becomes "prepare_start",
     * with the number as value or null.
     */
    public final void recordStatus(DetectStage detectStage, Number number) {
        String name = detectStage.name().toLowerCase();
        this.eventReporter.logEvent(number, name);
    }

    /**
     * The value comes first in logEvent and the name second, the reverse of this method's
     * parameters.
     */
    public final void addInfo(String info, String value) {
        this.eventReporter.logEvent(value, info);
    }

    public final void sendPrepareData(DataCreator dataCreator) {
        SensorMonitor.getInstance().submitEvent(dataCreator, this.sessionData);
    }
}
