// Stand-in for the liveness SDK's native library (its JNI bridge): no device, no model file.
// Detection is computed from the pixels of each frame: a "face" is the block of pixels whose
// brightness stands apart from the frame's border, and its size and place drive the stages.
// The licence checks refuse: getLicenseToken never answers SUCCESS, no auth token is cached and
// isLicenseValid is false. Server hosts come from the system property app.livenessUrl.
package app.liveness;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeBridge {
    public static int appValue;
    public static int apiLevel;
    public static int convertMode;

    /** Base of the SDK's servers. */
    public static String baseUrl() {
        String url = System.getProperty("app.livenessUrl", "http://127.0.0.1:8080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static final AtomicLong handles = new AtomicLong();
    private static String market;
    private static String licenseMode;
    private static final String did = UUID.randomUUID().toString();
    // state of the current detection and its result
    private static String sessionId;
    private static String eventId;
    private static String errorCode = "UNDEFINED";
    private static String errorMessage;
    private static boolean success;
    private static String livenessId;
    private static String transactionId;
    private static String pricingStrategy;
    private static byte[] bestImage;
    private static byte[] farImage;
    private static byte[] nearImage;
    private static byte[] blinkImage;
    private static JSONArray sessionLogs = new JSONArray();
    // detector state: stage and frames captured in it
    private static String stage = "DISTANT_FACE_CALIBRATE";
    private static int captured;

    public static boolean O0OOOoOooo() {
        return true;
    }

    public static boolean isJniEnabled() {
        return true;
    }

    public static boolean isNativeEnabled() {
        return true;
    }

    public static boolean isNativeLoaded() {
        return true;
    }

    public static void OoOo0OoO(String a, String b, String version, String licenseType, String systemInfo,
                                String riskInfo, int sdkInt, String packageName, Application application) {
    }

    public static void oOoOoOo00(String marketAlias, String buildType, boolean singapore) {
        market = marketAlias;
    }

    public static void O0OO0oOo0o(String mode) {
        licenseMode = mode;
    }

    /** The licence check: this stand-in has no licence server behind it and always refuses. */
    public static String O0OO0oOo0(String license) {
        return "LICENSE_INVALID";
    }

    public static void Ooooo(boolean stop) {
    }

    public static int OOooooO() {
        return 0;
    }

    public static String getCachedToken() {
        return "";
    }

    public static void saveToken(String token) {
    }

    public static String buildAuthRequest(String locale, String envJson, String deviceId) {
        JSONObject body = new JSONObject();
        try {
            body.put("locale", locale).put("licenseMode", licenseMode).put("market", market).put("did", deviceId)
                    .put("env", new JSONObject(envJson));
        } catch (Exception ignored) {
        }
        return body.toString();
    }

    public static String getDid() {
        return did;
    }

    public static boolean isLicenseValid() {
        return false;
    }

    public static int getWindowHours() {
        return 0;
    }

    public static String getCachedConfig() {
        return "{}";
    }

    public static long loadModel(AssetManager assets) {
        return handles.incrementAndGet();
    }

    public static int yuvQueueMaxSize() {
        return 2;
    }

    public static int preprocessQueueMaxSize() {
        return 2;
    }

    public static int threadCount() {
        return 1;
    }

    public static int q1() {
        return 2;
    }

    public static int q2() {
        return 2;
    }

    public static int prepareWaitMillis() {
        return 0;
    }

    public static boolean isVideoRecordEnabled() {
        return false;
    }

    public static boolean OOOooOo0() {
        return false;
    }

    public static String getDvConfig(long time) {
        return "";
    }

    public static void reportDvToken(String token, int code, long time) {
    }

    public static synchronized void O0ooC() {
        sessionId = null;
        eventId = null;
        errorCode = "UNDEFINED";
        errorMessage = null;
        success = false;
        livenessId = null;
        transactionId = null;
        pricingStrategy = null;
        bestImage = farImage = nearImage = blinkImage = null;
        stage = "DISTANT_FACE_CALIBRATE";
        captured = 0;
        sessionLogs = new JSONArray();
    }

    public static void O0ooE(String id) {
        sessionId = id;
    }

    public static void O0ooEoo0Co00o(String id) {
        eventId = id;
    }

    public static String oOoOoOo0000() {
        return String.valueOf(market);
    }

    public static String O0ooEoo0Co00o0() {
        return did;
    }

    public static boolean O0o0o0() {
        return false;
    }

    public static void OOOOooOOOO(String reportJson, Object context) {
    }

    public static void OoO(long handle, long time) {
    }

    public static void O0ooEoo0Co() {
    }

    public static void O0ooEoo0Co0() {
    }

    public static void O0ooEoo0Co00() {
    }

    public static boolean OOOooO() {
        return false;
    }

    public static boolean oooo000o() {
        return false;
    }

    public static void O0oooo0o(byte[] picture, String label) {
    }

    public static boolean oo0ooO(byte[] frame) {
        return frame == null || frame.length == 0;
    }

    public static void oo00oo0() {
    }

    public static void oo000o0() {
    }

    public static void oo0o0o0() {
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static int getBlinkImageSize() {
        return 300;
    }

    public static int getLogPictureWidth() {
        return 0;
    }

    /**
     * NV21 frame to RGBA bytes, turned upright by orientation: a centred square of size x size
     * when square, else the whole frame scaled to the given width.
     */
    public static int convertYuv(byte[] yuv, int format, int width, int height, byte[] out, int size,
                                 boolean square, int orientation) {
        int rotation = ((orientation % 360) + 360) % 360;
        boolean turned = rotation == 90 || rotation == 270;
        int uprightW = turned ? height : width;
        int uprightH = turned ? width : height;
        int cropW = square ? Math.min(uprightW, uprightH) : uprightW;
        int cropH = square ? cropW : uprightH;
        int outW = size;
        int outH = square ? size : uprightH * size / uprightW;
        if (yuv == null || out.length < outW * outH * 4 || yuv.length < width * height * 3 / 2) {
            return -1;
        }
        int offX = (uprightW - cropW) / 2;
        int offY = (uprightH - cropH) / 2;
        for (int oy = 0; oy < outH; oy++) {
            for (int ox = 0; ox < outW; ox++) {
                int ux = offX + ox * cropW / outW;
                int uy = offY + oy * cropH / outH;
                int sx;
                int sy;
                switch (rotation) {
                    case 90: sx = uy; sy = height - 1 - ux; break;
                    case 180: sx = width - 1 - ux; sy = height - 1 - uy; break;
                    case 270: sx = width - 1 - uy; sy = ux; break;
                    default: sx = ux; sy = uy;
                }
                int y = yuv[sy * width + sx] & 0xff;
                int uv = width * height + (sy / 2) * width + (sx & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int i = (oy * outW + ox) * 4;
                out[i] = (byte) clamp(y + 1.402f * v);
                out[i + 1] = (byte) clamp(y - 0.344f * u - 0.714f * v);
                out[i + 2] = (byte) clamp(y + 1.772f * u);
                out[i + 3] = (byte) 0xff;
            }
        }
        return 0;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * The detector: finds the face in an RGBA frame and answers the stage the frame is in. The
     * face is distant while it fills 25-55 % of the frame's width and near from 60 %; each
     * capture stage takes two good frames.
     */
    public static synchronized String oO0ooO(long handle, byte[] rgba, int width, int height, int detectionType) {
        JSONObject result = new JSONObject();
        try {
            int border = 0;
            int borderCount = 0;
            long sum = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma = luma(rgba, (y * width + x) * 4);
                    sum += luma;
                    if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                        border += luma;
                        borderCount++;
                    }
                }
            }
            int background = border / borderCount;
            int left = width, top = height, right = -1, bottom = -1, facePixels = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (Math.abs(luma(rgba, (y * width + x) * 4) - background) > 40) {
                        facePixels++;
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            long mean = sum / ((long) width * height);
            String current = stage;
            String code;
            String faceInfo = "";
            if (mean < 25) {
                code = "WARN_WEAKLIGHT";
            } else if (mean > 235) {
                code = "WARN_TOOLIGHT";
            } else if (facePixels < width * height / 50) {
                code = "FACEMISSING";
            } else {
                double faceRatio = (right - left + 1) / (double) width;
                double centerOffset = Math.abs((left + right) / 2.0 - width / 2.0) / width;
                float score = facePixels / (float) ((right - left + 1) * (bottom - top + 1));
                boolean distant = current.startsWith("DISTANT");
                if (current.equals("FINAL")) {
                    code = "OK";
                } else if (centerOffset > 0.15) {
                    code = "FACENOTCENTER";
                } else if (distant ? faceRatio < 0.25 : faceRatio < 0.6) {
                    code = "FACESMALL";
                } else if (distant && faceRatio > 0.55) {
                    code = "FACELARGE";
                } else {
                    code = "FACECAPTURE";
                    faceInfo = new JSONObject().put("left", left).put("top", top).put("right", right)
                            .put("bottom", bottom).put("score", score).toString();
                    current = distant ? "DISTANT_FACE_CAPTURE" : "NEAR_FACE_CAPTURE";
                    if (++captured >= 2) {
                        captured = 0;
                        stage = distant ? "NEAR_FACE_CALIBRATE" : "FINAL";
                    } else {
                        stage = current;
                    }
                }
                if (!code.equals("FACECAPTURE") && current.endsWith("CAPTURE")) {
                    // the face moved away while it was being captured: calibrate again
                    current = current.replace("CAPTURE", "CALIBRATE");
                    stage = current;
                    captured = 0;
                }
            }
            result.put("code", code).put("curStage", current).put("nextStage", stage).put("faceInfo", faceInfo);
        } catch (Exception e) {
            return "{}";
        }
        return result.toString();
    }

    private static int luma(byte[] rgba, int i) {
        return ((rgba[i] & 0xff) * 299 + (rgba[i + 1] & 0xff) * 587 + (rgba[i + 2] & 0xff) * 114) / 1000;
    }

    public static byte[] oO0oOO(byte[] yuv, long time) {
        return null;
    }

    /** The face ellipse to show: wider in the near stages. */
    public static synchronized String OoooolLi(long handle) {
        boolean near = stage.startsWith("NEAR") || stage.equals("FINAL");
        try {
            return new JSONObject().put("ellipseXMax", near ? 0.85 : 0.725).put("ellipseXMin", near ? 0.15 : 0.275)
                    .put("ellipseYMax", near ? 0.9 : 0.8).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static boolean OOooooOOo0oOo() {
        return false;
    }

    public static boolean OOoooOO() {
        return false;
    }

    public static void o0o00(int frameId) {
    }

    public static void o0o0O(int frameId) {
    }

    public static int OOoooOO0000o0() {
        return 300;
    }

    public static int OOo0ooOO0000o0() {
        return 80;
    }

    public static void Oo0O00O0000oooo(byte[] image) {
    }

    public static void Oo0O00Oo000oooo(byte[] image) {
    }

    public static void Oo0Oo00O0000o(byte[] scaled, byte[] face, byte[] full) {
        bestImage = scaled;
    }

    public static void Ooo(byte[] image) {
        farImage = image;
    }

    public static void Oo0Oo00O0000O(byte[] image) {
        nearImage = image;
    }

    public static void Oo0Oo00O000(byte[] image) {
        blinkImage = image;
    }

    /** No best image to upload. */
    public static boolean lIl() {
        return bestImage == null;
    }

    /** The detection state was cleared. */
    public static boolean lll() {
        return sessionId == null;
    }

    public static int OOoooOO000000() {
        return 0;
    }

    public static boolean Oo0O00O0000oo() {
        return true;
    }

    /** The detection payload: a multipart body of the report and the captured images (not encrypted here). */
    public static byte[] O0o0Ooo(String locale, String detailJson, String key, String accessKey) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part(out, "detail", "application/json", detailJson == null ? null : detailJson.getBytes(StandardCharsets.UTF_8));
        part(out, "bestImage", "image/jpeg", bestImage);
        part(out, "farImage", "image/jpeg", farImage);
        part(out, "nearImage", "image/jpeg", nearImage);
        part(out, "blinkImage", "image/jpeg", blinkImage);
        out.write("--esu2fhj1C0QmBl2Z--".getBytes(StandardCharsets.UTF_8), 0, 20);
        return out.toByteArray();
    }

    private static void part(ByteArrayOutputStream out, String name, String type, byte[] content) {
        if (content != null) {
            byte[] head = ("--esu2fhj1C0QmBl2Z\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
                    + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            out.write(head, 0, head.length);
            out.write(content, 0, content.length);
            out.write('\r');
            out.write('\n');
        }
    }

    /** Takes in the detection server's reply. */
    public static synchronized void O0o0Oooo(String body, long time) {
        try {
            JSONObject reply = new JSONObject(body);
            success = reply.optBoolean("success");
            errorCode = success ? "SUCCESS" : reply.optString("code", errorCode);
            errorMessage = reply.optString("message", null);
            transactionId = reply.optString("transactionId", null);
            pricingStrategy = reply.optString("pricingStrategy", null);
            JSONObject data = reply.optJSONObject("data");
            if (data != null) {
                livenessId = data.optString("livenessId", null);
            }
        } catch (Exception e) {
            success = false;
        }
    }

    public static boolean O0ooooo00o00ooo() {
        return success;
    }

    public static String O00000() {
        return livenessId;
    }

    public static String O0ooGE() {
        return eventId;
    }

    public static String O0ooooo00o00oo() {
        return transactionId;
    }

    public static boolean O0ooooo00o00o() {
        return "PAY".equals(pricingStrategy);
    }

    public static void O0ooooo00o00ooOo(String code) {
        errorCode = code;
    }

    public static String O0ooooo00o00ooO() {
        return errorCode;
    }

    public static void O0ooooo00o00ooOO(String message) {
        errorMessage = message;
    }

    public static String O0ooooo00o00ooOO0() {
        return errorMessage;
    }

    public static byte[] O0ooF() {
        return bestImage;
    }

    public static boolean OoOOOoO0O(String exceptionType) {
        return false;
    }

    public static String OoOOOoO00() {
        return "{}";
    }

    public static String oOoOoOo00o0() {
        return "{}";
    }

    /** URL of the given server call (an intl.RequestType name). */
    public static String O0OO0oOo0o0o000(String requestType) {
        switch (requestType) {
            case "AUTH_CHECK":
                return baseUrl() + "/liveness/auth";
            case "DETECTION":
                return baseUrl() + "/liveness/detection";
            default:
                return baseUrl() + "/liveness/telemetry/" + requestType.toLowerCase();
        }
    }

    public static boolean OoOOOoo() {
        return true;
    }

    public static int OOoooOO0000() {
        return 90;
    }

    public static float[] OOooooO0() {
        return null;
    }

    public static boolean OOoooOO000() {
        return false;
    }

    /** Appends to the session's log. */
    public static synchronized void recordLogEvent(String key, long time, String value) {
        try {
            sessionLogs.put(new JSONObject().put("k", key).put("t", time).putOpt("v", value));
        } catch (Exception ignored) {
        }
    }

    public static synchronized Object getSessionLogs() {
        return sessionLogs;
    }

    public static String getDefaultFinalReason() {
        return "";
    }

    public static boolean isBkCamExisted() {
        return false;
    }

    public static boolean getBkCamExist() {
        return false;
    }

    public static int getBackImageWidth() {
        return 0;
    }

    public static int getBackImageQuality() {
        return 0;
    }

    public static void setBackImage(byte[] image) {
    }
}
