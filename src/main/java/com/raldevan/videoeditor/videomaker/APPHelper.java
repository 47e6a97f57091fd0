package com.raldevan.videoeditor.videomaker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * The choices handed from screen to screen, and small media helpers.
 */
public class APPHelper {

    // Tool key set by EditorToolsActivity and read by SelectVideoActivity.
    public static String selected_type;
    public static String selected_video_path;
    // Song picked in MusicListActivity, read by ChangeVideoMusicActivity.
    public static String selected_audio_path;
    public static int selected_audio_duration;
    // True when a preview was opened from My Creations rather than right after a tool saved.
    public static boolean is_come_from_folder = false;

    /**
     * Milliseconds as mm:ss, for example 125,000 gives "02:05". Minutes are not wrapped at an hour.
     */
    public static String formatTimeUnit(long millis) {
        long minutes = millis / 60000;
        long seconds = (millis / 1000) % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Duration of a media file in milliseconds, or 0 when it can't be read.
     */
    public static long getDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes the partial output of a cancelled run and tells the media scanner it is gone.
     */
    public static void deleteCancelFile(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
