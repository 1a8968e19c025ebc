/*
 * Listener for a face-data request's result, success and error outcomes.
 */
package aai.liveness.impl;

import aai.liveness.http.entity.ResultEntity;

public interface LivenessGetFaceDataCallback {

    void onResult(ResultEntity result, String message);

    void onSuccess(ResultEntity resultEntity);

    void onError();
}
