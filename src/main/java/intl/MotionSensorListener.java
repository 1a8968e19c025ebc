/*
 * Motion-sensor listener with two jobs. On every event with three axes, an "acceleration" listener
 * with a ThresholdListener set calls it when any axis's absolute value exceeds the matching pose
 * threshold. After onInitSuccess sets recording, it samples at most about every 70 ms and appends
 * four values each time. The threshold check runs whether or not recording is on.
 */
package intl;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import app.liveness.ApiHelper;

public class MotionSensorListener extends BaseSensorListener {

    public ThresholdListener listener;

    public MotionSensorListener(Context context, String name, long startTime, int sensorType) {
        super(context, name, startTime, sensorType);
        // Raised because each sample takes four values, so 2048 values hold about 512 samples.
        maxSamples = 2048;
    }

    public boolean recording = false;

    public void onInitSuccess() {
        recording = true;
        // Starts a new buffer, dropping any earlier text, but sampleCount is not reset.
        valueBuffer = new StringBuilder();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.values.length < 3) {
            return;
        }
        // When no pose thresholds are available, the event is ignored entirely, including
        // recording.
        float[] thresholds = ApiHelper.getPoseValues();
        if (thresholds == null) {
            return;
        }
        if ("acceleration".equals(sensorName) && listener != null) {
            if (Math.abs(sensorEvent.values[0]) > thresholds[0] ||
                Math.abs(sensorEvent.values[1]) > thresholds[1] ||
                Math.abs(sensorEvent.values[2]) > thresholds[2]) {
                listener.onThresholdExceeded();
            }
        }
        if (!recording) {
            return;
        }
        long wallClockMillis = System.currentTimeMillis();
        // Converts the event's nanoseconds since boot to wall-clock milliseconds: an event
        // 5,000,000 ns before now maps to now minus 5 ms.
        long eventMillis = (sensorEvent.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L + wallClockMillis;
        // Throttle samples to about 70% of the 100 ms sampling period.
        if (lastTimestamp == null || eventMillis - lastTimestamp > ((100000 / 1000.0) * 0.7f)) {
            lastTimestamp = eventMillis;
            // Stores the sample as elapsed milliseconds since startMillis, then x, y and z.
            appendValue((float) (eventMillis - startMillis));
            appendValue(sensorEvent.values[0]);
            appendValue(sensorEvent.values[1]);
            appendValue(sensorEvent.values[2]);
        }
    }

    public interface ThresholdListener {
        void onThresholdExceeded();
    }
}
