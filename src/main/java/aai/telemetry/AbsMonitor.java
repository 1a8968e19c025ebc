/*
 * Implements the recording side of the telemetry monitor. initialize checks a Configs, installs
 * crash capture when enabled, passes the settings to the native layer and starts a three-second
 * SweepTask, then returns the SessionData that later calls take. Events and logs are built through
 * DataCreator objects, stored by the reporters and followed by triggerUpload. Exceptions along the
 * way become "Warning" crash reports. The three switches named is...Enabled return false here, so
 * nothing is recorded until a subclass overrides them. shutdown flushes stored files and stops the
 * sweep.
 */
package aai.telemetry;

import app.telemetry.EventReporter;
import app.telemetry.LogReporter;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;
import aai.telemetry.datas.LogData;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.MonitorType;
import aai.telemetry.enums.PluginPlatform;

import ai.advance.common.utils.JsonUtils;
import ai.advance.common.utils.LogUtil;
import ai.advance.core.RiskInfoInterfaceImpl;
import ai.advance.event.CrashHandler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import intl.SensorMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class AbsMonitor extends BaseMonitor {
    /**
     * Renders the full stack trace, causes included, into a string; it returns null if writing
     * fails, and reportCrash passes that null on.
     */
    public static String formatStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        try {
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                throwable.printStackTrace(printWriter);
                String trace = stringWriter.toString();
                printWriter.close();
                return trace;
            } catch (Throwable error) {
                try {
                    printWriter.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public final void recordEvent(String eventName, SessionData sessionData) {
        submitEvent(new EventCreator(eventName), sessionData);
    }

    public final void recordLog(String tag, SessionData sessionData) {
        submitLog(new LogCreator(tag), sessionData);
    }

    /**
     * Does nothing unless isEventEnabled returns true; any exception while creating or storing the
     * event goes to reportCrash instead of reaching the caller.
     */
    public final void submitEvent(DataCreator dataCreator, SessionData sessionData) {
        if (isEventEnabled()) {
            try {
                EventData eventData = (EventData) dataCreator.create();
                if (eventData == null) {
                    LogUtil.logError("eventData is null，不存储本次神策埋点");
                    return;
                }
                EventReporter.getInstance().reportEvent(eventData, sessionData, this.context);
                // A successful event flushes as soon as one event file exists; an unsuccessful one
                // waits for minFilesForUploadTrigger files and skips if an event upload is
                // running.
                triggerUpload(MonitorType.EVENT, !eventData.success);
            } catch (Exception e) {
                reportCrash(e, sessionData);
            }
        }
    }

    public final void submitLog(DataCreator dataCreator, SessionData sessionData) {
        if (isLogEnabled()) {
            try {
                LogData logData = (LogData) dataCreator.create();
                if (logData == null) {
                    LogUtil.logError("logData is null，不存储本次日志");
                    return;
                }
                LogReporter.getInstance().reportLog(logData, sessionData, this.context);
                // Same rule as for events, keyed on logData.flag instead of success.
                triggerUpload(MonitorType.LOG, !logData.flag);
            } catch (Exception e) {
                reportCrash(e, sessionData);
            }
        }
    }

    // Returns null unless every required config value is set.
    public final SessionData initialize(Configs configs) {
        Context context = this.context;
        boolean empty = TextUtils.isEmpty(configs.appKey);
        SessionData sessionData = null;
        if (!empty && !TextUtils.isEmpty(configs.appVersion) && !TextUtils.isEmpty(configs.channel)
                && !TextUtils.isEmpty(configs.deviceId) && !TextUtils.isEmpty(configs.sessionId)
                && !TextUtils.isEmpty(configs.extraInfo2) && !TextUtils.isEmpty(configs.extraInfo1)
                && !TextUtils.isEmpty(configs.extraInfo3)) {
            // The cast requires this monitor to be a SensorMonitor; it sits outside the try, so a
            // failed cast escapes initialize.
            if (isCrashEnabled()) {
                CrashReporter crashReporter = new CrashReporter((SensorMonitor) this);
                this.crashHandler = crashReporter;
                crashReporter.install();
            }
            try {
                // A previous shutdown leaves the scheduler terminated, so a new one is made to let
                // initialize run again.
                if (this.scheduler.isShutdown()) {
                    this.scheduler = Executors.newScheduledThreadPool(1);
                }
                RiskInfoInterfaceImpl riskInfoInterfaceImpl = new RiskInfoInterfaceImpl(context);
                String appKey = String.valueOf(configs.appKey);
                PluginPlatform pluginPlatform = configs.platform;
                // A missing platform falls back to Standard so name() is never called on null.
                if (pluginPlatform == null) {
                    pluginPlatform = PluginPlatform.Standard;
                }
                // userId is not validated, and String.valueOf turns a null userId into the text
                // "null".
                AAITelemetryJNI.ooooooooo(appKey, pluginPlatform.name(), String.valueOf(configs.appVersion), String.valueOf(context.getPackageName()), String.valueOf(configs.deviceId), String.valueOf(configs.userId), String.valueOf(configs.channel), RiskInfoInterfaceImpl.getRiskFlag(), riskInfoInterfaceImpl.getRiskScore(), Build.VERSION.SDK_INT, configs.debugMode, String.valueOf(configs.extraInfo2), String.valueOf(configs.extraInfo1), String.valueOf(configs.extraInfo3), JsonUtils.mapToJson(null).toString(), JsonUtils.mapToJson(null).toString());
                // The first sweep runs at once, then three seconds after each run ends.
                this.scheduler.scheduleWithFixedDelay(new SweepTask((SensorMonitor) this), 0L, 3L, TimeUnit.SECONDS);
            } catch (Exception | LinkageError e) {
            }
            // The session is created even if the native setup failed; storing it lets
            // recordException and crash handling use it.
            sessionData = new SessionData(configs.sessionId);
            this.sessionData = sessionData;
        }
        return sessionData;
    }


    /**
     * Subclasses override these switches; with the defaults, no crash, log or event data is
     * recorded.
     */
    public boolean isCrashEnabled() {
        return false;
    }

    public boolean isLogEnabled() {
        return false;
    }

    /**
     * Uses the session from the last successful initialize, which is null before that.
     */
    public final void recordException(Exception exception) {
        reportCrash(exception, this.sessionData);
    }

    @Override
    public final int getMinFileCount(MonitorType monitorType) {
        return monitorType.minFilesForUploadTrigger;
    }

    /**
     * Crash capture must be enabled; the report is stored as "Warning" rather than "Crash", and
     * failures are swallowed so this never throws.
     */
    public final void reportCrash(Throwable throwable, SessionData sessionData) {
        try {
            if (isCrashEnabled()) {
                app.telemetry.CrashReporter.getInstance().saveCrashReport(formatStackTrace(throwable), "Warning", sessionData, this.context);
                triggerUpload(MonitorType.CRASH, true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final SessionData getSessionData() {
        return this.sessionData;
    }

    /**
     * Each type uploads if at least one file is stored; those uploads run on the executor, which
     * is not shut down here.
     */
    public final void shutdown() {
        triggerUpload(MonitorType.EVENT, false);
        triggerUpload(MonitorType.LOG, false);
        triggerUpload(MonitorType.CRASH, false);
        try {
            this.scheduler.shutdown();
        } catch (Exception e) {
        }
        // The default handler is put back only when this monitor installed a crash handler.
        if (this.isCrashEnabled() && this.crashHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.defaultHandler);
        }
    }

    /**
     * A name is stored only the first time per session, since the timestamp is checked once before
     * either branch; a non-null name needs a non-null sessionData, and exceptions are not caught
     * here.
     */
    public final void recordEventAndLog(String name, SessionData sessionData) {
        Context context = this.context;
        boolean isNewName = name != null && sessionData.getTimestamp(name) == null;
        if (this.isEventEnabled()) {
            EventReporter instance = EventReporter.getInstance();
            if (isNewName) {
                sessionData.recordTimestamp(name);
                EventData eventData = new EventData.Builder(name).build();
                instance.reportEvent(eventData, sessionData, context);
            }
            // Runs even when nothing new was stored, with the threshold applied.
            this.triggerUpload(MonitorType.EVENT, true);
        }
        if (this.isLogEnabled()) {
            LogReporter instance2 = LogReporter.getInstance();
            if (isNewName) {
                sessionData.recordTimestamp(name);
                LogData logData = new LogData.Builder(name).build();
                instance2.reportLog(logData, sessionData, context);
            }
        }
    }

    public boolean isEventEnabled() {
        return false;
    }

    public AbsMonitor(Context context) {
        super(context);
    }
}
