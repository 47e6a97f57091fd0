// Stand-in for mobile-ffmpeg's Config class: no registry serves the library; FFmpeg here hands the
// same arguments on to Debian's ffmpeg program, and this class keeps the callbacks, the last
// statistics and the last command's output.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {

    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    /** Longest text handed to a single Log.println call (logcat truncates longer entries). */
    private static final int MAX_LOG_CHUNK = 4000;

    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastStatistics;
    private static volatile String lastCommandOutput = "";

    private Config() {
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Clears the statistics kept from earlier runs. */
    public static void resetStatistics() {
        lastStatistics = null;
    }

    /** Prints the output collected from the last finished command, in chunks logcat accepts. */
    public static void printLastCommandOutput(int logPriority) {
        String output = lastCommandOutput;
        int start = 0;
        while (start < output.length()) {
            int end = Math.min(output.length(), start + MAX_LOG_CHUNK);
            if (end < output.length()) {
                int newline = output.lastIndexOf('\n', end - 1);
                if (newline >= start) {
                    end = newline + 1;
                }
            }
            Log.println(logPriority, TAG, output.substring(start, end));
            start = end;
        }
    }

    // ---- used by FFmpeg (package-private) ----

    static void log(LogMessage message) {
        LogCallback callback = logCallback;
        if (callback != null) {
            try {
                callback.apply(message);
            } catch (RuntimeException e) {
                e.printStackTrace(); // a faulty callback must not stop the output being drained
            }
        }
    }

    static void statistics(Statistics statistics) {
        lastStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output == null ? "" : output;
    }
}
