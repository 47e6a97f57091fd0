/*
 * Sets up FastSave at start-up and records whether the Play Store installed the app. Screens then
 * call the ad methods from onResume with their own containers. Both display methods first check
 * the saved purchase flag, keep the container hidden until the ad network answers, and show it
 * only on success. One native ad is held at a time: the previous one is destroyed before a new one
 * is kept, and PauseNativeAd and DestroyNativeAd act on that held ad.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The application: keeps the saved flags (remove-ads purchase, Play Store install) and shows the
 * banner and native ads that the screens place in their ad containers.
 */
public class AppManagerCPPClass extends Application {

    /**
     * Set in onCreate; screens also assign it again from getApplication() in onResume before
     * showing ads.
     */
    public static AppManagerCPPClass app_cpp_class;

    /**
     * Key names under which the flags are stored in FastSave.
     */
    public static String INSTALL_FROM_PLAY_STORE_KEY = "install_from_play_store";
    public static String ad_purchase_pref_key = "ad_purchase_pref_key";

    /**
     * Installer package name of the Play Store app, which is compared with the installer reported
     * for this app.
     */
    static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * The native ad currently shown, or null. It is replaced on every successful load.
     */
    NativeAd native_ad;

    @Override
    public void onCreate() {
        super.onCreate();
        app_cpp_class = this;
        // Must run before any FastSave.getInstance() call, including the one in ProVersion.
        FastSave.init(getApplicationContext());
        // Stays null when the lookup throws or when no installer is recorded; equals() on the
        // constant then gives false.
        String installer = null;
        try {
            installer = getPackageManager().getInstallerPackageName(getPackageName());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Written on every launch, so the flag follows the current install rather than the first
        // one.
        FastSave.getInstance().saveBoolean(INSTALL_FROM_PLAY_STORE_KEY, PLAY_STORE_PACKAGE.equals(installer));
    }

    /**
     * True once the remove-ads item has been bought.
     */
    public static boolean ProVersion() {
        // Returns false when the purchase flag has never been saved.
        return FastSave.getInstance().getBoolean(ad_purchase_pref_key, false);
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Places a banner in ad_layout; the layout stays hidden until an ad is loaded.
     */
    public void DisplayAdMobBannerAd(Activity activity, final RelativeLayout ad_layout) {
        // After the purchase no request is made at all; the container is just hidden.
        if (ProVersion()) {
            HideAdLayout(ad_layout);
            return;
        }
        ad_layout.setVisibility(View.GONE);
        AdView banner_view = new AdView(activity);
        banner_view.setAdUnitId(AppManagerHelper.ad_mob_banner_ad_id);
        banner_view.setAdSize(AdSize.BANNER);
        banner_view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                HideAdLayout(ad_layout);
            }
        });
        // The method runs on each onResume, so old banners are removed first to keep only one in
        // the layout.
        ad_layout.removeAllViews();
        ad_layout.addView(banner_view);
        banner_view.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a native ad into ad_view and shows it in ad_container; the layout stays hidden until
     * an ad is loaded.
     */
    public void DisplayAdMobNativeAd(Activity activity, final FrameLayout ad_container, final RelativeLayout ad_layout, final NativeAdView ad_view) {
        if (ProVersion()) {
            HideAdLayout(ad_layout);
            return;
        }
        ad_layout.setVisibility(View.GONE);
        AdLoader ad_loader = new AdLoader.Builder(activity, AppManagerHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // The old ad is released before the new one is kept, so only one native ad
                        // is ever held.
                        DestroyNativeAd();
                        native_ad = nativeAd;
                        TextView txt_headline = ad_view.findViewById(R.id.native_ad_txt_headline);
                        txt_headline.setText(nativeAd.getHeadline());
                        ad_view.setHeadlineView(txt_headline);
                        ad_view.setNativeAd(nativeAd);
                        // Removing the ad view's old parent content lets the same view be added
                        // again after a later load.
                        ad_container.removeAllViews();
                        ad_container.addView(ad_view);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        HideAdLayout(ad_layout);
                    }
                })
                .build();
        ad_loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Pauses the video of the shown native ad, if it has one.
     */
    public void PauseNativeAd() {
        // Does nothing before any ad has loaded, or after DestroyNativeAd has cleared the field.
        if (native_ad != null) {
            MediaContent media_content = native_ad.getMediaContent();
            if (media_content != null && media_content.hasVideoContent()) {
                media_content.getVideoController().pause();
            }
        }
    }

    public void DestroyNativeAd() {
        if (native_ad != null) {
            native_ad.destroy();
            native_ad = null;
        }
    }
}
