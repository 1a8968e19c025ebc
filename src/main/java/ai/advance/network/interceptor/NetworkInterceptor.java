package ai.advance.network.interceptor;

import ai.advance.network.NetworkFailedException;

import java.net.HttpURLConnection;

/** Looks at (and may replace or reject) the body of a reply. */
public interface NetworkInterceptor {
    String intercept(HttpURLConnection connection, String body) throws NetworkFailedException;
}
