/*
 * Lets the user pick one of five slow-motion levels for the video whose path `APPHelper` holds,
 * preview it in a `VideoView`, and run an FFmpeg job that writes the slowed copy, with or without
 * audio, into a Movies subfolder. The save button opens an audio choice dialog. That dialog calls
 * `SlowMotionProcess`, which builds the command from `selected_option` and `isRemoveAudio` and
 * starts it asynchronously while a progress dialog is shown. FFmpeg statistics arrive off the main
 * thread and are passed through the static `actionQueue`, which a 250 ms main-looper loop drains.
 * When the job ends, or when the user goes back, `activity_name` records where to go, and an
 * interstitial ad may be shown before `FurtherScreen` routes to the preview screen or finishes.
 */
package com.raldevan.videoeditor.videomaker;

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

/**
 * Holds the preview, the option state and the FFmpeg job state for one slow-motion export; most
 * fields are filled in `SetContentView` and read by later callbacks.
 */
public class SlowMotionActivity extends AppCompatActivity {

    /**
     * Shared by every instance: the FFmpeg statistics callback adds `Callable`s here from its own
     * thread, and the static `runnable` polls them on the main looper, so the queue has to be a
     * concurrent one.
     */
    protected static final Queue<Callable> actionQueue = new ConcurrentLinkedQueue();
    public static Activity slow_motion_activity;
    private static final String TAG = "SlowMotionActivity:";
    /**
     * Bound to the main looper, so everything `runnable` executes runs on the UI thread.
     */
    protected static final Handler mhandler = new Handler(Looper.getMainLooper());

    /**
     * Target for `FurtherScreen`. Back navigation sets it to `BACK_SCREEN`, a successful export
     * sets it to `PREVIEW_SCREEN`, and an ad dismissal then reads it.
     */
    String activity_name = "back_screen";
    String BACK_SCREEN = "back_screen";
    String PREVIEW_SCREEN = "preview_screen";

    File selected_video_file;
    String selected_video_path;
    VideoView my_video_view;
    ImageView img_play_video;

    SeekBar seek_bar_video;
    TextView txt_video_start_time, txt_video_end_time, txt_video_name, txt_video_size;

    Handler video_handler = new Handler(Looper.getMainLooper());
    boolean isPlay = false;

    RelativeLayout rel_slow_2x, rel_slow_3x, rel_slow_4x, rel_slow_6x, rel_slow_8x, rel_save_video;
    TextView txt_slow_2x, txt_slow_3x, txt_slow_4x, txt_slow_6x, txt_slow_8x;

    /**
     * `selected_option` must hold exactly one of these strings, because `SlowMotionProcess`
     * switches on the literal values "2.0x" through "8.0x". It starts at "2.0x" to match the
     * highlight that `VideoViewFunction` draws at start-up.
     */
    String selected_option = "2.0x", slow_2x = "2.0x", slow_3x = "3.0x", slow_4x = "4.0x", slow_6x = "6.0x", slow_8x = "8.0x";

    int originalVideoWidth, originalVideoHeight;
    /**
     * Length of the source in milliseconds, taken in `onPrepared`. It is used both as the seek bar
     * maximum and as the end-of-playback test in `seek_runnable`.
     */
    int video_duration;

    File output_video_dir, video_file;
    String output_format;

    Animation view_push_animation;

    RelativeLayout rel_dialog_cancel;
    Dialog dialog_progress;
    private Statistics statistics;
    /**
     * Source duration cast to int, used as the divisor in `updateProgressDialog`. A zero here
     * makes that division throw, and the exception is caught there.
     */
    int TotalFinalDuration;

    /**
     * Execution id returned by `FFmpeg.executeAsync`; the progress dialog's cancel button passes
     * it to `FFmpeg.cancel`.
     */
    long SLOW_MOTION_VIDEO_ID;

