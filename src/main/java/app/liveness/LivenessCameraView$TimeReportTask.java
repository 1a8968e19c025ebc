/*
 * Runs on the main thread and passes the remaining time from onTimeTick to the liveness callback's
 * onRemainingTime.
 */
package app.liveness;

class LivenessCameraView$TimeReportTask implements Runnable {
    public final LivenessCameraView view;
    public final long time;

    @Override
    public final void run() {
        view.livenessCallback.onRemainingTime(this.time);
    }

    public LivenessCameraView$TimeReportTask(LivenessCameraView view, long time) {
        this.view = view;
        this.time = time;
    }
}
