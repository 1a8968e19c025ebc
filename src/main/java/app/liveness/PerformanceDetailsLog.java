/*
 * Builds a "performance_details" log record summarising a session's frame throughput. It holds
 * per-frame cost stats from the worker, wait counts of the model and preprocess threads, frame
 * counts at the camera callback, preprocess and detection steps, and discard counts.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class PerformanceDetailsLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;

    public PerformanceDetailsLog(LivenessSession.DetectionWorker owner) {
        this.owner = owner;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("performance_details");
        builder.putExtra(owner.frameStats, "cost");
        builder.putExtra(owner.session.modelWaitCount.get(), "model_thread_wait_times");
        builder.putExtra(owner.session.preprocessWaitCount.get(), "preprocess_thread_wait_times");
        builder.putExtra(owner.session.detectedCount.get(), "detected_frame_count");
        builder.putExtra(owner.session.preprocessCount.get(), "preprocess_frame_count");
        builder.putExtra(owner.session.eventReporter.cameraFrameCount, "camera_callback_frame_count");
        builder.putExtra(owner.session.eventReporter.cameraDiscardFrameCount, "discard_camera_frame_count");
        builder.putExtra(owner.session.discardCount, "discard_preprocess_frame_count");
        // Among these creators, flag is set only here and in RuntimeMetricsLog.
        builder.flag = true;
        return builder.build();
    }
}
