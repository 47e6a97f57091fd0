/*
 * Checks how the home screen gates its tiles on the storage permissions from AppPermissions. Each
 * test starts the app without granting them and taps a tile. It then answers the recorded request
 * through answer, which calls the activity's result callback as the system would. A grant must
 * create the six tool folders and open the tools. A denial without a rationale must offer the
 * app's settings page, and a denial with a rationale must do nothing more for now.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Editor tools and My Creations ask for the storage permission first.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    /**
     * Robolectric does not deliver permission results itself, so this replays the last recorded
     * request with every permission given the same result. It then idles the main looper so work
     * the callback posts has run before any assertion.
     */
    static void answer(AppStarterActivity home, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestApp.idle();
    }

    @Test
    public void grantingThePermissionCreatesTheFoldersAndOpensTheTools() {
        // No grantStorage call here, so the tap must trigger a request.
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_editor_tools);
        // The system's permission screen, not the tools.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // assertArrayEquals also checks order, so the request must list the permissions exactly as
        // AppPermissions returns them.
        assertArrayEquals(AppPermissions.RequiredPermissions(), shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Granting before answering makes any later self-check by the app see the permissions too.
        TestApp.grantStorage();
        answer(home, PackageManager.PERMISSION_GRANTED);
        TestApp.next(home, EditorToolsActivity.class);
        for (String folder : new String[]{AppConstants.change_music_folder, AppConstants.mute_video_folder,
                AppConstants.crop_video_folder, AppConstants.fast_forward_video_folder,
                AppConstants.slow_motion_video_folder, AppConstants.reverse_video_folder}) {
            // The folder name is the failure message, so a missing directory is named in the
            // report.
            assertTrue(folder, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    AppConstants.app_folder + "/" + folder).isDirectory());
        }
    }

    @Test
    public void deniedForGoodOffersTheAppSettings() {
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_my_creations);
        // Robolectric's rationale flag defaults to false, which is the case of a denial for good.
        answer(home, PackageManager.PERMISSION_DENIED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Permission Required", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // The dialog's continue button is expected to open the app's details page in Settings.
        dialog.findViewById(R.id.dialog_conform_rel_continue).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedOnceAsksAgainLaterWithoutTheSettingsDialog() {
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_my_creations);
        for (String permission : AppPermissions.RequiredPermissions()) {
            // With a rationale to show, the denial counts as a single refusal.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull(ShadowDialog.getLatestDialog());
        // getNextStartedActivity removes what it returns: the first call takes the original
        // request, the second proves nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
