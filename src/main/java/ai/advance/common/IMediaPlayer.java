/*
 * Plays a raw audio resource and replays it again and again, waiting a set delay after each
 * playback ends. playRawResource resets the shared MediaPlayer, prepares it asynchronously and
 * starts it once prepared. On completion a message with what 1500 and the resource id is posted to
 * a main-looper Handler after delayMillis, and the handler calls playRawResource again, which
 * repeats the cycle. Setting enabled to false makes later calls, including the scheduled replays,
 * do nothing, which ends the loop.
 */
package ai.advance.common;

import ai.advance.common.utils.LogUtil;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IMediaPlayer {
    public Context context;
    public MediaPlayer mediaPlayer;
    public Handler handler;
    /**
     * Read when each playback completes, so a later call with a new delay changes the wait before
     * the next replay of any resource.
     */
    public long delayMillis;
    public boolean enabled = true;

    public IMediaPlayer(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1500) {
                    if (handler != null) {
                        playRawResource((Integer) msg.obj, delayMillis);
                    }
                }
            }
        };

    }


    public final void playRawResource(int resId, long delayMillisParam) {
        // A resId of -1 is treated as nothing to play.
        if (mediaPlayer != null && resId != -1 && enabled) {
            delayMillis = delayMillisParam;
            // Dropping any queued replay first means a new resource replaces the current loop
            // instead of running alongside it.
            if (handler != null)
                handler.removeMessages(1500);
            if (mediaPlayer != null) {
                try {
                    // reset() returns the player to its idle state so setDataSource can be called
                    // again; a failure here is ignored and the next step may then fail silently.
                    mediaPlayer.reset();
                } catch (Exception e) {
                }
            }
            try {
                AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The descriptor can be closed once setDataSource has used it.
                assetFileDescriptor.close();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mediaPlayer) {
                        try {
                            IMediaPlayer.this.mediaPlayer.start();
                        } catch (Exception e) {
                            LogUtil.logError("start media player failed:" + e.getMessage());
                        }
                    }
                });
                // replay the same resource after the configured delay once playback completes
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mediaPlayer) {
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 1500;
                            message.obj = resId;
                            handler.sendMessageDelayed(message, delayMillis);
                        }
                    }
                });
                // Preparation is asynchronous, so start() runs later in onPrepared; any failure up
                // to this point is swallowed and nothing plays.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }
    }
}
