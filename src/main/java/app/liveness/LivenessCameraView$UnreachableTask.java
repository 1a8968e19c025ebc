/*
 * A Runnable whose run throws NullPointerException through throw null each time it executes.
 */
package app.liveness;

class LivenessCameraView$UnreachableTask implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
