/*
 * Uploads stored telemetry reports. listReportFiles finds one type's files under the app's files
 * directory. packBatch reads them and has AAITelemetryJNI.O0OO0oOo0o0o combine them into one
 * payload. uploadData sends that payload as a single multipart file to a URL the native library
 * supplies for the request type. listReportFiles and packBatch return null on failure instead of
 * throwing.
 */
package app.telemetry;

import aai.telemetry.AAITelemetryJNI;
import intl.RequestType;
import aai.telemetry.enums.MonitorType;

import ai.advance.network.AAIHttpClient;
import ai.advance.network.AAIRequest;
import ai.advance.network.interceptor.DefaultInterceptor;
import ai.advance.network.requestbody.AAIMultipartRequestBody;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads collected telemetry report files and uploads them to the server
 */
public class TelemetryUploader {

    public static final ConcurrentHashMap uploadQueue = new ConcurrentHashMap<>();

    public static byte[] readFileBytes(File file) throws IOException {
        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            // The whole file is read in one call into an array sized from its length; a short read
            // throws IOException rather than returning partial data.
            buffer = new byte[(int) file.length()];
            if (fis.read(buffer) != file.length()) {
                throw new IOException("Could not completely read file " + file.getName());
            }
        }
        return buffer;
    }

    // Sends the payload as a multipart request; true when a response body came back
    public static boolean uploadData(byte[] payload, RequestType reportType, Map headers, String requestTag) {
        AAIMultipartRequestBody.Builder bodyBuilder = new AAIMultipartRequestBody.Builder();
        bodyBuilder.fileBodies.add(new AAIMultipartRequestBody.FileBody(payload));
        AAIMultipartRequestBody body = new AAIMultipartRequestBody(bodyBuilder);
        // The URL comes from the native library, keyed by the request type's name.
        String url = AAITelemetryJNI.O0OO0oOo0o0o0(reportType.name());
        AAIRequest.Builder requestBuilder = new AAIRequest.Builder();
        requestBuilder.url = url;
        // Null or empty headers are skipped, and the builder's headers are left as they are.
        if (headers != null && !headers.isEmpty()) {
            requestBuilder.headers.putAll(headers);
        }
        requestBuilder.body = body;
        requestBuilder.certificatePin = requestTag;
        AAIRequest request = new AAIRequest(requestBuilder);
        AAIHttpClient.Builder clientBuilder = new AAIHttpClient.Builder();
        DefaultInterceptor interceptor = new DefaultInterceptor();
        clientBuilder.interceptors.add(interceptor);
        clientBuilder.timeout = 30000;
        // Success only means the response's body is non-null.
        return new AAIHttpClient(clientBuilder).execute(request).body != null;
    }

    public static File[] listReportFiles(MonitorType type, Context context) {
        // Returns null for a null context, a missing directory or any error; otherwise it returns
        // the filtered listing.
        if (context == null) {
            return null;
        }
        try {
            File directory = new File(context.getFilesDir(), type.fileDir);
            if (directory.exists() && directory.isDirectory()) {
                return directory.listFiles(new ExtensionFilter(type));
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] packBatch(File[] inputFiles) {
        byte[][] collectedData;
        try {
            collectedData = new byte[inputFiles.length][];
            for (int idx = 0; idx < inputFiles.length; idx++) {
                File file = inputFiles[idx];
                try {
                    // A file that cannot be read leaves its slot null, and the rest of the batch
                    // still goes to the native packer.
                    collectedData[idx] = readFileBytes(file);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            // Reached when inputFiles is null, since reading its length throws.
            collectedData = null;
        }
        if (collectedData != null) {
            try {
                // A native exception also gives null.
                return AAITelemetryJNI.O0OO0oOo0o0o(collectedData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
