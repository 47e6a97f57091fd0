/*
 * Supplies the VideoToolActivity overrides for muting: its layout, title, output file, FFmpeg
 * arguments and result screen. Output goes to Movies/Video Editor/Mute
 * Video/mute_video_<time_stamp>.mp4.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Writes the picked video without its sound into Movies/app_folder/mute_video_folder, then shows
 * it in VideoPreviewActivity.
 */
public class MuteVideoActivity extends VideoToolActivity {

    /**
     * Finished by the preview screens' back handling.
     */
    public static Activity mute_video_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mute_video_activity = this;
    }

    @Override
    protected int LayoutId() {
        // Uses the generic tool layout, unlike ChangeVideoMusicActivity, which needs a song
        // picker.
        return R.layout.activity_video_tool;
    }

    @Override
    protected int TitleId() {
        return R.string.lbl_header_mute_video;
    }

    @Override
    protected File OutputFile(String time_stamp) {
        // The folder name is trimmed before use.
        File output_video_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.mute_video_folder.trim());
        return new File(output_video_dir, AppConstants.mute_video_name + "_" + time_stamp + ".mp4");
    }

    @Override
    protected String[] FFmpegCommand(String output_path) {
        // "-an" drops every audio stream; the picture is copied as it is.
        return new String[]{"-i", selected_video_path, "-an", "-c:v", "copy", output_path};
    }

    @Override
    protected void ResultScreen() {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        // The absolute path is what the preview screen opens.
        intent.putExtra(AppConstants.created_video_path, output_file.getAbsolutePath());
        startActivity(intent);
    }
}
