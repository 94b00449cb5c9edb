/*
 * Appends timestamped trace lines to a named file in the app's files directory and echoes each
 * line to logcat. The file name comes from the injected LOG_FILE binding, or from the fixed
 * DEFAULT_FILE through getDefault and writeLog. An instance opens its writer on the first add that
 * finds an app context and keeps it open across later adds. close releases the writer, and a later
 * add reopens the file in append mode.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Writes the app's trace lines ("time class method: message") to a text file in the app's files
 * directory and to logcat. The file is opened on the first add and released by close().
 */
public class SelnoniaLogger {

    private static final String TAG = "SelnoniaLogger";
    /** Qualifier of the injected file name (bound in the app's di module). */
    public static final String LOG_FILE = "selnoniaLogFile";
    public static final String DEFAULT_FILE = "MyAccount.txt";
    private final String logFile;
    /**
     * Null until the first add that finds an app context, and null again after close. It is
     * guarded by the instance lock that add and close share.
     */
    private Writer writer;

    @Inject
    public SelnoniaLogger(@Named(LOG_FILE) String logFile) {
        this.logFile = logFile;
    }

    /**
     * Returns a new instance on every call, so each caller holds its own writer to the same file.
     */
    public static SelnoniaLogger getDefault() {
        return new SelnoniaLogger(DEFAULT_FILE);
    }

    /**
     * One line, written and closed at once.
     */
    public static void writeLog(String className, String method, String tag, String message) {
        SelnoniaLogger logger = getDefault();
        // The method and tag are joined with a space and written as the method part of the line.
        logger.add(className, method + " " + tag, message);
        logger.close();
    }

    public synchronized void add(String className, String method, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + className + " " + method + ": " + message;
        // Logcat gets the line even when the file can't be written.
        Log.d(TAG, line);
        try {
            if (writer == null) {
                Context context = GlobalLibraryValues.getAppContext();
                if (context == null) {
                    // Without a context the line goes to logcat only and the writer stays null, so
                    // the next add tries again.
                    return;
                }
                // The true argument opens the file in append mode, so earlier lines survive across
                // instances and reopenings.
                writer = new FileWriter(new File(context.getFilesDir(), logFile), true);
            }
            writer.write(line);
            writer.write('\n');
            // Flushed after every line, so the file holds each line even if close is never called.
            writer.flush();
        } catch (IOException e) {
            // A failed write keeps the writer, so later lines still go to the same stream.
            Log.w(TAG, "cannot write " + logFile + ": " + e);
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
