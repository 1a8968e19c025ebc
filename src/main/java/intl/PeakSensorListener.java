/*
 * Motion listener that also keeps the largest y-axis reading it has seen.
 */
package intl;

import android.content.Context;
import android.hardware.SensorEvent;

public class PeakSensorListener extends MotionSensorListener {

    /**
     * Starts at 0, so it stays 0 if every y reading is negative.
     */
    public float peakY = 0;

    public PeakSensorListener(Context context, String name, long startTime, int sensorType) {
        super(context, name, startTime, sensorType);
    }

    @Override
    public final void onInitSuccess() {
        recording = true;
        valueBuffer = new StringBuilder();
        System.currentTimeMillis();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
        // Updated on every event, whether or not recording is on or thresholds are available.
        float currentY = event.values[1];
        if (currentY > peakY) {
            peakY = currentY;
        }
    }
}
