/*
 * Runs a template flow for single-command video tools. onCreate uses LayoutId and TitleId, binds
 * the shared views, prepares a non-cancellable progress dialog and the FFmpeg log callbacks, and
 * wires the preview player. A save tap passes the CanSave gate, then SaveProcess asks the subclass
 * for OutputFile and FFmpegCommand and runs them asynchronously. When the command ends, the
 * callback either opens ResultScreen and finishes, or shows a toast. output_file and
 * FFMPEG_EXECUTION_ID are set by SaveProcess and read later by the cancel button and by
 * ResultScreen.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The screen shape shared by the change-music, video-to-MP3 and mute tools: the toolbar, a
 * VideoView preview of APPHelper.selected_video_path with play/pause, seek bar, times, name and
 * size, and a save button that runs one FFmpeg command behind the cancellable progress dialog.
 * Each tool gives its layout, title, output file and command, and the screen that shows the result.
 */
public abstract class VideoToolActivity extends AppCompatActivity {

    /**
     * The layout must contain every tool_* view and app_ad_layout, because onCreate and onResume
     * look them up by these ids.
     */
    protected abstract int LayoutId();

    /**
     * A string resource id, handed to SetupToolBar in onCreate.
     */
    protected abstract int TitleId();

    /**
     * The file the command writes, named with the given timestamp.
     */
    protected abstract File OutputFile(String time_stamp);

    /**
     * Receives output_file's absolute path. As the video-to-MP3 override shows, the array holds
     * FFmpeg options only, starting at "-i", with no program name.
     */
    protected abstract String[] FFmpegCommand(String output_path);

    /**
     * Opens the screen that shows output_file once the command has succeeded.
     */
    protected abstract void ResultScreen();

    /**
     * False stops the save before FFmpeg runs; the tool then says why.
     */
    protected boolean CanSave() {
        return true;
    }

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    String TAG = getClass().getSimpleName() + ":";

    File selected_video_file;
    String selected_video_path;
    VideoView my_video_view;
    ImageView img_play_video;
    SeekBar seek_bar_video;
    TextView txt_video_start_time, txt_video_end_time, txt_video_name, txt_video_size;
    RelativeLayout rel_save_video;
    TextView txt_save_video;

    /**
     * Bound to the main looper, so seek_runnable updates views on the UI thread.
     */
    Handler video_handler = new Handler(Looper.getMainLooper());
    /**
     * The play button toggles on this flag, not on VideoView.isPlaying; StopPreview is the only
     * place that clears it.
     */
    boolean isPlay = false;
    /**
     * Milliseconds from getDuration. It becomes the seek bar maximum, so seek bar progress is also
     * in milliseconds.
     */
    int video_duration;

    Dialog dialog_progress;
    File output_file;
    /**
     * The id returned by executeAsync, which the cancel button passes to FFmpeg.cancel.
     */
    long FFMPEG_EXECUTION_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerClass.overridePendingTransitionEnter(this);
        setContentView(LayoutId());
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        AppManagerClass.SetupToolBar(this, TitleId());

        // Read once at creation, so the path must be set before this screen opens; new File(null)
        // throws NullPointerException.
        selected_video_path = APPHelper.selected_video_path;
        selected_video_file = new File(selected_video_path);

        my_video_view = findViewById(R.id.tool_video_view);
        img_play_video = findViewById(R.id.tool_img_video_play);
        seek_bar_video = findViewById(R.id.tool_video_seek_bar);
        txt_video_start_time = findViewById(R.id.tool_txt_start_time);
        txt_video_end_time = findViewById(R.id.tool_txt_end_time);
        txt_video_name = findViewById(R.id.tool_txt_video_name);
        txt_video_size = findViewById(R.id.tool_txt_video_size);
        rel_save_video = findViewById(R.id.tool_rel_save_video);
        txt_save_video = findViewById(R.id.tool_txt_save);

        dialog_progress = new Dialog(this);
        // requestWindowFeature has to come before setContentView on a dialog, which is why the
        // title is removed first.
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_progress.setContentView(R.layout.dialog_progress);
        // Back and outside taps cannot close the dialog; only the cancel button or the command's
        // callback dismisses it.
        dialog_progress.setCancelable(false);

