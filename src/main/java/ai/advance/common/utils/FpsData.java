package ai.advance.common.utils;

/**
 * Running statistics of one measurement: the mean of the samples added (costs or intervals in ms)
 * and the rate of the ticks counted since the first one.
 */
public class FpsData {
    private long firstTick;
    private int ticks;
    private long sampleSum;
    private int samples;

    public synchronized void addInterval(int value) {
        sampleSum += value;
        samples++;
    }

    public synchronized double average() {
        return samples == 0 ? 0.0d : (double) sampleSum / samples;
    }

    public synchronized void count() {
        if (ticks++ == 0) {
            firstTick = System.currentTimeMillis();
        }
    }

    /** Ticks per second since the first tick, or null before two ticks. */
    public synchronized Float getFps() {
        long elapsed = System.currentTimeMillis() - firstTick;
        return ticks < 2 || elapsed <= 0 ? null : (ticks - 1) * 1000.0F / elapsed;
    }
}
