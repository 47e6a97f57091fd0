/*
 * Lets the user preview one chosen video, pick a speed preset and an audio choice, and re-encode a
 * faster copy with FFmpeg into a public Movies subfolder. SetContentView reads the shared selected
 * path and wires the VideoView, seek bar and preset buttons. It also starts the static runnable
 * that drains actionQueue, so FFmpeg statistics reach the activity on the main thread. Saving runs
 * from VideoOptionDialog into FastForwardProcess, which builds the command and runs it
 * asynchronously behind a cancellable progress dialog. On success or on back, activity_name
 * records where to go next, and an interstitial ad may come first, with FurtherScreen resuming
 * navigation once it closes.
 */
package com.raldevan.videoeditor.videomaker;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.arthenica.smartexception.java.Exceptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FastForwardActivity extends AppCompatActivity {

    private static final String TAG = "Fast Forward:";
    /**
     * Set in SetContentView to the newest instance; nothing shown here clears it, so it keeps
     * pointing at that instance after finish.
     */
    public static Activity fast_forward_activity;
    VideoView my_video_view;
    TextView txt_video_name, txt_video_size,
            txt_video_start_time, txt_video_end_time,
            txt_fast_2x, txt_fast_3x, txt_fast_3_5x, txt_fast_4x, txt_fast_6x, txt_fast_8x;
    ImageView img_play_video;
    SeekBar seek_bar_video;
    Animation view_push_animation;
    File video_file, selected_video_file;
    /**
     * Bound to the main looper, so seek_runnable always touches the seek bar and text views on the
     * UI thread.
     */
    Handler video_handler = new Handler(Looper.getMainLooper());
    Dialog dialog_progress;
    /**
     * Latest FFmpeg statistics; it is written only inside a queued Callable, so only the main
     * thread sets it, and showProgressDialog resets it to null before each run.
     */
    private Statistics statistics;
    /**
     * Static and concurrent because the FFmpeg statistics callback adds to it from its own thread
     * while the main-thread runnable polls it; every instance of this activity shares the one
     * queue.
     */
    protected static final Queue<Callable> actionQueue = new ConcurrentLinkedQueue<Callable>();
    protected static final Handler mhandler = new Handler(Looper.getMainLooper());
    /**
     * activity_name starts as BACK_SCREEN and is read by FurtherScreen to choose the next screen;
     * selected_option defaults to "2.0x", matching the 2x text highlighted in VideoViewFunction,
     * and must equal a case label in FastForwardProcess to produce a command.
     */
    String PREVIEW_SCREEN = "preview_screen", BACK_SCREEN = "back_screen", activity_name = BACK_SCREEN, selected_video_path, output_format, selected_option = "2.0x";
    RelativeLayout rel_fast_2x, rel_fast_3x, rel_fast_3_5x, rel_fast_4x, rel_fast_6x, rel_fast_8x, rel_save_video;
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    /**
     * TotalFinalDuration is taken from the input file before each run and is the divisor in
     * updateProgressDialog; video_duration is the VideoView length in ms and is the seek bar
     * maximum.
     */
    int originalVideoWidth, originalVideoHeight, video_duration, TotalFinalDuration;
    File output_video_dir;
    /**
     * Tracks the play/pause toggle; the completion listener resets it to false so the next tap
     * starts playback again.
     */
    boolean isPlay = false;

    RelativeLayout rel_dialog_cancel;

    /**
     * These are the exact values stored in selected_option, so changing one means changing the
     * matching case label in both switches of FastForwardProcess.
     */
    String fast_2x = "2.0x", fast_3x = "3.0x", fast_3_5x = "3.5x", fast_4x = "4.0x", fast_6x = "6.0x", fast_8x = "8.0x";

    /* FFmpeg command */
    String[] ffmpeg_command;

    /**
     * Set by the two buttons of VideoOptionDialog just before FastForwardProcess reads it to
     * choose between the silent and the audio command.
     */
    boolean isRemoveAudio=false;


    /**
     * Execution id returned by FFmpeg.executeAsync; the progress dialog's cancel button passes it
     * to FFmpeg.cancel.
     */
    long FAST_FWD_VIDEO_ID;


    /**
     * Runs on the main looper: it runs every queued UI action in order, then reschedules itself
     * every 250 ms, so once started the drain keeps going until onDestroy removes it.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable callable;

            // Loops until poll returns null, so every action queued before this tick runs in one
            // pass instead of one per 250 ms.
            do {
                callable = actionQueue.poll();

                if (callable != null) {
                    // Each action is wrapped on its own, so one throwing action is only logged and
                    // the rest of the queue still runs.
                    try {
                        callable.call();
                    } catch (Exception e) {
                        Log.e(TAG, String.format("Running UI action received error.%s", Exceptions.getStackTraceString(e)));
                    }
                }

            } while (callable != null);

            mhandler.postDelayed(this, 250);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enter transition is applied before the layout is set, so the animation covers the
        // first drawn frame.
        AppManagerClass.overridePendingTransitionEnter(FastForwardActivity.this);
        // Used to set Layout
        SetContentView();
    }


    private void SetContentView() {

        setContentView(R.layout.activity_fast_forward);

        // Used to keep a reference to this activity
        fast_forward_activity = this;

        // Marks app-open ads as allowed while this screen is active; DisplayFullScreenAd turns it
        // off while an interstitial is up and PreviousScreen turns it back on.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        // Used to load push animation
        view_push_animation = AnimationUtils.loadAnimation(FastForwardActivity.this, R.anim.button_push);

        // Used to set up toolbar
        SetupToolBar();

        // The File from APPHelper.selected_video_path is used for name and size, and the String
        // for playback and as the FFmpeg input; without a path both stay null.
        if (APPHelper.selected_video_path != null) {
            selected_video_file = new File(APPHelper.selected_video_path);
            selected_video_path = APPHelper.selected_video_path;
        }

        my_video_view = findViewById(R.id.fast_video_view);
        img_play_video = findViewById(R.id.fast_img_video_play);
        seek_bar_video = findViewById(R.id.fast_video_seek_bar);
        txt_video_start_time = findViewById(R.id.fast_txt_start_time);
        txt_video_end_time = findViewById(R.id.fast_txt_end_time);
        txt_video_name = findViewById(R.id.fast_txt_video_name);
        txt_video_size = findViewById(R.id.fast_txt_video_size);

        rel_fast_2x = findViewById(R.id.fast_rel_2x);
        rel_fast_3x = findViewById(R.id.fast_rel_3x);
        rel_fast_3_5x = findViewById(R.id.fast_rel_3_5x);
        rel_fast_4x = findViewById(R.id.fast_rel_4x);
        rel_fast_6x = findViewById(R.id.fast_rel_6x);
        rel_fast_8x = findViewById(R.id.fast_rel_8x);

        txt_fast_2x = findViewById(R.id.fast_txt_2x);
        txt_fast_3x = findViewById(R.id.fast_txt_3x);
        txt_fast_3_5x = findViewById(R.id.fast_txt_3_5x);
        txt_fast_4x = findViewById(R.id.fast_txt_4x);
        txt_fast_6x = findViewById(R.id.fast_txt_6x);
        txt_fast_8x = findViewById(R.id.fast_txt_8x);
        rel_save_video = findViewById(R.id.fast_rel_save_video);

        // Built once and reused for every run; setCancelable(false) below means only the cancel
        // button in its layout can close it during encoding.
        dialog_progress = new Dialog(FastForwardActivity.this);
        // A transparent window background leaves only the dialog_progress layout visible.
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.setCancelable(false);

        // Used to start processing queued UI actions
        mhandler.postDelayed(runnable, 250);

        // Used to enable logs
        enableLogCallback();

        // Used to enable statistics
        enableStatisticsCallback();

        // Used to video path
        VideoPath();

        // Used to set video View
        VideoViewFunction();

        // Used fast 2x
        rel_fast_2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the six preset listeners stores its value in selected_option and
                // recolors all six labels so that exactly one looks selected; adding a preset
                // means adding a line to every listener and to VideoViewFunction.
                selected_option = fast_2x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });

        // Used 3x
        rel_fast_3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = fast_3x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });


        // Used 3.5x
        rel_fast_3_5x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = fast_3_5x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });


        // Used 4x
        rel_fast_4x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = fast_4x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });


        // Used 6x
        rel_fast_6x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = fast_6x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });


        // Used 8x
        rel_fast_8x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = fast_8x;
                txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
            }
        });

        // Used When user change seek bar video position
        seek_bar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek_bar, int position, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek_bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seek_bar) {
                // The video is moved only when the finger lifts, not on every progress change, so
                // dragging does not trigger a stream of seeks.
                int play_position = seek_bar.getProgress();
                my_video_view.seekTo(play_position);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(play_position));
            }
        });

        // Used to play video
        img_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    my_video_view.pause();
                    video_handler.removeCallbacks(seek_runnable);
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                } else {
                    // Playback resumes from the seek bar position, so a seek made while paused is
                    // honoured; the progress poll starts 500 ms later.
                    my_video_view.seekTo(seek_bar_video.getProgress());
                    my_video_view.start();
                    video_handler.postDelayed(seek_runnable, 500);
                    my_video_view.setVisibility(View.VISIBLE);
                    img_play_video.setImageResource(R.drawable.ic_video_pause);
                }

                // The flag is flipped after either branch, so it always mirrors what the button
                // just did.
                isPlay = !isPlay;
            }
        });

        // Used to choose the output type and save the video
        rel_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoOptionDialog();
            }
        });


    }


    @SuppressLint("SetTextI18n")
    private void VideoOptionDialog() {
        // Two-choice dialog reusing the confirm layout: the continue button keeps audio and the
        // cancel button removes it; both start the encode before dismissing, so the progress
        // dialog appears on top.
        final Dialog option_dialog = new Dialog(FastForwardActivity.this, R.style.TransparentBackground);
        option_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        option_dialog.setContentView(R.layout.app_dialog_conform);
        TextView txt_header, txt_message, txt_cancel, txt_continue;
        RelativeLayout rel_cancel, rel_continue;
        txt_header = option_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_message = option_dialog.findViewById(R.id.dialog_conform_txt_message);
        rel_continue = option_dialog.findViewById(R.id.dialog_conform_rel_continue);
        rel_cancel = option_dialog.findViewById(R.id.dialog_conform_rel_cancel);
        txt_continue = option_dialog.findViewById(R.id.dialog_conform_txt_continue);
        txt_cancel = option_dialog.findViewById(R.id.dialog_conform_txt_cancel);

        txt_header.setText("Output Video Type");
        txt_message.setText("Please specify whether you want to create video along with audio?");
        txt_continue.setText("With Audio");
        txt_cancel.setText("Remove Audio");


        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemoveAudio=false;
                FastForwardProcess();
                option_dialog.dismiss();
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemoveAudio=true;
                FastForwardProcess();
                option_dialog.dismiss();
            }
        });


        option_dialog.show();
    }



    private void FastForwardProcess() {
        try {

            @SuppressLint("SimpleDateFormat")
            String currentDateTimeString = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());


            // Each case picks the output file name and divides every video timestamp by the
            // level's factor, so at 2.0x a 60 s clip becomes 30 s and at 6.0x 10 s.
            if (isRemoveAudio) {
                switch (selected_option) {
                    case "2.0x":
                        String output_path = AppConstants.fast_forward_video_name_2x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path);
                        // "-an" drops the audio stream, "-filter:v" retimes the video, and the
                        // output is MPEG-4 video at 2097 kbit/s and 60 fps written to video_file.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/2", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "3.0x":
                        String output_path_3x = AppConstants.fast_forward_video_name_3x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_3x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/3", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "3.5x":
                        String output_path_3_5x = AppConstants.fast_forward_video_name_3_5x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_3_5x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/3.5", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "4.0x":
                        String output_path_4x = AppConstants.fast_forward_video_name_4x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_4x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/4", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "6.0x":
                        String output_path_6x = AppConstants.fast_forward_video_name_6x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_6x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/6", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "8.0x":
                        String output_path_8x = AppConstants.fast_forward_video_name_8x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_8x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=PTS/8", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;

                }
            } else {
                switch (selected_option) {
                    case "2.0x":
                        String output_path = AppConstants.fast_forward_video_name_2x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path);
                        // With audio kept, the filter graph retimes video with setpts and speeds
                        // audio with atempo, and the two "-map" options pick the labelled [v] and
                        // [a] outputs; for example PTS/2 with atempo=2.0 shortens 60 s of video
                        // and 60 s of audio to 30 s each. An input without an audio
                        // stream makes [0:a] fail, so the run ends in the failure branch.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/2[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "3.0x":
                        String output_path_3x = AppConstants.fast_forward_video_name_3x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_3x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/3[v];[0:a]atempo=3.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "3.5x":
                        String output_path_3_5x = AppConstants.fast_forward_video_name_3_5x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_3_5x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/3.5[v];[0:a]atempo=3.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "4.0x":
                        String output_path_4x = AppConstants.fast_forward_video_name_4x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_4x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/4[v];[0:a]atempo=4.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "6.0x":
                        String output_path_6x = AppConstants.fast_forward_video_name_6x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_6x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/6[v];[0:a]atempo=6.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;
                    case "8.0x":
                        String output_path_8x = AppConstants.fast_forward_video_name_8x + "_" + currentDateTimeString + ".mp4";
                        video_file = new File(output_video_dir + File.separator + output_path_8x);
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=PTS/8[v];[0:a]atempo=8.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", video_file.getAbsolutePath().trim()};
                        break;

                }
            }

            // The input duration is read before the run and used as the denominator of the
            // progress percentage.
            TotalFinalDuration = (int) APPHelper.getDuration(FastForwardActivity.this, Uri.parse(selected_video_path));


            // Shown before executeAsync so the cancel button is wired and statistics are reset
            // before the first callback can arrive.
            showProgressDialog();

            // The callback receives FFmpeg's return code: success goes on to the preview, cancel
            // shows a warning, and any other code shows an error toast; the progress dialog is
            // hidden in every case.
            FAST_FWD_VIDEO_ID = FFmpeg.executeAsync(ffmpeg_command, new ExecuteCallback() {

                @Override
                public void apply(final long executionId, final int returnCode) {
                    // Dumps the full FFmpeg output to the log at INFO level, so failures can be
                    // diagnosed from logcat.
                    Config.printLastCommandOutput(Log.INFO);
                    hideProgressDialog();
                    if (returnCode == RETURN_CODE_SUCCESS) {
                        Log.d(TAG, "Video Creation completed successfully; playing video.");
                        // Preview playback is stopped before leaving so the old VideoView does not
                        // keep playing behind the next screen.
                        if (my_video_view != null && my_video_view.isPlaying()) {
                            my_video_view.stopPlayback();
                        }
                        APPHelper.is_come_from_folder = false;
                        activity_name = PREVIEW_SCREEN;
                        // The ad path is chosen only from the Play Store flag here;
                        // ShowInterstitialAd falls back to VideoPreviewScreen when no ad is
                        // loaded, because activity_name is now PREVIEW_SCREEN.
                        if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                            ShowInterstitialAd();
                        } else {
                            VideoPreviewScreen();
                        }
                    } else if (returnCode == RETURN_CODE_CANCEL) {
                        // The cancel button has already deleted the partial output and closed the
                        // dialog, so this branch only reports.
                        Log.i(Config.TAG, "Command execution cancelled by user.");
                        AppManagerClass.ShowWarningToast(FastForwardActivity.this, "Command execution cancelled by user.");
                    } else {
                        // Any code other than success or cancel lands here, including a failed
                        // filter graph or an unwritable output path.
                        AppManagerClass.ShowErrorToast(FastForwardActivity.this, "Video Creation failed. Please check log for the details.");
                        Log.d(TAG, String.format("Video Creation failed with rc=%d.", returnCode));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the command or starting the run are printed and reported; no
            // dialog is shown, because showProgressDialog comes later.
            e.printStackTrace();
            AppManagerClass.ShowErrorToast(FastForwardActivity.this, "Video Creation failed. Please check log for the details.");
        }
    }


    private void VideoPath() {
        // Relative path under the public Movies folder, built from the app folder name and the
        // fast-forward subfolder name.
        String output_folder_path = Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.fast_forward_video_folder.trim();
        output_video_dir = Environment.getExternalStoragePublicDirectory(output_folder_path);
        if (!output_video_dir.exists()) {
            // mkdirs also creates any missing parent folders such as the app folder.
            output_video_dir.mkdirs();
        }
    }

    private void VideoViewFunction() {
        // The name label is filled only when the file exists; a missing file leaves the layout's
        // default text.
        if (selected_video_file != null && selected_video_file.exists()) {
            txt_video_name.setText(selected_video_file.getName().trim());
        }

        // Used to set available text view
        txt_fast_2x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
        txt_fast_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_fast_3_5x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_fast_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_fast_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_fast_8x.setTextColor(getResources().getColor(R.color.speed_text_color));

        // The size comes from File.length, which gives 0 for a missing file, so the label then
        // shows 0.00 KB.
        if (selected_video_path != null) {
            txt_video_size.setText(FastForwardActivity.getStringSizeLengthFile(selected_video_file.length()));
            // Takes the text after the last dot, e.g. "clip.mp4" gives "mp4"; with no dot,
            // lastIndexOf returns -1 and the whole path is kept.
            output_format = selected_video_path.substring(selected_video_path.lastIndexOf(".") + 1);
            File file = new File(selected_video_path);
            my_video_view.setVideoPath(selected_video_path);
            // Seeking to 100 ms makes the VideoView show a frame instead of a blank view before
            // playback starts.
            my_video_view.seekTo(100);
            // Asks the media scanner to index the source file so other apps' media queries can see
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppManagerClass.ShowErrorToast(FastForwardActivity.this, "Can't play video!");
                    return true;
                }
            });
            my_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Width, height and duration are read only here, because MediaPlayer reports
                    // them only once it is prepared.
                    originalVideoWidth = mp.getVideoWidth();
                    originalVideoHeight = mp.getVideoHeight();
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                    my_video_view.seekTo(100);

                    // The seek bar range is the duration in ms, so seek bar progress and VideoView
                    // positions use the same units.
                    video_duration = my_video_view.getDuration();
                    seek_bar_video.setMax(video_duration);
                    txt_video_start_time.setText("00:00");
                    txt_video_end_time.setText(APPHelper.formatTimeUnit(video_duration));
                }
            });
            my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompletion(MediaPlayer mp) {
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                    // On completion everything is reset to the start and polling stops, so the
                    // next tap on play begins from 0.
                    my_video_view.seekTo(0);
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    video_handler.removeCallbacks(seek_runnable);
                    isPlay = false;
                }
            });

        }
    }

    Runnable seek_runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Polls every 500 ms while playing, moving the seek bar and the elapsed time label to
            // the current position.
            if (my_video_view.isPlaying()) {
                int position = my_video_view.getCurrentPosition();
                seek_bar_video.setProgress(position);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(position));
                // Stops polling once the position equals the duration exactly; otherwise it
                // reschedules itself.
                if (position == video_duration) {
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    video_handler.removeCallbacks(seek_runnable);
                } else {
                    video_handler.postDelayed(this, 500);
                }
            } else {
                // When playback is not running, such as after a pause, the bar is set to the full
                // duration and polling stops.
                seek_bar_video.setProgress(video_duration);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(video_duration));
                video_handler.removeCallbacks(seek_runnable);
            }
        }
    };

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public static String getStringSizeLengthFile(long size) {

        // Sizes use 1024-based units with two decimals, e.g. 1536 bytes gives 1536 / 1024 = 1.50
        // KB and 3145728 bytes gives 3.00 MB.
        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // Anything below 1 MB is shown in KB, so 0 bytes gives 0.00 KB; sizes at or above
        // sizeTerra fall through every branch to the final return.
        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";

        return "";
    }


    protected void updateProgressDialog() {
        int time;

        // Nothing to compute until the first statistics update arrives after showProgressDialog
        // resets the field.
        if (statistics == null) {
            return;
        }

        time = statistics.getTime();

        // FFmpeg reports time in ms of output processed; 0 or less means no frame has been encoded
        // yet.
        if (time > 0) {
            try {
                // Percentage as time * 100 / TotalFinalDuration with zero decimals, rounded half
                // up, e.g. 4500 * 100 / 9000 = 50; a TotalFinalDuration of 0
                // throws ArithmeticException, which the catch absorbs.
                String rounded_up = new BigDecimal(time).multiply(new BigDecimal(100)).divide(new BigDecimal(TotalFinalDuration), 0, BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * May be called from any thread; the action runs later on the main thread, within 250 ms, when
     * runnable drains the queue.
     */
    public static void addUIAction(final Callable action) {
        actionQueue.add(action);
    }

    public void enableLogCallback() {
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(final LogMessage message) {
                // Forwards every FFmpeg log line to logcat under this screen's tag.
                Log.d(TAG, message.getText());
            }
        });
    }

    public void enableStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                // This callback arrives off the main thread, so the field update and progress work
                // are handed to the UI queue instead of being done here.
                Log.d(Config.TAG, String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));

                addUIAction(new Callable() {

                    @Override
                    public Object call() {
                        statistics = newStatistics;
                        updateProgressDialog();
                        return null;
                    }

                });

            }
        });
    }

    protected void showProgressDialog() {
        // Clearing the old statistics stops a new run from starting with the previous run's
        // progress.
        statistics = null;
        Config.resetStatistics();

        rel_dialog_cancel = dialog_progress.findViewById(R.id.dialog_progress_rel_cancel);
        rel_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the running execution by its id and deletes the partly written output,
                // so no incomplete file stays in the output folder.
                FFmpeg.cancel(FAST_FWD_VIDEO_ID);
                APPHelper.deleteCancelFile(FastForwardActivity.this, video_file.getAbsolutePath().trim());
                dialog_progress.dismiss();
            }
        });

        dialog_progress.show();
    }

    protected void hideProgressDialog() {
        dialog_progress.dismiss();
    }

    private void SetupToolBar() {

        // The toolbar's own title is hidden and the title is set on a custom TextView in the
        // layout instead.
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_toolbar_title = findViewById(R.id.app_toolbar_txt_title);
        txt_toolbar_title.setText(getResources().getString(R.string.lbl_header_fast_forward));

        Animation toolbar_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(toolbar_animation);

                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Title and home-as-up are turned off because the custom back image and title view take
        // their place.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Used to inflate menu
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Inflates an empty menu so the toolbar shows no action items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the home button like back, so the same ad and navigation flow runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the UI action loop and lets go of the FFmpeg callbacks, which hold this screen.
        mhandler.removeCallbacks(runnable);
        Config.enableLogCallback(null);
        Config.enableStatisticsCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the banner and interstitial are requested again each time the
        // screen comes back.
        AppAdsProcess();
    }


    private void AppAdsProcess() {
        // Stores the Application instance in the static field that LoadAdMobBanner uses to show
        // the banner.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) FastForwardActivity.this.getApplication();
        if (AppManagerClass.isOnline(FastForwardActivity.this)) {
            LoadAdMobBanner();
            // The banner loads whenever online; an interstitial loads only for non-pro users with
            // the Play Store flag set.
            if (!AppManagerCPPClass.ProVersion()) {
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }

        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout rel_img_banner = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(FastForwardActivity.this, rel_img_banner);
    }


    private void AdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; ad_mob_interstitial stays null until onAdLoaded, and
            // ShowInterstitialAd treats null as no ad.
            InterstitialAd.load(FastForwardActivity.this, AppManagerHelper.ad_mob_interstitial_ad_id,
                    interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Holding the loaded ad here is what lets ShowInterstitialAd display
                            // it later on save or back.
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad or PreviousScreen below finishes the activity, so super is not called.

        // Marks the destination as the previous screen so FurtherScreen goes back once any ad is
        // dismissed.
        activity_name = BACK_SCREEN;
        if (!AppManagerCPPClass.ProVersion()) {
            if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                ShowInterstitialAd();
            } else {
                PreviousScreen();
            }
        } else {
            PreviousScreen();
        }


    }

    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The ad is shown only while the app process is at least STARTED; otherwise navigation
            // continues straight away.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd();
            } else {
                FurtherScreen();
            }
        } else {
            FurtherScreen();
        }
    }

    private void DisplayFullScreenAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    FurtherScreen();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    FurtherScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    // Set the ad mob_interstitial to null so that you don't show the ad mob_interstitial again.
                    ad_mob_interstitial = null;
                }
            });
        }
        // The ad is shown after the callback is set, so dismissal or a failed show always reaches
        // FurtherScreen.
        ad_mob_interstitial.show(FastForwardActivity.this);
        // Blocks app-open ads while the interstitial is on screen; PreviousScreen turns them back
        // on.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    private void FurtherScreen() {
        // Sends the user back or to the preview, depending on what the last save or back press
        // stored in activity_name.
        if (activity_name.equalsIgnoreCase(BACK_SCREEN)) {
            PreviousScreen();
        } else if (activity_name.equalsIgnoreCase(PREVIEW_SCREEN)) {
            VideoPreviewScreen();
        }
    }

    private void PreviousScreen() {
        if (my_video_view != null && my_video_view.isPlaying()) {
            my_video_view.stopPlayback();
        }

        // App-open ads are allowed again before this screen finishes.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(FastForwardActivity.this);
    }

    private void VideoPreviewScreen() {
        APPHelper.is_come_from_folder = false;
        Intent intent_video_preview = new Intent(FastForwardActivity.this, VideoPreviewActivity.class);
        // Passes the absolute path of the newly encoded file to the preview screen; video_file is
        // set by FastForwardProcess, so this must only run after a successful encode.
        intent_video_preview.putExtra(AppConstants.created_video_path, video_file.toString());
        FastForwardActivity.this.startActivity(intent_video_preview);
        // This screen is finished, so back from the preview does not return to it.
        finish();
    }


}
