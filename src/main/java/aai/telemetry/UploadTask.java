/*
 * Uploads every stored file of one type. It marks the type as busy, takes that type's lock from
 * TelemetryUploader.uploadQueue, then packs and sends the files in slices of maxBatchFileCount and
 * deletes a slice once its upload succeeds. Files from a failed upload stay on disk for later
 * runs.
 */
package aai.telemetry;

import app.telemetry.TelemetryUploader;
import aai.telemetry.enums.MonitorType;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class UploadTask implements Runnable {
    public final BaseMonitor monitor;
    public final AtomicBoolean running;
    public final MonitorType type;

    // Uploads the stored files in batches under a per-type lock; files of a batch that can't be packed are dropped.
    @Override // java.lang.Runnable
    public final void run() {
        this.running.set(true);
        MonitorType type = this.type;
        HashMap params = this.monitor.getParams();
        String appKey = this.monitor.getAppKey();
        Context context = this.monitor.context;
        ConcurrentHashMap locks = TelemetryUploader.uploadQueue;
        Lock lock;
        // Lookup and insert share one monitor, so two tasks can't create separate locks for the
        // same type.
        synchronized (locks) {
            lock = (Lock) locks.get(type);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(type, lock);
            }
        }
        // Held across listing and sending, so two UploadTasks never work on the same type's files
        // at once.
        lock.lock();
        try {
            File[] files = TelemetryUploader.listReportFiles(type, context);
            if (files != null && files.length != 0) {
                // Example: 7 files with a batch size of 3 give slices [0,3), [3,6) and [6,7);
                // Math.min keeps the last slice in bounds.
                for (int i = 0; i < files.length; i += type.maxBatchFileCount) {
                    File[] batch = Arrays.copyOfRange(files, i, Math.min(type.maxBatchFileCount + i, files.length));
                    byte[] data = TelemetryUploader.packBatch(batch);
                    if (data == null) {
                        for (File file : batch) {
                            file.delete();
                        }
                    } else if (TelemetryUploader.uploadData(data, type.urlType, params, appKey)) {
                        for (File file : batch) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Released even when an exception ends the loop early; the remaining slices then wait
            // for a later run.
            lock.unlock();
        }
        // Cleared after the lock is released, which lets thresholded triggers start new uploads
        // again.
        this.running.set(false);
    }

    public UploadTask(BaseMonitor baseMonitor, AtomicBoolean atomicBoolean, MonitorType monitorType) {
        this.monitor = baseMonitor;
        this.running = atomicBoolean;
        this.type = monitorType;
    }
}
