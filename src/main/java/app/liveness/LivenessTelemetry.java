/*
 * Gathers metrics for one liveness detection session and stores them as key-value pairs through
 * the inherited putValue, which takes the value first and the key second. Stage starts and other
 * timestamped events go through logEvent to ApiHelper, serialized on a shared lock. Costs, frame
 * counts, failures, exceptions and auth results are written by separate report methods, and
 * collectLogs turns the stored values into the final JSON, then empties the event list and map.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.liveness.GuardianLivenessDetectionSDK;

import ai.advance.event.BusinessEventsParent;

import android.content.Context;
import android.hardware.Camera;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import intl.ActionStage;

import org.json.JSONArray;
import org.json.JSONObject;

class LivenessTelemetry extends BusinessEventsParent {
    public float compressAvgCost;
    public Detector.DetectionType detectionType;
    public String failedReason;
    public float frameAvgCost;
    public HashMap eventMap;
    public int compressMaxCost;
    public int faceCount;
    public JSONArray pendingLogs;
    public int modelMinCost;
    public long startTime;
    public int compressMinCost;
    public int retryCount;
    public ArrayList eventList;
    public float modelAvgCost;
    public int compressCostMs;
    public int modelMaxCost;
    public long lastEventTime;
    public boolean reported = false;
    public int frameCount = 0;
    public long durationMs = 0L;
    /**
     * Monitor held by logEvent so that concurrent callers reach ApiHelper.recordLogEvent one at a
     * time.
     */
    public final Object lock = new Object();
    public final AtomicInteger blinkCounter;
    public final AtomicInteger distantFaceCounter;
    public final AtomicInteger nearFaceCounter;
    public final AtomicInteger blinkDetectionCounter;
    public final AtomicInteger distantClearedCount;
    public final AtomicInteger nearClearedCount;
    public final AtomicInteger rollbackCount;
    public final HashMap stageMap;
    public final AtomicInteger ellipseChangeCount = new AtomicInteger(0);
    public long prepareStartTime;
    public long sensorEpoch;
    public JSONArray successActions;
    public int cameraFrameCount;
    public int cameraDiscardFrameCount;
    public int holdStillCount;
    public boolean authInProgress;
    public boolean uploading;

    public LivenessTelemetry(Context context) {
        super(context, "LIVENESS_DETECTION", "3.6.0");
        GuardianLivenessDetectionSDK.DetectionLevel level;
        if (ApiHelper.hasDetectionLevel()) {
            // DetectionLevel.valueOf throws IllegalArgumentException if the stored name matches no
            // constant.
            level = GuardianLivenessDetectionSDK.DetectionLevel.valueOf(ApiHelper.getDetectionLevel());
        } else {
            level = GuardianLivenessDetectionSDK.DetectionLevel.NORMAL;
        }
        if (level != null) {
            putValue(level.name(), "detectionLevel");
        }
        this.blinkCounter = new AtomicInteger(0);
        this.distantFaceCounter = new AtomicInteger(0);
        this.nearFaceCounter = new AtomicInteger(0);
        this.blinkDetectionCounter = new AtomicInteger(0);
        this.distantClearedCount = new AtomicInteger(0);
        this.nearClearedCount = new AtomicInteger(0);
        this.rollbackCount = new AtomicInteger(0);
        new AtomicInteger(0);
        this.stageMap = new HashMap<>();
        putValue(SdkEntry.SHORT_TIMEOUT_MS, "action_time_limit");
        putValue(SdkEntry.LONG_TIMEOUT_MS, "prepare_time_limit");
        putValue(SdkEntry.getSessionTimeout(), "result_picture_size");
        putValue(Boolean.FALSE, "record_video_switch");
    }

    //报告检测结果数据
    public final void reportDetectionStats() {
        // With no detectionType set, the prefix is "prepare", so the duration key becomes
        // "prepare_duration".
        String detectionTypeName = getDetectionTypeName();
        String frameCountKey = ComposeUtils.concatTwo(detectionTypeName, "_detection_frame_count");
        putValue(frameCount, frameCountKey);
        String durationKey = detectionTypeName + "_duration";
        // The duration is measured from startTime, so startTime must be set before this runs.
        putValue(System.currentTimeMillis() - startTime, durationKey);
    }

    public final JSONObject collectLogs() {
        // Builds the report from the inherited values; if that yields null, callers get an empty
        // object instead.
        JSONObject logsData = super.buildReport(values);
        if (logsData == null) {
            return new JSONObject();
        }
        try {
            // Events are cleared only after the report is built, so the next collection starts
            // without them.
            if (eventList != null) {
                eventList.clear();
            }
            if (eventMap != null) {
                eventMap.clear();
            }
        } catch (Exception e) {
        }
        return logsData;
    }

    @Override
    public final String getBizTag() {
        // Without a detection level from ApiHelper, the business tag is an empty string.
        return ApiHelper.hasDetectionLevel() ? ApiHelper.getBizTagValue() : "";
    }

    //生成检测类型名称
    public final String getDetectionTypeName() {
        return (detectionType == null) ? "prepare" : detectionType.name().toLowerCase();
    }

    public final void logEvent(Object value, String key) {
        synchronized(lock) {
            // Each event gets the current wall-clock time; a null value is passed as null rather
            // than as the text "null".
            ApiHelper.recordLogEvent(key, System.currentTimeMillis(), value == null ? null : value.toString());
        }
    }

    public final void reportCosts() {
        putValue(modelMaxCost, "model_max_cost");
        putValue(modelMinCost, "model_min_cost");
        putValue(modelAvgCost, "model_avg_cost");
        putValue(compressMaxCost, "compress_max_cost");
        putValue(compressMinCost, "compress_min_cost");
        putValue(compressAvgCost, "compress_avg_cost");
        putValue(frameAvgCost, "frame_avg_cost");
    }

    @Override
    public final String getSdkVersion() {
        return "3.6.0";
    }

    //从配置实体中获取结果
    @Override
    public final String getResultCode() {
        // Without a detection level from ApiHelper, the result code falls back to "error".
        return ApiHelper.hasDetectionLevel() ? ApiHelper.getResultCodeValue() : "error";
    }

    public final void setFailedReason(String reason) {
        // The reason is kept in the field and also written into the report values.
        failedReason = reason;
        putValue(reason, "failed_reason");
    }

    public final void logStageStart(ActionStage stage) {
        boolean isDistant;
        // Only the distant face, near face and blink stages are counted and logged; any other
        // stage does nothing.
        if (stage == ActionStage.DISTANT_FACE_CAPTURE) {
            isDistant = true;
        } else {
            isDistant = false;
        }

        if (isDistant) {
            //计数器+1，返回+1后的值
            int distantCount = this.distantFaceCounter.incrementAndGet();
            this.logEvent((Object)null, stage.name().toLowerCase() + "_start_" + distantCount);
        } else {
            if (stage == ActionStage.NEAR_FACE_CAPTURE) {
                int nearCount = this.nearFaceCounter.incrementAndGet();
                this.logEvent((Object) null, stage.name().toLowerCase() + "_start_" + nearCount);
            } else if (stage == ActionStage.BLINK_DETECTION) {
                int blinkCount = this.blinkDetectionCounter.incrementAndGet();
                this.logEvent((Object) null, stage.name().toLowerCase() + "_start_" + blinkCount);
            }
        }
    }

    //日志异常记录，将异常信息打印到字符串中，uuid为名称，内容为记录的异常，
    public final void logException(Throwable t) {
        StringWriter sw = new StringWriter();

        PrintWriter pw = new PrintWriter(sw);
        try {
            t.printStackTrace(pw);
            // A random UUID in the key keeps each recorded exception from overwriting an earlier
            // one.
            putValue(sw.toString(), "exception_" + UUID.randomUUID());
        } catch (Exception e) {
        } finally {
            // Closing the PrintWriter in finally releases it even if printing or storing the trace
            // fails.
            pw.close();
        }
    }

    @Override
    public final JSONObject buildReport(JSONObject object) {
        throw null;
    }

    public final void setAuthResult(String message, boolean success) {
        // Marks the auth step as finished before the success flag and message are stored.
        authInProgress = false;
        putValue(success, "auth_success");
        putValue(message, "auth_message");
    }

    public final void recordPreviewSize(Camera.Size size) {
        // Stores the size as width by height text, so a 1280 by 720 preview is saved as
        // "1280x720".
        putValue(size.width + "x" + size.height, "preview_size");
    }
}
