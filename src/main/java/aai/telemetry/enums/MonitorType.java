/*
 * Lists the three kinds of stored telemetry data, logs, events and crashes, each with its own file
 * extension, directory and RequestType. The directories are built by ComposeUtils from "aai", the
 * platform file separator and a per-kind folder name. Every kind carries an empty log tag, 5 in
 * minFilesForUploadTrigger and 100 in maxBatchFileCount.
 */
package aai.telemetry.enums;

import app.liveness.ComposeUtils;

import intl.RequestType;

import java.io.File;

public enum MonitorType {
    LOG(
            ".aailg",
            "",
            ComposeUtils.appendTwo(new StringBuilder("aai"), java.io.File.separator, "logs"),
            RequestType.LOG,
            5,
            100),
    EVENT(
            ".aailt",
            "",
            ComposeUtils.concatThree("aai", File.separator, "events"),
            RequestType.SHENCE,
            5,
            100),
    CRASH(
            ".aaicrash",
            "",
            ComposeUtils.concatThree("aai", File.separator, "crashes"),
            RequestType.CRASH,
            5,
            100);

    public final int maxBatchFileCount;
    public final RequestType urlType;
    public final int minFilesForUploadTrigger;
    public final String fileDir;
    public final String logTag;
    public final String fileExtension;


    MonitorType(String fileExtension, String logTag, String fileDir, RequestType urlType,
                int minFilesForUploadTrigger, int maxBatchFileCount) {
        this.fileExtension = fileExtension;
        this.logTag = logTag;
        this.fileDir = fileDir;
        this.urlType = urlType;
        this.minFilesForUploadTrigger = minFilesForUploadTrigger;
        this.maxBatchFileCount = maxBatchFileCount;
    }
}
