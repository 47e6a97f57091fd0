/*
 * Lists the files this app saved in seven per-tool folders in public storage as a three-column
 * grid, and lets the user preview, share or delete one. A category tap sets the static
 * selected_category, restyles the tabs through CategorySelector and reruns GetVideosTask, which
 * refills the shared arrayVideoList from the matching folder and builds a new adapter. Row taps
 * record selected_position and deleteType, which the share, delete and consent paths read later,
 * so a row must be tapped before any menu action runs. Deletion turns the path into a MediaStore
 * id, tries a direct delete and falls back to a system consent screen. Back navigation may show an
 * interstitial ad before the screen finishes.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raldevan.videoeditor.videomaker.adapters.CreatedVideosAdapter;
import com.raldevan.videoeditor.videomaker.classes.CreatedVideosData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Every listener, dialog, popup and ad callback below works on this one instance's fields, so
 * state set by one callback, such as selected_position or deleteType, is what the next one sees.
 */
public class CreatedVideosActivity extends AppCompatActivity {

    /**
     * Set to each new instance in SetContentView, so it refers to the most recently created screen
     * of this type.
     */
    public static Activity created_videos_activity;
    /**
     * The single backing list for the grid. Each loader clears and refills this same object and
     * DoneProcess removes from it, so the adapter built in onPostExecute always holds this list,
     * not a copy.
     */
    ArrayList<CreatedVideosData> arrayVideoList = new ArrayList<>();
    RecyclerView my_video_list;
    TextView txt_empty_text;
    /**
     * Replaced by a new instance on each load that finds rows. DoneProcess calls
     * notifyDataSetChanged on it, which relies on a load with rows having happened, as it has
     * whenever a row can be tapped.
     */
    CreatedVideosAdapter videoListAdapter;
    /**
     * Index into arrayVideoList of the row last tapped, by either its main area or its more
     * button. ShareProcess, the delete dialog, DoneProcess and the consent callback all read it,
     * so it must still point at the same row when they run.
     */
    int selected_position;

    /**
     * Shown while a load runs and hidden when it ends; the show and hide helpers check it for null
     * first.
     */
    LottieAnimationView lottie_anim_view;
    /**
     * Current tab, 1 to 7. Being static, it outlives a single screen until SetContentView resets
     * it to 1. A value outside 1..7 makes CategorySelector change nothing and makes the load step
     * throw inside its own try.
     */
    public static int selected_category;

    //1-Change music, 2 - Video to mp3, 3 - Mute Video, 4 - Crop Video, 5 - Fast Forward, 6 - Slow Motion, 7 - Reverse
    RelativeLayout rel_change_music,rel_video_to_mp3, rel_mute_video, rel_crop_video, rel_fast_forward_video,
            rel_slow_motion_video, rel_reverse_video;
    /**
     * Label for each tab, in the same order as the layouts above; CategorySelector recolors them
     * together with the backgrounds.
     */
    TextView lbl_change_music,lbl_video_to_mp3, lbl_mute_video, lbl_crop_video, lbl_fast_forward_video,
            lbl_slow_motion_video, lbl_reverse_video;

    //ADMOB
    InterstitialAd ad_mob_interstitial;
    /**
     * Built anew on each AdMobInterstitialAd call and passed straight to InterstitialAd.load.
     */
    AdRequest interstitial_adRequest;

   /**
    * deleteType is empty until a more-menu tap sets it to VIDEO_TYPE or AUDIO_TYPE. It then picks
    * the MIME type in ShareProcess and the MediaStore table in DeleteFile and
    * getFilePathToMediaID, always compared with equalsIgnoreCase.
    */
   String deleteType = "", VIDEO_TYPE = "video_file", AUDIO_TYPE = "audio_file";


