/*
 * A plain record for one created video, filled and read through public fields.
 */
package com.raldevan.videoeditor.videomaker.classes;

import android.net.Uri;

public class CreatedVideosData {

    public long videoId;

    public String videoName;
    public String videoPath;

    public long duration;

    public Uri video_uri;

}
