package app.liveness;

import aai.telemetry.datas.SessionData;

import ai.advance.network.AAIHttpClient;
import ai.advance.network.AAIRequest;
import ai.advance.network.AAIResponse;
import ai.advance.network.requestbody.AAIRequestBody;

import android.util.Pair;

import intl.RequestType;

/**
 * Calls to the liveness server: each request type goes to the URL that the native layer gives for
 * it, with the SDK's headers. The pair holds the response and the milliseconds it took.
 */
public class NetworkClient {

    public static String getAppKey() {
        return "LIVENESS_DETECTION";
    }

    public static Pair<AAIResponse, Integer> request(RequestType type, AAIRequestBody body, SessionData sessionData) {
        long start = System.currentTimeMillis();
        AAIRequest.Builder builder = new AAIRequest.Builder();
        builder.url = ApiHelper.getAppValue(type.name());
        if (ApiHelper.getRequestHeaders() != null) {
            builder.headers.putAll(ApiHelper.getRequestHeaders());
        }
        builder.body = body;
        AAIResponse response = new AAIHttpClient(new AAIHttpClient.Builder()).execute(new AAIRequest(builder));
        return Pair.create(response, (int) (System.currentTimeMillis() - start));
    }
}