        // Both callbacks are set on the library's static Config, so they apply to every FFmpeg
        // run, not only this screen's.
        Config.enableLogCallback(new LogCallback() {
            public void apply(LogMessage message) {
                Log.d(TAG, message.getText());
            }
        });
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(Statistics statistics) {
                Log.d(Config.TAG, String.format("frame: %d, time: %d", statistics.getVideoFrameNumber(), statistics.getTime()));
            }
        });

        VideoViewFunction();

        rel_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subclasses veto the save here; when CanSave is false, SaveProcess never runs.
                if (CanSave()) {
                    SaveProcess();
                }
            }
        });
    }

    private void VideoViewFunction() {
        // The name is set only for an existing file. File.length returns 0 for a missing file, so
        // the size line still gets a value.
        if (selected_video_file.exists()) {
            txt_video_name.setText(selected_video_file.getName().trim());
        }
        txt_video_size.setText(VideoPreviewActivity.getStringSizeLengthFile(selected_video_file.length()));

        my_video_view.setVideoPath(selected_video_path);
        my_video_view.seekTo(100);
        my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppManagerClass.ShowErrorToast(VideoToolActivity.this, "Can't play video!");
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        my_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                img_play_video.setImageResource(R.drawable.ic_video_play);
                my_video_view.seekTo(100);
                // For example, 83000 ms becomes the seek bar max and is formatted for the end-time
                // label.
                video_duration = my_video_view.getDuration();
                seek_bar_video.setMax(video_duration);
                txt_video_start_time.setText("00:00");
                txt_video_end_time.setText(APPHelper.formatTimeUnit(video_duration));
            }
        });
        my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // StopPreview resets the icon, the flag and the update loop; the rewind then
                // readies the next play from the start.
                StopPreview();
                my_video_view.seekTo(0);
                seek_bar_video.setProgress(0);
                txt_video_start_time.setText("00:00");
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
                // Seeks only when the drag ends, not on every progress step. The progress value is
                // already in ms because the max is the duration.
                my_video_view.seekTo(seekBar.getProgress());
                txt_video_start_time.setText(APPHelper.formatTimeUnit(seekBar.getProgress()));
            }
        });

        img_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    StopPreview();
                } else {
                    // Starts from the seek bar position, so a drag made while paused takes effect.
                    my_video_view.seekTo(seek_bar_video.getProgress());
                    my_video_view.start();
                    // The first tick comes after 500 ms; seek_runnable then reposts itself.
                    video_handler.postDelayed(seek_runnable, 500);
                    img_play_video.setImageResource(R.drawable.ic_video_pause);
                    isPlay = true;
                }
            }
        });
    }

    void StopPreview() {
        if (my_video_view.isPlaying()) {
            my_video_view.pause();
        }
        // Removing the callbacks ends the update loop even if a tick is already queued.
        video_handler.removeCallbacks(seek_runnable);
        img_play_video.setImageResource(R.drawable.ic_video_play);
        isPlay = false;
    }

    /**
     * Copies the play position into the seek bar every 500 ms while the preview plays.
     */
    Runnable seek_runnable = new Runnable() {
        @Override
        public void run() {
            // When the video stops playing, the runnable does not repost and the loop ends; the
            // next play tap starts it again.
            if (my_video_view.isPlaying()) {
                int position = my_video_view.getCurrentPosition();
                seek_bar_video.setProgress(position);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(position));
                video_handler.postDelayed(seek_runnable, 500);
            }
        }
    };

    private void SaveProcess() {
        // Locale.US keeps the digits ASCII on any device locale. The resolution is one second, so
        // two saves in the same second get the same name.
        String time_stamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date());
        output_file = OutputFile(time_stamp);
        // OutputFile builds the file inside a directory, so getParentFile is non-null; mkdirs
        // creates every missing level.
        output_file.getParentFile().mkdirs();
        String[] ffmpeg_command = FFmpegCommand(output_file.getAbsolutePath());

        // The cancel listener reads FFMPEG_EXECUTION_ID only when clicked, so the id assigned just
        // below is the one it cancels.
        showProgressDialog();
        // executeAsync returns at once with an id; the callback below runs when the command ends.
        FFMPEG_EXECUTION_ID = FFmpeg.executeAsync(ffmpeg_command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                Config.printLastCommandOutput(Log.INFO);
                dialog_progress.dismiss();
                // On success the preview stops and the result screen opens; finish then removes
                // this screen from the back stack.
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    StopPreview();
                    APPHelper.is_come_from_folder = false;
                    ResultScreen();
                    finish();
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    Log.i(Config.TAG, "Command execution cancelled by user.");
                    AppManagerClass.ShowWarningToast(VideoToolActivity.this, "Command execution cancelled by user.");
                } else {
                    AppManagerClass.ShowErrorToast(VideoToolActivity.this, "Video Creation failed. Please check log for the details.");
                    Log.d(TAG, String.format("Video Creation failed with rc=%d.", returnCode));
                }
            }
        });
    }

    private void showProgressDialog() {
        // Clears the statistics left over from an earlier run before a new one starts.
        Config.resetStatistics();
        RelativeLayout rel_dialog_cancel = dialog_progress.findViewById(R.id.dialog_progress_rel_cancel);
        rel_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the run, then deletes what it had written so far.
                FFmpeg.cancel(FFMPEG_EXECUTION_ID);
                // output_file is the file of the run being cancelled, because SaveProcess set it
                // before showing the dialog.
                APPHelper.deleteCancelFile(VideoToolActivity.this, output_file.getAbsolutePath());
                dialog_progress.dismiss();
            }
        });
        dialog_progress.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast requires the app's Application class to be AppManagerCPPClass.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        // The banner is requested only when online; otherwise app_ad_layout is left as is.
        if (AppManagerClass.isOnline(this)) {
            RelativeLayout rel_ad_layout = findViewById(R.id.app_ad_layout);
            AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, rel_ad_layout);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the video so it does not keep playing while the screen closes.
        if (my_video_view.isPlaying()) {
            my_video_view.stopPlayback();
        }
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
