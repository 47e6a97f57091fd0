/*
 * Holds one video entry: a title, a content Uri and a duration already formatted as text; each
 * getter and setter reads or writes its field with no checks.
 */
package com.raldevan.videoeditor.videomaker.classes;

import android.net.Uri;

public class AllVideosData {

    private String videoTitle;
    private Uri videoUri;
    private String videoDuration;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
