/*
 * Builds the upload-face-data-finish event from a result entity and a pair whose second element
 * carries the cost in milliseconds.
 */
package app.liveness;

import aai.liveness.http.entity.ResultEntity;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import android.util.Pair;

import intl.EventNames;

class FaceDataFinishEvent implements DataCreator<EventData> {
    public final ResultEntity result;
    public final Pair pair;

    public FaceDataFinishEvent(ResultEntity result, Pair pair) {
        this.result = result;
        this.pair = pair;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.UPLOAD_FACE_DATA_FINISH);
        builder.setResult(result.success);
        builder.setFailedReason(result.message);
        // The raw Pair's second element must be an Integer. Any other type throws
        // ClassCastException, and a null throws NullPointerException on unboxing.
        builder.params.put("cost_in_milli_seconds", ((Integer) pair.second).intValue());
        builder.success = true;
        return builder.build();
    }
}
