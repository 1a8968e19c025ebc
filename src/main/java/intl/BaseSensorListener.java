/*
 * Base listener that finds the default sensor of a given type and registers itself at once for
 * events every 100 ms. Subclasses override onSensorChanged and call appendValue, which stores
 * readings as a comma-separated text of rounded numbers. The number of stored values is capped by
 * maxSamples. Accuracy changes are ignored.
 */
package intl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BaseSensorListener implements SensorEventListener {
    public String sensorName = "sensor";
    public Sensor sensor = null;
    /**
     * Holds values such as "12.5,0.031," with a trailing comma, and stays null until the first
     * append unless a subclass sets it.
     */
    public StringBuilder valueBuffer;
    public int maxSamples = 512;
    public int sampleCount;
    public final SensorManager sensorManager;
    /**
     * Stays null in this class; subclasses use it as the time of the last accepted sample.
     */
    public Long lastTimestamp = null;
    /**
     * Keeps at most three decimals and always uses '.' as separator, so 1.23456 becomes "1.235"
     * and 2.0 becomes "2".
     */
    public final DecimalFormat formatter = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.ENGLISH));
    public long startMillis = 0;

    /**
     * The sensor field ends up null if the device has no such sensor or registration throws; the
     * 100000 passed to registerListener is a period in microseconds.
     */
    public BaseSensorListener(Context context, String name, long startTime, int sensorType) {
        sensorName = name;
        sensorManager = (SensorManager) context.getSystemService("sensor");
        sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            try {
                sensorManager.registerListener(this, sensor, 100000);
            } catch (Exception e) {
                sensor = null;
            }
        }
        startMillis = startTime;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The check is strict, so values are taken while sampleCount is at most maxSamples: with 512
     * that is up to 513 values. Synchronized so concurrent appends do not interleave in the
     * buffer.
     */
    public final synchronized void appendValue(float value) {
        if (sampleCount > maxSamples) {
            return;
        }
        if (valueBuffer == null) {
            valueBuffer = new StringBuilder();
        }
        valueBuffer.append(formatter.format(value)).append(",");
        sampleCount++;
    }
}
