package ai.advance.network.interceptor;

import ai.advance.network.NetworkFailedException;

import android.text.TextUtils;

import java.net.HttpURLConnection;

/** Rejects an empty reply, so the caller sees a failure rather than an empty body. */
public class DefaultInterceptor implements NetworkInterceptor {
    @Override
    public String intercept(HttpURLConnection connection, String body) throws NetworkFailedException {
        if (TextUtils.isEmpty(body)) {
            throw new NetworkFailedException("EMPTY_RESPONSE", "empty response", body);
        }
        return body;
    }
}
