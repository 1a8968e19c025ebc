/*
 * Callback passed to initToken. On each result it queues a GET_DV_TOKEN_RESULT event timed from
 * its own startTime, and forwards the token string and code to native with the current time.
 */
package app.liveness;

import com.datavisor.vangogh.face.DVTokenClient;

class DvInitListener implements DVTokenClient.InitResultListener {
    public final LivenessSession session;
    public final long startTime;

    public DvInitListener(LivenessSession session, long startTime) {
        this.session = session;
        this.startTime = startTime;
    }

    @Override
    public final void onResult(String str, int code) {
        session.sendPrepareData(new DvTokenResultEventCreator(this, code));
        NativeBridge.reportDvToken(str, code, System.currentTimeMillis());
    }
}
