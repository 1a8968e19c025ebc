/*
 * Sends one HTTP or HTTPS request through HttpURLConnection and records how long each phase takes.
 * execute stores the request and then runs openConnection, setRequestHeaders, writeRequestBody,
 * connect and readResponse in that order. Each step reads the request and connection fields set
 * before it and writes its elapsed time into the shared TimeCostDetails. The SSL layer reports the
 * socket connect time through a ConnectResultListener into connectResult, which execute copies
 * into the details at the end. The client keeps one AAIResponse and one TimeCostDetails and
 * returns them from every call; they are not reset between calls.
 */
package ai.advance.network;

import ai.advance.network.interceptor.InterceptorHandler;
import ai.advance.network.interceptor.NetworkInterceptor;
import ai.advance.network.requestbody.AAIFormRequestBody;
import ai.advance.network.requestbody.AAIJsonRequestBody;
import ai.advance.network.requestbody.AAIMultipartRequestBody;
import ai.advance.network.requestbody.AAIRequestBody;
import ai.advance.network.ssl.CertPinning;
import ai.advance.network.ssl.TimingSSLSocketFactory;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class AAIHttpClient implements HttpClient {

    /**
     * Used in milliseconds as both the connect timeout and the read timeout.
     */
    public final int timeout;
    public final TimeCostDetails timeCostDetails;
    public final InterceptorHandler interceptorHandler;

    /**
     * Assigned by execute. setRequestHeaders, openConnection and writeRequestBody read it, so they
     * must run after execute sets it.
     */
    public AAIRequest request;
    /**
     * Created by openConnection. execute disconnects it in its finally block.
     */
    public HttpURLConnection connection;
    /**
     * Built once in the constructor around the shared timing details and returned by each execute.
     */
    public final AAIResponse response;
    /**
     * -1 means no connect time was reported. execute copies it into connectCostTime only when it
     * differs from -1.
     */
    public int connectResult = -1;

    /**
     * Default timeout is 30 * 1000 = 30000 ms. The constructor copies the interceptors in list
     * order.
     */
    public static class Builder {

        public int timeout = 30 * 1000;
        public final ArrayList<NetworkInterceptor> interceptors = new ArrayList<>();

    }

    public AAIHttpClient(Builder builder) {
        new MainThreadExecutor();
        interceptorHandler = new InterceptorHandler();
        timeCostDetails = new TimeCostDetails();
        response = new AAIResponse(null, timeCostDetails);

        // A JVM system property, so it applies to every HttpURLConnection in the process, not just
        // this client.
        System.setProperty("http.maxConnections", "30");

        timeout = builder.timeout;
        if (!builder.interceptors.isEmpty()) {
            for (NetworkInterceptor networkInterceptor : builder.interceptors) {
                interceptorHandler.interceptors.add(networkInterceptor);
            }
        }
    }

    /**
     * Reads the body only for status 200 and then passes it through the interceptors from index 0,
     * which may replace it. Any other status returns null and stores the server's status message
     * as failedMessage. The timer starts before getResponseCode, so responseCostTime includes the
     * wait for the response headers.
     */
    public final String readResponse(TimeCostDetails details, HttpURLConnection httpUrlConnection)
            throws NetworkFailedException, IOException {
        long startTime = System.currentTimeMillis();
        String body = null;
        details.httpCode = httpUrlConnection.getResponseCode();
        if (details.httpCode == 200) {
            try (BufferedReader reader
                         = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                body = builder.toString();

                long endTime = System.currentTimeMillis();
                details.responseCostTime = endTime - startTime;
                details.endTime = endTime;
                if (!interceptorHandler.interceptors.isEmpty()) {
                    body = interceptorHandler.intercept(0, httpUrlConnection, body);
                }
            }
        } else {
            long endTime = System.currentTimeMillis();
            details.responseCostTime = endTime - startTime;
            details.endTime = endTime;
            details.failedMessage = httpUrlConnection.getResponseMessage();
        }
        return body;
    }

    /**
     * Sets the request method, then sends each header whose key is non-empty and whose value is
     * non-null, using the value's toString().
     */
    public final void setRequestHeaders(TimeCostDetails details, HttpURLConnection connection)
            throws ProtocolException {
        long startTime = System.currentTimeMillis();
        connection.setRequestMethod(request.method);
        HashMap headers = request.headers;
        if (!headers.isEmpty()) {
            Set<Map.Entry> headerLists = headers.entrySet();
            for (Map.Entry entry : headerLists) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    connection.setRequestProperty(key, value.toString());
                }
            }
        }
        details.requestHeaderCostTime = System.currentTimeMillis() - startTime;
    }

    /**
     * The URL prefix decides whether the connection is plain or HTTPS. With a certificate pin,
     * CertPinning sets up the connection. Without one, a timing socket factory becomes the
     * process-wide default. The dnsCostTime span runs from URL parsing until the timeouts are set.
     */
    public final void openConnection(TimeCostDetails details) throws IOException {
        String endpoint = request.url;
        if (!endpoint.startsWith("http")) {
            endpoint = "null" + endpoint;
        }

        long startTime = System.currentTimeMillis();
        URL url = new URL(endpoint);
        if (endpoint.startsWith("https")) {
            connection = (HttpsURLConnection) url.openConnection();
            String certificatePin = request.certificatePin;
            if (!TextUtils.isEmpty(certificatePin)) {
                CertPinning.pin((HttpsURLConnection) connection, certificatePin,
                        new ConnectResultListener(this));
            } else {
                SSLSocketFactory sslSocketFactory =
                        HttpsURLConnection.getDefaultSSLSocketFactory();
                // The instanceof check means the default factory is wrapped at most once per
                // process, around SSLSocketFactory.getDefault().
                if (!(sslSocketFactory instanceof TimingSSLSocketFactory)) {
                    SSLSocketFactory original =
                            (SSLSocketFactory) SSLSocketFactory.getDefault();
                    SSLSocketFactory timingSSLSocketFactory =
                            new TimingSSLSocketFactory(original, new ConnectResultListener(this));
                    HttpsURLConnection.setDefaultSSLSocketFactory(timingSSLSocketFactory);
                }
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);


        details.dnsCostTime = System.currentTimeMillis() - startTime;
    }

    /**
     * Stores the status and message in the shared details, disconnects, and makes the given string
     * the response body. The code argument is not stored.
     */
    public final void handleError(HttpURLConnection connection, String code, String msg,
                             int httpCode, String response) {
        timeCostDetails.httpCode = httpCode;
        timeCostDetails.failedMessage = msg;
        if (connection != null) {
            connection.disconnect();
        }

        this.response.body = response;
    }

    /**
     * Does nothing unless the method is POST and a body exists. setDoOutput must come before
     * getOutputStream. contentLength comes from body.length() for every body type, including form
     * bodies that write nothing.
     */
    public final void writeRequestBody(TimeCostDetails details, HttpURLConnection connection)
            throws IOException {
        AAIRequestBody body = request.body;
        if (!"POST".equals(request.method) || body == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        connection.setDoOutput(true);

        if (body instanceof AAIFormRequestBody) {
            // nothing is written for form bodies

        } else if (body instanceof AAIJsonRequestBody) {
            // json
            String jsonBody = ((AAIJsonRequestBody) body).json;
            // An empty JSON string sends no body and no Content-Type.
            if (!TextUtils.isEmpty(jsonBody)) {
                connection.setRequestProperty("Content-Type", BodyContentType.JSON.getValue()
                        + "; charset=UTF-8");
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
        } else if (body instanceof AAIMultipartRequestBody) {
            AAIMultipartRequestBody multipart = (AAIMultipartRequestBody) body;
            byte[] bytes = multipart.bytes;
            // Prebuilt bytes are sent unchanged. Otherwise RequestBodyWriter encodes the parts.
            // Both paths declare the same boundary that RequestBodyWriter writes.
            if (bytes != null) {
                connection.setRequestProperty("Content-Type", BodyContentType.MULTIPART.getValue()
                        + "; boundary=esu2fhj1C0QmBl2Z");
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    out.write(bytes);
                }
            } else {
                connection.setRequestProperty("Content-Type", BodyContentType.MULTIPART.getValue()
                        + "; boundary=esu2fhj1C0QmBl2Z");
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    out.write(RequestBodyWriter.encodeMultipart(multipart));
                }
            }
        }

        details.requestBodyCostTime = System.currentTimeMillis() - startTime;
        details.contentLength = body.length();
    }


    /**
     * Never throws for a failed request. A NetworkFailedException is recorded with httpCode 200
     * and the exception's response text as body. Any other exception is recorded with httpCode -2
     * and a null body. Total time and the disconnect happen in finally, so they also run on
     * failure.
     */
    public final AAIResponse execute(AAIRequest request) {
        this.request = request;
        long startTime = System.currentTimeMillis();
        timeCostDetails.startTime = startTime;
        try {
            openConnection(timeCostDetails);
            setRequestHeaders(timeCostDetails, connection);
            writeRequestBody(timeCostDetails, connection);
            connection.connect();
            response.body = readResponse(timeCostDetails, connection);
        } catch (NetworkFailedException failedException) {
            handleError(connection, failedException.getCode(), failedException.getMessage(),
                    200, failedException.getResponse());
        } catch (Exception e) {
            handleError(connection, "-2", e.getMessage(), -2, null);
        } finally {
            long endTime = System.currentTimeMillis();
            timeCostDetails.totalCostTime = endTime - startTime;
            timeCostDetails.endTime = endTime;

            // The connect time reported during the SSL handshake replaces connectCostTime only
            // when the listener has reported one.
            if (connectResult != -1) {
                timeCostDetails.connectCostTime = connectResult;
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
