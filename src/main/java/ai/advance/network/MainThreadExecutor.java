/*
 * Runs each task by posting it to a Handler on the Android main looper, so tasks run later on the
 * main thread rather than the caller's.
 */
package ai.advance.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
