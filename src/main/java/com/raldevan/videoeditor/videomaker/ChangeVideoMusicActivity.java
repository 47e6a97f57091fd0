package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;

/**
 * Puts a song picked in MusicListActivity under the picture of the picked video, for the video's
 * whole length, into Movies/app_folder/change_music_folder, then shows it in VideoPreviewActivity.
 */
public class ChangeVideoMusicActivity extends VideoToolActivity {

    public static Activity change_music_activity;

    TextView txt_song_name;
    /**
     * The song chosen on this screen; null until MusicListActivity returns one.
     */
    String selected_song_path;

    /**
     * MusicListActivity hands the song back through APPHelper and answers RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> song_launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK && APPHelper.selected_audio_path != null) {
                        selected_song_path = APPHelper.selected_audio_path;
                        txt_song_name.setText(new File(selected_song_path).getName());
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        change_music_activity = this;
        txt_song_name = findViewById(R.id.change_music_txt_song_name);
        RelativeLayout rel_select_song = findViewById(R.id.change_music_rel_select_song);
        rel_select_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopPreview();
                song_launcher.launch(new Intent(ChangeVideoMusicActivity.this, MusicListActivity.class));
            }
        });
    }

    @Override
    protected int LayoutId() {
        return R.layout.activity_change_video_music;
    }

    @Override
    protected int TitleId() {
        return R.string.lbl_header_change_music;
    }

    @Override
    protected boolean CanSave() {
        if (selected_song_path == null) {
            AppManagerClass.ShowErrorToast(this, "Please select a song first!");
            return false;
        }
        return true;
    }

    @Override
    protected File OutputFile(String time_stamp) {
        File output_video_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.change_music_folder.trim());
        return new File(output_video_dir, AppConstants.change_music_video_name + "_" + time_stamp + ".mp4");
    }

    @Override
    protected String[] FFmpegCommand(String output_path) {
        // The picture of the video and the sound of the song; "apad" pads a shorter song with
        // silence and "-shortest" ends at the end of the video, so the result is as long as it.
        return new String[]{"-i", selected_video_path, "-i", selected_song_path, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-af", "apad", "-shortest", output_path};
    }

    @Override
    protected void ResultScreen() {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra(AppConstants.created_video_path, output_file.getAbsolutePath());
        startActivity(intent);
    }
}
