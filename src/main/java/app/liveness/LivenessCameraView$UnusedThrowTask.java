/*
 * A Runnable whose run only throws NullPointerException, as throw null does.
 */
package app.liveness;

class LivenessCameraView$UnusedThrowTask implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
