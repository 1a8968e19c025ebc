/*
 * Encodes a stream of queued YUV frames into an H.264 video in an MP4 file using MediaCodec and
 * MediaMuxer. startRecording resets the state, opens the muxer, picks the first AVC encoder and a
 * YUV 4:2:0 input format, and starts a RecorderThread. That thread calls encodeFrame in a loop,
 * and each call takes one frame from frameQueue, rearranges its chroma bytes for the chosen
 * format, queues it to the encoder and writes at most one encoded buffer to the muxer.
 * stopRecording ends the loop, wakes a waiting encoder and releases the codec and muxer; it runs
 * on its own once maxDuration milliseconds have passed since the thread started.
 */
package ai.advance.common.recorder_old;

import ai.advance.common.camera.VideoRecorderServer;
import ai.advance.common.camera.VideoYuvImage;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

@RequiresApi
public class VideoRecorder implements VideoRecorderServer {
    public int width;
    public int height;
    public File outputFile;
    public MediaCodec codec;
    public MediaMuxer muxer;
    public Integer videoTrackIndex;
    public int bitRate = 200000;
    public int frameRate = 30;
    public int maxDuration;
    public long firstFrameTime;
    public long lastTimestamp;
    public int frameCount;
    public int startOffset = 0;
    public int iFrameInterval = 10;
    public int colorFormat;
    public byte[] yuvBuffer;
    /**
     * Both flags are volatile because the recorder thread reads them while stopRecording writes
     * them from another thread.
     */
    public volatile boolean recording;
    public volatile boolean stopping;
    public int orientation;
    public final ConcurrentLinkedQueue<VideoYuvImage> frameQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<VideoYuvImage> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created by encodeFrame while waiting for a frame; stopRecording counts it down to release
     * the wait.
     */
    public CountDownLatch frameLatch;
    public final Object frameLock = new Object();
    public long startTime;
    private boolean baseTimeSet;

