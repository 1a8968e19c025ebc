/*
 * Builds a "runtime_metrics" log record from the session's timing statistics, frame counters and
 * device facts, and can merge in a caller-supplied report object. Device and report fields are
 * added inside a try block, so a failure there keeps the metrics already put.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

import ai.advance.common.utils.FpsData;
import ai.advance.core.RiskInfoInterfaceImpl;

import android.os.Build;

import intl.ExceptionType;

import org.json.JSONObject;

class RuntimeMetricsLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;
    public final JSONObject rptArray;

    public RuntimeMetricsLog(LivenessSession.DetectionWorker owner, JSONObject rptArray) {
        this.owner = owner;
        this.rptArray = rptArray;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("runtime_metrics");

        // Pick values from timing stats
        for (String stagePath : owner.session.timingStats.stageFps.keySet()) {
            FpsData perf = owner.session.timingStats.stageFps.get(stagePath);
            if (perf != null) {
                // Each stage key is lowercased and suffixed, so a stage path "Detect" becomes the
                // extra "detect_stage_avg_cost", holding its rounded average.
                String key = stagePath.toLowerCase() + "_stage_avg_cost";
                builder.putExtra(Math.round(perf.average()), key);
            }
        }
        builder.putExtra(Math.round(owner.session.timingStats.compressFps.average()), "compress_avg_cost");
        builder.putExtra(Math.round(owner.session.timingStats.cameraCallbackStats.average()), "camera_callback_avg_interval");

        int totalCallback = owner.session.eventReporter.cameraFrameCount;
        // Frames still waiting in the compress and frame queues count as handled, not lost.
        int totalDetected = owner.session.detectedCount.get() + owner.session.compressQueue.size() + owner.session.frameQueue.size();
        // For example, 200 callbacks and 180 handled frames give 20 / 200 = 0.1. With zero
        // callbacks the float division gives NaN or negative Infinity rather than throwing.
        float frameLostRate = (float) (totalCallback - totalDetected) / totalCallback;
        builder.putExtra(frameLostRate, "frame_lost_rate");

        try {
            RiskInfoInterfaceImpl impl = new RiskInfoInterfaceImpl(owner.session.appContext);
            builder.putExtra(RiskInfoInterfaceImpl.getCpuCoreNumber(), "cpu_core_number");
            builder.putExtra(impl.getMemoryTotalSize(), "memory_total_size");
            builder.putExtra(Build.VERSION.SDK_INT, "os_version");
            builder.putExtra(Build.BRAND + "-" + Build.HARDWARE, "brandAndCpu");
            builder.putExtra(Build.CPU_ABI, "abi");

            if (ApiHelper.isTypeEnabled(ExceptionType.RPT_FRAME)) {
                JSONObject rpt = this.rptArray;
                // Remove unnecessary data
                if (rpt != null) {
                    // Removes rpt_array from the caller's own object before the remaining keys are
                    // merged, so the passed-in JSONObject is changed as well.
                    rpt.remove("rpt_array");
                }
                builder.putAll(rpt);
            }
        } catch (Exception e) {
            // Ignore
        }
        builder.flag = true;
        return builder.build();
    }
}
