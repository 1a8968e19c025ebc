/*
 * Holds the upload machinery shared by monitors: a per-type in-progress flag, a cached thread pool
 * that runs UploadTask, a single-thread scheduler for periodic sweeps, and the application
 * context. triggerUpload decides whether stored files justify an upload and hands the work to the
 * executor. uploadFile sends one file in the calling thread, and handleCrash stores and sends a
 * crash report. Subclasses supply request parameters and the app key through getParams and
 * getAppKey.
 */
package aai.telemetry;

import app.telemetry.TelemetryUploader;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.MonitorType;

import ai.advance.event.CrashHandler;

import android.content.Context;
import android.os.Looper;

import intl.SensorMonitor;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class BaseMonitor {
    // Set once the first uncaught crash has been handled.
    public static boolean crashReported;
    public SessionData sessionData;
    /**
     * Each flag is set by UploadTask while it runs and read by triggerUpload to skip thresholded
     * requests.
     */
    public final AtomicBoolean crashUploading;
    public final ExecutorService executor;
    public final AtomicBoolean eventUploading;
    public final AtomicBoolean logUploading;
    public CrashHandler crashHandler;
    /**
     * The application context, or null when the constructor received null.
     */
    public Context context;
    /**
     * Not final, because AbsMonitor.initialize replaces it after a shutdown.
     */
    public ScheduledExecutorService scheduler;

    public BaseMonitor(Context context) {
        ExecutorService executor = Executors.newCachedThreadPool();
        this.executor = executor;
        this.scheduler = Executors.newScheduledThreadPool(1);
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.logUploading = new AtomicBoolean(false);
        this.eventUploading = new AtomicBoolean(false);
        this.crashUploading = new AtomicBoolean(false);
    }

    // Stores the crash report and uploads it, off the main thread if needed.
    public static void handleCrash(SensorMonitor sensorMonitor, String stackTrace, SessionData sessionData) {
        try {
            File crashFile = app.telemetry.CrashReporter.getInstance().saveCrashReport(stackTrace, "Crash", sessionData, sensorMonitor.context);
            // On the main thread the upload goes to a new unpooled thread; elsewhere it runs in
            // the calling thread, which waits for it.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                new Thread(new CrashUploadTask(sensorMonitor, crashFile)).start();
            } else {
                sensorMonitor.uploadFile(crashFile, MonitorType.CRASH);
            }
        } catch (Exception e) {
        }
    }

    // With useThreshold set, skips while an upload of this type runs and waits for the type's minimum file count.
    public final void triggerUpload(MonitorType monitorType, boolean useThreshold) {
        AtomicBoolean atomicBoolean;
        switch (monitorType) {
            case EVENT:
                atomicBoolean = this.eventUploading;
                break;
            case LOG:
                atomicBoolean = this.logUploading;
                break;
            default:
                atomicBoolean = this.crashUploading;
                break;
        }
        // Unthresholded calls ignore the flag, so several tasks for one type can be queued;
        // UploadTask's per-type lock makes them run one after another.
        if (useThreshold && atomicBoolean.get()) {
            return;
        }
        File[] listReportFiles = TelemetryUploader.listReportFiles(monitorType, this.context);
        // Example: with a minimum of 5 and 3 stored event files, a thresholded call stops here,
        // while an unthresholded call uploads because 3 is at least 1.
        int minCount = useThreshold ? getMinFileCount(monitorType) : 1;
        if (listReportFiles == null || listReportFiles.length < minCount) {
            return;
        }
        this.executor.submit(new UploadTask(this, atomicBoolean, monitorType));
    }

    public int getMinFileCount(MonitorType monitorType) {
        return monitorType.minFilesForUploadTrigger;
    }

    public SessionData getSessionData() {
        return this.sessionData;
    }

    public abstract HashMap getParams();

    /**
     * Sends one file as a single batch and deletes it only when uploadData reports success; a
     * failed or thrown upload leaves the file for a later sweep.
     */
    public final void uploadFile(File file, MonitorType monitorType) {
        HashMap params = getParams();
        String appKey = getAppKey();
        ConcurrentHashMap concurrentHashMap = TelemetryUploader.uploadQueue;
        try {
            if (file == null) {
                return;
            }
            if (TelemetryUploader.uploadData(TelemetryUploader.packBatch(new File[]{file}), monitorType.urlType, params, appKey)) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public abstract String getAppKey();

}
