/*
 * Static helpers used by the screens, all keeping no state of their own. The transition pair is
 * used together: Enter in a screen's onCreate and Exit right after it finishes. SetupToolBar needs
 * the app_toolbar views in the current layout, and routes its back image through onBackPressed.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Helpers every screen uses: network check, screen transitions, toolbar, toasts, share and rate.
 */
public class AppManagerClass {

    public static boolean isOnline(Context context) {
        // A missing ConnectivityManager or no active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void overridePendingTransitionEnter(Activity activity) {
        // The new screen slides in from the left while the old one fades out. Exit plays the
        // reverse pair.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /**
     * The screens' toolbar (app_toolbar layout): its title, and back doing what the back key does.
     */
    public static void SetupToolBar(final AppCompatActivity activity, int title_id) {
        // The layout must contain these three ids; otherwise findViewById returns null and the
        // calls below throw.
        Toolbar toolbar = activity.findViewById(R.id.app_tool_bar);
        TextView txt_title = activity.findViewById(R.id.app_toolbar_txt_title);
        txt_title.setText(activity.getResources().getString(title_id));

        final Animation push_animation = AnimationUtils.loadAnimation(activity, R.anim.button_push);
        ImageView img_back = activity.findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Goes through onBackPressed so that a screen's own override (AudioPreviewActivity
                // closing other screens, for example) runs too.
                activity.onBackPressed();
            }
        });

        // The system title and up arrow are turned off because the custom TextView and back image
        // take their place. getSupportActionBar is non-null once a toolbar has been set.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Errors stay on screen longer (LENGTH_LONG). Success and warning toasts differ only in name.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowWarningToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShareApp(Activity activity) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the app's store page, built from the running package name, so it
        // needs no change per build.
        share_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share_intent, "Share via"));
    }

    /**
     * Opens the app's Play Store page, or its web page where no store app is installed.
     */
    public static void RateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
