/*
 * Builds a "wait_bk_cam_finish" log record with the native bridge's bkCamExist value and the
 * milliseconds since startMillis, kept as a long.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class WaitBkCamFinishLog implements DataCreator<LogData> {
    public final long startMillis;

    public WaitBkCamFinishLog(long startMillis) {
        this.startMillis = startMillis;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("wait_bk_cam_finish");
        boolean bkCamExist = false;
        // getBkCamExist is called only after isBkCamExisted returns true; otherwise "exist" is
        // logged as false.
        if (NativeBridge.isBkCamExisted()) {
            bkCamExist = NativeBridge.getBkCamExist();
        }
        builder.putExtra(bkCamExist, "exist");
        builder.putExtra(System.currentTimeMillis() - startMillis, "cost");
        return builder.build();
    }
}
