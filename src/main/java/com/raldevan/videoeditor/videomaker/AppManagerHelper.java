package com.raldevan.videoeditor.videomaker;

/**
 * Ad flags and ids shared by the screens. The ad unit ids are Google's published test units.
 */
public class AppManagerHelper {

    // Screens set it true while an app-open ad may be shown, false while another ad covers them.
    public static boolean IS_SHOW_APP_OPEN_AD = false;
    // True when My Creations was opened from the home screen rather than from the tools hub.
    public static boolean IS_FROM_START = false;

    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";

    // Play Store product id of the remove-ads purchase.
    public static String in_app_item_sku = "remove_ads";
}
