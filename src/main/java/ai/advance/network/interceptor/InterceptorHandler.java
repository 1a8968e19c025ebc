package ai.advance.network.interceptor;

import ai.advance.network.NetworkFailedException;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/** Runs a reply's body through the interceptors from the given index on, in order. */
public class InterceptorHandler {
    public final ArrayList<NetworkInterceptor> interceptors = new ArrayList<>();

    public String intercept(int index, HttpURLConnection connection, String body) throws NetworkFailedException {
        for (int i = index; i < interceptors.size(); i++) {
            body = interceptors.get(i).intercept(connection, body);
        }
        return body;
    }
}
