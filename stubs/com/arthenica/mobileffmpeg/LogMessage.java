// Stand-in for mobile-ffmpeg's LogMessage: no registry serves the library; FFmpeg here hands the
// command on to Debian's ffmpeg program and wraps each line it writes to stderr in one of these.
package com.arthenica.mobileffmpeg;

/** One output line of the execution with the given id. */
public class LogMessage {

    private final long executionId;
    private final String text;

    public LogMessage(long executionId, String text) {
        this.executionId = executionId;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
