/*
 * Holds a playback selection as start and stop positions, along with the current time, file name
 * and message text. Duration and validity are both derived from start and stop.
 */
package com.raldevan.videoeditor.videomaker.classes;

public class VideoPlayerState {
    private int currentTime = 0;
    private String filename;
    private String messageText;
    private int start = 0;
    private int stop = 0;

    public int getCurrentTime() {
        return this.currentTime;
    }

    /**
     * The result is negative when stop is before start. For example, start 3000 and stop 1000 give
     * -2000.
     */
    public int getDuration() {
        return this.stop - this.start;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getMessageText() {
        return this.messageText;
    }

    public int getStart() {
        return this.start;
    }

    public int getStop() {
        return this.stop;
    }

    /**
     * Requires stop to be strictly greater than start, so the initial 0/0 state, and the state
     * after reset, are both invalid.
     */
    public boolean isValid() {
        return this.stop > this.start;
    }

    /**
     * Clears only the start and stop range, and leaves the current time, file name and message
     * text unchanged.
     */
    public void reset() {
        this.stop = 0;
        this.start = 0;
    }

    public void setCurrentTime(int value) {
        this.currentTime = value;
    }

    public void setFilename(String value) {
        this.filename = value;
    }

    public void setMessageText(String value) {
        this.messageText = value;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public void setStop(int value) {
        this.stop = value;
    }
}
