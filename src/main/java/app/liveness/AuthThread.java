/*
 * Runs on its own thread to authenticate a liveness session and then start detection. It takes an
 * auth token from the native cache, or requests one with device environment info, and reads it as
 * a ResultEntity. On success it saves the token, loads the native model, sizes the queues and
 * thread pool, and may start video recording. It then launches one detection worker and the
 * preprocess workers, and starts the DV token client if the native config turns it on.
 * getAuthToken calls buildAuthRequest only when no cached token exists, and it sets networkError,
 * which run reads in its failure branch. Every sizing value falls back to 2 when native is
 * disabled.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.liveness.http.entity.ResultEntity;
import aai.telemetry.datas.SessionData;

import ai.advance.common.camera.GuardianCameraView;
import ai.advance.common.recorder_old.VideoRecorder;
import ai.advance.common.utils.FileUtil;
import ai.advance.common.utils.JsonFormatTools;
import ai.advance.common.utils.JsonUtils;
import ai.advance.common.utils.LogUtil;
import ai.advance.core.RiskInfoInterfaceImpl;
import ai.advance.event.NetInfo;
import ai.advance.network.AAIResponse;
import ai.advance.network.requestbody.AAIJsonRequestBody;
import ai.advance.sdk.GuardianSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.datavisor.vangogh.face.DVTokenClient;

import intl.AuthStage;
import intl.ErrorCode;
import intl.EventNames;
import intl.RequestType;
import intl.SensorMonitor;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 执行auth鉴权、native初始化并启动检测
 */
class AuthThread extends Thread {

    /**
     * Shared session that every step reads its inputs from and writes its results, stages and
     * telemetry into.
     */
    public final LivenessSession session;

    // 网络请求失败时的错误信息
    private String networkError;

    public AuthThread(LivenessSession session) {
        this.session = session;
    }

