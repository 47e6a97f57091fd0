/*
 * Supplies the video-to-MP3 variant of the shared tool screen by filling in the base class hooks.
 * The base class calls OutputFile, then FFmpegCommand, on a save tap, and calls ResultScreen only
 * after FFmpeg reports success. The button label is changed in onCreate once the base class has
 * bound the views.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Writes the sound of the picked video as an MP3 into Downloads/app_folder/video_to_mp3_folder,
 * the folder My Creations lists, then plays it in AudioPreviewActivity.
 */
public class VideoToMP3Activity extends VideoToolActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static Activity video_to_mp3_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video_to_mp3_activity = this;
        // Must follow super.onCreate, because txt_save_video is found by id there and is null
        // before it.
        txt_save_video.setText(R.string.lbl_convert);
    }

    @Override
    protected int LayoutId() {
        return R.layout.activity_video_tool;
    }

    @Override
    protected int TitleId() {
        return R.string.lbl_header_video_to_mp3;
    }

    @Override
    protected File OutputFile(String time_stamp) {
        // The folder path is built as nested subfolders of Downloads; SaveProcess creates any
        // missing ones with mkdirs before FFmpeg writes.
        File output_audio_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + AppConstants.app_folder + File.separator + AppConstants.video_to_mp3_folder.trim());
        // The timestamp comes from SaveProcess in ddMMyyyy_HHmmss form, so saves made in different
        // seconds get different names.
        return new File(output_audio_dir, AppConstants.video_to_mp3_name + "_" + time_stamp + ".mp3");
    }

    @Override
    protected String[] FFmpegCommand(String output_path) {
        // "-vn" drops the picture; the sound is encoded as MP3.
        return new String[]{"-i", selected_video_path, "-vn", "-acodec", "libmp3lame", "-b:a", "192k", output_path};
    }

    @Override
    protected void ResultScreen() {
        Intent intent = new Intent(this, AudioPreviewActivity.class);
        // output_file was set by SaveProcess before the command ran, so it names the finished MP3.
        intent.putExtra(AppConstants.created_audio_path, output_file.getAbsolutePath());
        startActivity(intent);
    }
}
