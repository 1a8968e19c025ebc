/*
 * Installs itself as the default uncaught-exception handler, passes each crash's stack trace text
 * to onCrash, then forwards the error to the handler that was replaced.
 */
package ai.advance.event;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception hook: hands the stack trace to onCrash, then to the handler that was
 * installed before.
 */
public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static, so each install from any instance overwrites it.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;

    private Thread.UncaughtExceptionHandler previousHandler;

    public abstract void onCrash(String stackTrace);

    public void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice keeps the first previous handler instead of chaining to itself.
        if (current != this) {
            defaultHandler = current;
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        // onCrash runs first, because the previous handler may end the process.
        onCrash(writer.toString());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