    /**
     * Steps run in a fixed order: auth, token save, native model load, queue and pool setup,
     * optional waits, worker start, then DV init. A failure in a step before the workers start
     * ends the run without starting detection.
     */
    @Override
    public final void run() {
        session.recordStatus(DetectStage.INIT, null);
        session.detectionType = Detector.DetectionType.BLINK;
        // 开启数据统计
        session.setStage(AuthStage.auth_start);
        session.eventReporter.authInProgress = true;
        // 记录开始时间
        session.eventReporter.startTime = System.currentTimeMillis();
        session.recordStatus(DetectStage.AUTH_START, null);
        session.eventReporter.putValue(session.rotation, "camera_angle");
        LogUtil.logDebug("auth checking");
        if (session.initCallback != null) {
            session.initCallback.onInitSuccess();//通知外部, auth开始
        }
        session.recordEvent(EventNames.AUTH_START);
        // The auth finish event is submitted with this copyOf result, while the token request
        // itself is given session.sessionData.
        SessionData sessionData = SessionData.copyOf(session.sessionData);
        long authStartTime = System.currentTimeMillis();
        // 获取liveness接口Token
        String token = getAuthToken(session.sessionData);
        // Newlines are stripped before the token is parsed and before it is saved natively. A null
        // or empty token is left as it is.
        if (!TextUtils.isEmpty(token)) {
            token = token.replace("\n", "");
        }
        // 解析出结果
        ResultEntity resultEntity = (ResultEntity) JsonUtils.parseResult(ResultEntity.class, token);
        // NO_RESPONSE is reported as NETWORK_ERROR, so callers see one code for a missing
        // response.
        if ("NO_RESPONSE".equals(resultEntity.code)) {
            resultEntity.code = "NETWORK_ERROR";
        }
        // The did cached here is read back by buildAuthRequest and sent with the next auth
        // request.
        if (resultEntity.success) {
            NativeBridge.saveToken(token);
            //缓存liveness did
            String did = NativeBridge.getDid();
            FileUtil.writeEncodedFile(session.appContext, "did", did);
        }
        // The time covers the token fetch, parsing, and the token and did saves.
        long authTook = System.currentTimeMillis() - authStartTime;
        //收集auth finish事件
        SensorMonitor.getInstance().submitEvent(new AuthFinishEvent(authTook, resultEntity), sessionData);
        if (resultEntity.success) {
            Application application = GuardianSDK.application;
            int apiLevel = ApiHelper.apiLevel;
            // Stored as the text of isLicenseValid, or "false" when native is disabled.
            String nativeLoadStr = NativeBridge.isNativeEnabled() ? String.valueOf(NativeBridge.isLicenseValid()) : "false";
            FileUtil.writeEncodedFile(application, "l", nativeLoadStr);
        }
        // auth接口数据上报
        if (resultEntity.success) {
            session.setStage(AuthStage.auth_success);
            session.recordStatus(DetectStage.AUTH_SUCCESS, null);
            session.eventReporter.setAuthResult(resultEntity.message, resultEntity.success);

            // A stop during auth skips model loading and the workers, but the DV block below still
            // runs because it sits outside this check.
            if (!session.stopped) {
                // A window of 0 hours is used when native is disabled.
                int windowHours = 0;
                if (NativeBridge.isNativeEnabled()) {
                    windowHours = NativeBridge.getWindowHours();
                }
                session.repeatDetector.setWindowHours(windowHours);
                String nativeConfig = NativeBridge.getCachedConfig();
                session.addDataCreator(new ConfigLogData(session, nativeConfig));
                LogUtil.logDebug("sdk auth success");
                session.recordStatus(DetectStage.NATIVE_INIT_START, null);
                // With no AssetManager, nothing below runs, so no init result is reported and no
                // workers start.
                if (session.assetManager != null) {
                    long initStartTime = System.currentTimeMillis();
                    session.setStage(AuthStage.native_init_start);
                    AssetManager assetManager = session.assetManager;
                    // The load result doubles as the session start time, and 0 means failure. With
                    // native disabled it is always 0, so init ends with MODEL_ERROR.
                    session.sessionStartTime = NativeBridge.isNativeEnabled() ? NativeBridge.loadModel(assetManager) : 0L;
                    session.setStage(AuthStage.native_init_finish);
                    if (session.sessionStartTime == 0L) {
                        session.recordStatus(DetectStage.NATIVE_INIT_FAILED, null);
                        session.onInitResult(ErrorCode.MODEL_ERROR.toString(),"model error",false);
                        session.sendPrepareData(new NativeInitErrorEvent(initStartTime));
                    } else {
                        session.sendPrepareData(new NativeInitFinishEvent(initStartTime));
                        // Capacities come from native, else 2. compressQueue takes the yuv size
                        // and frameQueue the preprocess size.
                        int queueSize = NativeBridge.isNativeEnabled() ? NativeBridge.yuvQueueMaxSize() : 2;
                        session.compressQueue = new LinkedBlockingQueue<>(queueSize);
                        queueSize = NativeBridge.isNativeEnabled() ? NativeBridge.preprocessQueueMaxSize() : 2;
                        session.frameQueue = new LinkedBlockingQueue<>(queueSize);
                        int threadCount = 2;
                        if (NativeBridge.isNativeEnabled()){
                           threadCount = NativeBridge.threadCount();
                        }
                        // The pool gets one thread more than the preprocess worker count submitted
                        // below. For example, a threadCount of 3 gives 4 threads with 3
                        // PreprocessWorkers.
                        session.executor = Executors.newFixedThreadPool(threadCount + 1);
                        session.recordStatus(DetectStage.NATIVE_INIT_SUCCESS, null);
                        // The values are recomputed with the same expressions as above, so the
                        // reported numbers are the ones used for the pool and queues.
                        threadCount = 2;
                        if (NativeBridge.isNativeEnabled()){
                            threadCount = NativeBridge.threadCount();
                        }
                        session.eventReporter.putValue(threadCount, "pre_process_thread_count");
                        int queueSize1 = NativeBridge.isNativeEnabled() ? NativeBridge.preprocessQueueMaxSize() : 2;
                        session.eventReporter.putValue(queueSize1, "pre_process_queue_max_size");
                        queueSize1 = NativeBridge.isNativeEnabled() ? NativeBridge.yuvQueueMaxSize() : 2;
                        session.eventReporter.putValue(queueSize1, "yuv_queue_max_size");
                        // Success is reported before the optional waits and before any worker
                        // starts.
                        session.onInitResult("", "", true);

                        // 如果设置了等待时间，检测前先等待
                        if (session.lastFrameTime != 0L) {
                            session.recordStatus(DetectStage.WAIT_BEFORE_PREPARE, null);
                            try {
                                Thread.sleep(session.lastFrameTime);
                            } catch (Throwable e) {
                                session.recordStatus(DetectStage.WAIT_BEFORE_PREPARE_ERROR, null);
                                session.onError(e);
                            }
                        }
                        int prepareWait = 0;
                        if (NativeBridge.isNativeEnabled()){
                             prepareWait = NativeBridge.prepareWaitMillis();
                        }
                        // Before the native prepare wait, the listener gets a pending
                        // FACENOTCENTER warning so the UI can react during the sleep.
                        if(prepareWait >0) {
                            session.addInfo("prepare_wait_start", null);
                            try {
                                if (session.detectionListener != null) {
                                    //通知状态回调,人脸未居中
                                    WarnStatus warnStatus = new WarnStatus(Detector.WarnCode.FACENOTCENTER);
                                    warnStatus.pending = true;
                                    session.detectionListener.onDetectionSuccess(warnStatus);
                                }
                                session.setStage(AuthStage.wait_before_detection_start);
                                Thread.sleep(prepareWait);
                                session.setStage(AuthStage.wait_before_detection_finish);
                            } catch (Throwable e) {
                                session.onError(e);
                            }
                            session.addInfo("prepare_wait_finished", null);
                        }

                        // Checked again because stop may have been called during the waits above.
                        if (!session.stopped) {
                            // Only one detection worker is created per session. If one already
                            // exists, only the preprocess workers are submitted.
                            if (session.detectionWorker == null) {
                                boolean record = false;
                                if (NativeBridge.isNativeEnabled()){
                                    record = NativeBridge.isVideoRecordEnabled();
                                }
                                //视频录制开始
                                if (record) {
                                    try {
                                        Camera.Size previewSize = session.cameraWrapper.getPreviewSize();
                                        GuardianCameraView cameraView = session.cameraWrapper;
                                        int backCameraId = cameraView.backCameraId;
                                        // A backCameraId of -1 means there is no back camera, so
                                        // the front camera is assumed.
                                        boolean cameraBack = backCameraId != -1 && cameraView.currentCameraId == backCameraId;
                                        // Base angle is 180 for the front camera and 360 for the
                                        // back, minus session.rotation (also logged as
                                        // camera_angle), wrapped into 0..359. Example: front, 270
                                        // gives -90, so 270. Back, 0 gives 360, so 0.
                                        int rotation = 180;
                                        if (cameraBack) {
                                            rotation = 360;
                                        }
                                        rotation = rotation - session.rotation;
                                        if (rotation < 0) {
                                            rotation += 360;
                                        }
                                        if (rotation == 360) {
                                            rotation = 0;
                                        }
                                        // The recorder is kept on session.videoInfo. It writes a
                                        // timestamped mp4 in the app files directory at the
                                        // preview size. A start that leaves recording false is not
                                        // logged as started.
                                        VideoRecorder recorder = session.videoInfo.recorder = new VideoRecorder();
                                        recorder.orientation = rotation;
                                        recorder.startRecording(previewSize.width, previewSize.height, (int) SdkEntry.LONG_TIMEOUT_MS, new File(session.appContext.getFilesDir()
                                                + File.separator + "aai_liveness_" + System.currentTimeMillis() + ".mp4"));
                                        boolean startSuccess = recorder.recording;
                                        if (startSuccess) {
                                            session.addInfo("video_recorder_started", null);
                                        }
                                    } catch (Exception e) {
                                        session.onError(e);
                                    }
                                }

                                try {
                                    // running is set before the worker starts so the worker sees
                                    // it from its first iteration.
                                    session.running = true;
                                    session.detectionWorker = session.new DetectionWorker();
                                    session.detectionWorker.start();
                                    session.setStage(AuthStage.start_detection_worker);
                                    session.recordStatus(DetectStage.DETECTOR_STARTED, null);
                                } catch (Throwable e) {
                                    session.recordStatus(DetectStage.DETECTOR_START_ERROR, null);
                                    session.onError(e);
                                }
                            }

                            try {
                                if (!session.stopped && !session.executor.isShutdown()) {
                                    boolean interrupted = false;
                                    // stopped and shutdown are checked again on every iteration,
                                    // so a stop during the loop halts submission. interrupted then
                                    // suppresses the PRE_PROCESS_WORKER_STARTED status.
                                    for (int i = 0; i < (NativeBridge.isNativeEnabled() ? NativeBridge.threadCount() : 2); ++i) {
                                        if (!session.stopped && !session.executor.isShutdown())//stop以后就不再提交
                                            session.executor.submit(session.new PreprocessWorker());
                                        else {
                                            interrupted = true;
                                            break;
                                        }
                                    }
                                    if (!interrupted) {
                                        session.recordStatus(DetectStage.PRE_PROCESS_WORKER_STARTED, null);
                                    }
                                }
                            } catch (Throwable e) {
                                session.recordStatus(DetectStage.PRE_PROCESS_WORKER_START_ERROR, null);
                                session.onError(e);
                            }
                        }
                    }
                }
            }
            //start dv session
            String dvConfig = "";
            // The config is empty when native is disabled, and the whole DV block is then skipped
            // without any event.
            if (NativeBridge.isNativeEnabled()){
                dvConfig = NativeBridge.getDvConfig(System.currentTimeMillis());
            }
            if (!TextUtils.isEmpty(dvConfig)){
                long nowTime = System.currentTimeMillis();
                try {
                    JSONObject dvInfo = new JSONObject(dvConfig);
                    // getBoolean throws when "a" is missing or not a boolean. The catch below then
                    // reports a DvInitFinishEvent carrying the error.
                    if (dvInfo.getBoolean("a")) {
                        session.recordEvent(EventNames.DV_INIT_START);
                        DVTokenClient client = null;
                        // A failed getInstance is swallowed and leaves client null. The info entry
                        // and the finish event then both report no_client, and initToken is
                        // skipped.
                        try {
                            client = DVTokenClient.getInstance(GuardianSDK.application);
                        } catch (Throwable error) {
                        }
                        session.addInfo("dv_token_client_init", client == null ? "no_client" : "init_success");
                        session.sendPrepareData(new DvInitFinishEventCreator(client, nowTime));
                        if (client != null) {
                            // optString gives an empty string for a missing key.
                            client.setDVCustomDomain(dvInfo.optString("d"));
                            // This separate start time means the token result event measures only
                            // from initToken to its callback, not the whole DV setup.
                            long startTime = System.currentTimeMillis();
                            client.initToken(dvInfo.optString("b"), dvInfo.optString("c"), null,
                                    new DvInitListener(session, startTime));
                        }
                    } else {
                        session.sendPrepareData(new DvInitSkippedEventCreator(nowTime));
                        session.addInfo("dv_token_client_init", "dfp_closed");
                    }
                } catch (Throwable error1) {
                    session.sendPrepareData(new DvInitFinishEvent(nowTime, error1));
                    session.addInfo("dv_token_client_init", error1.getMessage());
                    session.onError(error1);
                }
            }
        } else {
            // Failure branch: the network error text takes precedence over the server message. The
            // raw response is logged, and a null token becomes the text "null".
            session.setStage(AuthStage.auth_failed);
            session.recordStatus(DetectStage.AUTH_FAILED, null);
            session.eventReporter.setAuthResult(networkError == null ?
                    resultEntity.message : networkError, resultEntity.success);
            session.eventReporter.putValue(""+token,"auth_failed_response");
            // The failure is passed to onInitResult only when an init callback is registered.
            // Otherwise it is only logged.
            if (session.initCallback != null) {
                session.onInitResult(resultEntity.code, networkError == null ?
                        resultEntity.message : networkError, false);
            } else {
                LogUtil.logDebug(" sdk auth failed ");
            }
        }
    }

