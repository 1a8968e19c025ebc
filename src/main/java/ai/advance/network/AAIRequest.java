/*
 * Holds the request fields a Builder collects, for AAIHttpClient to read. The headers field is the
 * builder's own map, not a copy.
 */
package ai.advance.network;

import ai.advance.network.requestbody.AAIRequestBody;

import java.util.HashMap;
import java.util.UUID;

public class AAIRequest {
    public final String url;
    public final AAIRequestBody body;
    public final HashMap headers;
    public final String method;
    public final String certificatePin;

    public static class Builder {
        /**
         * Fixed to POST, so AAIHttpClient.writeRequestBody always goes on to check the body.
         */
        public final String method = "POST";
        public String url;
        public AAIRequestBody body;
        public final HashMap headers = new HashMap();
        /**
         * When non-empty, openConnection pins the HTTPS connection with it instead of installing
         * the timing socket factory.
         */
        public String certificatePin;
    }

    public AAIRequest(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = builder.headers;
        body = builder.body;
        certificatePin = builder.certificatePin;

        UUID.randomUUID().toString();
    }
}
