/*
 * Lists the device's videos from MediaStore in a three-column grid. Tapping one records its path
 * and opens the editing screen chosen by APPHelper.selected_type. onCreate sets the enter
 * transition and then builds the toolbar and the grid, and the grid is filled from the shared
 * static list. Each resume loads a banner ad when online, and leaving sets
 * AppManagerHelper.IS_SHOW_APP_OPEN_AD, finishes the activity and applies the exit transition.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.videoeditor.videomaker.adapters.GalleryVideoAdapter;
import com.raldevan.videoeditor.videomaker.classes.AllVideosData;

import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity {

    /**
     * Static handle to the latest instance, set each time the layout is built, so it outlives this
     * screen until replaced.
     */
    public static Activity gallery_video_list_activity;
    /**
     * Shared static list, refilled by GetAllVideos and read by position in the click handler, so
     * adapter positions and list indices must stay aligned.
     */
    public static ArrayList<AllVideosData> array_all_videos = new ArrayList<AllVideosData>();
    RecyclerView rv_all_videos;

    /**
     * These keys are compared with APPHelper.selected_type in the click switch. A type matching
     * none of them still stores the path but opens no screen.
     */
    public static final String SLOW_MOTION_VIDEO = "slow_motion_video";
    public static final String VIDEO_TO_MP3 = "video_to_mp3";
    public static final String MUTE_AUDIO = "mute_audio";
    public static final String CROP_VIDEO = "crop_video";
    public static final String FAST_FORWARD_VIDEO = "fast_forward";
    public static final String CHANGE_MUSIC = "change_music";
    public static final String REVERSE_VIDEO = "reverse_video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the layout is set, matching the exit transition in PreviousScreen.
        AppManagerClass.overridePendingTransitionEnter(this);

        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_select_video);
        gallery_video_list_activity = this;

        // Set to true here and again in PreviousScreen, so the flag is true both on entry and on
        // exit.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        SetupToolBar();

        FillVideosList();
    }

    public void FillVideosList() {
        rv_all_videos = findViewById(R.id.select_video_rv_videos);
        // The 3 is the column count, so items fill rows left to right, three per row.
        GridLayoutManager mLayoutManager_thumbnails = new GridLayoutManager(this, 3);
        rv_all_videos.setLayoutManager(mLayoutManager_thumbnails);
        rv_all_videos.setItemAnimator(new DefaultItemAnimator());

        GetAllVideos();
    }

    /**
     * Rebuilds the shared static list from MediaStore and replaces the adapter. Any exception,
     * such as a non-numeric duration, ends the loop early and skips setAdapter, leaving the grid
     * without a new adapter, and is reported. The cursor is closed either way.
     */
    public void GetAllVideos() {
        Cursor cur = null;
        try {
            // Cleared first so that calling this again does not append duplicate entries to the
            // shared list.
            array_all_videos.clear();
            String selection = null;
            String[] selectionArgs = null;
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The null projection returns all columns, the null selection returns every video row,
            // and the null sort order leaves ordering to the provider.
            cur = getContentResolver().query(contentUri, null, selection,
                    selectionArgs, null);

            // A null cursor or an empty result skips the loop, and the adapter is then set on an
            // empty list, which shows an empty grid.
            if (cur != null && cur.moveToFirst()) {
                do {
                    String title = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.TITLE));
                    String full_path = cur.getString(cur
                            .getColumnIndex(MediaStore.Video.Media.DATA));

                    AllVideosData objAllVideosData = new AllVideosData();
                    objAllVideosData.setVideoTitle(title);
                    objAllVideosData.setVideoUri(Uri.parse(full_path));

                    // Only videos with a known duration are listed
                    String time = cur
                            .getString(cur
                                    .getColumnIndex(MediaStore.Video.Media.DURATION));
                    if (time != null) {
                        long dur = Long.parseLong(time);
                        String vidTime = timeConversion(dur);
                        objAllVideosData.setVideoDuration(vidTime);
                        array_all_videos.add(objAllVideosData);
                    }
                } while (cur.moveToNext());
            }

            // The adapter gets the same list instance that the click handler indexes, so both see
            // the same entries.
            GalleryVideoAdapter mAdapter = new GalleryVideoAdapter(this, array_all_videos) {
                @Override
                public void onVideosClickItem(int idx_pos, View view_click) {
                    // Only a click on the row's main layout is acted on; clicks reported for other
                    // view ids are ignored.
                    switch (view_click.getId()) {
                        case R.id.row_videos_rel_main:
                            // The path is read from the shared static list by adapter position at
                            // click time, so the list must not be refilled between binding and the
                            // click. toString() gives back the DATA column path stored as a Uri
                            // above unchanged, even with a '#', '?' or '%' in the name.
                            APPHelper.selected_video_path = array_all_videos.get(idx_pos).getVideoUri().toString();
                            switch (APPHelper.selected_type) {
                                case SLOW_MOTION_VIDEO:
                                    SlowMotionScreen();
                                    break;
                                case FAST_FORWARD_VIDEO:
                                    FastForwardScreen();
                                    break;
                                case MUTE_AUDIO:
                                    MuteVideoScreen();
                                    break;
                                case VIDEO_TO_MP3:
                                    ExtractAudioScreen();
                                    break;
                                case CROP_VIDEO:
                                    CropScreen();
                                    break;
                                case CHANGE_MUSIC:
                                    ChangeMusicScreen();
                                    break;
                                case REVERSE_VIDEO:
                                    ReverseVideoScreen();
                                    break;
                            }
                            break;
                    }
                }
            };
            // Replaces any adapter from an earlier call.
            rv_all_videos.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            AppManagerClass.ShowErrorToast(this, "Can't load videos!");
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    private void ChangeMusicScreen() {
        Intent iMusic = new Intent(this, ChangeVideoMusicActivity.class);
        startActivity(iMusic);
    }

    private void ExtractAudioScreen() {
        Intent iConvert = new Intent(this, VideoToMP3Activity.class);
        startActivity(iConvert);
    }

    private void MuteVideoScreen() {
        Intent iMute = new Intent(this, MuteVideoActivity.class);
        startActivity(iMute);
    }

    private void CropScreen() {
        Intent iCrop = new Intent(this, CropVideoActivity.class);
        startActivity(iCrop);
    }

    private void FastForwardScreen() {
        Intent iForward = new Intent(this, FastForwardActivity.class);
        startActivity(iForward);
    }

    private void SlowMotionScreen() {
        Intent iSlow = new Intent(this, SlowMotionActivity.class);
        startActivity(iSlow);
    }

    private void ReverseVideoScreen() {
        Intent iReverse = new Intent(this, ReverseVideoActivity.class);
        startActivity(iReverse);
    }

    public String timeConversion(long value) {
        String songTime;
        // The millisecond value is narrowed to int before the arithmetic.
        int dur = (int) value;
        // Worked example: 3725000 ms gives hrs 1, mns 62 % 60 = 2 and scs 5000 / 1000 = 5, which
        // formats as "01:02:05".
        int hrs = dur / 3600000;
        // Minutes are taken modulo 60 because whole hours are carried in hrs.
        int mns = dur / 60000 % 60;
        // Sub-second remainder is dropped by integer division, so 95999 ms gives 35 seconds, not
        // 36.
        int scs = dur % 60000 / 1000;

        // The hours field is shown only from one hour up, so 95000 ms formats as "01:35".
        if (hrs > 0) {
            songTime = String.format("%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format("%02d:%02d", mns, scs);
        }
        return songTime;
    }

    private void SetupToolBar() {
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_toolbar_title = findViewById(R.id.app_toolbar_txt_title);
        txt_toolbar_title.setText(getResources().getString(R.string.lbl_header_select_video));

        // Loaded once and reused for every tap on the back icon.
        final Animation button_click = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(button_click);
                // Routed through onBackPressed so that the override below runs PreviousScreen with
                // its flag and transition.
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // The built-in title is hidden so that only the custom TextView header shows. The up arrow
        // is also disabled, and the ImageView handles back instead.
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
        // Any other item falls straight through to the superclass handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so returning from an editing screen reloads the banner.
        AppAdsProcess();
    }

    private void AppAdsProcess() {
        // Casts the Application to AppManagerCPPClass and stores it in a static field that
        // LoadAdMobBanner reads. It throws ClassCastException if the application is another class.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout app_ad_layout = findViewById(R.id.app_ad_layout);
        // The banner is placed into app_ad_layout in this activity's layout.
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, app_ad_layout);
    }

    @Override
    public void onBackPressed() {
        // The superclass handling finishes the activity first. PreviousScreen then sets the flag
        // and applies the exit transition.
        super.onBackPressed();
        PreviousScreen();
    }

    private void PreviousScreen() {
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        this.finish();
        // Called after finish, it applies the exit animation that pairs with the enter transition
        // from onCreate.
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
