/*
 * Lets the user mark a rectangle and a time range on one video, writes that part to a new MP4 with
 * FFmpeg, then opens a preview of the result. The source path comes from APPHelper. A VideoPlayer
 * drives both the CropVideoView and the progress callbacks that move the VideoSliceSeekBarH, whose
 * two thumbs set where the cut starts and how long it lasts. Saving runs FFmpeg asynchronously,
 * and its statistics callback queues actions that a static runnable drains on the main looper
 * every 250 ms to refresh a percentage dialog. Leaving the screen, by back or after a successful
 * save, may first show a loaded interstitial ad, and activity_name records which screen comes
 * after it.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raldevan.videoeditor.videomaker.cropview.window.CropVideoView;
import com.raldevan.videoeditor.videomaker.player.VideoPlayer;
import com.raldevan.videoeditor.videomaker.view.VideoSliceSeekBarH;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Listens to the player for its first duration and later position ticks, and to the slice seek bar
 * for thumb moves.
 */
public class CropVideoActivity extends AppCompatActivity implements VideoPlayer.OnProgressUpdateListener,
        VideoSliceSeekBarH.SeekBarChangeListener{

    //Ad Mob Interstitial Ad
    AdRequest interstitial_adRequest;
    /**
     * Null until a load succeeds; it is set back to null when a load fails or once the ad has
     * shown, and ShowInterstitialAd checks it before showing anything.
     */
    InterstitialAd ad_mob_interstitial;

    static String TAG = "Video Crop:";
    /**
     * Names the screen FurtherScreen opens once an ad is done. onBackPressed sets it to
     * BACK_SCREEN, and a successful crop sets it to PREVIEW_SCREEN.
     */
    String activity_name ="back_screen";
    /**
     * Copies the starting value of activity_name, so a new screen begins in the back state.
     */
    String BACK_SCREEN = activity_name;
    String PREVIEW_SCREEN = "preview_screen";

    private VideoPlayer mVideoPlayer;
    private CropVideoView my_crop_video_view;
    private VideoSliceSeekBarH slice_seek_bar;
    private TextView txt_video_progress;
    private TextView txt_video_duration;
    /**
     * One builder and formatter are shared by every time label and by both FFmpeg time strings.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * The play state that playPause last asked for. onStop pauses the player without changing it,
     * so onStart can resume playback.
     */
    private boolean isVideoPlaying = false;

    private boolean isAspectMenuShown = false;

    RelativeLayout rel_crop_free;
    RelativeLayout rel_crop_portrait;
    RelativeLayout rel_crop_landscape;
    RelativeLayout rel_crop_square;

    ImageView img_crop_free;
    ImageView img_crop_portrait;
    ImageView img_crop_landscape;
    ImageView img_crop_square;

    RelativeLayout rel_play_pause;
    ImageView img_play_pause;
    RelativeLayout rel_save_video;


    private String inputPath,outputPath;

    /**
     * Static and concurrent, so callbacks can add actions while the main-looper runnable polls;
     * every instance of this screen shares the same queue.
     */
    protected static final Queue<Callable> actionQueue = new ConcurrentLinkedQueue<Callable>();

    /**
     * Bound to the main looper, so every queued action runs on the UI thread and may touch views.
     */
    protected static final Handler mHandler = new Handler(Looper.getMainLooper());
    // Video FFmpeg Process
    private Statistics statistics;

    /**
     * Length of the selected range in milliseconds; updateProgressDialog divides by it.
     */
    int TotalFinalDuration;
    /**
     * Execution id returned by FFmpeg.executeAsync; the dialog's cancel button passes it to
     * FFmpeg.cancel.
     */
    long CROP_VIDEO_ID;

    File output_video_dir;
    Dialog dialog_progress;

    Animation view_push_animation;

    RelativeLayout rel_dialog_cancel;

    /**
     * Holds the most recently created instance; SetContentView sets it.
     */
    public static CropVideoActivity video_crop_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerClass.overridePendingTransitionEnter(CropVideoActivity.this);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_crop_video);

        // Set before the path checks, so it is assigned even when the screen closes at once.
        video_crop_activity = CropVideoActivity.this;

        //Ad Mob App Open Ad
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        view_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        SetupToolBar();

        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder using the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        VideoPath();

        // The name takes day, month and year, then the time down to seconds, so two saves in the
        // same second get the same path, and -y below lets FFmpeg overwrite it.
        String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());
        String myVideo_name = AppConstants.crop_video_name +"_"+ timestamp + ".mp4";

        inputPath = APPHelper.selected_video_path;
        outputPath = new File(output_video_dir+ File.separator + myVideo_name).toString();

        // An empty path ends the screen through onBackPressed, so an interstitial may still show
        // before it closes.
        if (TextUtils.isEmpty(inputPath) ||
                TextUtils.isEmpty(outputPath)) {
            AppManagerClass.ShowErrorToast(this, "Input & Output path must be valid and not null!");
            setResult(RESULT_CANCELED);
            onBackPressed();
            return;
        }

        my_crop_video_view = findViewById(R.id.crop_video_view);
        slice_seek_bar = findViewById(R.id.crop_txt_slice_seek_bar);
        txt_video_progress = findViewById(R.id.crop_txt_video_progress);
        txt_video_duration = findViewById(R.id.crop_txt_video_duration);

        rel_crop_free = findViewById(R.id.crop_rel_free);
        rel_crop_portrait = findViewById(R.id.crop_rel_portrait);
        rel_crop_landscape = findViewById(R.id.crop_rel_landscape);
        rel_crop_square = findViewById(R.id.crop_rel_square);

        img_crop_free = findViewById(R.id.crop_img_free);
        img_crop_portrait = findViewById(R.id.crop_img_portrait);
        img_crop_landscape = findViewById(R.id.crop_img_landscape);
        img_crop_square = findViewById(R.id.crop_img_square);

        rel_play_pause = findViewById(R.id.crop_rel_play_pause);
        img_play_pause = findViewById(R.id.crop_img_play_pause);
        rel_save_video = findViewById(R.id.crop_rel_save_video);

        // Not cancelable, so during a run only the cancel view inside its layout dismisses it,
        // apart from the end callback.
        dialog_progress = new Dialog(this);
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.setCancelable(false);

        // Starts the UI action loop before the statistics callback is enabled, so queued progress
        // updates are drained from the first run on.
        mHandler.postDelayed(mRunnable, 250);
        // Enable FFmpeg Callback
        enableLogCallback();

        // Enable Statistics Callback
        enableStatisticsCallback();

        initListeners();

        // Runs last because it needs the views found above and may finish the screen when the file
        // is missing.
        initPlayer(inputPath);
    }

    private void VideoPath(){
        // The folder sits under the shared public Movies directory, in the app folder and then the
        // crop folder.
        output_video_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder+ File.separator + AppConstants.crop_video_folder.trim());

        // Make the directory if it does not exist yet
        if (!output_video_dir.exists()) {
            output_video_dir.mkdirs();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only if the user had playback running before onStop paused it.
        if (isVideoPlaying && mVideoPlayer != null) {
            mVideoPlayer.play(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayer != null) {
            mVideoPlayer.play(false);
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        // Stops the UI action loop and lets go of the FFmpeg callbacks, which hold this screen.
        mHandler.removeCallbacks(mRunnable);
        Config.enableLogCallback(null);
        Config.enableStatisticsCallback(null);
        super.onDestroy();
    }

    @Override
    public void onFirstTimeUpdate(long duration, long currentPosition) {
        // The listener is attached only once the duration is known. The selection starts as the
        // whole clip, and a minimum gap of 0 lets both thumbs rest on the same position.
        slice_seek_bar.setSeekBarChangeListener(this);
        slice_seek_bar.setMaxValue(duration);
        slice_seek_bar.setLeftProgress(0);
        slice_seek_bar.setRightProgress(duration);
        slice_seek_bar.setProgressMinDiff(0);
    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration, long bufferedPosition) {
        // Moves the status thumb on every tick. Once playback has stopped, or the position reaches
        // the right thumb, playback is paused if needed and the bar is unblocked. For example,
        // with thumbs at 2,000 and 5,000 ms, a tick at 5,000 ms pauses the player.
        slice_seek_bar.videoPlayingProgress(currentPosition);

        if (!mVideoPlayer.isPlaying() || currentPosition >= slice_seek_bar.getRightProgress()) {
                if (mVideoPlayer.isPlaying()) {
                    playPause();
                }
            slice_seek_bar.setSliceBlocked(false);
            slice_seek_bar.removeVideoStatusThumb();
        }
    }

    private void initListeners() {

        // Each ratio handler marks its own icon as selected and resets the other three, so only
        // one icon shows as chosen at a time.
        rel_crop_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_crop_free.setImageResource(R.drawable.ic_vector_crop_free_selected);
                img_crop_portrait.setImageResource(R.drawable.ic_vector_crop_portrait);
                img_crop_landscape.setImageResource(R.drawable.ic_vector_crop_landscape);
                img_crop_square.setImageResource(R.drawable.ic_vector_crop_square);

                // Free mode lets the crop box take any shape.
                my_crop_video_view.setFixedAspectRatio(false);
            }
        });


        rel_crop_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_crop_free.setImageResource(R.drawable.ic_vector_crop_free);
                img_crop_portrait.setImageResource(R.drawable.ic_vector_crop_portrait_selected);
                img_crop_landscape.setImageResource(R.drawable.ic_vector_crop_landscape);
                img_crop_square.setImageResource(R.drawable.ic_vector_crop_square);

                my_crop_video_view.setFixedAspectRatio(true);
                my_crop_video_view.setAspectRatio(8, 16);
            }
        });

        rel_crop_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_crop_free.setImageResource(R.drawable.ic_vector_crop_free);
                img_crop_portrait.setImageResource(R.drawable.ic_vector_crop_portrait);
                img_crop_landscape.setImageResource(R.drawable.ic_vector_crop_landscape_selected);
                img_crop_square.setImageResource(R.drawable.ic_vector_crop_square);

                my_crop_video_view.setFixedAspectRatio(true);
                my_crop_video_view.setAspectRatio(16, 8);
            }
        });

        rel_crop_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_crop_free.setImageResource(R.drawable.ic_vector_crop_free);
                img_crop_portrait.setImageResource(R.drawable.ic_vector_crop_portrait);
                img_crop_landscape.setImageResource(R.drawable.ic_vector_crop_landscape);
                img_crop_square.setImageResource(R.drawable.ic_vector_crop_square_selected);

                my_crop_video_view.setFixedAspectRatio(true);
                my_crop_video_view.setAspectRatio(10, 10);
            }
        });

        rel_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the push animation on the button, then toggles playback.
                v.startAnimation(view_push_animation);
                    playPause();
            }
        });

        rel_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCropStart();
            }
        });
    }

    private void playPause() {
        // Records the state that is about to be set, the opposite of the current one, before the
        // branch below changes the player.
        isVideoPlaying = !mVideoPlayer.isPlaying();
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            slice_seek_bar.setSliceBlocked(false);
            slice_seek_bar.removeVideoStatusThumb();
            img_play_pause.setImageResource(R.drawable.ic_video_play);
        } else {
            // Playback always restarts from the left thumb, so the preview covers only the chosen
            // range.
            mVideoPlayer.seekTo(slice_seek_bar.getLeftProgress());
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            slice_seek_bar.videoPlayingProgress(slice_seek_bar.getLeftProgress());
            img_play_pause.setImageResource(R.drawable.ic_video_pause);
        }
    }

    private void initPlayer(String uri) {
        // A path that does not exist ends the screen with RESULT_CANCELED before any player is
        // built.
        if (!new File(uri).exists()){
            AppManagerClass.ShowErrorToast(this, "File does not exists!");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mVideoPlayer = new VideoPlayer(this);
        // The crop view receives the underlying player before the media source is loaded into it.
        my_crop_video_view.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, uri);
        mVideoPlayer.setUpdateListener(this);

        // Starts with the free-ratio icon selected, matching the crop view's default shape.
        img_crop_free.setImageResource(R.drawable.ic_vector_crop_free_selected);
        img_crop_portrait.setImageResource(R.drawable.ic_vector_crop_portrait);
        img_crop_landscape.setImageResource(R.drawable.ic_vector_crop_landscape);
        img_crop_square.setImageResource(R.drawable.ic_vector_crop_square);

        fetchVideoInfo(uri);
    }

    private void fetchVideoInfo(String strVideoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(new File(strVideoUri).getAbsolutePath());

        // Width and height are the stored frame size. Rotation is passed alongside them and is not
        // applied here. A value the file does not store counts as 0.
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        // A missing value becomes 0, and all three numbers go to the crop view so it can size its
        // bounds to the frame.
        my_crop_video_view.initBounds(width == null ? 0 : Integer.valueOf(width), height == null ? 0 : Integer.valueOf(height),
                rotation == null ? 0 : Integer.valueOf(rotation));
    }


    private void handleCropStart() {
        // The cut runs from the left thumb for the distance between the thumbs, and the rectangle
        // comes from the crop view.
        Rect cropRect = my_crop_video_view.getCropRect();
        long start =  slice_seek_bar.getLeftProgress();
        long duration = slice_seek_bar.getRightProgress() - slice_seek_bar.getLeftProgress();
        // Whole seconds only: getStringForTime rounds to the nearest second.
        String strStart = Util.getStringForTime(formatBuilder, formatter, start - start % 1000);
        String strDuration = Util.getStringForTime(formatBuilder, formatter, duration - duration % 1000);
        // Adds the milliseconds back as three digits. For example, start 65,432 ms gives "01:05"
        // plus ".432", which is "01:05.432", and a duration of 9,568 ms gives "00:09.568".
        strStart = strStart+"."+String.format(Locale.US, "%03d", start % 1000);
        strDuration = strDuration+"."+String.format(Locale.US, "%03d", duration % 1000);

        // Pass Total Duration Of Cropped Video For Progress Tracking
        TotalFinalDuration = (int) duration;
        //command to crop video
        String strCommand = String.format("crop=%d:%d:%d:%d:exact=0",
                cropRect.right,
                cropRect.bottom,
                cropRect.left,
                cropRect.top);

        //added preset ultrafast to fasten encoding process
        String[] command = {"-y", "-ss", strStart, "-i", inputPath, "-t", strDuration, "-vf", strCommand,"-preset","ultrafast", outputPath};

        // Shown before execution starts, because it also clears the statistics left from any
        // earlier run.
        showProgressDialog();

        // Returns the execution id at once; the callback runs later with the return code.
        CROP_VIDEO_ID = FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                Config.printLastCommandOutput(Log.INFO);

                // Hides the dialog for every return code: success, cancel and failure alike.
                hideProgressDialog();

                if (returnCode == Config.RETURN_CODE_SUCCESS) {

                    Log.d(TAG, "Video Creation completed successfully; playing video.");

                    // Stops the preview playback before leaving for the preview screen.
                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                        mVideoPlayer.play(false);
                    }

                    APPHelper.is_come_from_folder = false;

                    // Must be set before ShowInterstitialAd, because the ad's dismiss and failure
                    // callbacks reach FurtherScreen, which reads it.
                    activity_name = PREVIEW_SCREEN;

                    // Only Play Store installs try the ad. If no ad was loaded, for example on the
                    // pro version, ShowInterstitialAd goes straight to the preview.
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        VideoPreviewScreen();
                    }

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // Cancelling from the dialog ends the run with this code, so the user sees a
                    // warning rather than the failure toast.
                    Log.i(Config.TAG, "Command execution cancelled by user.");
                    AppManagerClass.ShowWarningToast(CropVideoActivity.this, "Command execution cancelled by user.");
                } else {
                    AppManagerClass.ShowErrorToast(CropVideoActivity.this, "Video Creation failed. Please check log for the details.");
                    Log.d(TAG, String.format("Video Creation failed with rc=%d.", returnCode));
                }
            }
        });
    }

    // FFmpeg Process Code
    protected static final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            // Each pass empties the whole queue. An action that throws is logged and the loop goes
            // on with the rest.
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

            // Reposts itself on every pass, even when the queue was empty, so the loop keeps
            // running until onDestroy removes it.
            mHandler.postDelayed(this, 250);
        }
    };

    protected void updateProgressDialog() {

        // Stays null after showProgressDialog resets it, until the first statistics of the new run
        // arrive.
        if (statistics == null) {
            return;
        }

        // Time in the output reached so far, in milliseconds, measured against the cut's length.
        int timeInMilliseconds = statistics.getTime();

        if (timeInMilliseconds > 0) {
            try {
                // Works out progress as a percentage, rounded half up to whole numbers. For
                // example, 3,000 ms of a 12,000 ms clip gives 25. A zero
                // TotalFinalDuration makes the divide throw ArithmeticException, which the catch
                // absorbs. The dialog shows it as "25%".
                String percentage = new BigDecimal(timeInMilliseconds)
                        .multiply(new BigDecimal(100))
                        .divide(new BigDecimal(TotalFinalDuration), 0, BigDecimal.ROUND_HALF_UP)
                        .toString();
                ((TextView) dialog_progress.findViewById(R.id.dialog_progress_txt_percentage)).setText(percentage + "%");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Entry point for callbacks that need work done on the UI thread; the action runs on the next
     * pass of mRunnable, within about 250 ms.
     */
    public static void addUIAction(final Callable action) {
        actionQueue.add(action);
    }

    /**
     * Sends every FFmpeg log line to Logcat under this screen's tag.
     */
    public void enableLogCallback() {
        Config.enableLogCallback(new LogCallback() {

            @Override
            public void apply(LogMessage logMessage) {
                Log.d(TAG, logMessage.getText());
            }
        });
    }

    public void enableStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                // Logs the statistics here, but saving them and refreshing the dialog happen
                // inside the queued action on the main looper.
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
        // Clears both this screen's copy and FFmpeg's stored statistics, so a new run does not
        // show the last run's percentage.
        statistics = null;
        Config.resetStatistics();
        ((TextView) dialog_progress.findViewById(R.id.dialog_progress_txt_percentage)).setText("");

        // The cancel listener is set again on each show; it reads CROP_VIDEO_ID and outputPath
        // when tapped.
        rel_dialog_cancel = dialog_progress.findViewById(R.id.dialog_progress_rel_cancel);

        rel_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels by id, removes the partly written file, then closes the dialog.
                FFmpeg.cancel(CROP_VIDEO_ID);
                APPHelper.deleteCancelFile(CropVideoActivity.this,outputPath);
                dialog_progress.dismiss();
            }
        });

        dialog_progress.show();
    }

    protected void hideProgressDialog() {
        // Called from the FFmpeg end callback for success, cancel and failure alike.
        dialog_progress.dismiss();
    }


    @Override
    public void seekBarValueChanged(long leftThumb, long rightThumb) {
        // Seeks the player only while the left thumb is dragged. Either way, both labels show the
        // current thumb times.
        if (slice_seek_bar.getSelectedThumb() == VideoSliceSeekBarH.THUMB_LEFT) {
            mVideoPlayer.seekTo(leftThumb);
        }

        txt_video_progress.setText(Util.getStringForTime(formatBuilder, formatter, leftThumb));
        txt_video_duration.setText(Util.getStringForTime(formatBuilder, formatter, rightThumb));
    }

    /**
     * Fills the custom title and wires the back image to the same onBackPressed flow as the system
     * back button.
     */
    private void SetupToolBar(){
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_title = findViewById(R.id.app_toolbar_txt_title);
        txt_title.setText(getResources().getString(R.string.lbl_header_crop_video));

        Animation push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Title and up arrow are hidden on the action bar, since the toolbar layout supplies its
        // own title and back image.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Inflates an empty menu, so the action bar gets no extra items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Sends the up button through the same ad-then-leave flow as back.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner and interstitial are requested again each time the
        // screen returns.
        AppAdsProcess();
    }

    private void AppAdsProcess(){

        // Must be assigned before LoadAdMobBanner, which calls through this static reference.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();

        // Nothing is requested offline. The banner loads for everyone, while the interstitial
        // needs both a non-pro build and a Play Store install.
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
            if(!AppManagerCPPClass.ProVersion()) {
                if(FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)){
                    AdMobInterstitialAd();
                }
            }
        }
    }



    private void LoadAdMobBanner(){
        RelativeLayout ad_layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(CropVideoActivity.this,ad_layout);
    }

    private void AdMobInterstitialAd(){
        try{
            interstitial_adRequest = new AdRequest.Builder().build();
            // The result arrives later; until onAdLoaded runs, ad_mob_interstitial stays as it
            // was.
            InterstitialAd.load(this,AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Set first, since the ad callbacks read it to send the user back once the ad is gone.
        activity_name = BACK_SCREEN;
        // The pro version never tries the ad and leaves at once.
        if(!AppManagerCPPClass.ProVersion()) {
            if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                ShowInterstitialAd();
            } else {
                PreviousScreen();
            }
        }
        else{
            PreviousScreen();
        }
    }


    private void ShowInterstitialAd(){
        if(ad_mob_interstitial!=null) {
            // Shows the ad only while the app process is at least started; otherwise it moves on
            // without the ad.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd();
            } else {
                FurtherScreen();
            }
        }
        else{
            FurtherScreen();
        }
    }

    private void DisplayFullScreenAd(){

        if(ad_mob_interstitial!=null){
            // The dismiss and failure callbacks both continue through FurtherScreen, so the user
            // is always moved on after the ad.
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
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;

                }
            });
        }
        // The ad then shows; navigation waits for the callbacks above.
        ad_mob_interstitial.show(CropVideoActivity.this);

        //Ad Mob App Open Ad
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    private void FurtherScreen(){
        // Sends the user back or on to the preview, depending on activity_name; any other value
        // does nothing.
        if(activity_name.equalsIgnoreCase(BACK_SCREEN)){
            PreviousScreen();
        }
        else if(activity_name.equalsIgnoreCase(PREVIEW_SCREEN)){
            VideoPreviewScreen();
        }
    }

    private void PreviousScreen(){
        // Releases the player only if it is still playing at this point.
        if(mVideoPlayer != null && mVideoPlayer.isPlaying()){
            mVideoPlayer.release();
        }

        //Ad Mob App Open Ad
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        // Finishes first, then applies the exit transition for this screen.
        finish();
        AppManagerClass.overridePendingTransitionExit(CropVideoActivity.this);
    }

    private void VideoPreviewScreen(){

        APPHelper.is_come_from_folder = false;
        // Passes the new file's path to the preview screen under the created_video_path key.
        Intent intent_video_preview = new Intent(CropVideoActivity.this, VideoPreviewActivity.class);
        intent_video_preview.putExtra(AppConstants.created_video_path, outputPath);
        startActivity(intent_video_preview);
        // This screen closes, so back from the preview does not return here.
        finish();
    }
}