    /**
     * The enter transition is applied right after super.onCreate. An exception from any of the
     * three steps is caught here and not rethrown, so onCreate returns normally even if the screen
     * setup stopped partway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppManagerClass.overridePendingTransitionEnter(this);
            SetContentView();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Builds the screen in a fixed order. The layout comes first because every findViewById below
     * needs it, followed by the toolbar, the views, default tab 1 and its styling, the seven tab
     * listeners and a first load. It also stores this instance in the static field and sets
     * IS_SHOW_APP_OPEN_AD to true.
     */
    private void SetContentView() {
        setContentView(R.layout.activity_created_videos);
        created_videos_activity = this;
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        SetupToolBar();

        txt_empty_text = findViewById(R.id.txt_no_data);
        // Stays hidden until a load finishes with an empty list.
        txt_empty_text.setVisibility(View.GONE);

        my_video_list = findViewById(R.id.rv_my_video_list);
        lottie_anim_view = findViewById(R.id.list_loading);

        rel_change_music = findViewById(R.id.creations_rel_change_music);
        rel_video_to_mp3 = findViewById(R.id.creations_rel_video_to_mp3);
        rel_mute_video = findViewById(R.id.creations_rel_mute_video);
        rel_crop_video = findViewById(R.id.creations_rel_crop_video);
        rel_fast_forward_video = findViewById(R.id.creations_rel_fast_forward);
        rel_slow_motion_video = findViewById(R.id.creations_rel_slow_motion);
        rel_reverse_video = findViewById(R.id.creations_rel_reverse);

        lbl_change_music = findViewById(R.id.creations_txt_change_music);
        lbl_video_to_mp3 = findViewById(R.id.creations_txt_video_to_mp3);
        lbl_mute_video = findViewById(R.id.creations_txt_mute_video);
        lbl_crop_video = findViewById(R.id.creations_txt_crop_video);
        lbl_fast_forward_video = findViewById(R.id.creations_txt_fast_forward);
        lbl_slow_motion_video = findViewById(R.id.creations_txt_slow_motion);
        lbl_reverse_video = findViewById(R.id.creations_txt_reverse);

        // Tab 1 is selected on every creation, whatever value the static kept from an earlier
        // screen.
        selected_category = 1;

        CategorySelector();

        // All seven listeners repeat the same three steps with their own number: set
        // selected_category, restyle the tabs, reload. The category must be set before
        // GetVideosTask, because the load step reads it when it runs.
        rel_change_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_category = 1;
                CategorySelector();
                GetVideosTask();
            }
        });
        // Tab 2 is the only tab whose loader reads from the Downloads directory instead of Movies.
        rel_video_to_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_category = 2;
                CategorySelector();
                GetVideosTask();
            }
        });
        rel_mute_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_category = 3;
                CategorySelector();
                GetVideosTask();
            }
        });
        rel_crop_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_category = 4;
                CategorySelector();
                GetVideosTask();
            }
        });
        rel_fast_forward_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_category = 5;
                CategorySelector();
                GetVideosTask();
            }
        });
        rel_slow_motion_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_category = 6;
                CategorySelector();
                GetVideosTask();
            }
        });
        rel_reverse_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_category = 7;
                CategorySelector();
                GetVideosTask();
            }
        });

        // First load, for tab 1; after this, loads come only from tab taps.
        GetVideosTask();
    }

    /**
     * Each case marks exactly one tab, giving the selected background and text color to the tab
     * that matches selected_category and the normal ones to the other six. For example, 4 gives
     * the crop layout category_selected_bg and its label category_text_selected_color. There is no
     * default case, so a value outside 1..7 leaves the previous styling in place.
     */
    private void CategorySelector(){
        switch (selected_category){
            case 1:
                rel_change_music.setBackgroundResource(R.drawable.category_selected_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));

                break;
            case 2:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_selected_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));

                break;
            case 3:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_selected_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                break;
            case 4:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_selected_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                break;
            case 5:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_selected_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                break;
            case 6:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_selected_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_normal_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                break;
            case 7:
                rel_change_music.setBackgroundResource(R.drawable.category_normal_bg);
                rel_video_to_mp3.setBackgroundResource(R.drawable.category_normal_bg);
                rel_mute_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_crop_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_fast_forward_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_slow_motion_video.setBackgroundResource(R.drawable.category_normal_bg);
                rel_reverse_video.setBackgroundResource(R.drawable.category_selected_bg);

                lbl_change_music.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_video_to_mp3.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_mute_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_crop_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_fast_forward_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_slow_motion_video.setTextColor(getResources().getColor(R.color.category_text_normal_color));
                lbl_reverse_video.setTextColor(getResources().getColor(R.color.category_text_selected_color));
                break;
        }
    }

    /**
     * Reloads the grid for the current tab. It hides the list and the empty text and shows the
     * loader, fills arrayVideoList through one of the seven listing methods, and then shows either
     * a newly built grid or the no-data text. The category is read inside doInBackground, so
     * callers set selected_category before calling this.
     */
    private void GetVideosTask() {
        new AppBgTask(CreatedVideosActivity.this) {
            @Override
            public void onPreExecute() {
                ShowLoadingView();
                my_video_list.setVisibility(View.GONE);
                txt_empty_text.setVisibility(View.GONE);
            }

            @Override
            public void doInBackground() {
                try {
                    // Maps tab number to its loader. Each loader clears the list before filling
                    // it, so the grid only ever shows one folder's files.
                    switch (selected_category){

                        case 1:
                            GetChangeMusicVideoList();
                            break;
                        case 2:
                            GetVideoToMp3List();
                            break;
                        case 3:
                            GetMuteVideoList();
                            break;
                        case 4:
                            GetCropVideoList();
                            break;
                        case 5:
                            GetFastForwardVideoList();
                            break;
                        case 6:
                            GetSlowMotionVideoList();
                            break;
                        case 7:
                            GetReverseVideoList();
                            break;
                        default:
                            // Caught just below. Because no loader ran, arrayVideoList keeps
                            // whatever the previous load left in it, and onPostExecute shows those
                            // rows.
                            throw new IllegalStateException("Unexpected value: " + selected_category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // The loader is hidden before the branch, so both outcomes remove it.
                DismissLoadingView();
                // A list with rows gets a brand-new adapter and layout manager on each load rather
                // than an update to the old ones; an empty list shows the no-data text instead.
                if (arrayVideoList.size() > 0) {
                    my_video_list.setVisibility(View.VISIBLE);
                    txt_empty_text.setVisibility(View.GONE);

                    // The anonymous adapter sends both kinds of row click here. The main area
                    // opens a preview and the more button opens the share/delete popup, and both
                    // store the position first so later steps read the same row.
                    videoListAdapter = new CreatedVideosAdapter(CreatedVideosActivity.this, arrayVideoList) {
                        @Override
                        public void onCreatedVideosAdapterClickItem(int position, View view) {
                            if(view.getId() == R.id.row_creation_rel_main){
                                selected_position = position;

                                // Name and path are trimmed before use; the name decides audio or
                                // video and the path is passed on to the preview.
                                String video_file_name = arrayVideoList.get(selected_position).videoName.trim();
                                String video_file_path = arrayVideoList.get(selected_position).videoPath.trim();

                                // is_come_from_folder is set true before either preview screen
                                // opens.
                                APPHelper.is_come_from_folder = true;
                                // Routing is a substring test on the file name. "song.mp3" opens
                                // AudioPreviewActivity with the path under created_audio_path, and
                                // a name without "mp3" opens VideoPreviewActivity under
                                // created_video_path. Both get isfrommain set to false.
                                if(video_file_name.contains("mp3")){
                                    Intent mp3_preview_intent = new Intent(CreatedVideosActivity.this, AudioPreviewActivity.class);
                                    mp3_preview_intent.putExtra(AppConstants.created_audio_path, video_file_path);
                                    mp3_preview_intent.putExtra("isfrommain", false);
                                    startActivity(mp3_preview_intent);
                                }else{
                                    Intent video_preview_intent = new Intent(CreatedVideosActivity.this, VideoPreviewActivity.class);
                                    video_preview_intent.putExtra(AppConstants.created_video_path, video_file_path);
                                    video_preview_intent.putExtra("isfrommain", false);
                                    startActivity(video_preview_intent);
                                }
                            }
                            // A separate if, not else-if: the id check alone decides which branch
                            // runs for this view.
                            if(view.getId() == R.id.row_creation_rel_more_menu){
                                selected_position = position;

                                String video_file_name = arrayVideoList.get(selected_position).videoName.trim();
                                // The same substring test sets deleteType, so the share MIME type
                                // and the delete table both follow from this one tap.
                                if(video_file_name.contains("mp3")){
                                    deleteType = AUDIO_TYPE;
                                }else{
                                    deleteType = VIDEO_TYPE;
                                }
                                ShowPopup(view);
                            }
                        }
                    };
                    // Applied again on every load. With 3 spans, a folder of 7 files fills rows of
                    // 3, 3 and 1.
                    my_video_list.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(CreatedVideosActivity.this, 3);
                    my_video_list.setLayoutManager(mLayoutManager);
                    my_video_list.setAdapter(videoListAdapter);

                } else {
                    my_video_list.setVisibility(View.GONE);
                    txt_empty_text.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Inflates row_popup_menu anchored at the tapped more button. Delete opens the confirm dialog
     * and share starts at once, and both read the selected_position and deleteType set just before
     * this call. Icons are forced on before show().
     */
    public void ShowPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.row_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the tap as handled; any other item id returns false and
                // does nothing here.
                switch (item.getItemId()) {
                    case R.id.row_menu_delete:
                        ConformDeleteDialog();
                        return true;

                    case R.id.row_menu_share:
                        ShareProcess();
                        return true;
                    default:
                        return false;
                }
            }
        });
        setForceShowIcon(popup);
        popup.show();
    }

    /**
     * Uses reflection to reach the PopupMenu's private field named mPopup and call
     * setForceShowIcon(true) on the object it holds, so the items show their icons. The loop stops
     * at the first match. If no field has that name nothing changes, and any Throwable from the
     * lookup or the call is caught and printed, leaving the popup as built.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the helper's own runtime class name resolves the same
                    // class, and getMethod finds only public methods, including inherited ones.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the selected row's file through the system chooser, using deleteType to choose the
     * MIME type, so it relies on the more-menu tap having set both fields.
     */
    private void ShareProcess() {
        File file_url = new File(arrayVideoList.get(selected_position).videoPath);

        Uri video_file;
        // On API 24 and up a FileProvider content URI is built with the authority package name
        // plus ".provider", which must match a provider the app declares, and read access goes
        // with the grant flag. Older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            video_file = FileProvider.getUriForFile(CreatedVideosActivity.this, getPackageName()+".provider", file_url);
        } else {
            video_file = Uri.fromFile(file_url);
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Audio Maker");
        sendIntent.setType(deleteType.equalsIgnoreCase(AUDIO_TYPE) ? "audio/*" : "video/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, video_file);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(sendIntent, "Where to Share?"));

        // The app-open-ad flag is left false after the chooser opens. In this class,
        // SetContentView and PreviousScreen set it back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    /**
     * Builds the confirm dialog from app_dialog_conform with the transparent style and no title,
     * filling in the header, message and button texts in code. Cancel only dismisses it.
     */
    private void ConformDeleteDialog(){
        Dialog delete_dialog = new Dialog(CreatedVideosActivity.this, R.style.TransparentBackground);
        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_dialog.setContentView(R.layout.app_dialog_conform);

        TextView delete_dialog_txt_header = delete_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView delete_dialog_txt_message = delete_dialog.findViewById(R.id.dialog_conform_txt_message);

        RelativeLayout delete_dialog_rel_continue = delete_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout delete_dialog_rel_cancel = delete_dialog.findViewById(R.id.dialog_conform_rel_cancel);

        TextView delete_dialog_txt_ok = delete_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView delete_dialog_txt_cancel = delete_dialog.findViewById(R.id.dialog_conform_txt_cancel);

        delete_dialog_txt_header.setText("Delete");
        delete_dialog_txt_message.setText("Are you sure you want to delete this file?");
        delete_dialog_txt_ok.setText("Delete");
        delete_dialog_txt_cancel.setText("Cancel");

        delete_dialog_rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads selected_position at the moment Continue is tapped, not when the dialog
                // opened.
                String file_url = arrayVideoList.get(selected_position).videoPath.trim();
                DeleteFile(file_url);
                // Dismissed right after the delete starts, so the dialog is already gone before
                // any consent screen reports back.
                delete_dialog.dismiss();
            }
        });
        delete_dialog_rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_dialog.dismiss();
            }
        });
        delete_dialog.show();
    }

    /**
     * Turns the path into a MediaStore id, then picks the table from deleteType: audio for
     * AUDIO_TYPE, video for VIDEO_TYPE. The video URI built first stays when deleteType matches
     * neither. Example: a path found with id 42 and deleteType audio gives the external audio
     * content URI with /42 appended.
     */
    public void DeleteFile(String mFilePath) {
        long media_id = getFilePathToMediaID(mFilePath, this);
        Uri media_uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), media_id);

        if(deleteType.equalsIgnoreCase(AUDIO_TYPE)){
            media_uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), media_id);
        } else if(deleteType.equalsIgnoreCase(VIDEO_TYPE)){
            media_uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), media_id);
        }
        // The outcome is handled in delete(): a direct removal, an error toast, or a consent
        // screen whose result reaches deleteConsentLauncher.
        delete(deleteConsentLauncher, media_uri);
    }

    /**
     * Looks the path up in the external Files table by its DATA column and returns _ID as a long.
     * The projection and the column read vary with deleteType, but all three _ID constants name
     * the same column "_id". Returns 0 when the cursor is null or no row matches.
     */
    public long getFilePathToMediaID(String filePath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};

        if(deleteType.equalsIgnoreCase(AUDIO_TYPE)){
            projection = new String[]{MediaStore.Audio.Media._ID};
        } else if(deleteType.equalsIgnoreCase(VIDEO_TYPE)){
            projection = new String[]{MediaStore.Video.Media._ID};
        }

        // An exact string match on the stored path, so the trimmed videoPath must equal the path
        // MediaStore recorded for the file.
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        long mediaId = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
               if(deleteType.equalsIgnoreCase(AUDIO_TYPE)){
                   column_index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                } else if(deleteType.equalsIgnoreCase(VIDEO_TYPE)){
                   column_index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                }
                // A match returns its id as text, parsed into a long. When several rows match,
                // each pass overwrites mediaId.
                mediaId = Long.parseLong(cursor.getString(column_index));
            }
            cursor.close();
        }
        return mediaId;
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires. It receives the outcome of the system
     * delete-consent screen that delete() starts when a direct delete is refused. Only RESULT_OK
     * removes the row, through DoneProcess, so a cancelled consent leaves the grid unchanged. On
     * Android 10 that consent only grants access, so the delete is made again.
     */
    private final ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    // Re-reads selected_position, so the row must not have changed
                                    // while the consent screen was up. The retried delete calls
                                    // DoneProcess itself when it succeeds.
                                    DeleteFile(arrayVideoList.get(selected_position).videoPath.trim());
                                } else {
                                    // From API 30 the consent screen started by
                                    // createDeleteRequest performs the deletion itself, so
                                    // RESULT_OK means the file is gone and only the local row
                                    // needs removing.
                                    AppManagerClass.ShowSuccessToast(CreatedVideosActivity.this, "Video deleted successfully!");
                                    DoneProcess();
                                }
                            } else {
                                // Any result other than RESULT_OK, including the user backing out,
                                // shows the error toast and keeps the row.
                                AppManagerClass.ShowErrorToast(CreatedVideosActivity.this, "Issue occur in delete video!");
                            }
                        }
                    }
            );

    /**
     * Tries a plain ContentResolver delete first and calls DoneProcess once that deletes a row; no
     * row deleted, as for a file without a MediaStore row, is reported. On a SecurityException,
     * API 30 and up build a MediaStore delete request for this one URI. API 29 uses the action
     * carried by a RecoverableSecurityException. Below API 29, or when the exception is not
     * recoverable, pendingIntent stays null and nothing is launched.
     */
    public void delete(ActivityResultLauncher<IntentSenderRequest> launcher, Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        PendingIntent pendingIntent = null;

        try {
            if (contentResolver.delete(uri, null, null) > 0) {
                DoneProcess(); // deleted directly
            } else {
                AppManagerClass.ShowErrorToast(CreatedVideosActivity.this, "Issue occur in delete video!");
            }
        } catch (SecurityException securityException) {
            // The checks go from the newest API level down, so API 30 and up always use
            // createDeleteRequest and never the exception's own action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> deleteUris = new ArrayList<Uri>();
                deleteUris.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, deleteUris);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (securityException instanceof RecoverableSecurityException) {
                    pendingIntent = ((RecoverableSecurityException) securityException).getUserAction().getActionIntent();
                }
            }

            if (pendingIntent != null) {
                IntentSender sender = pendingIntent.getIntentSender();
                // The result comes back to deleteConsentLauncher, not to this method, so
                // the row is removed later and only on RESULT_OK.
                launcher.launch(new IntentSenderRequest.Builder(sender).build());
            }
        }
    }

    /**
     * Removes the row at selected_position from the shared list and redraws the whole grid. The
     * file was already removed by the delete path, and selected_position must still be a valid
     * index into the list.
     */
    private void DoneProcess(){
        arrayVideoList.remove(selected_position);
        videoListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds arrayVideoList from change_music_folder under the app folder in public Movies. Each
     * entry keeps its index as videoId, the full path, the bare name, a Uri parsed from the name
     * alone, and the duration APPHelper.getDuration gives for the path. The order is whatever
     * File.list returns, which Java does not guarantee to be sorted.
     */
    public void GetChangeMusicVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            // The folder constant is trimmed before joining. A folder holding a.mp4 and b.mp4
            // gives two entries, videoId 0 and 1, with paths ending /a.mp4 and /b.mp4.
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.change_music_folder.trim());
            // list() returns null when the folder is missing or unreadable. files.length then
            // throws, the catch below ends the method, and the list stays empty after the clear,
            // so the no-data text shows.
            String files[] = file.list();

            // An empty folder skips the loop and leaves the list empty.
            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    // One duration lookup per file, done inside the load step before the grid
                    // appears.
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    // video_uri holds only the file name, not the full path; preview, share and
                    // delete all take the path from videoPath instead.
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Same steps as GetChangeMusicVideoList, but reads video_to_mp3_folder under public Downloads
     * rather than Movies.
     */
    public void GetVideoToMp3List(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            // DIRECTORY_DOWNLOADS is the base here; the other six loaders join their folder onto
            // DIRECTORY_MOVIES.
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.video_to_mp3_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Same listing for mute_video_folder under Movies. videoId restarts at 0 in every loader, so
     * ids are only unique within one tab.
     */
    public void GetMuteVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.mute_video_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Crop tab loader, reading crop_video_folder under Movies. Like the others it clears the list
     * first, so switching tabs does not mix entries from two folders.
     */
    public void GetCropVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.crop_video_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Fast-forward tab loader, reading fast_forward_video_folder under Movies with the same
     * per-file steps and the same empty result for a missing folder.
     */
    public void GetFastForwardVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.fast_forward_video_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Slow-motion tab loader, reading slow_motion_video_folder under Movies; durations are stored
     * as the long that getDuration returns for each path.
     */
    public void GetSlowMotionVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.slow_motion_video_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Reverse tab loader, reading reverse_video_folder under Movies; a failure partway keeps the
     * entries added before it.
     */
    public void GetReverseVideoList(){
        try{
            if(arrayVideoList.size()>0) {
                arrayVideoList.clear();
            }
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder +
                    File.separator + AppConstants.reverse_video_folder.trim());
            String files[] = file.list();

            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {

                    String get_file_path = file + File.separator + files[i];
                    long duration = APPHelper.getDuration(CreatedVideosActivity.this, Uri.parse(get_file_path));

                    String mediaFullNameWithExt = files[i];
                    CreatedVideosData objData = new CreatedVideosData();
                    objData.videoId = i;
                    objData.videoPath = get_file_path;
                    objData.videoName = mediaFullNameWithExt;
                    objData.video_uri = Uri.parse(mediaFullNameWithExt);
                    objData.duration = duration;

                    arrayVideoList.add(objData);
                }
            }
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Null-checked because findViewById returns null when the layout has no view with that id.
     */
    private void ShowLoadingView() {
        if (lottie_anim_view != null) {
            lottie_anim_view.setVisibility(View.VISIBLE);
        }
    }

    private void DismissLoadingView() {
        if (lottie_anim_view != null) {
            lottie_anim_view.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the custom toolbar: the title text from lbl_header_created_videos, a back image, and
     * the toolbar set as the action bar with its own title and up arrow turned off.
     * getSupportActionBar is non-null right after setSupportActionBar.
     */
    private void SetupToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_tool_bar);
        TextView txt_header = findViewById(R.id.app_toolbar_txt_title);
        txt_header.setText(getResources().getString(R.string.lbl_header_created_videos));
        // Loaded once and reused for each back tap; the back image plays it and then calls
        // onBackPressed, so the ad check below runs.
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.button_push);
        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animScale);
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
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
        int id = item.getItemId();

        // Home goes through onBackPressed, so it takes the same ad-then-finish path as the toolbar
        // back image.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Ads are set up again on every resume, so coming back from a preview or the share chooser
        // starts a new banner display and a new interstitial load.
        super.onResume();
        AppAdsProcess();
    }

    /**
     * Stores the Application cast to AppManagerCPPClass, which throws ClassCastException if the
     * app's Application is another class. Offline, nothing happens. Online, the banner always
     * loads, and an interstitial loads only for non-pro installs.
     */
    private void AppAdsProcess() {
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();
        if (AppManagerClass.isOnline(CreatedVideosActivity.this)) {
            LoadAdMobBanner();
            if (!AppManagerCPPClass.ProVersion()) {
                // FastSave returns false when the key was never stored, so the interstitial is
                // loaded only after that flag has been saved as true.
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }
        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout ad_layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(CreatedVideosActivity.this, ad_layout);
    }

    /**
     * Starts an asynchronous load. ad_mob_interstitial is set only when the callback fires, so a
     * back press before then finds it null and simply closes the screen. A later load replaces any
     * earlier ad in the field.
     */
    private void AdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();

            // Prepare the load callback to respond to the success or failure of loading the ad.
            InterstitialAdLoadCallback adLoadCallback =
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The ad was loaded successfully. Now you can show loaded ad.
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Ad failed to load with an error.
                            ad_mob_interstitial = null;
                        }
                    };

            // Load an ad with ad loaded callback
            InterstitialAd.load(
                    this,
                    AppManagerHelper.ad_mob_interstitial_ad_id,
                    interstitial_adRequest,
                    adLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad path needs three things at once: IS_FROM_START true, not the pro version, and the
     * install flag true. Any other mix goes straight to PreviousScreen; a pro user with
     * IS_FROM_START true, for example, leaves without an ad. super.onBackPressed is not called, so
     * PreviousScreen does the finishing.
     */
    @Override
    public void onBackPressed() {
        if(AppManagerHelper.IS_FROM_START){
            if (!AppManagerCPPClass.ProVersion()) {
                if(FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY,false)){
                    ShowInterstitialAd();
                }else{
                    PreviousScreen();
                }
            }else{
                PreviousScreen();
            }
        }else{
            PreviousScreen();
        }
    }

    /**
     * Shows the ad only when one is loaded and the app is in the foreground; otherwise the screen
     * closes at once.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // ProcessLifecycleOwner follows the whole app process, not this activity, so STARTED
            // or above means some screen of the app is visible.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd();
            }else{
                PreviousScreen();
            }
        } else {
            PreviousScreen();
        }
    }

    /**
     * Only the caller's null check guards show(). The screen closes from
     * onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent, not here. The ad is
     * nulled once shown so the same instance is never shown twice.
     */
    private void DisplayFullScreenAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ad_mob_interstitial = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show: the ad is dropped and the
                    // screen closes.
                    ad_mob_interstitial = null;
                    PreviousScreen();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    PreviousScreen();
                }
            });
        }
        ad_mob_interstitial.show(CreatedVideosActivity.this);
        // Set false right after show(). PreviousScreen, reached from the dismiss or failure
        // callback, sets it back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    /**
     * Sets the app-open flag back to true, finishes this screen, and only then calls the exit
     * transition helper.
     */
    private void PreviousScreen(){
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