    /**
     * Set by the audio dialog just before `SlowMotionProcess` runs, and chooses which of the two
     * command tables is used.
     */
    Boolean isRemoveAudio = false;

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    /**
     * Rebuilt on each save. If no switch case matched, it keeps whatever the previous save left in
     * it.
     */
    String[] ffmpeg_command;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's enter transition before the layout is set.
        AppManagerClass.overridePendingTransitionEnter(SlowMotionActivity.this);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_slow_motion);
        slow_motion_activity = this;

        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        view_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        SetupToolBar();

        // Both the `File` and the string path are taken from `APPHelper.selected_video_path`.
        // Without it, as after a process restart, both stay null.
        if (APPHelper.selected_video_path != null) {
            selected_video_file = new File(APPHelper.selected_video_path);
            selected_video_path = APPHelper.selected_video_path;
        }

        my_video_view = findViewById(R.id.slow_motion_video_view);
        img_play_video = findViewById(R.id.slow_motion_img_video_play);

        seek_bar_video = findViewById(R.id.slow_motion_video_seek_bar);
        txt_video_start_time = findViewById(R.id.slow_motion_txt_start_time);
        txt_video_end_time = findViewById(R.id.slow_motion_txt_end_time);
        txt_video_name = findViewById(R.id.slow_motion_txt_video_name);
        txt_video_size = findViewById(R.id.slow_motion_txt_video_size);

        rel_slow_2x = findViewById(R.id.slow_motion_rel_2x);
        rel_slow_3x = findViewById(R.id.slow_motion_rel_3x);
        rel_slow_4x = findViewById(R.id.slow_motion_rel_4x);
        rel_slow_6x = findViewById(R.id.slow_motion_rel_6x);
        rel_slow_8x = findViewById(R.id.slow_motion_rel_8x);

        txt_slow_2x = findViewById(R.id.slow_motion_txt_2x);
        txt_slow_3x = findViewById(R.id.slow_motion_txt_3x);
        txt_slow_4x = findViewById(R.id.slow_motion_txt_4x);
        txt_slow_6x = findViewById(R.id.slow_motion_txt_6x);
        txt_slow_8x = findViewById(R.id.slow_motion_txt_8x);

        rel_save_video = findViewById(R.id.slow_motion_rel_save_video);

        //progress dialog
        dialog_progress = new Dialog(this);
        // Transparent window and no title, so only `dialog_progress`'s own layout shows. Making it
        // non-cancelable means its cancel button is the only way to close it while a job runs.
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.setCancelable(false);

        // Starts the 250 ms polling loop that drains `actionQueue`. The loop reposts itself
        // forever on the static handler.
        mhandler.postDelayed(runnable, 250);

        //for log
        enableLogCallback();
        // Both callbacks are registered globally on `Config`, so log lines and statistics from any
        // FFmpeg run in the process reach this activity.
        enableStatisticsCallback();

        // `VideoPath` must run before any save, because `SlowMotionProcess` builds output files
        // under `output_video_dir`. `VideoViewFunction` depends on the views looked up above.
        VideoPath();
        VideoViewFunction();

        rel_slow_2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each speed button stores its option string and recolours all five labels, so
                // exactly one label is shown as selected at a time.
                selected_option = slow_2x;
                txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });

        rel_slow_3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = slow_3x;
                txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });

        rel_slow_4x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = slow_4x;
                txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });

        rel_slow_6x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = slow_6x;
                txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
                txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_color));
            }
        });

        rel_slow_8x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_option = slow_8x;
                txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
                txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
            }
        });

        seek_bar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Seeks only when the finger is lifted, not on every progress change, so dragging
                // does not flood the player with seeks.
                my_video_view.seekTo(progress);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(progress));
            }
        });

        img_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `isPlay` mirrors the button state. Pausing also stops `seek_runnable`, so the
                // seek bar freezes at the paused position.
                if (isPlay) {
                    my_video_view.pause();
                    video_handler.removeCallbacks(seek_runnable);
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                } else {
                    // Resumes from the seek bar position, which picks up any drag the user made
                    // while playback was paused.
                    my_video_view.seekTo(seek_bar_video.getProgress());
                    my_video_view.start();
                    // The first progress tick comes after 500 ms. After that, `seek_runnable`
                    // keeps reposting itself for as long as the video plays.
                    video_handler.postDelayed(seek_runnable, 500);
                    my_video_view.setVisibility(View.VISIBLE);
                    img_play_video.setImageResource(R.drawable.ic_video_pause);
                }

                isPlay = !isPlay;
            }
        });

        rel_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving never starts directly; the audio choice dialog decides `isRemoveAudio`
                // first.
                VideoOptionDialog();
            }
        });
    }

    private void VideoOptionDialog() {
        // Reuses the generic confirm layout. The "continue" button means keep the audio and the
        // "cancel" button means drop it.
        final Dialog option_dialog = new Dialog(this, R.style.TransparentBackground);
        option_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        option_dialog.setContentView(R.layout.app_dialog_conform);

        TextView header_txt = option_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_txt = option_dialog.findViewById(R.id.dialog_conform_txt_message);

        RelativeLayout continue_layout = option_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout cancel_layout = option_dialog.findViewById(R.id.dialog_conform_rel_cancel);

        TextView continue_txt = option_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView cancel_txt = option_dialog.findViewById(R.id.dialog_conform_txt_cancel);

        header_txt.setText("Output Video Type");
        message_txt.setText("Please specify whether you want to create video along with audio?");
        continue_txt.setText("With Audio");
        cancel_txt.setText("Remove Audio");

        continue_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemoveAudio = false;
                // The flag is assigned before `SlowMotionProcess` reads it. The dialog is
                // dismissed only after the FFmpeg job has been started.
                SlowMotionProcess();
                option_dialog.dismiss();
            }
        });

        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemoveAudio = true;
                SlowMotionProcess();
                option_dialog.dismiss();
            }
        });

        option_dialog.show();
    }

    private void SlowMotionProcess() {

        try {
            // Output names end in a second-resolution timestamp, so two saves in the same second
            // would produce the same file path. `Locale.US` keeps the digits ASCII on every
            // device.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US);
            String currentDateTime = simpleDateFormat.format(new Date());

            if (isRemoveAudio) {
                // Silent branch: `-an` drops every audio stream, and `-filter:v setpts` stretches
                // each frame's timestamp by the factor. Every option re-encodes with mpeg4 at
                // 2097k and 60 fps.
                switch (selected_option) {

                    case "2.0x": {
                        String video_name = AppConstants.slow_motion_video_name_2x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        // The "2.0x" option multiplies timestamps by 1.1, so a 10 s source becomes
                        // an 11 s output.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=1.1*PTS", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "3.0x": {
                        String video_name = AppConstants.slow_motion_video_name_3x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=1.25*PTS", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "4.0x": {
                        String video_name = AppConstants.slow_motion_video_name_4x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=1.45*PTS", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "6.0x": {
                        String video_name = AppConstants.slow_motion_video_name_6x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=1.7*PTS", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "8.0x": {
                        String video_name = AppConstants.slow_motion_video_name_8x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        // The "8.0x" option doubles every timestamp, so a 10 s source becomes 20
                        // s.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-filter:v", "setpts=2.0*PTS", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;
                    // `selected_option` is only ever set to the five strings above, so this case
                    // is not reached from the listeners in this class.
                    default:
                        break;
                }
            } else {
                // Audio branch: a single filter graph slows the video with `setpts` into `[v]` and
                // the audio with `atempo` into `[a]`, and both labels are mapped to the output. If
                // the source has no audio stream, `[0:a]` matches nothing, FFmpeg returns
                // non-zero, and the error toast is shown.
                switch (selected_option) {

                    case "2.0x": {
                        String video_name = AppConstants.slow_motion_video_name_2x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        // `atempo=1/1.1` plays the sound at the reciprocal speed, so 10 s of audio
                        // lasts 11 s, as the video does.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=1.1*PTS[v];[0:a]atempo=1/1.1[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};


                    }
                    break;

                    case "3.0x": {
                        String video_name = AppConstants.slow_motion_video_name_3x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=1.25*PTS[v];[0:a]atempo=0.8[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "4.0x": {
                        String video_name = AppConstants.slow_motion_video_name_4x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=1.45*PTS[v];[0:a]atempo=1/1.45[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "6.0x": {
                        String video_name = AppConstants.slow_motion_video_name_6x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=1.7*PTS[v];[0:a]atempo=1/1.7[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    case "8.0x": {
                        String video_name = AppConstants.slow_motion_video_name_8x + "_" + currentDateTime + ".mp4";
                        video_file = new File(output_video_dir + File.separator + video_name);
                        String final_path = video_file.getAbsolutePath().trim();

                        // At this level the factors are reciprocal, 2.0 for video and 0.5 for
                        // audio, so a 10 s clip gives 20 s of both.
                        ffmpeg_command = new String[]{"-i", selected_video_path, "-filter_complex", "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", final_path};
                    }
                    break;

                    default:
                        break;
                }
            }

            // The duration of the source, not the slowed output, becomes the denominator for the
            // progress percentage.
            TotalFinalDuration = (int) APPHelper.getDuration(this, Uri.parse(selected_video_path));
            // Must come before `executeAsync`, because it clears the statistics left from any
            // earlier run and wires the cancel button to the id assigned next.
            showProgressDialog();

            // Runs the command off the caller's thread. The returned id is kept so that the cancel
            // button can stop this specific execution.
            SLOW_MOTION_VIDEO_ID = FFmpeg.executeAsync(ffmpeg_command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    // Dumps the full FFmpeg output of the finished command to the log at INFO
                    // level.
                    Config.printLastCommandOutput(Log.INFO);
                    hideProgressDialog();
                    // On success, playback is stopped before leaving, and `activity_name` is set so
                    // that `FurtherScreen` opens the preview once any ad is dismissed.
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.d(TAG, "Video Creation completed successfully; playing video.");
                        if (my_video_view != null && my_video_view.isPlaying()) {
                            my_video_view.stopPlayback();
                        }
                        APPHelper.is_come_from_folder = false;
                        activity_name = PREVIEW_SCREEN;
                        // The ad route depends only on the install flag here.
                        // `ad_mob_interstitial` is loaded only for non-pro users, so for pro users
                        // `ShowInterstitialAd` finds it null and goes straight to `FurtherScreen`.
                        if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                            ShowInterstitialAd();
                        } else {
                            VideoPreviewScreen();
                        }

                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        // This return code is produced by `FFmpeg.cancel`, which the progress
                        // dialog's cancel button calls.
                        Log.i(Config.TAG, "Command execution cancelled by user.");
                        AppManagerClass.ShowWarningToast(SlowMotionActivity.this, "Command execution cancelled by user.");
                    } else {
                        // Every other non-zero code is treated as a failure and reported with its
                        // value in the log.
                        AppManagerClass.ShowErrorToast(SlowMotionActivity.this, "Video Creation failed. Please check log for the details.");
                        Log.d(TAG, String.format("Video Creation failed with rc=%d.", returnCode));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the command or starting the job are printed and reported.
            // No progress dialog is left open, because `showProgressDialog` runs late in the try
            // block.
            e.printStackTrace();
            AppManagerClass.ShowErrorToast(SlowMotionActivity.this, "Video Creation failed. Please check log for the details.");
        }
    }

    //location path
    private void VideoPath() {
        // Output goes to the public Movies directory, under the app folder and then the
        // slow-motion folder. `mkdirs` creates any missing parent folders.
        output_video_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.slow_motion_video_folder.trim());
        if (!output_video_dir.exists()) {
            output_video_dir.mkdirs();
        }
    }

    private void VideoViewFunction() {
        // The name label stays at its layout default when the source file does not exist.
        if (selected_video_file != null && selected_video_file.exists()) {
            txt_video_name.setText(selected_video_file.getName().trim());
        }

        // Initial highlight matches the default `selected_option` of "2.0x".
        txt_slow_2x.setTextColor(getResources().getColor(R.color.speed_text_selected_color));
        txt_slow_3x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_slow_4x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_slow_6x.setTextColor(getResources().getColor(R.color.speed_text_color));
        txt_slow_8x.setTextColor(getResources().getColor(R.color.speed_text_color));

        // `getStringSizeLengthFile` returns 0.00 KB for a missing file, because `File.length`
        // gives 0 in that case.
        if (selected_video_path != null) {
            txt_video_size.setText(getStringSizeLengthFile(selected_video_file.length()));
            // The text after the last dot, so "clip.mp4" gives "mp4". With no dot, `lastIndexOf`
            // returns -1 and the whole path is kept.
            output_format = selected_video_path.substring(selected_video_path.lastIndexOf(".") + 1);
            // This local shadows the `video_file` field. The field stays reserved for the export
            // output set in `SlowMotionProcess`.
            File video_file = new File(selected_video_path);

            my_video_view.setVideoPath(selected_video_path);
            // Positions the player at 100 ms before any playback starts; `onPrepared` repeats this
            // once the media is ready.
            my_video_view.seekTo(100);

            //update media library
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the source file.
            Uri contentUri = Uri.fromFile(video_file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            // Returning true marks the error as handled, so `MediaPlayer` does not also fire the
            // completion listener after a failure.
            my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppManagerClass.ShowErrorToast(SlowMotionActivity.this, "Can't play video!");
                    return true;
                }
            });

            my_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The width and height are stored but not read anywhere else in this class.
                    originalVideoWidth = mediaPlayer.getVideoWidth();
                    originalVideoHeight = mediaPlayer.getVideoHeight();

                    img_play_video.setImageResource(R.drawable.ic_video_play);

                    my_video_view.seekTo(100);
                    // The seek bar maximum is the duration in milliseconds, so progress values can
                    // be passed straight to `seekTo` and `formatTimeUnit`.
                    video_duration = my_video_view.getDuration();
                    seek_bar_video.setMax(video_duration);

                    txt_video_start_time.setText("00:00");
                    txt_video_end_time.setText(APPHelper.formatTimeUnit(video_duration));
                }
            });

            my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Resets the view, the seek bar, the label and `isPlay` together, and stops
                    // the ticker, so the next tap starts again from 0.
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                    my_video_view.seekTo(0);
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    video_handler.removeCallbacks(seek_runnable);
                    isPlay = false;
                }
            });
        }
    }

    /**
     * Formats a byte count with two decimals in binary units. For example, 1,572,864 bytes is
     * below 1024², and 1,572,864 / 1024 gives "1536.00 KB"; 5,242,880 bytes gives "5.00 MB".
     */
    public static String getStringSizeLengthFile(long size) {
        DecimalFormat dFormat = new DecimalFormat("0.00");
        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;

        // Sizes below 1 MB are always shown in KB, so 500 bytes shows as "0.49 KB".
        if (size < sizeMb)
            return dFormat.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return dFormat.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return dFormat.format(size / sizeGb) + " GB";
        // Reached only for sizes of 1024⁴ bytes or more.
        return "";
    }

    /**
     * A 500 ms ticker that copies the player position into the seek bar and the time label. It is
     * stopped by pause, by completion, or by its own end checks.
     */
    Runnable seek_runnable = new Runnable() {
        @Override
        public void run() {
            if (my_video_view.isPlaying()) {
                int seekByte = my_video_view.getCurrentPosition();
                seek_bar_video.setProgress(seekByte);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(seekByte));

                // An exact match with the duration is needed to reset here. Otherwise the ticker
                // reposts, and playback ending is caught by the not-playing branch or by
                // `onCompletion`.
                if (seekByte == video_duration) {
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    video_handler.removeCallbacks(seek_runnable);
                } else {
                    video_handler.postDelayed(seek_runnable, 500);
                }
            } else {
                // When the player is no longer playing at a tick, the bar is pinned to the full
                // duration.
                seek_bar_video.setProgress(video_duration);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(video_duration));
                video_handler.removeCallbacks(seek_runnable);
            }
        }
    };

    /**
     * Static main-thread loop that runs every queued UI action, so code called from FFmpeg threads
     * can touch views and fields safely.
     */
    protected final static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable action;
            // Drains the whole queue in one pass. A throwing action is logged and skipped, so it
            // does not block the actions behind it.
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                        Log.e(TAG, String.format("Running UI action received error.%s", Exceptions.getStackTraceString(e)));
                    }
                }
            } while (action != null);

            // Reposts itself unconditionally, so the loop keeps running every 250 ms until
            // `onDestroy` removes it.
            mhandler.postDelayed(this, 250);
        }
    };

    protected void updateProgressDialog() {
        Statistics newStatistics = statistics;
        // Null until the first statistics callback of the current run, because
        // `showProgressDialog` clears it.
        if (newStatistics == null) {
            return;
        }

        int timeInMilliseconds = newStatistics.getTime();
        // Percentage is time × 100 / `TotalFinalDuration`, rounded half-up to whole numbers. For
        // example, 5,000 ms of 20,000 gives 25. A zero duration throws `ArithmeticException`,
        // which is caught below.
        if (timeInMilliseconds > 0) {
            try {
                // completion percentage is computed but not displayed
                new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)).divide(new BigDecimal(TotalFinalDuration), 0, BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callable from any thread, because only the concurrent queue is touched and the actions run
     * later on the main looper.
     */
    public static void addUIAction(final Callable action) {
        actionQueue.add(action);
    }

    public void enableLogCallback() {
        // Sends every FFmpeg log line to logcat under this class's tag.
        Config.enableLogCallback(new LogCallback() {
            public void apply(LogMessage message) {
                Log.d(TAG, message.getText());
            }
        });
    }

    public void enableStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(final Statistics newStatistics) {
                // Runs on FFmpeg's own thread, so it only logs here and defers the state change.
                Log.d(Config.TAG, String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                // The `statistics` field is written inside the queued action, so the write and
                // `updateProgressDialog` both happen on the main thread.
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
        // Clearing both the local copy and the library's stored statistics keeps numbers from a
        // previous run out of this one.
        statistics = null;
        Config.resetStatistics();

        rel_dialog_cancel = dialog_progress.findViewById(R.id.dialog_progress_rel_cancel);

        rel_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the running job through its stored id, then deletes the partial output at
                // `video_file`, which `SlowMotionProcess` set before starting the job.
                FFmpeg.cancel(SLOW_MOTION_VIDEO_ID);
                APPHelper.deleteCancelFile(SlowMotionActivity.this, video_file.getAbsolutePath().trim());
                dialog_progress.dismiss();
            }
        });
        dialog_progress.show();
    }

    /**
     * Called from the execute callback for success, cancel and failure alike.
     */
    protected void hideProgressDialog() {
        dialog_progress.dismiss();
    }

    private void SetupToolBar() {
        Toolbar toolbar = findViewById(R.id.app_tool_bar);

        TextView tv_title = findViewById(R.id.app_toolbar_txt_title);
        tv_title.setText(getResources().getString(R.string.lbl_header_slow_motion));

        // The back icon gets its own push animation instance and follows the same path as the
        // system back button.
        final Animation pushAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        ImageView tool_bar_img_back = findViewById(R.id.tool_bar_img_back);
        tool_bar_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                onBackPressed();
            }
        });

        // The title and home arrow are turned off, so only the custom title text and the back icon
        // in the toolbar layout are shown.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates `R.menu.blank_menu` into the toolbar.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home selections are routed to the same back logic as the toolbar icon.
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
        // Runs on every resume, so the banner and the interstitial are requested again each time
        // the screen comes back.
        AppAdsProcess();
    }

    private void AppAdsProcess() {
        // Must be assigned before `LoadAdMobBanner`, which calls through this static reference.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
            // The interstitial is requested only when online, not pro, and the install flag is
            // set; otherwise `ad_mob_interstitial` stays null.
            if (!AppManagerCPPClass.ProVersion()) {
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }
        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout rel_layout = findViewById(R.id.app_ad_layout);
        // Hands the ad container to the application class, which fills it with a banner.
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(SlowMotionActivity.this, rel_layout);

    }

    private void AdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loads asynchronously. The callback later stores the ad or clears the field, and that
            // field is what `ShowInterstitialAd` checks.
            InterstitialAd.load(SlowMotionActivity.this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Clearing on failure sends later navigation straight to `FurtherScreen`.
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Setting `BACK_SCREEN` means that, after any ad, `FurtherScreen` finishes this screen
        // instead of opening the preview.
        activity_name = BACK_SCREEN;

        // Pro users skip the ad route entirely. Other users take it only when the install flag is
        // set.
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
            // Shows the ad only when the whole app process is at least STARTED; otherwise it
            // navigates at once.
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
            // Navigation continues from the dismissal callback, so the next screen opens after
            // the user closes the ad, or at once when the ad fails to show.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    FurtherScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    FurtherScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The field is cleared once the ad is on screen, so the same ad object is not
                    // shown again.
                    ad_mob_interstitial = null;
                }

            });
        }
        ad_mob_interstitial.show(this);
        // This flag is set false after an interstitial is shown, and set true again in
        // `PreviousScreen` and `SetContentView`.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    private void FurtherScreen() {
        // Any value other than the two screen constants does nothing here.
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
        // Sets the shared ad flag back to true before finishing this screen.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(SlowMotionActivity.this);
    }

    private void VideoPreviewScreen() {
        APPHelper.is_come_from_folder = false;
        Intent i = new Intent(SlowMotionActivity.this, VideoPreviewActivity.class);
        // The output path produced by `SlowMotionProcess` is passed under the
        // `AppConstants.created_video_path` key, so `video_file` must already be set when this
        // runs.
        i.putExtra(AppConstants.created_video_path, video_file.toString());
        startActivity(i);
        // Finishing removes this screen from the back stack, so back from the preview does not
        // return to it.
        finish();
    }
}
