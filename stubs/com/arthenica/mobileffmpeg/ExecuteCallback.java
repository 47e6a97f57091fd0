// Stand-in for mobile-ffmpeg's ExecuteCallback: no registry serves the library; FFmpeg here hands
// the command on to Debian's ffmpeg program and reports its result through this interface.
package com.arthenica.mobileffmpeg;

/** Receives the result of {@link FFmpeg#executeAsync}; always called on the main thread. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
