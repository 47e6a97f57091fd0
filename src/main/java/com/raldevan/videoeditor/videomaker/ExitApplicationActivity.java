/*
 * Shows a full-screen exit confirmation with a native ad. Continue sends the task to the
 * background, finishes, and ends the process. Cancel opens AppStarterActivity and closes this
 * screen. Each resume loads the native ad through the shared application object when online, and
 * onPause and onDestroy pause and destroy that ad through the same object.
 */
package com.raldevan.videoeditor.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAdView;

public class ExitApplicationActivity extends AppCompatActivity {
    RelativeLayout rel_btn_exit, rel_btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen flags are requested before super.onCreate and setContentView,
        // since window features must be set before the content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_exit_application);
        // App-open ads are switched off while the exit screen is shown.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
        rel_btn_exit = findViewById(R.id.exit_rel_btn_continue);
        rel_btn_cancel = findViewById(R.id.exit_rel_btn_cancel);
        rel_btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitApp();
            }
        });
        rel_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen();
            }
        });
    }

    private void HomeScreen() {
        Intent in = new Intent(this, AppStarterActivity.class);
        startActivity(in);
        finish();
    }

    private void ExitApp() {
        // The task is moved back and the activity finished before the process is killed, so the
        // app leaves the screen before it stops.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobProcess();
    }

    private void AdMobProcess() {
        // The static application reference is assigned here, and onPause and onDestroy rely on it
        // when they call into the native ad.
        AppManagerCPPClass.app_cpp_class = ((AppManagerCPPClass) this.getApplication());
        if (AppManagerClass.isOnline(this)) {
            LoadNativeAd();
        }
    }

    private void LoadNativeAd() {
        RelativeLayout rel_ad_layout = findViewById(R.id.app_ad_layout);
        FrameLayout frame_ad_layout = findViewById(R.id.native_ad_layout);
        // The ad view is inflated with no parent and handed to DisplayAdMobNativeAd with both
        // containers, which places it.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobNativeAd(this, frame_ad_layout, rel_ad_layout, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
    }
}
