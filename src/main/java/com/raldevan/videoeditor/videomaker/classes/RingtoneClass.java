/*
 * A mutable holder for one audio item's metadata, where text fields default to empty strings and
 * ids default to null.
 */
package com.raldevan.videoeditor.videomaker.classes;

import android.graphics.Bitmap;

public class RingtoneClass {

    public Long audio_id = null;
    public String audio_artist = "";
    public String audio_title = "";
    public String audio_path = "";
    public String audio_display_name = "";
    /**
     * MusicAdapter reads this as milliseconds and divides it by 1000 for display.
     */
    public int audio_duration = 0;
    public Long audio_album_id = null;
    public String audio_album = "";
    public String audio_composer = "";

    public Bitmap bmp_audio_thumbnail = null;

}
