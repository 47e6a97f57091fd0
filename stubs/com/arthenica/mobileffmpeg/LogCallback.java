// Stand-in for mobile-ffmpeg's LogCallback: no registry serves the library; FFmpeg here hands the
// command on to Debian's ffmpeg program and passes each line it writes to stderr through this.
package com.arthenica.mobileffmpeg;

/** Receives each output line of a running command; called on a background thread. */
public interface LogCallback {
    void apply(LogMessage message);
}