    public final void encodeFrame() {
        // Once stopping, calls return at once only when nothing is left to encode.
        if (!recording || (stopping && frameQueue.size() == 0)) {
            return;
        }
        VideoYuvImage frame = frameQueue.poll();
        // With an empty queue the thread blocks until the latch is counted down, then tries the
        // queue once more and gives up for this call if it is still empty.
        if (frame == null) {
            synchronized (frameLock) {
                CountDownLatch latch = frameLatch = new CountDownLatch(1);
                try {
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frame = frameQueue.poll();
            }
        }
        if (frame == null) return;
        // The base time is taken once, from the first frame fed after recording starts.
        if (!baseTimeSet) {
            firstFrameTime = frame.timestamp;
            baseTimeSet = true;
        }
        // Frames older than the last written sample are dropped: with lastTimestamp 100, a frame
        // 90 after the first one is skipped.
        if ((float) (frame.timestamp - firstFrameTime) < (float) lastTimestamp) {
            return;
        }
        int w = width;
        int h = height;
        byte[] yuv;
        if (colorFormat == 21) { // semi-planar: swap each interleaved chroma byte pair
            // Sized for 4:2:0 data, a full luma plane plus half as much chroma: 640x480 gives
            // 460800 bytes. It is allocated once per recording because startRecording clears it.
            if (yuvBuffer == null) yuvBuffer = new byte[w * h * 3 / 2];
            byte[] src = frame.data;
            int ySize = w * h;
            if (ySize >= 0) System.arraycopy(src, 0, yuvBuffer, 0, ySize);
            // Only odd positions do the swap, so chroma bytes a, b, c, d become b, a, d, c.
            for (int i = ySize; i < ySize * 3 / 2; ) {
                int i1 = i + 1;
                if (i1 % 2 == 0) {
                    yuvBuffer[i] = src[i1 - 2];
                    yuvBuffer[i1 - 2] = src[i];
                }
                i = i1;
            }
            yuv = yuvBuffer;
        } else { // planar: de-interleave chroma into separate U and V planes
            if (yuvBuffer == null) yuvBuffer = new byte[w * h * 3 / 2];
            byte[] src = frame.data;
            int ySize = w * h;
            if (ySize >= 0) System.arraycopy(src, 0, yuvBuffer, 0, ySize);
            // For a 4x2 frame ySize is 8 and pos starts at 10. Source bytes 8 and 10 go to
            // positions 10 and 11, and bytes 9 and 11 go to positions 8 and 9, so each pair's
            // second byte fills the first plane.
            int pos = ySize + (ySize / 4);
            int uPos = ySize;
            for (int i = ySize; i < ySize * 3 / 2; i += 2) {
                yuvBuffer[pos] = src[i];
                yuvBuffer[uPos] = src[i + 1];
                pos++;
                uPos++;
            }
            yuv = yuvBuffer;
        }
        // Holds the same lock as stopRecording, so the codec cannot be released while a frame is
        // being queued; recording is checked again inside the lock for that reason.
        synchronized (this) {
            if (!recording) return;
            // The timeout is in microseconds, so each call waits up to 200 ms for an input buffer
            // and again for output.
            int inputIndex = codec.dequeueInputBuffer(200000);
            // The offset from the first frame is scaled by 1000 for MediaCodec's microsecond
            // presentation time, so an offset of 33 becomes 33000.
            long fixedPts = (frame.timestamp - firstFrameTime) * 1000;
            if (fixedPts < 0) return;
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                inputBuffer.put(yuv);
                codec.queueInputBuffer(inputIndex, 0, yuv.length, fixedPts, 0);
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 200000);
            // No output yet: the frame is already queued and its encoded data is collected by a
            // later call.
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = codec.getOutputFormat();
                videoTrackIndex = muxer.addTrack(newFormat);
                muxer.start();
            } else if (outputIndex >= 0) {
                ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                if (outputBuffer == null) return;
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                if (videoTrackIndex != null) {
                    muxer.writeSampleData(videoTrackIndex, outputBuffer, bufferInfo);
                }
                codec.releaseOutputBuffer(outputIndex, false);
                // Advances only when a buffer is written, so the drop check compares against the
                // most recent sample that reached the muxer.
                lastTimestamp = frame.timestamp - firstFrameTime;
                frameCount++;
            }
        }
    }

    /**
     * Every per-recording field is reset first, so a second recording does not reuse the first
     * one's base time, buffer or track.
     */
    public final void startRecording(int width, int height, int maxDurationMillis, File outputFile) {
        this.width = width;
        this.height = height;
        this.maxDuration = maxDurationMillis;
        this.outputFile = outputFile;
        yuvBuffer = null;
        frameCount = 0;
        firstFrameTime = 0;
        lastTimestamp = 0;
        stopping = false;
        videoTrackIndex = null;
        baseTimeSet = false;

        if (outputFile.exists()) {
            this.outputFile.delete();
        }

        try {
            // If the muxer cannot be created the method returns with recording still false and no
            // thread started.
            muxer = new MediaMuxer(this.outputFile.getCanonicalPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(orientation);
        } catch (Exception e) {
            return;
        }

        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        // Takes the first encoder that lists video/avc among its supported types; with none, the
        // muxer is released and recording does not start.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            if (!info.isEncoder()) {
                continue;
            }

            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase("video/avc")) {
                    codecInfo = info;
                    break;
                }
            }
            if (codecInfo != null) break;
        }
        if (codecInfo == null) {
            muxer.release();
            return;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
        int colorFormat = 0;
        // The first listed format that is planar, packed planar or semi-planar is used; the break
        // after the switch ends the search, while default skips to the next entry.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int format = capabilities.colorFormats[i];
            switch (format) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    colorFormat = format;
                    break;
                default:
                    continue;
            }
            break;
        }
        this.colorFormat = colorFormat;
        try {
            codec = MediaCodec.createByCodecName(codecInfo.getName());
        } catch (Exception e) {
            muxer.release();
            return;
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // An I-frame interval of 1 asks the encoder for a key frame every second.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // The flag is set before the thread starts, since its loop runs only while recording is
        // true.
        recording = true;

        new RecorderThread().start();
    }

    public final synchronized void stopRecording() {
        if (!recording) return;
        // Clearing the flag first makes an encodeFrame call waiting on this lock return at its
        // recheck instead of using the released codec.
        recording = false;

        if (codec != null && muxer != null) {
            stopping = true;
            // wake up the encoder thread if it is waiting for a frame
            if (frameLatch != null) {
                if (frameLatch.getCount() > 0) {
                    frameLatch.countDown();
                }
            }
        }
        try {
            if (codec != null) codec.release();
        } catch (Exception ignored) {
        }
        try {
            if (muxer != null) {
                // The muxer is stopped before it is released; if it was never started, the
                // exception is ignored.
                muxer.stop();
            }
        } catch (Exception ignored) {
        }
        try {
            if (muxer != null) muxer.release();
        } catch (Exception ignored) {
        }
        frameQueue.clear();
        pendingQueue.clear();
    }

    public class RecorderThread extends Thread {
        public RecorderThread() {
            super("liveness_video_recorder_thread");
        }

        @Override
        public final void run() {
            // The duration limit is measured from when this thread starts, not from the first
            // frame.
            startTime = System.currentTimeMillis();
            while (recording) {
                try {
                    VideoRecorder.this.encodeFrame();
                } catch (Exception ignored) {
                }
                long now = System.currentTimeMillis();
                // Calling stopRecording here clears recording, which ends this loop on its next
                // check.
                if (now - startTime >= maxDuration) {
                    VideoRecorder.this.stopRecording();
                }
            }
            super.run();
        }
    }

    public enum MediaType {
        VideoType,
        AudioType
    }
}
