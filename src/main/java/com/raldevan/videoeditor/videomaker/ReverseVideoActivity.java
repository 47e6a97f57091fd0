/*
 * Lets the user preview a chosen video and produce a time-reversed copy with FFmpeg, with or
 * without audio, then opens the result in VideoPreviewActivity. Setup reads the input path from
 * APPHelper, wires the player and a reusable progress dialog, starts the static main-thread action
 * pump and registers the FFmpeg log and statistics callbacks. Saving runs VideoOptionDialog, then
 * ReverseVideoProcess, which builds and starts the command, then the execute callback, which goes to
 * the preview either through ShowInterstitialAd or directly. The activity_name field records
 * whether the next screen is the preview or the previous one, so FurtherScreen can finish the same
 * route after an interstitial closes. Interstitials are loaded on each resume when the device is
 * online, the app is not pro and the install flag is set.
 */
package com.raldevan.videoeditor.videomaker;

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

public class ReverseVideoActivity extends AppCompatActivity {

    private static final String TAG = "ReverseVideoActivity:";
    /**
     * Static reference to the current instance, set in SetContentView so other classes can reach
     * this activity; each new instance overwrites it.
     */
    public static Activity reverse_activity;
    /**
     * activity_name holds either BACK_SCREEN or PREVIEW_SCREEN and starts as BACK_SCREEN;
     * FurtherScreen compares it case-insensitively to pick where to go after an ad.
     */
    String activity_name = "back_screen", BACK_SCREEN = "back_screen", PREVIEW_SCREEN = "preview_screen";
    VideoView my_video_view;
    SeekBar seek_bar_video;
    RelativeLayout rel_save_video;
    ImageView img_play_video;
    Animation view_push_animation;
    TextView txt_video_name, txt_video_size, txt_video_start_time, txt_video_end_time;
    File selected_video_file;
    Dialog dialog_progress;
    RelativeLayout rel_dialog_cancel;
    /**
     * output_video_dir is created by VideoPath at setup; video_file is the output of the latest
     * run and is reused by the cancel button and the preview intent.
     */
    File output_video_dir, video_file;
    /**
     * Duration in milliseconds taken from the prepared player; it is both the seek bar maximum and
     * the end value checked by seek_runnable.
     */
    int video_duration;
    String selected_video_path = "", output_format;
    Handler video_handler = new Handler(Looper.getMainLooper());
    boolean isPlay = false;
    Boolean isRemoveAudio = false;
    /**
     * Static queue shared by every instance; addUIAction may fill it from any thread, and only the
     * runnable below drains it, on the main looper.
     */
    protected static final Queue<Callable> actionQueue = new ConcurrentLinkedQueue<>();
    protected static final Handler mhandler = new Handler(Looper.getMainLooper());
    /**
     * Drains every queued action in order, logs and swallows any exception so one failing action
     * does not stop the rest, then posts itself again 250 ms later, so an action waits at most
     * about a quarter second once the loop is running.
     */
    protected static final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Callable action;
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
            mhandler.postDelayed(this, 250);
        }
    };
    /**
     * Length of the input video, used as the divisor when turning FFmpeg's encoded time into a
     * percentage.
     */
    int TotalFinalDuration;
    String[] ffmpeg_command;
    private Statistics statistics;
    /**
     * Id returned by FFmpeg.executeAsync, kept so the cancel button can stop exactly this run.
     */
    long REVERSE_VIDEO_ID;
    /**
     * Polls playback every 500 ms while the video plays, moving the seek bar and the elapsed-time
     * label to the current position in milliseconds.
     */
    Runnable seek_runnable = new Runnable() {
        @Override
        public void run() {

            if (my_video_view.isPlaying()) {
                int currentPosition = my_video_view.getCurrentPosition();
                seek_bar_video.setProgress(currentPosition);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(currentPosition));
                // Only an exact match with the duration resets here; a normal end of playback is
                // reset by the completion listener instead.
                if (currentPosition == video_duration) {
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    video_handler.removeCallbacks(seek_runnable);
                    return;
                } else {
                    video_handler.postDelayed(seek_runnable, 500);
                }
            } else {
                // The play button removes this callback on pause, so this branch runs only when
                // playback stopped some other way between two polls; it then shows the full
                // duration and stops polling.
                seek_bar_video.setProgress(video_duration);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(video_duration));
                //Remove scheduled updates.
                video_handler.removeCallbacks(seek_runnable);
            }

        }
    };
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerClass.overridePendingTransitionEnter(this);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_reverse_video);
        reverse_activity = this;
        // Change the App Open Ad Display Check According we Required
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        view_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        SetupToolBar();
        // Without a path in APPHelper, selected_video_file stays null and selected_video_path
        // stays the empty string.
        if (APPHelper.selected_video_path != null) {
            selected_video_file = new File(APPHelper.selected_video_path);
            selected_video_path = APPHelper.selected_video_path;
        }
        my_video_view = findViewById(R.id.reverse_video_view);
        img_play_video = findViewById(R.id.reverse_img_video_play);
        seek_bar_video = findViewById(R.id.reverse_video_seek_bar);
        txt_video_start_time = findViewById(R.id.reverse_txt_start_time);
        txt_video_end_time = findViewById(R.id.reverse_txt_end_time);
        txt_video_name = findViewById(R.id.reverse_txt_video_name);
        txt_video_size = findViewById(R.id.reverse_txt_video_size);
        rel_save_video = findViewById(R.id.reverse_rel_save_video);
        // One progress dialog is built here and reused for every run; it is not cancelable, so
        // during processing only its own cancel button closes it.
        dialog_progress = new Dialog(this);
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.setCancelable(false);
        // Starts the UI action pump; FFmpeg statistics queued through addUIAction are applied only
        // while this loop keeps reposting itself.
        mhandler.postDelayed(runnable, 250);
        enableLogCallback();
        enableStatisticsCallback();
        // The output folder is prepared at setup so it already exists when a run writes video_file
        // into it.
        VideoPath();
        VideoViewFunction();

        seek_bar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeking happens only when the drag ends; progress values are milliseconds
                // because the bar maximum is the video duration.
                int currentPosition = seekBar.getProgress();
                my_video_view.seekTo(currentPosition);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(currentPosition));

            }
        });

        img_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPlay mirrors the button state; the completion listener sets it back to false
                // so the next tap starts playback again.
                if (isPlay) {
                    my_video_view.pause();
                    video_handler.removeCallbacks(seek_runnable);
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                } else {
                    // Resuming from the seek bar position makes a drag done while paused take
                    // effect before playback restarts.
                    my_video_view.seekTo(seek_bar_video.getProgress());
                    my_video_view.start();
                    video_handler.postDelayed(seek_runnable, 500);
                    my_video_view.setVisibility(View.VISIBLE);
                    img_play_video.setImageResource(R.drawable.ic_video_pause);
                }
                isPlay = !isPlay;
            }
        });

        rel_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VideoOptionDialog();
            }
        });
    }

    /**
     * Asks whether to keep audio; both buttons set isRemoveAudio, start the same processing and
     * close the dialog, while dismissing it without a choice starts nothing.
     */
    private void VideoOptionDialog() {

        final Dialog option_dialog = new Dialog(this, R.style.TransparentBackground);
        option_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        option_dialog.setContentView(R.layout.app_dialog_conform);
        TextView txt_header = option_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = option_dialog.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout rel_continue = option_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout rel_cancel = option_dialog.findViewById(R.id.dialog_conform_rel_cancel);
        TextView txt_continue = option_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView txt_cancel = option_dialog.findViewById(R.id.dialog_conform_txt_cancel);

        txt_header.setText("Output Video Type");
        txt_message.setText("Please specify whether you want to create video along with audio?");
        txt_continue.setText("With Audio");
        txt_cancel.setText("Remove Audio");

        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isRemoveAudio = false;
                ReverseVideoProcess();
                option_dialog.dismiss();
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isRemoveAudio = true;
                ReverseVideoProcess();
                option_dialog.dismiss();
            }
        });
        option_dialog.show();
    }

    /**
     * Names the output from AppConstants.reverse_video_name plus a timestamp, picks one of two
     * FFmpeg commands by isRemoveAudio, shows the progress dialog and starts the run
     * asynchronously.
     */
    private void ReverseVideoProcess() {

        try {

            // The pattern gives day, month, year, an underscore, then hours, minutes and seconds
            // in US locale, so file names differ only when runs start in different seconds.
            @SuppressLint("SimpleDateFormat") String timestamp =
                    new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());

            String file_name = AppConstants.reverse_video_name + "_" + timestamp + ".mp4";
            video_file = new File(output_video_dir + File.separator + file_name);
            String output_path = video_file.getAbsolutePath().trim();

            // Both commands reverse the frame order with the reverse filter and re-encode with
            // mpeg4 at a fixed bitrate and 60 fps; -an drops the audio stream, while the other
            // command reverses audio with areverse so it stays aligned with the video.
            if (isRemoveAudio) {
                ffmpeg_command = new String[]{"-i", selected_video_path, "-an", "-vf", "reverse", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", output_path};
            } else {
                ffmpeg_command = new String[]{"-i", selected_video_path, "-vf", "reverse", "-af", "areverse", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", output_path};
            }
            // The length is read through Uri.parse of the raw path and narrowed to int, since it
            // only serves as the divisor for progress.
            TotalFinalDuration = (int) APPHelper.getDuration(this, Uri.parse(selected_video_path));

            // The dialog is shown, and statistics are reset, before the run starts, so the first
            // statistics of the new run never mix with the previous one.
            showProgressDialog();

            // executeAsync returns at once with the id; the callback below runs when FFmpeg
            // finishes, fails or is cancelled.
            REVERSE_VIDEO_ID = FFmpeg.executeAsync(ffmpeg_command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {

                    Config.printLastCommandOutput(Log.INFO);
                    // The dialog is hidden first so it closes whatever the return code is.
                    hideProgressDialog();

                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.d(TAG, "Video Creation completed successfully; playing video.");

                        if (my_video_view != null && my_video_view.isPlaying()) {
                            my_video_view.stopPlayback();
                        }
                        APPHelper.is_come_from_folder = false;
                        activity_name = PREVIEW_SCREEN;
                        // On success with the install flag set, navigation goes through
                        // ShowInterstitialAd, which ends in VideoPreviewScreen via FurtherScreen
                        // because activity_name is now PREVIEW_SCREEN; when no ad was loaded, as
                        // for pro users who never load one in AppAdsProcess, it goes to the
                        // preview directly.
                        if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                            ShowInterstitialAd();
                        } else {
                            VideoPreviewScreen();
                        }

                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        Log.i(Config.TAG, "Command execution cancelled by user.");
                        AppManagerClass.ShowWarningToast(ReverseVideoActivity.this, "Command execution cancelled by user.");
                    } else {
                        AppManagerClass.ShowErrorToast(ReverseVideoActivity.this, "Video Creation failed. Please check log for the details.");
                        Log.d(TAG, String.format("Video Creation failed with rc=%d.", returnCode));
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            AppManagerClass.ShowErrorToast(ReverseVideoActivity.this, "Video Creation failed. Please check log for the details.");
        }
    }

    /**
     * Builds the path Movies/app folder/reverse folder under public external storage; mkdirs also
     * creates any missing parent folders.
     */
    private void VideoPath() {
        // Create the output folder for reversed videos
        output_video_dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES + File.separator +
                        AppConstants.app_folder + File.separator +
                        AppConstants.reverse_video_folder.trim());
        if (!output_video_dir.exists()) {
            output_video_dir.mkdirs();
        }
    }

    private void VideoViewFunction() {

        // The name label is filled only when the file exists on disk.
        if (selected_video_file != null && selected_video_file.exists()) {
            // For Dispay Video File Name
            txt_video_name.setText(selected_video_file.getName().trim());
        }

        // output_format is the text after the last dot, so a path ending in clip.mov gives mov;
        // with no dot, lastIndexOf returns -1 and the whole path is taken.
        if (selected_video_file != null) {
            //For Dispay Video File Size
            txt_video_size.setText(getStringSizeLengthFile(selected_video_file.length()));
            // Get Selected Video Output Format
            output_format = selected_video_path.substring(selected_video_path.lastIndexOf(".") + 1);
            File file = new File(selected_video_path);
            my_video_view.setVideoPath(selected_video_path);
            my_video_view.seekTo(100);
            // Asks the media scanner to index the selected input file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file)));

            my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener for it.
                    AppManagerClass.ShowErrorToast(ReverseVideoActivity.this, "Can't play video!");
                    return true;
                }
            });

            my_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // Source dimensions are recorded from the prepared player into the fields
                    // declared below the method.
                    originalVideoWidth = mediaPlayer.getVideoWidth();
                    originalVideoHeight = mediaPlayer.getVideoHeight();
                    img_play_video.setImageResource(R.drawable.ic_video_play);
                    my_video_view.seekTo(100);
                    video_duration = my_video_view.getDuration();
                    // Setting the maximum to the duration lets progress equal a playback position;
                    // a 12,500 ms video gives a range of 0 to 12500.
                    seek_bar_video.setMax(video_duration);
                    txt_video_start_time.setText("00:00");
                    txt_video_end_time.setText(APPHelper.formatTimeUnit(video_duration));

                }
            });

            my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // After playback ends, the player, seek bar, label, polling and isPlay all
                    // return to the start so the next tap replays from zero.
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

    int originalVideoWidth, originalVideoHeight;

    /**
     * Formats a byte count with two decimals using float division: 512,000 bytes is under
     * 1,048,576 and gives 500.00 KB, and 1,572,864 bytes gives 1.50 MB; sizes under 1 KB still
     * show in KB, so 512 bytes gives 0.50 KB.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";

        // Sizes of 1024^4 bytes or more fall through every branch and produce an empty string.
        return "";
    }

    /**
     * Turns the encoded time from the latest statistics into a rounded percentage of
     * TotalFinalDuration.
     */
    protected void updateProgressDialog() {
        // No statistics yet, nothing to update
        if (statistics == null) {
            return;
        }

        int timeInMilliseconds = statistics.getTime();
        // A time of zero or less is skipped, so nothing is computed before the encoder reports
        // progress.
        if (timeInMilliseconds > 0) {
            try {
                // Computes time times 100 over the duration, rounded half up to a whole number:
                // 5,000 ms of a 20,000 ms video gives 25; a zero duration makes divide throw
                // ArithmeticException, which the catch below prints. The dialog shows it as "25%".
                String percentage = new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)).divide(new BigDecimal(TotalFinalDuration), 0, BigDecimal.ROUND_HALF_UP).toString();
                ((TextView) dialog_progress.findViewById(R.id.dialog_progress_txt_percentage)).setText(percentage + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues an action to be run on the UI thread.
     *
     * @param action ui action
     */

    public static void addUIAction(final Callable action) {

        // Only enqueues; the action runs on the next pass of the runnable on the main looper.
        actionQueue.add(action);

    }

    public void enableLogCallback() {
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(final LogMessage message) {
                // Forwards every FFmpeg log line to logcat at debug level under this class's tag.
                Log.d(TAG, message.getText());
            }
        });
    }

    public void enableStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {

                Log.d(Config.TAG, String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));

                // The statistics callback does not touch the field itself; it queues an action so
                // that statistics is written and read only on the main thread.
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

        // Clearing the field and the library's statistics keeps numbers from an earlier run out of
        // the new progress.
        statistics = null;

        Config.resetStatistics();
        ((TextView) dialog_progress.findViewById(R.id.dialog_progress_txt_percentage)).setText("");

        // The cancel listener is set again on every show; it reads REVERSE_VIDEO_ID and video_file
        // at click time, so it always targets the run currently in progress.
        rel_dialog_cancel = dialog_progress.findViewById(R.id.dialog_progress_rel_cancel);
        rel_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FFmpeg.cancel(REVERSE_VIDEO_ID);
                // Removes the partial output; video_file is assigned in ReverseVideoProcess before
                // this dialog is shown, so it is set by the time the button can be tapped.
                APPHelper.deleteCancelFile(ReverseVideoActivity.this, video_file.getAbsolutePath().trim());
                dialog_progress.dismiss();
            }
        });
        dialog_progress.show();
    }

    protected void hideProgressDialog() {

        dialog_progress.dismiss();
    }

    private void SetupToolBar() {

        // Uses the layout's custom toolbar and title text instead of the default action bar title.
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_toolbar_title = findViewById(R.id.app_toolbar_txt_title);
        txt_toolbar_title.setText(getResources().getString(R.string.lbl_header_reverse));

        // The back arrow plays the push animation, then follows the same route as the system back
        // key.
        final Animation button_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(button_push_animation);
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title and up arrow are hidden because the layout's own TextView and back
        // image replace them.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item goes through onBackPressed, so it follows the same ad and navigation
            // logic as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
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
        // Ads are set up on every resume, so a new interstitial is loaded each time the user
        // returns to this screen.
        AppAdsProcess();
    }

    private void AppAdsProcess() {

        // Stores the Application object in a static field so the banner call below can use it.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
            // The banner is requested whenever the device is online; an interstitial is loaded
            // only for non-pro installs with the install flag set.
            if (!AppManagerCPPClass.ProVersion()) {
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }
        }

    }

    private void LoadAdMobBanner() {

        RelativeLayout rel_ad_layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, rel_ad_layout);

    }

    private void AdMobInterstitialAd() {

        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous: ad_mob_interstitial is set only in onAdLoaded, and a failed
            // load sets it to null so ShowInterstitialAd skips the ad.
            InterstitialAd.load(this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The ad_mob_interstitial reference will be null until
                    // an ad is loaded.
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
        // The target is set to BACK_SCREEN, so if an ad is shown, FurtherScreen finishes the
        // activity when the ad closes.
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
            // continues as if no ad had loaded.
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
            // Dismissing the ad resumes the pending navigation through FurtherScreen, using the
            // target saved in activity_name.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    FurtherScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show: navigation goes on without it.
                    FurtherScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ad_mob_interstitial = null;
                }
            });
        }
        ad_mob_interstitial.show(ReverseVideoActivity.this);
        // The app-open flag stays off while the interstitial is up; PreviousScreen and
        // SetContentView set it back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    /**
     * Any activity_name value other than the two constants matches no branch, so nothing happens.
     */
    private void FurtherScreen() {

        if (activity_name.equalsIgnoreCase(BACK_SCREEN)) {

            PreviousScreen();

        } else if (activity_name.equalsIgnoreCase(PREVIEW_SCREEN)) {

            VideoPreviewScreen();

        }
    }

    private void PreviousScreen() {

        // Playback is stopped before finishing so the player is not left running as the activity
        // closes.
        if (my_video_view != null && my_video_view.isPlaying()) {
            my_video_view.stopPlayback();
        }
        // Change the App Open Ad Display Check According we Required
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }

    /**
     * Passes the path of the latest output under the AppConstants.created_video_path key; it is
     * reached only after a successful run has set video_file.
     */
    private void VideoPreviewScreen() {

        APPHelper.is_come_from_folder = false;
        Intent intent = new Intent(ReverseVideoActivity.this, VideoPreviewActivity.class);
        intent.putExtra(AppConstants.created_video_path, video_file.toString());
        startActivity(intent);
        finish();
    }

}
