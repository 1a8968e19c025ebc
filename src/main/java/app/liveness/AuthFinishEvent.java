/*
 * Holds a finished authorization's elapsed time and result until the telemetry layer calls
 * create(). create() then turns them into an auth-finish event carrying the result's success flag,
 * its message as the failure reason, and the license mode.
 */
package app.liveness;

import aai.liveness.http.entity.ResultEntity;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import ai.advance.common.entity.BaseResultEntity;

import intl.EventNames;

class AuthFinishEvent implements DataCreator<EventData> {
    public final long elapsedMillis;
    public final ResultEntity result;

    public AuthFinishEvent(long j, ResultEntity resultEntity) {
        this.elapsedMillis = j;
        this.result = resultEntity;
    }

    @Override // aai.telemetry.datas.DataCreator
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.AUTH_FINISH);
        // The long duration is narrowed to int for the builder.
        builder.setCostMillis((int) this.elapsedMillis);
        BaseResultEntity entity = this.result;
        builder.setResult(entity.success);
        builder.setFailedReason(entity.message);
        // putParam takes the value first and the key second, as elsewhere in this package, so the
        // license mode is stored under auth_way.
        builder.putParam(SdkEntry.licenseMode, "auth_way");
        builder.success = true;
        return builder.build();
    }
}
