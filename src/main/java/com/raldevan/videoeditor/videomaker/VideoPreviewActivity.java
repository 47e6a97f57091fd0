/*
 * Shows a created or stored video for preview, with play and pause, a seek bar, its name and size,
 * and actions to share it, delete it or open the list of creations. SetContentView reads the file
 * path from the launching intent and, only when one is present, points the VideoView at it and
 * wires the listeners. Once the player is prepared the seek bar counts milliseconds. A runnable on
 * a main-thread handler pushes the playback position to the seek bar, reposting itself every 500
 * ms. Deleting runs from a confirmation dialog through a MediaStore ID lookup to a content-URI
 * delete that may need a user consent screen, and leaving closes other editor screens through
 * their static activity references, with APPHelper.is_come_from_folder choosing how many.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoPreviewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static handle to the live instance so other screens can finish it; onDestroy clears it only
     * if it still points at this instance, so a value set by a newer instance is kept.
     */
    public static Activity video_preview_activity;
    ImageView img_play_pause_video;
    VideoView preview_video_view;
    RelativeLayout rel_video_view;
    SeekBar seek_bar_video;
    TextView txt_video_start_time, txt_video_end_time, txt_video_name, txt_video_size;
    Animation view_push_animation;
    /**
     * Bound to the main looper so the seek runnable can update views directly.
     */
    Handler seek_handler = new Handler(Looper.getMainLooper());
    boolean isFromMain = false;
    /**
     * True while the user has started playback; both play/pause click handlers flip it after
     * acting, and the completion listener and onResume set it back to false.
     */
    boolean isPlay = false;
    /**
     * Overwritten in SetContentView with the intent extra; it becomes null when the extra is
     * absent, and then almost all of the setup is skipped.
     */
    String videoPath = "";
    String output_format;
    Uri videoURI;
    /**
     * Length in milliseconds, set in onPrepared and also used as the seek bar maximum.
     */
    int video_duration;
    LinearLayout lin_share, lin_delete, lin_my_creations;
    File video_path;
    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires. It reports the outcome of the consent screen that
     * delete() launches; on Android 10 that consent only grants access, so the delete is made
     * again.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    new ActivityResultCallback<ActivityResult>() {

                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    // DeleteFile repeats the lookup and the delete now that access
                                    // was granted; on success, delete() itself calls DoneProcess.
                                    DeleteFile(videoPath);
                                } else {
                                    // From Android 11 the consent screen built by
                                    // createDeleteRequest removes the file itself, so only the
                                    // outcome is reported here.
                                    AppManagerClass.ShowSuccessToast(VideoPreviewActivity.this, "Video deleted successfully!");
                                    DoneProcess();
                                }
                            } else {
                                AppManagerClass.ShowErrorToast(VideoPreviewActivity.this, "Issue occur in delete video!");
                            }
                        }
                    });
    /**
     * While the video plays, copies the player position in milliseconds to the seek bar and the
     * start-time label and reposts itself after 500 ms. For a 12,000 ms video at 4,500 ms, the bar
     * sits at 4,500 of 12,000 and the label shows that time as formatted by
     * APPHelper.formatTimeUnit.
     */
    Runnable seek_runnable = new Runnable() {

        @Override
        public void run() {
            if (preview_video_view.isPlaying()) {
                int current_position = preview_video_view.getCurrentPosition();

                seek_bar_video.setProgress(current_position);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(current_position));
                // Only exact equality with the duration ends the loop here and resets the display
                // to zero; any other position schedules the next tick.
                if (current_position == video_duration) {
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    seek_handler.removeCallbacks(seek_runnable);
                } else {
                    seek_handler.postDelayed(seek_runnable, 500);
                }
            } else {
                // When the player reports it is not playing, the bar and label jump to the full
                // duration and the loop stops; the pause handlers and the completion listener
                // remove the callback themselves, so this branch covers a stop that neither of
                // them handled.
                seek_bar_video.setProgress(video_duration);
                txt_video_start_time.setText(APPHelper.formatTimeUnit(video_duration));
                seek_handler.removeCallbacks(seek_runnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManagerClass.overridePendingTransitionEnter(this);
        SetContentView();
    }

    /**
     * Finds the views before reading the intent, because every listener set below uses the fields
     * assigned here.
     */
    private void SetContentView() {
        setContentView(R.layout.activity_video_preview);
        video_preview_activity = this;
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        view_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        SetupToolBar();

        rel_video_view = findViewById(R.id.video_preview_rel_video_view);
        preview_video_view = findViewById(R.id.video_preview_video_view);
        img_play_pause_video = findViewById(R.id.video_preview_img_video_play);
        seek_bar_video = findViewById(R.id.video_preview_video_seek_bar);
        txt_video_start_time = findViewById(R.id.video_preview_txt_start_time);
        txt_video_end_time = findViewById(R.id.video_preview_txt_end_time);
        txt_video_name = findViewById(R.id.video_preview_txt_video_name);
        txt_video_size = findViewById(R.id.video_preview_txt_video_size);
        lin_share = findViewById(R.id.video_preview_lin_share);
        lin_delete = findViewById(R.id.video_preview_lin_delete);
        lin_my_creations = findViewById(R.id.video_preview_lin_my_creations);


        videoURI = getIntent().getData();

        Intent get_video_intent = getIntent();
        this.videoPath = get_video_intent.getStringExtra(AppConstants.created_video_path);
        // Stays null without the path extra, which the check on videoPath below guards against.
        video_path = videoPath == null ? null : new File(videoPath);

        // The same APPHelper flag also decides in DoneProcess and onBackPressed whether the
        // created-videos list is closed.
        if (APPHelper.is_come_from_folder) {
            lin_my_creations.setVisibility(View.GONE);
        } else {
            lin_my_creations.setVisibility(View.VISIBLE);
        }

        if (this.videoPath != null) {
            isFromMain = get_video_intent.getBooleanExtra("isfrommain", false);
            // File.length() gives 0 for a missing file, so the label then reads 0.00 KB.
            txt_video_size.setText(getStringSizeLengthFile(video_path.length()));

            seek_bar_video.setOnSeekBarChangeListener(this);
            // Takes the text after the last dot: "/movies/clip.mp4" gives "mp4"; with no dot,
            // lastIndexOf returns -1, the start index becomes 0 and the whole path is kept.
            output_format = this.videoPath.substring(this.videoPath.lastIndexOf(".") + 1);

            File scan_file = new File(videoPath);
            preview_video_view.setVideoPath(videoPath);
            // Seeking to 100 ms puts a frame in the view before playback; onPrepared repeats the
            // same seek once the player is ready.
            preview_video_view.seekTo(100);

            // Asks the media scanner to index the file, which gives it the MediaStore row that
            // getFilePathToMediaID looks up when deleting.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(scan_file)));

            preview_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppManagerClass.ShowErrorToast(VideoPreviewActivity.this, "Can't play video!");
                    // Returning true marks the error handled, so VideoView shows no dialog of its
                    // own and does not go on to the completion listener.
                    return true;
                }
            });
            preview_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    preview_video_view.seekTo(100);
                    // The duration in milliseconds becomes the seek bar maximum, so seek bar
                    // progress and player position share one unit and progress can go straight to
                    // seekTo.
                    video_duration = preview_video_view.getDuration();
                    seek_bar_video.setMax(video_duration);
                    txt_video_start_time.setText("00:00");
                    txt_video_end_time.setText(APPHelper.formatTimeUnit(video_duration));
                }
            });
            preview_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns to the stopped state at zero and removes the progress loop so a
                    // pending tick cannot overwrite the reset.
                    img_play_pause_video.setImageResource(R.drawable.ic_video_play);
                    preview_video_view.seekTo(0);
                    seek_bar_video.setProgress(0);
                    txt_video_start_time.setText("00:00");
                    seek_handler.removeCallbacks(seek_runnable);
                    isPlay = false;
                }
            });

            File name_file = new File(videoPath);
            if (name_file.exists()) {
                txt_video_name.setText(name_file.getName().trim());
            }

            // Tapping the video area and tapping the play icon run the same toggle, so a change to
            // one should be made to both.
            rel_video_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(view_push_animation);
                    if (isPlay) {
                        preview_video_view.pause();
                        seek_handler.removeCallbacks(seek_runnable);
                        img_play_pause_video.setImageResource(R.drawable.ic_video_play);
                    } else {
                        // Resumes from the seek bar position, which onStopTrackingTouch keeps in
                        // step with user drags, so playback starts where the thumb was left; the
                        // first progress tick follows 500 ms later.
                        preview_video_view.seekTo(seek_bar_video.getProgress());
                        preview_video_view.start();
                        seek_handler.postDelayed(seek_runnable, 500);
                        preview_video_view.setVisibility(View.VISIBLE);
                        img_play_pause_video.setImageResource(R.drawable.ic_video_pause);
                    }
                    // Flipped after either branch, so isPlay holds the new state.
                    isPlay = !isPlay;
                }
            });

            img_play_pause_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(view_push_animation);
                    if (isPlay) {
                        preview_video_view.pause();
                        seek_handler.removeCallbacks(seek_runnable);
                        img_play_pause_video.setImageResource(R.drawable.ic_video_play);
                    } else {
                        preview_video_view.seekTo(seek_bar_video.getProgress());
                        preview_video_view.start();
                        seek_handler.postDelayed(seek_runnable, 500);
                        preview_video_view.setVisibility(View.VISIBLE);
                        img_play_pause_video.setImageResource(R.drawable.ic_video_pause);
                    }
                    isPlay = !isPlay;
                }
            });

            lin_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    share();
                }
            });

            lin_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DeleteDialog();
                }
            });

            lin_my_creations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FinishAllScreens closes any open creations list and this screen, and a fresh
                    // list is then started.
                    FinishAllScreens();

                    Intent intent = new Intent(VideoPreviewActivity.this, CreatedVideosActivity.class);
                    startActivity(intent);

                    finish();
                }
            });

        }
    }

    /**
     * Turns the path into a MediaStore video content URI and hands it with the consent launcher to
     * delete(). If the lookup returns 57, the URI is the external video collection with 57
     * appended as its ID.
     */
    public void DeleteFile(String filePath) {
        long mediaId = getFilePathToMediaID(filePath, VideoPreviewActivity.this);

        Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaId);
        delete(deleteConsentLauncher, contentUri);
    }

    /**
     * Queries the external Files collection for rows whose DATA column equals the path exactly and
     * returns the _ID of the last row read; no match or a null cursor leaves the result at 0.
     */
    public long getFilePathToMediaID(String filePath, Context context) {

        long id = 0;
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Audio.Media.DATA;
        String[] selectionArgs = {filePath};
        String[] projection = {MediaStore.Audio.Media._ID};
        Cursor cursor = cr.query(uri, projection, selection + "=?", selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row overwrites the previous value, so with several matching rows the last
                // one wins.
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Tries a direct delete first; a SecurityException means the app may not modify that row. From
     * Android 11 a delete request for the single URI is built, and on Android 10 the recoverable
     * exception's own user action is used. Either pending intent goes out through resultLauncher,
     * whose callback finishes the work.
     */
    public void delete(ActivityResultLauncher<IntentSenderRequest> resultLauncher, Uri uri) {
        PendingIntent pi = null;
        ContentResolver contentResolver = getContentResolver();

        try {
            // No row deleted, as for a file without a MediaStore row, is reported as a failure.
            if (contentResolver.delete(uri, null, null) > 0) {
                DoneProcess();
            } else {
                AppManagerClass.ShowErrorToast(VideoPreviewActivity.this, "Issue occur in delete video!");
            }
        } catch (SecurityException e) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {              //Android 11
                ArrayList<Uri> uriArrayList = new ArrayList<>();
                uriArrayList.add(uri);
                // createDeleteRequest asks the user to confirm deleting the listed URIs, and the
                // system performs the delete if they agree.
                pi = MediaStore.createDeleteRequest(contentResolver, uriArrayList);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {              //Android 10
                // Only the recoverable form carries a user action that can be launched.
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    pi = recoverableSecurityException.getUserAction().getActionIntent();
                }
            }

            // Below Android 10, or on Android 10 with a plain SecurityException, pi stays null and
            // the method ends without any message.
            if (pi != null) {
                IntentSender sender = pi.getIntentSender();
                // Wrapped as an IntentSenderRequest because StartIntentSenderForResult takes that
                // type as input.
                IntentSenderRequest senderRequest = new IntentSenderRequest.Builder(sender).build();
                resultLauncher.launch(senderRequest);
            }

        }
    }

    /**
     * Runs after a successful delete: with the folder flag only this screen closes with the exit
     * transition; otherwise every editor screen closes as well.
     */
    private void DoneProcess() {
        if (APPHelper.is_come_from_folder) {
            finish();
            AppManagerClass.overridePendingTransitionExit(this);
        } else {
            FinishAllScreens();
        }
    }

    /**
     * Left empty so that dragging does not seek continuously; the seek happens once, on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks the player to the released position in milliseconds and updates the label; while
     * paused, the next play tap resumes from here because it reads the same progress.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int current_progress = seekBar.getProgress();
        preview_video_view.seekTo(current_progress);
        txt_video_start_time.setText(APPHelper.formatTimeUnit(current_progress));
    }

    /**
     * Confirmation dialog: Delete pauses playback, starts the delete chain and dismisses; Cancel
     * only dismisses.
     */
    private void DeleteDialog() {

        final Dialog delete_dialog = new Dialog(this, R.style.TransparentBackground);
        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_dialog.setContentView(R.layout.app_dialog_conform);

        TextView header_text = delete_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_text = delete_dialog.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout continue_layout = delete_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout cancel_layout = delete_dialog.findViewById(R.id.dialog_conform_rel_cancel);
        TextView continue_text = delete_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView cancel_text = delete_dialog.findViewById(R.id.dialog_conform_txt_cancel);

        header_text.setText("Delete");
        message_text.setText("Are you sure you want to delete this video?");
        continue_text.setText("Delete");
        cancel_text.setText("Cancel");

        continue_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PauseVideo();
                DeleteFile(videoPath);
                delete_dialog.dismiss();
            }
        });

        cancel_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_dialog.dismiss();
            }
        });
        delete_dialog.show();
    }

    private void share() {
        if (preview_video_view != null) {
            if (preview_video_view.isPlaying()) {
                preview_video_view.pause();
                seek_handler.removeCallbacks(seek_runnable);
            }
        }

        final Intent shareInt = new Intent(
                Intent.ACTION_SEND);
        shareInt.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        shareInt.setType("video/*");
        shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.videoPath)));
        shareInt.putExtra(Intent.EXTRA_TEXT, "");

        startActivity(Intent.createChooser(shareInt, "Share via"));
    }

    private void PauseVideo() {
        if (preview_video_view != null) {
            preview_video_view.pause();
        }
    }

    /**
     * Converts a byte count in steps of 1024 with two decimals, dividing as float. 1,536 bytes is
     * below 1,048,576, so 1536 / 1024 gives 1.50 KB; 5,242,880 bytes gives 5.00 MB; a size of
     * 1024^4 bytes or more falls past every branch and yields an empty string.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // Sizes under one MB, including 0, are shown in KB.
        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";

        return "";
    }

    /**
     * Sets the custom title text and turns off the action bar's own title and up arrow, since the
     * back and home icons are separate views handled here.
     */
    private void SetupToolBar() {
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_title = findViewById(R.id.app_toolbar_txt_title);
        txt_title.setText(getResources().getString(R.string.lbl_header_video_preview));
        final Animation push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Goes through onBackPressed so the back icon follows the same closing rules as
                // the system back key.
                onBackPressed();
            }
        });

        ImageView img_home = findViewById(R.id.tool_bar_img_home);
        img_home.setVisibility(View.VISIBLE);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);

                // Closes every editor screen, the creations list and this screen.
                FinishAllScreens();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Routes the home item through onBackPressed as well, so it closes the same screens.
        if (menu.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * Releases the player after the activity is gone, and the static reference to this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopVideoPlayer();
        if (video_preview_activity == this) {
            video_preview_activity = null;
        }
    }

    private void StopVideoPlayer() {
        if (preview_video_view != null) {
            preview_video_view.stopPlayback();
        }
    }

    /**
     * Each time the screen returns, for example from the share chooser, the controls reset to
     * stopped at zero, and the play icon is brought in front of the video view so it stays
     * visible; then the banner is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isPlay = false;
        img_play_pause_video.setImageResource(R.drawable.ic_video_play);
        img_play_pause_video.bringToFront();
        if (preview_video_view != null) {
            preview_video_view.seekTo(0);
        }
        seek_bar_video.setProgress(0);
        txt_video_start_time.setText("00:00");

        AppAdsProcess();
    }

    private void AppAdsProcess() {
        // The static app_cpp_class must be set here before LoadAdMobBanner reads it; the banner is
        // requested only when AppManagerClass.isOnline reports a connection.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout ad_layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, ad_layout);
    }

    /**
     * super finishes this activity by default; playback is then stopped and other screens closed,
     * keeping the creations list when the folder flag is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StopVideoPlayer();

        if (APPHelper.is_come_from_folder) {
            FinishWorkScreens();
        } else {
            FinishAllScreens();
        }
    }

    /**
     * Finishes each editor screen whose static reference is set, leaving the created-videos list
     * open, then stops playback if it is running and finishes this screen with the exit
     * transition.
     */
    private void FinishWorkScreens() {
        if (EditorToolsActivity.editor_tools_activity != null) {
            EditorToolsActivity.editor_tools_activity.finish();
        }

        if (ChangeVideoMusicActivity.change_music_activity != null) {
            ChangeVideoMusicActivity.change_music_activity.finish();
        }

        if (SelectVideoActivity.gallery_video_list_activity != null) {
            SelectVideoActivity.gallery_video_list_activity.finish();
        }

        if (MuteVideoActivity.mute_video_activity != null) {
            MuteVideoActivity.mute_video_activity.finish();
        }

        if (VideoToMP3Activity.video_to_mp3_activity != null) {
            VideoToMP3Activity.video_to_mp3_activity.finish();
        }

        if (FastForwardActivity.fast_forward_activity != null) {
            FastForwardActivity.fast_forward_activity.finish();
        }

        if (CropVideoActivity.video_crop_activity != null) {
            CropVideoActivity.video_crop_activity.finish();
        }

        if (SlowMotionActivity.slow_motion_activity != null) {
            SlowMotionActivity.slow_motion_activity.finish();
        }

        if (ReverseVideoActivity.reverse_activity != null) {
            ReverseVideoActivity.reverse_activity.finish();
        }

        if (MusicListActivity.song_list_activity != null) {
            MusicListActivity.song_list_activity.finish();
        }

        if (AudioPreviewActivity.audio_preview_activity != null) {
            AudioPreviewActivity.audio_preview_activity.finish();
        }

        if (preview_video_view != null) {
            if (preview_video_view.isPlaying()) {
                preview_video_view.stopPlayback();
            }
        }

        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }

    /**
     * Does the same as FinishWorkScreens but also finishes CreatedVideosActivity; null references
     * are skipped, so screens that were never opened need no handling.
     */
    private void FinishAllScreens() {
        if (EditorToolsActivity.editor_tools_activity != null) {
            EditorToolsActivity.editor_tools_activity.finish();
        }

        if (CreatedVideosActivity.created_videos_activity != null) {
            CreatedVideosActivity.created_videos_activity.finish();
        }

        if (SelectVideoActivity.gallery_video_list_activity != null) {
            SelectVideoActivity.gallery_video_list_activity.finish();
        }

        if (ChangeVideoMusicActivity.change_music_activity != null) {
            ChangeVideoMusicActivity.change_music_activity.finish();
        }

        if (MuteVideoActivity.mute_video_activity != null) {
            MuteVideoActivity.mute_video_activity.finish();
        }

        if (VideoToMP3Activity.video_to_mp3_activity != null) {
            VideoToMP3Activity.video_to_mp3_activity.finish();
        }

        if (FastForwardActivity.fast_forward_activity != null) {
            FastForwardActivity.fast_forward_activity.finish();
        }

        if (CropVideoActivity.video_crop_activity != null) {
            CropVideoActivity.video_crop_activity.finish();
        }

        if (MusicListActivity.song_list_activity != null) {
            MusicListActivity.song_list_activity.finish();
        }

        if (SlowMotionActivity.slow_motion_activity != null) {
            SlowMotionActivity.slow_motion_activity.finish();
        }

        if (ReverseVideoActivity.reverse_activity != null) {
            ReverseVideoActivity.reverse_activity.finish();
        }

        if (AudioPreviewActivity.audio_preview_activity != null) {
            AudioPreviewActivity.audio_preview_activity.finish();
        }


        if (preview_video_view != null) {
            if (preview_video_view.isPlaying()) {
                preview_video_view.stopPlayback();
            }
        }

        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }

}
