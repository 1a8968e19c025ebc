/*
 * Enum of the three telemetry kinds, logs, events and crashes. Each constant holds a file
 * extension, an empty name prefix, a storage directory built by ComposeUtils from "aai", the file
 * separator and a folder name, a request channel, and limits of 5 files and 100 entries.
 */
package intl;

import app.liveness.ComposeUtils;

import java.io.File;

public enum LogCategory {
    LOG(".aailg", "", ComposeUtils.appendTwo(new StringBuilder("aai"), File.separator, "logs"), RequestType.LOG, 5, 100),
    EVENT(".aailt", "", ComposeUtils.concatThree("aai", File.separator, "events"), RequestType.SHENCE, 5, 100),
    CRASH(".aaicrash", "", ComposeUtils.concatThree("aai", File.separator, "crashes"), RequestType.CRASH, 5, 100);

    public final RequestType channel;
    public final String directory;
    public final String extension;
    public final int maxEntries;
    public final int maxFiles;
    public final String namePrefix;

    /**
     * Argument order is extension, prefix, directory, channel, maxFiles, then maxEntries.
     */
    LogCategory(String ext, String prefix, String dir, RequestType rt, int maxFiles, int maxEntries) {
        extension = ext;
        namePrefix = prefix;
        directory = dir;
        channel = rt;
        this.maxFiles = maxFiles;
        this.maxEntries = maxEntries;
    }
}
