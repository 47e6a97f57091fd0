/*
 * Shows the file's name and size, then prepares a MediaPlayer synchronously, and its duration in
 * milliseconds becomes the seek bar's maximum. The play button starts playback and posts
 * seek_runnable, which reposts itself every 500 ms while the player runs. Completion, pause and
 * onPause remove the pending tick, and onDestroy removes it before releasing the player. Back can
 * also finish the editing screens through their static references.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays a created MP3 (the created_audio_path extra) with play/pause, a seek bar, the current and
 * total time, and the file's name and size.
 */
public class AudioPreviewActivity extends AppCompatActivity {

    /**
     * Static reference so that other screens can finish this one.
     */
    public static Activity audio_preview_activity;

    MediaPlayer media_player;
    ImageView img_play_audio;
    SeekBar seek_bar_audio;
    TextView txt_start_time, txt_end_time, txt_audio_name, txt_audio_size;
    /**
     * Bound to the main looper so that seek_runnable updates the views on the UI thread.
     */
    Handler seek_handler = new Handler(Looper.getMainLooper());
    String audio_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerClass.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_audio_preview);
        audio_preview_activity = this;
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        AppManagerClass.SetupToolBar(this, R.string.lbl_header_audio_preview);

        img_play_audio = findViewById(R.id.audio_preview_img_play);
        seek_bar_audio = findViewById(R.id.audio_preview_seek_bar);
        txt_start_time = findViewById(R.id.audio_preview_txt_start_time);
        txt_end_time = findViewById(R.id.audio_preview_txt_end_time);
        txt_audio_name = findViewById(R.id.audio_preview_txt_name);
        txt_audio_size = findViewById(R.id.audio_preview_txt_size);

        // The extra must be present: new File(null) throws NullPointerException.
        audio_path = getIntent().getStringExtra(AppConstants.created_audio_path);
        File audio_file = new File(audio_path);
        txt_audio_name.setText(audio_file.getName());
        txt_audio_size.setText(VideoPreviewActivity.getStringSizeLengthFile(audio_file.length()));

        media_player = new MediaPlayer();
        try {
            // A local file, so the blocking prepare() is used. On failure only a toast is shown
            // and the screen stays open.
            media_player.setDataSource(audio_path);
            media_player.prepare();
        } catch (IOException | RuntimeException e) {
            AppManagerClass.ShowErrorToast(this, "Can't play audio!");
        }
        // Progress is in milliseconds, so it goes straight to seekTo and formatTimeUnit. A 125,000
        // ms file shows "02:05" at the end.
        seek_bar_audio.setMax(media_player.getDuration());
        txt_end_time.setText(APPHelper.formatTimeUnit(media_player.getDuration()));

        media_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the display to the start; a later start() after completion plays from the
                // beginning, matching it.
                seek_handler.removeCallbacks(seek_runnable);
                img_play_audio.setImageResource(R.drawable.ic_video_play);
                seek_bar_audio.setProgress(0);
                txt_start_time.setText("00:00");
            }
        });

        img_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media_player.isPlaying()) {
                    PauseAudio();
                } else {
                    media_player.start();
                    // isPlaying() is already true after start(), so the first tick runs and keeps
                    // the loop going.
                    seek_handler.post(seek_runnable);
                    img_play_audio.setImageResource(R.drawable.ic_video_pause);
                }
            }
        });

        seek_bar_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                media_player.seekTo(seekBar.getProgress());
                txt_start_time.setText(APPHelper.formatTimeUnit(seekBar.getProgress()));
            }
        });
    }

    /**
     * Copies the play position into the seek bar and the time every 500 ms while playing.
     */
    Runnable seek_runnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops by itself once playback stops, since it only reposts while playing.
            if (media_player.isPlaying()) {
                int position = media_player.getCurrentPosition();
                seek_bar_audio.setProgress(position);
                txt_start_time.setText(APPHelper.formatTimeUnit(position));
                seek_handler.postDelayed(seek_runnable, 500);
            }
        }
    };

    private void PauseAudio() {
        // pause() is called only while playing. The tick is removed in either case.
        if (media_player.isPlaying()) {
            media_player.pause();
        }
        seek_handler.removeCallbacks(seek_runnable);
        img_play_audio.setImageResource(R.drawable.ic_video_play);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An empty menu, so the toolbar shows no overflow items.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        // The banner is requested only with a network connection.
        if (AppManagerClass.isOnline(this)) {
            RelativeLayout ad_layout = findViewById(R.id.app_ad_layout);
            AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, ad_layout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the sound and the ticks.
        PauseAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tick is removed first so that it never calls isPlaying() on a released
        // player.
        seek_handler.removeCallbacks(seek_runnable);
        media_player.release();
    }

    /**
     * As in VideoPreviewActivity: from My Creations only the editing screens close, so the list
     * stays; after a tool saved, every screen closes down to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Entries are null for screens that were never opened, hence the check below. The last
        // entry is null when the preview came from My Creations, so that list stays open.
        Activity[] screens = {EditorToolsActivity.editor_tools_activity, SelectVideoActivity.gallery_video_list_activity,
                ChangeVideoMusicActivity.change_music_activity, MuteVideoActivity.mute_video_activity,
                VideoToMP3Activity.video_to_mp3_activity, FastForwardActivity.fast_forward_activity,
                CropVideoActivity.video_crop_activity, SlowMotionActivity.slow_motion_activity,
                ReverseVideoActivity.reverse_activity, MusicListActivity.song_list_activity,
                APPHelper.is_come_from_folder ? null : CreatedVideosActivity.created_videos_activity};
        for (Activity screen : screens) {
            if (screen != null) {
                screen.finish();
            }
        }
        // This screen is finished last, after the others, and the exit transition follows.
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
