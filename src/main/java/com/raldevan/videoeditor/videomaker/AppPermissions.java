package com.raldevan.videoeditor.videomaker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permissions the app needs to list the device's videos and songs and to write its
 * results: the media permissions from Android 13, the storage ones before it.
 */
public class AppPermissions {

    public static final int PERMISSION_REQUEST_CODE = 101;
    // The screen that asks; the static checks below run against it.
    static Activity mActivity;

    public AppPermissions(Activity activity) {
        mActivity = activity;
    }

    static String[] RequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void RequestPermissions() {
        ActivityCompat.requestPermissions(mActivity, RequiredPermissions(), PERMISSION_REQUEST_CODE);
    }

    public static boolean HasPermission() {
        for (String permission : RequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True while the system would still show its request; false once the user denied for good.
     */
    public static boolean CheckRequestPermissionRationale() {
        for (String permission : RequiredPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains why the permission is needed and opens the app's system settings to grant it.
     */
    public static void OpenSettingDialog() {
        final Dialog setting_dialog = new Dialog(mActivity, R.style.TransparentBackground);
        setting_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setting_dialog.setContentView(R.layout.app_dialog_conform);
        ((TextView) setting_dialog.findViewById(R.id.dialog_conform_txt_header)).setText("Permission Required");
        ((TextView) setting_dialog.findViewById(R.id.dialog_conform_txt_message)).setText("Storage permission is needed to read your videos and songs and to save the edited files. Please allow it in the app settings.");
        ((TextView) setting_dialog.findViewById(R.id.dialog_conform_txt_continue)).setText("Settings");
        ((TextView) setting_dialog.findViewById(R.id.dialog_conform_txt_cancel)).setText("Cancel");
        setting_dialog.findViewById(R.id.dialog_conform_rel_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings_intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivity(settings_intent);
                setting_dialog.dismiss();
            }
        });
        setting_dialog.findViewById(R.id.dialog_conform_rel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting_dialog.dismiss();
            }
        });
        setting_dialog.show();
    }
}