    //获取liveness接口token
    private String getAuthToken(SessionData sessionData) {
        String token = NativeBridge.getCachedToken();

        if (TextUtils.isEmpty(token)) {
            String authRequest = buildAuthRequest();
            RequestType requestType = RequestType.AUTH_CHECK;
            AAIJsonRequestBody.Builder bodyBuilder = new AAIJsonRequestBody.Builder();
            bodyBuilder.json = authRequest;
            Pair<AAIResponse, ?> requestResult = NetworkClient.request(requestType, new AAIJsonRequestBody(bodyBuilder), sessionData);
            token = requestResult.first.body;

            if (!JsonUtils.isJsonObject(token)) {
                StringBuilder builder = new StringBuilder();
                builder.append("Request Network Error:\n");
                // When the body is not JSON, the request timing details are pretty-printed for the
                // error log.
                String details = requestResult.first.timeCostDetails.toJson().toString();
                String formattedDetails = null;
                if (details != null && !details.equals("")) {
                    // 格式化json，每个括号和逗号后换行并缩进
                    StringBuilder jsonBuilder = new StringBuilder(details);
                    // offset counts the characters inserted so far, mapping each position i in
                    // details to its shifted place in jsonBuilder. A line break and indent go
                    // after "{", "[" and ",", and before "}" and "]". Example with {"a":1}: "{" at
                    // 0 sets indent to 4, inserts at 1 and sets offset to 5. "}" at 6 sets indent
                    // to 0 and inserts at 6+5=11, just before the brace.
                    int offset = 0;
                    int indent = 0;
                    for (int i = 0; i < details.length(); i++) {
                        char c = details.charAt(i);
                        if (c == '{' || c == '[') {
                            indent += 4;
                            jsonBuilder.insert(i + offset + 1, "\n" + JsonFormatTools.indent(indent));
                            offset += indent + 1;
                        } else if (c == '}' || c == ']') {
                            indent -= 4;
                            jsonBuilder.insert(i + offset, "\n" + JsonFormatTools.indent(indent));
                            offset += indent + 1;
                        } else if (c == ',') {
                            jsonBuilder.insert(i + offset + 1, "\n" + JsonFormatTools.indent(indent));
                            offset += indent + 1;
                        }
                    }
                    formattedDetails = jsonBuilder.toString();
                }
                // Appends the text "null" when the details were empty.
                builder.append(formattedDetails);
                LogUtil.logError(builder.toString());
                builder = new StringBuilder();
                // Built as NETWORK_ERROR(httpCode) followed by the failure message. For example,
                // code 500 with the message timeout gives NETWORK_ERROR(500)timeout.
                builder.append("NETWORK_ERROR(");
                builder.append(requestResult.first.timeCostDetails.httpCode);
                builder.append(")");
                String networkErrorMsg = requestResult.first.timeCostDetails.failedMessage;
                if (networkErrorMsg == null) {
                    networkErrorMsg = "";
                }
                builder.append(networkErrorMsg);
                networkError = builder.toString();
            }
            return token;
        } else {
            return token;
        }
    }

