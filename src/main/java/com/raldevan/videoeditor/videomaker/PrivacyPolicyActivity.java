/*
 * A static screen that only adds the shared toolbar and transitions.
 */
package com.raldevan.videoeditor.videomaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy that ships with the app (R.string.privacy_policy_text).
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter and exit transitions pair up as on the other screens.
        AppManagerClass.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_privacy_policy);

        AppManagerClass.SetupToolBar(this, R.string.lbl_header_privacy_policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finished explicitly so that the exit transition plays.
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
