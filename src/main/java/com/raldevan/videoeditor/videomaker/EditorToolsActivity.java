/*
 * Shows the editing-tools menu and sends each tool tap on to SelectVideoActivity, after first
 * recording the chosen tool in the shared APPHelper.selected_type. When the app is not Pro and the
 * FastSave flag INSTALL_FROM_PLAY_STORE_KEY is true, tool taps and back presses first try an
 * interstitial ad. Before each of these, activity_name stores where to go next, and FurtherScreen
 * reads it once the ad is dismissed, fails to show, or is unavailable. Each onResume loads a
 * banner and, when that same gate allows, a fresh interstitial, so every tap uses the ad loaded on
 * the latest resume.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The eight LinearLayout fields are the tool buttons from activity_editor_tools, bound by id in
 * SetContentView.
 */
public class EditorToolsActivity extends AppCompatActivity {
    LinearLayout lin_change_music, lin_video_to_mp3, lin_mute_video, lin_crop_video;
    LinearLayout lin_fast_forward, lin_slow_motion, lin_reverse_video, lin_my_creations;
    Animation view_push_animation;

    /**
     * BACK_SCREEN and VIDEO_SELECT_SCREEN are destination tags compared case-insensitively by
     * FurtherScreen; activity_name starts as BACK_SCREEN and is overwritten before every ad
     * decision.
     */
    String BACK_SCREEN = "back_screen";
    String VIDEO_SELECT_SCREEN = "video_select_screen";
    String activity_name = BACK_SCREEN;

    /**
     * Static handle to the most recently created instance, assigned in SetContentView so other
     * screens can reach it.
     */
    public static Activity editor_tools_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is applied before the layout is set, so it covers this screen's
        // arrival.
        AppManagerClass.overridePendingTransitionEnter(this);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_editor_tools);
        editor_tools_activity = this;
        // Marks app-open ads as allowed while this screen is in front; DisplayFullScreenAd turns
        // the flag off and PreviousScreen turns it back on.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        view_push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        SetupToolBar();

        lin_change_music = findViewById(R.id.tools_lin_change_music);
        lin_video_to_mp3 = findViewById(R.id.tools_lin_video_to_mp3);
        lin_mute_video = findViewById(R.id.tools_lin_mute_video);
        lin_crop_video = findViewById(R.id.tools_lin_crop_video);
        lin_fast_forward = findViewById(R.id.tools_lin_fast_forward);
        lin_slow_motion = findViewById(R.id.tools_lin_slow_motion);
        lin_reverse_video = findViewById(R.id.tools_lin_reverse_video);
        lin_my_creations = findViewById(R.id.tools_lin_my_creations);

        // Tool taps all follow one pattern: set selected_type, then set activity_name to
        // VIDEO_SELECT_SCREEN so a deferred ad knows to open video selection. SelectVideoActivity
        // is started with a bare Intent, so the static field is the only place the choice is
        // passed on.
        lin_change_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APPHelper.selected_type = "change_music";
                activity_name = VIDEO_SELECT_SCREEN;
                // Pro users go straight to video selection. Other users get the ad path only if
                // the saved Play Store flag is true; it reads false when never saved, which also
                // skips the ad.
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "video_to_mp3" goes through the same ad gate as the other tools.
        lin_video_to_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "video_to_mp3";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "mute_audio" goes through the same ad gate as the other tools.
        lin_mute_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APPHelper.selected_type = "mute_audio";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "crop_video" goes through the same ad gate as the other tools.
        lin_crop_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "crop_video";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "fast_forward" goes through the same ad gate as the other tools.
        lin_fast_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "fast_forward";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "slow_motion_video" goes through the same ad gate as the other tools.
        lin_slow_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "slow_motion_video";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // The tag "reverse_video" goes through the same ad gate as the other tools.
        lin_reverse_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "reverse_video";
                activity_name = VIDEO_SELECT_SCREEN;
                if (!AppManagerCPPClass.ProVersion()) {
                    if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                        ShowInterstitialAd();
                    } else {
                        SelectVideoScreen();
                    }
                } else {
                    SelectVideoScreen();
                }
            }
        });

        // My Creations opens directly with no ad gate and leaves activity_name unchanged, so it
        // never goes through FurtherScreen.
        lin_my_creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPHelper.selected_type = "reverse_video";
                MyCreationsScreen();
            }
        });
    }

    /**
     * Uses the layout's own title TextView and back ImageView, and turns off the action bar's
     * title and up arrow so only the custom views show.
     */
    private void SetupToolBar() {
        final Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_title = findViewById(R.id.app_toolbar_txt_title);
        txt_title.setText(getResources().getString(R.string.lbl_header_tools));

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the back icon through onBackPressed applies the same ad gate as the
                // system back key.
                v.startAnimation(animation);
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The blank menu is inflated, so the toolbar shows no action items.
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is still handled, even with the up arrow off, so any home event reaches the
        // gated back path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from SelectVideoActivity, so a new
        // interstitial is requested after the previous one was used.
        AppAdsProcess();
    }

    private void AppAdsProcess() {
        // The static application reference is refreshed before the banner call uses it; the cast
        // requires the app's Application class to be AppManagerCPPClass.
        AppManagerCPPClass.app_cpp_class = ((AppManagerCPPClass) this.getApplication());
        // When offline, nothing is loaded, and ad_mob_interstitial keeps whatever value it already
        // had. A null value makes ShowInterstitialAd navigate at once.
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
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

    /**
     * Holds the latest request and the loaded interstitial; ad_mob_interstitial is null until a
     * load succeeds and again after an ad is shown or fails to load.
     */
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    private void AdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // The load is asynchronous, so the ad is stored only in onAdLoaded. A tap before the
            // callback arrives finds null and skips the ad.
            InterstitialAd.load(this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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
        // The destination is set before the gate so FurtherScreen finishes the screen after the
        // ad. super.onBackPressed is not called; PreviousScreen does the finishing.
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
        // An ad is shown only if one is loaded and the whole app process is at least STARTED, that
        // is, in the foreground. Otherwise the deferred navigation runs at once.
        if (ad_mob_interstitial != null) {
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
            // The callback is attached before show so dismissal or a show failure resumes
            // navigation. The reference is cleared on show so the same ad cannot be shown twice.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    FurtherScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    FurtherScreen();
                }
            });
        }
        ad_mob_interstitial.show(this);
        // App-open ads are disabled once the interstitial is up, so they do not stack on it.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    /**
     * Example: after a crop tap, activity_name is VIDEO_SELECT_SCREEN; dismissing the ad opens
     * SelectVideoActivity. After a back press, the screen finishes instead. Any other tag does
     * nothing.
     */
    private void FurtherScreen() {
        if (activity_name.equalsIgnoreCase(BACK_SCREEN)) {
            PreviousScreen();
        } else if (activity_name.equalsIgnoreCase(VIDEO_SELECT_SCREEN)) {
            SelectVideoScreen();
        }
    }

    private void PreviousScreen() {
        // App-open ads are allowed again before leaving, and the exit transition is requested
        // after finish so it animates this screen's departure.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }

    private void SelectVideoScreen() {
        Intent in = new Intent(this, SelectVideoActivity.class);
        startActivity(in);
    }

    private void MyCreationsScreen() {
        // IS_FROM_START is cleared before CreatedVideosActivity opens, marking that it was entered
        // from this screen.
        AppManagerHelper.IS_FROM_START = false;
        Intent in = new Intent(this, CreatedVideosActivity.class);
        startActivity(in);
    }
}