    /**
     * Collects device environment fields into a JSON object under keys given as char-code strings,
     * then has native build the request from the locale, that JSON and the cached did. Any
     * exception during collection is recorded, and whatever fields were already filled are still
     * sent.
     */
    private String buildAuthRequest() {
        Context context = session.appContext;
        // May be absent before the first successful auth, since the did is only cached after one.
        String did = FileUtil.readEncodedFile(context, "did");
        String locale = Locale.getDefault().toString();
        // 收集设备环境信息
        JSONObject environmentInfo = new JSONObject();
        try {
            RiskInfoInterfaceImpl riskInfoInterface = new RiskInfoInterfaceImpl(context);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("109 97 110 117 102 97 99 116 117 114 101 114"), Build.MANUFACTURER);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("99 112 117 67 111 114 101 78 117 109 98 101 114"), RiskInfoInterfaceImpl.getSystemInfo());
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("104 97 114 100 119 97 114 101"), Build.HARDWARE);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("98 114 97 110 100"), Build.BRAND);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("99 112 117 65 66 73"), Build.CPU_ABI);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("99 112 117 65 66 73 50"), Build.CPU_ABI2);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("109 111 100 101 108"), Build.MODEL);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("115 99 114 101 101 110 87 105 100 116 104"), DisplayHelper.getRealScreenSize(context).first);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("115 99 114 101 101 110 72 101 105 103 104 116"), DisplayHelper.getRealScreenSize(context).second);
            long totalSize = Environment.getDataDirectory().getTotalSpace();

            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("100 105 115 107 84 111 116 97 108 83 105 122 101"), totalSize);

            // 开机时间
            long onBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000L;
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("98 111 111 116 84 105 109 101"), onBootTime);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("117 112 84 105 109 101"), SystemClock.uptimeMillis());
            long lastUpdateTime;
            // Each package-info lookup has its own try, so one failure leaves that field at 0 or
            // null without dropping the others.
            try {
                lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            } catch (Exception e) {
                lastUpdateTime = 0L;
            }
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("97 112 112 76 97 115 116 85 112 100 97 116 101 84 105 109 101"), lastUpdateTime);
            long installTime = 0L;
            try {
                installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                // 获取失败时保持默认值
            }
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("97 112 112 73 110 115 116 97 108 108 84 105 109 101"), installTime);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("105 109 101 105 65 110 100 114 111 105 100"), riskInfoInterface.getRiskInfo());
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("116 101 110 97 110 116 73 100"), context.getPackageName());
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("108 111 99 97 108 68 101 118 105 99 101 73 100"), did);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("119 105 102 105 77 97 99"), NetInfo.getInterfaceAddress(context));
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("105 112 118 54 87 105 102 105 77 97 99"), NetInfo.getLinkAddress(context));
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("105 112 118 54 77 111 98 105 108 101 77 97 99"), NetInfo.getNetworkAddress(context));
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(riskInfoInterface.context.getContentResolver(), "android_id");
            } catch (Exception e) {
                // 获取失败时保持默认值
            }
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("97 110 100 114 111 105 100 73 100"), androidId);
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("97 112 112 73 100"), context.getPackageName());
            Context riskContext = riskInfoInterface.context;
            String appVersion = null;
            try {
                appVersion = riskContext.getPackageManager().getPackageInfo(riskContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // 获取失败时保持默认值
            }
            JsonUtils.putOptSafe(environmentInfo, DisplayHelper.decodeCharCodes("97 112 112 86 101 114 115 105 111 110"), appVersion);
        } catch (Exception e) {
            SensorMonitor.getInstance().recordException(e);
        }
        // 获取加密后的请求内容
        return NativeBridge.buildAuthRequest(locale, environmentInfo.toString(), did);
    }

}
