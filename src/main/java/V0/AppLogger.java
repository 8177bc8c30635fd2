/*
 * One shared logger instance; both methods write an error-level entry under one fixed tag, with
 * the caller's tag as the message and the exception's stack trace.
 */
package V0;

import android.util.Log;

/**
 * Error logger of the shortcut screens: writes to the Android log.
 */
public class AppLogger {
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void logError(String tag, Exception e) {
        Log.e("MYCONTEXTL", tag, e);
    }

    public void logException(String tag, Exception e) {
        Log.e("MYCONTEXTL", tag, e);
    }
}
