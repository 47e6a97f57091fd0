/*
 * Drives the settings screen through its UI: openSettingsOfAPlayStoreInstall sets the installer to
 * the Play Store package and saves the EEA flag, then walks from the home screen to settings. The
 * first test confirms or taps each row and checks its effect: the purchase stays unpaid, a consent
 * toast appears, share and rate start intents, and the licence dialog shows. The second test opens
 * the privacy policy and goes back. The third sets neither the installer nor the flag and finds
 * the purchase and consent rows hidden. Each started intent is read off a queue once, so the order
 * of taps and checks matters.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, for an install from the Play Store: the remove-ads purchase (the billing
 * stand-in answers unpaid), consent reset, share, rate, privacy policy and licences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    /** The app as installed by the Play Store, for a user in the EEA. */
    static AppSettingActivity openSettingsOfAPlayStoreInstall() {
        AppManagerCPPClass app = (AppManagerCPPClass) RuntimeEnvironment.getApplication();
        // "com.android.vending" is the Play Store's package, and the third test shows that the
        // purchase and consent rows stay hidden without this installer name and the EEA flag.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Runs the application's setup again now that the installer name is set, because
        // Robolectric created the application before the test body ran.
        app.onCreate();
        // Saved before any screen starts, so every screen reads the flag from the start.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_settings);
        return TestApp.next(home, AppSettingActivity.class);
    }

    /**
     * Taps a row and presses continue on the confirm dialog it opens; performClick returns true
     * only when the button has a click listener, so the assert fails if continue is not wired.
     */
    static void confirm(AppSettingActivity settings, int row_id) {
        TestApp.tap(settings, row_id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.dialog_conform_rel_continue).performClick());
        TestApp.idle();
    }

    @Test
    public void settingsOffersItsActionsAndThePurchaseStaysUnpaid() {
        AppSettingActivity settings = openSettingsOfAPlayStoreInstall();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_rel_remove_ads).getVisibility());

        confirm(settings, R.id.setting_rel_remove_ads);
        // The purchase answers unpaid: the app stays non-pro, the remove-ads row stays shown and
        // no activity is started.
        assertFalse(AppManagerCPPClass.ProVersion());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_rel_remove_ads).getVisibility());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        confirm(settings, R.id.setting_rel_eu_consent);
        assertEquals("GDPR Consent reset successfully!", ShadowToast.getTextOfLatestToast());

        TestApp.tap(settings, R.id.setting_rel_share_app);
        // The started intent is a chooser that carries the real share intent in EXTRA_INTENT; its
        // text must end with the store id of this package.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + settings.getPackageName()));

        TestApp.tap(settings, R.id.setting_rel_rate_us);
        // Rate opens the market details URI for this package.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        TestApp.tap(settings, R.id.setting_rel_license);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyPolicyShowsTheShippedTextAndGoesBack() {
        AppSettingActivity settings = openSettingsOfAPlayStoreInstall();
        TestApp.tap(settings, R.id.setting_rel_privacy);
        PrivacyPolicyActivity policy = TestApp.next(settings, PrivacyPolicyActivity.class);
        assertEquals(settings.getString(R.string.lbl_header_privacy_policy),
                ((TextView) policy.findViewById(R.id.app_toolbar_txt_title)).getText().toString());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the phrase, ignoring case, so one
        // match means the shipped policy shows it in exactly one view.
        policy.getWindow().getDecorView().findViewsWithText(shown, "Google Play billing", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        TestApp.tap(policy, R.id.tool_bar_img_back);
        // Back finishes only the policy screen, and settings stays open under it.
        assertTrue(policy.isFinishing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void anInstallFromElsewhereOffersNoPurchaseOrConsent() {
        // Neither the installer name nor the EEA flag is set here, so the app is treated as
        // installed from elsewhere.
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_settings);
        AppSettingActivity settings = TestApp.next(home, AppSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_rel_remove_ads).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_rel_eu_consent).getVisibility());
    }
}
