// Stand-in for mobile-ffmpeg's Statistics: no registry serves the library; FFmpeg here hands the
// command on to Debian's ffmpeg program and builds these from its "-progress" key=value reports.
package com.arthenica.mobileffmpeg;

/** A progress snapshot of a running command. */
public class Statistics {

    private final int videoFrameNumber;
    private final int time;

    public Statistics(int videoFrameNumber, int time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    /** Number of video frames written so far. */
    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Milliseconds of output written so far. */
    public int getTime() {
        return time;
    }
}
