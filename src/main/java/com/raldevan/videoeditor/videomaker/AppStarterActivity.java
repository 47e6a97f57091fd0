/*
 * Launcher screen with three tiles that lead to the editor tools, the saved creations and the
 * settings. The first two tiles need storage permission. A tap stores its destination in
 * actionName, then either goes on at once or requests permission; onRequestPermissionsResult
 * resumes the same path through NextScreen. NextScreen creates the output folders under Movies
 * before it opens the chosen screen. A native ad is loaded on each resume while online, and it is
 * paused and destroyed through the shared application object as the activity's lifecycle moves on.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

public class AppStarterActivity extends AppCompatActivity {

    RelativeLayout rel_editor_tools,
            rel_my_creations, rel_app_settings;
    Animation view_push_animation;

    /**
     * Built with this activity at field initialization, so the permission request is made on
     * behalf of this screen.
     */
    AppPermissions mPermissionClass = new AppPermissions(AppStarterActivity.this);
    /**
     * Assigned to the current instance in SetContentView so other code can reach the starter
     * screen statically.
     */
    public static Activity starter_activity;
    /**
     * actionName remembers which tile was tapped, so the permission callback knows where to go;
     * while it is still empty NextScreen only creates the folders.
     */
    String actionName = "", EDITOR_TOOLS = "editor_tools", CREATED_VIDEOS = "created_videos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentView();
    }


    private void SetContentView(){
        try {
            setContentView(R.layout.activity_app_starter);
            starter_activity = this;

            // The app-open-ad flag is cleared whenever this screen's content is set.
            AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;

            // An empty builder yields a VM policy with no detections, and it replaces any VM
            // policy set before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            view_push_animation = AnimationUtils.loadAnimation(AppStarterActivity.this, R.anim.button_push);

            rel_editor_tools = findViewById(R.id.starter_rel_editor_tools);
            rel_my_creations = findViewById(R.id.starter_rel_my_creations);
            rel_app_settings = findViewById(R.id.starter_rel_settings);

            /**
             * Editor Tools Getting Started Screen calling
             */
            rel_editor_tools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    actionName = EDITOR_TOOLS;
                    // When permission is missing, the request is sent and navigation continues
                    // later in onRequestPermissionsResult, using the actionName set just above.
                    if (AppPermissions.HasPermission()) {
                        NextScreen();
                    } else {
                        mPermissionClass.RequestPermissions();
                    }
                }
            });

            /**
             * List of All Created Videos Screen calling
             */
            rel_my_creations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    actionName = CREATED_VIDEOS;
                    if (AppPermissions.HasPermission()) {
                        NextScreen();
                    } else {
                        mPermissionClass.RequestPermissions();
                    }
                }
            });

            /**
             * App Settings Screen calling
             */
            rel_app_settings.setOnClickListener(new View.OnClickListener() {
                // Settings opens without any permission check.
                @Override
                public void onClick(final View view) {
                    Intent app_setting_intent = new Intent(AppStarterActivity.this, AppSettingActivity.class);
                    startActivity(app_setting_intent);
                }
            });

        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; if it is thrown before the listeners are
            // attached, the tiles do nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is re-checked through HasPermission rather than read from grantResults, so
        // requestCode and the result arrays play no part.
        if (AppPermissions.HasPermission()) {
            NextScreen();
        } else {
            // When permission is still denied and CheckRequestPermissionRationale returns false, a
            // settings dialog is offered; otherwise nothing happens and the next tap asks again.
            if (!AppPermissions.CheckRequestPermissionRationale()) {
                AppPermissions.OpenSettingDialog();
            }
        }
    }

    private void NextScreen(){
        // Folders are created before either screen opens; each path is
        // Movies/app_folder/subfolder, with the subfolder name trimmed.
        CreateFolders();
        if(actionName.equalsIgnoreCase(EDITOR_TOOLS)){
            EditorToolsScreen();
        } else if(actionName.equalsIgnoreCase(CREATED_VIDEOS)){
            CreatedVideoScreen();
        }
    }

    /**
     * Creating All folder for work
     */
    public void CreateFolders() {
        /**
         * Change Music Folder
         */
        File change_music_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.change_music_folder.trim());
        // The isDirectory check skips folders that already exist; on the first run mkdirs also
        // creates the shared app_folder parent, and each later block reuses it.
        if (!change_music_folder.isDirectory()) {
            change_music_folder.mkdirs();
        }

        /**
         * Video to MP3 Folder
         */
        File audio_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.video_to_mp3_folder.trim());
        if (!audio_folder.isDirectory()) {
            audio_folder.mkdirs();
        }

        /**
         * Mute Video Folder
         */
        File mute_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.mute_video_folder.trim());
        if (!mute_folder.isDirectory()) {
            mute_folder.mkdirs();
        }

        /**
         * Crop Video Folder
         */
        File normal_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.crop_video_folder.trim());
        if (!normal_folder.isDirectory()) {
            normal_folder.mkdirs();
        }

        /**
         * Fast Forward Video Folder
         */
        File fastfwd_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.fast_forward_video_folder.trim());
        if (!fastfwd_folder.isDirectory()) {
            fastfwd_folder.mkdirs();
        }

        /**
         * Slow Motion Video Folder
         */
        File slowmo_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.slow_motion_video_folder.trim());
        if (!slowmo_folder.isDirectory()) {
            slowmo_folder.mkdirs();
        }

        /**
         * Reverse Video Folder
         */
        File reverse_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + File.separator + AppConstants.app_folder + File.separator + AppConstants.reverse_video_folder.trim());
        if (!reverse_folder.isDirectory()) {
            reverse_folder.mkdirs();
        }
    }

    /**
     * Editor Tools Screen calling
     */
    private void EditorToolsScreen() {
        Intent editor_tools_intent = new Intent(AppStarterActivity.this, EditorToolsActivity.class);
        startActivity(editor_tools_intent);
    }

    /**
     * Created Videos Screen calling
     */
    private void CreatedVideoScreen() {
        // The flag is set before the activity starts, so it is already in place when
        // CreatedVideosActivity opens.
        AppManagerHelper.IS_FROM_START = true;
        Intent created_videos_intent = new Intent(AppStarterActivity.this, CreatedVideosActivity.class);
        startActivity(created_videos_intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobProcess();
    }
    /**
     * AdMob Native Ads Initialize and Load Ad
     */
    private void AdMobProcess() {
        // The Application object, cast to AppManagerCPPClass, is cached in a static field that
        // onPause and onDestroy read; it is refreshed on every resume, even when offline.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) this.getApplication();
        if(AppManagerClass.isOnline(AppStarterActivity.this)){
            LoadNativeAd();
        }
    }

    /**
     * Load Ad into Native Ad Container
     */
    private void LoadNativeAd() {
        RelativeLayout app_ad_layout = findViewById(R.id.app_ad_layout);
        FrameLayout adContainerView = findViewById(R.id.native_ad_layout);
        // The ad view is inflated with no parent and passed to the helper along with the ad
        // container and its surrounding layout.
        NativeAdView view = (NativeAdView) getLayoutInflater().inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobNativeAd(AppStarterActivity.this, adContainerView, app_ad_layout, view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause runs on every onPause, whether or not an ad was loaded during the last resume.
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
    }

    @Override
    public void onBackPressed() {
        AppExitScreen();
    }
    /**
     * Back never returns to a previous screen; it always goes through the exit screen.
     */
    private void AppExitScreen() {
        Intent exit_app_intent = new Intent(AppStarterActivity.this, ExitApplicationActivity.class);
        startActivity(exit_app_intent);
        // The starter screen finishes right after the exit screen starts, so backing out of the
        // exit screen does not come back here.
        finish();
        // The exit transition is applied after finish so that it covers closing this screen.
        AppManagerClass.overridePendingTransitionExit(AppStarterActivity.this);
    }
}
