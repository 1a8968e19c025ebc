/*
 * Listener for a one-value sensor that records every event without throttling, as a time offset
 * and the first value.
 */
package intl;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.SystemClock;

public class TimestampSensorListener extends BaseSensorListener {

    public TimestampSensorListener(Context context, String name, long startTime, int sensorType) {
        super(context, name, startTime, sensorType);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.values.length < 1) {
            return;
        }
        long wallClockMillis = System.currentTimeMillis();
        // Convert the event's elapsed-realtime timestamp to wall-clock milliseconds.
        long eventMillis = (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L + wallClockMillis;
        // Two values per event, so the base cap of 512 holds about 256 events.
        appendValue((float) (eventMillis - startMillis));
        appendValue(event.values[0]);
    }
}
