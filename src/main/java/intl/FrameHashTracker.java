/*
 * Finds repeated camera frames by hashing each frame's YUV bytes with SHA-256 and filing the frame
 * index under the hex digest in frameHashes. countFrames and buildDuplicateGroups report on the
 * current session, and countsByHash reduces it to digest-to-count maps. When setWindowHours gets a
 * positive value, a background task loads earlier per-session counts from rpt_file.json into
 * reportCache, keyed by session start time, and drops reports older than the window. summarize
 * folds the current session into that cache and totals frames and duplicates, and saveReportAsync
 * writes the cache back to the file. Loading clears reportCache first, so an entry that summarize
 * adds before the load ends can be wiped.
 */
package intl;

import ai.advance.common.utils.FpsData;
import ai.advance.sdk.GuardianSDK;

import android.content.Context;
import android.util.Pair;

import app.liveness.YuvFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameHashTracker {

    /**
     * Maps hex digest to a synchronized list holding frame.frameIndex once for each frame with that
     * digest.
     */
    public final ConcurrentHashMap frameHashes = new ConcurrentHashMap();
    /**
     * Maps a session start time, as a decimal string of epoch milliseconds, to a ConcurrentHashMap
     * of digest to Integer frame count.
     */
    public final ConcurrentHashMap reportCache = new ConcurrentHashMap();
    /**
     * Receives the milliseconds each recordFrame spent hashing and filing one frame.
     */
    public final FpsData fpsTracker = new FpsData();
    /**
     * Runs load and save tasks on pooled threads, so the tasks can overlap each other and the
     * caller.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Hours of stored reports to include; zero or less turns off loading, saving and summarize.
     */
    public int windowHours;
    /**
     * Fixed when the tracker is built; it is this session's key in reportCache and in the file.
     */
    public final long startTimeMillis = System.currentTimeMillis();
    /**
     * Reused by every recordFrame call and cleared before each digest is written into it.
     */
    public final StringBuilder digestBuilder = new StringBuilder();

    /**
     * Any failure while hashing, such as getYuvData throwing, drops the frame without recording
     * it. The time passed to fpsTracker covers both hashing and filing.
     */
    public final void recordFrame(YuvFrame frame) {
        StringBuilder builder = digestBuilder;
        String hexDigest;
        long startTime;
        try {
            startTime = System.currentTimeMillis();
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            byte[] data = frame.getYuvData();
            byte[] hash = digester.digest(data);
            builder.setLength(0);
            // A 32-byte hash gives 64 hex characters.
            for (byte b : hash) {
                // Masking makes the byte unsigned: -1 becomes 255, "ff", and 10 becomes "a", which
                // the padding turns into "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            hexDigest = builder.toString();
        } catch (Throwable t) {
            return;
        }
        try {
            // The first frame with a digest creates its list, and later frames with the same bytes
            // join it.
            if (!frameHashes.containsKey(hexDigest)) {
                List newList = Collections.synchronizedList(new ArrayList());
                frameHashes.put(hexDigest, newList);
            }
            List list = (List) frameHashes.get(hexDigest);
            int frameIndex = frame.frameIndex;
            list.add(Integer.valueOf(frameIndex));
            long elapsed = System.currentTimeMillis() - startTime;
            // The elapsed time is cast to int before it is recorded.
            fpsTracker.addInterval((int) elapsed);
        } catch (Throwable t) {
        }
    }

    /**
     * Counts from the live lists. Duplicates include every frame in a group of two or more, the
     * first one too: groups of sizes 1, 3 and 2 give (6, 5). Any failure returns (-1, -1).
     */
    public final Pair countFrames() {
        try {
            int total = 0;
            int duplicates = 0;
            Collection lists = frameHashes.values();
            Iterator iterator = lists.iterator();
            while (iterator.hasNext()) {
                List val = (List) iterator.next();
                total += val.size();
                if (val.size() > 1) {
                    duplicates += val.size();
                }
            }
            return Pair.create(total, duplicates);
        } catch (Throwable t) {
            return Pair.create(-1, -1);
        }
    }

    /**
     * Emits one JSON array of frame indexes for each digest seen more than once. Without
     * includeAll, an index right after the last kept one is skipped: [4, 5, 6, 9, 10] gives [4, 6,
     * 9]. lastAdded starts at -2, so index 0 passes. A group is emitted only if at least two
     * indexes remain, so [7, 8] reduced to [7] is left out.
     */
    public final JSONArray buildDuplicateGroups(boolean includeAll) {
        JSONArray result = new JSONArray();
        try {
            Collection lists = frameHashes.values();
            Iterator outerIter = lists.iterator();
            while (outerIter.hasNext()) {
                List framesList = (List) outerIter.next();
                if (framesList.size() > 1) {
                    List duplicates = new ArrayList();
                    int lastAdded = -2;
                    for (Object item : framesList) {
                        Integer frameIndex = (Integer) item;
                        int index = frameIndex;
                        if (includeAll) {
                            duplicates.add(frameIndex);
                        } else {
                            if (index > lastAdded + 1) {
                                duplicates.add(frameIndex);
                                lastAdded = index;
                            }
                        }
                    }
                    if (duplicates.size() > 1) {
                        result.put(new JSONArray(duplicates));
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure discards groups built so far and returns an empty array.
            return new JSONArray();
        }
        return result;
    }

    /**
     * Rebuilds reportCache from the file. The file's top-level keys are epoch-millisecond strings,
     * and each value maps a digest to a count. A read error leaves the text partial or empty.
     * Empty or malformed text makes parsing throw, which the outer catch swallows, so the cache
     * stays empty.
     */
    public class LoadReportTask implements Runnable {
        @Override
        public final void run() {
            try {
                reportCache.clear();
                Context context = GuardianSDK.application;
                if (context == null) {
                    return;
                }
                File dir = context.getFilesDir();
                File file = new File(dir, "rpt_file.json");
                if (!file.exists()) {
                    return;
                }
                StringBuilder contentBuilder = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    try {
                        String line = reader.readLine();
                        while (line != null) {
                            contentBuilder.append(line).append("\n");
                            line = reader.readLine();
                        }
                        reader.close();
                    } catch (Throwable th) {
                        try {
                            reader.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (IOException e) {
                }
                JSONObject json = new JSONObject(contentBuilder.toString());
                Iterator keyIterator = json.keys();
                while (keyIterator.hasNext()) {
                    String timestampKey = (String) keyIterator.next();
                    // A key that is not a number throws here and ends the load, keeping only
                    // reports read before it.
                    long reportTime = Long.parseLong(timestampKey);
                    long elapsed = System.currentTimeMillis() - reportTime;
                    // Reports older than the configured window are skipped.
                    if (elapsed > windowHours * 3600000L) {
                    } else {
                        // Example: with windowHours 24 the limit is 86,400,000 ms, so a report
                        // stamped 25 hours ago is skipped.
                        JSONObject reportObj = json.getJSONObject(timestampKey);
                        ConcurrentHashMap counts = new ConcurrentHashMap();
                        Iterator countIterator = reportObj.keys();
                        while (countIterator.hasNext()) {
                            String hash = (String) countIterator.next();
                            int count = reportObj.getInt(hash);
                            counts.put(hash, count);
                        }
                        reportCache.put(timestampKey, counts);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Does nothing while the window is zero or less, so nothing is written in that case.
     */
    public final void saveReportAsync() {
        if (windowHours <= 0) {
            return;
        }
        Runnable task = new SaveReportTask();
        executor.execute(task);
    }

    /**
     * Adds fresh counts for this session only if summarize or an earlier save has not stored them,
     * and otherwise writes that stored snapshot. The whole cache overwrites rpt_file.json. A null
     * application context throws inside the try, and nothing is written.
     */
    public class SaveReportTask implements Runnable {
        @Override
        public final void run() {
            try {
                String timestampKey = String.valueOf(startTimeMillis);
                if (!reportCache.containsKey(timestampKey)) {
                    ConcurrentHashMap counts = countsByHash();
                    reportCache.put(timestampKey, counts);
                }
                JSONObject json = new JSONObject(reportCache);
                Context context = GuardianSDK.application;
                File dir = context.getFilesDir();
                File file = new File(dir, "rpt_file.json");
                FileWriter writer = new FileWriter(file);
                try {
                    writer.write(json.toString());
                    writer.close();
                } catch (Throwable th) {
                    try {
                        writer.close();
                    } catch (Throwable th2) {
                    }
                    throw th;
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Always replaces this session's entry with fresh counts, then adds up every entry in the
     * cache. Example: a stored report {a: 1, b: 3} and a current session {c: 2} give frames 6 and
     * duplicates 5, since b and c are in groups larger than one. Any failure returns (-1, -1).
     */
    public final Pair summarize() {
        if (windowHours <= 0) {
            return Pair.create(0, 0);
        }
        try {
            String currentKey = String.valueOf(startTimeMillis);
            ConcurrentHashMap currentCounts = countsByHash();
            reportCache.put(currentKey, currentCounts);
            int totalFrames = 0;
            int totalDuplicates = 0;
            Set entries = reportCache.entrySet();
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                ConcurrentHashMap counts = (ConcurrentHashMap) entry.getValue();
                Set countEntries = counts.entrySet();
                Iterator countIterator = countEntries.iterator();
                int frames = 0;
                int duplicates = 0;
                while (countIterator.hasNext()) {
                    Map.Entry countEntry = (Map.Entry) countIterator.next();
                    Integer count = (Integer) countEntry.getValue();
                    if (count != null) {
                        frames += count.intValue();
                        if (count.intValue() > 1) {
                            duplicates += count.intValue();
                        }
                    }
                }
                Pair result = Pair.create(frames, duplicates);
                totalFrames += ((Integer) result.first).intValue();
                totalDuplicates += ((Integer) result.second).intValue();
            }
            return Pair.create(totalFrames, totalDuplicates);
        } catch (Throwable t) {
            return Pair.create(-1, -1);
        }
    }

    /**
     * Snapshot of each digest's list size at the moment it is read; later frames do not change the
     * returned map.
     */
    public final ConcurrentHashMap countsByHash() {
        ConcurrentHashMap result = new ConcurrentHashMap();
        Set frameEntries = frameHashes.entrySet();
        Iterator iterator = frameEntries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            List list = (List) entry.getValue();
            result.put(key, list.size());
        }
        return result;
    }

    /**
     * A positive value starts a background load; zero or less only sets the field and leaves
     * reportCache as it is.
     */
    public final void setWindowHours(int hours) {
        windowHours = hours;
        if (hours > 0) {
            Runnable task = new LoadReportTask();
            executor.execute(task);
        }
    }
}
