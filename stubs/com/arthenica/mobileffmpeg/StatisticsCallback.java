// Stand-in for mobile-ffmpeg's StatisticsCallback: no registry serves the library; FFmpeg here
// hands the command on to Debian's ffmpeg program and passes its -progress reports through this.
package com.arthenica.mobileffmpeg;

/** Receives progress of a running command; called on a background thread. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
