/*
 * Runs the settings screen, where six rows lead to remove-ads purchase, consent reset, share,
 * rate, privacy policy and licenses. It also keeps the stored purchase flag in step with the Play
 * Billing library and runs native and interstitial ads across the screen's lifecycle.
 * SetContentView builds the layout, starts the billing connection, and sets row visibility from
 * the pro flag, the store-install flag and a stored EEA flag. Purchase answers come from
 * queryPurchasesAsync callbacks and onPurchasesUpdated; these write the same FastSave flag and may
 * call HideLayouts. On back, a loaded interstitial is shown first, and the screen finishes through
 * PreviousScreen after that ad closes, or at once when there is no ad.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import de.psdev.licensesdialog.LicensesDialog;

import java.util.List;

/**
 * Implementing PurchasesUpdatedListener lets the billing client built in InAppSetup send
 * purchase-flow results to onPurchasesUpdated on this activity.
 */
public class AppSettingActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * This holds whichever instance last ran SetContentView, until it is destroyed.
     */
    public static Activity app_setting_activity;
    /**
     * Found in SetContentView; only the remove-ads and consent rows change visibility, the other
     * four are always shown and clickable.
     */
    RelativeLayout rel_remove_ads, rel_eu_consent, rel_share_app, rel_rate_app, rel_privacy_policy, rel_license;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition here pairs with overridePendingTransitionExit in PreviousScreen.
        AppManagerClass.overridePendingTransitionEnter(this);
        // savedInstanceState is not read, so a recreated screen rebuilds everything, including a
        // new billing client and consent lookup.
        SetContentView();
    }

    // Set Content View of activity
    private void SetContentView() {
        setContentView(R.layout.activity_app_settings);
        app_setting_activity = AppSettingActivity.this;
        // Set true on entry; DisplayFullScreenAd sets it false while an interstitial is up, and
        // PreviousScreen sets it back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        // Must follow setContentView because the toolbar views are looked up in this layout.
        SetUpToolBar();
        rel_remove_ads = findViewById(R.id.setting_rel_remove_ads);
        rel_eu_consent = findViewById(R.id.setting_rel_eu_consent);
        rel_share_app = findViewById(R.id.setting_rel_share_app);
        rel_rate_app = findViewById(R.id.setting_rel_rate_us);
        rel_privacy_policy = findViewById(R.id.setting_rel_privacy);
        rel_license = findViewById(R.id.setting_rel_license);


        //Initialize InApp
        InAppSetup();

        // Check whether the user is an EEA user
        CheckEEAUser();

        // Cases: pro gives GONE; not pro and store install gives VISIBLE; not pro and not store
        // gives GONE. The store flag defaults to false, so a missing key hides the row.
        if (!AppManagerCPPClass.ProVersion()) {
            if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                rel_remove_ads.setVisibility(View.VISIBLE);
            } else {
                rel_remove_ads.setVisibility(View.GONE);
            }
        } else {
            rel_remove_ads.setVisibility(View.GONE);
        }

        rel_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's BUY button leads to InAppPurchase, which launches the flow on this
                // activity.
                InAppDialog(AppSettingActivity.this);
            }
        });

        rel_eu_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset acts on mConsentInformation, which CheckEEAUser sets during creation.
                GDPRResetDialog();
            }
        });

        rel_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerClass.ShareApp(AppSettingActivity.this);
            }
        });


        rel_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManagerClass.RateApp(AppSettingActivity.this);
            }
        });

        rel_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyScreen();
            }
        });

        rel_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from building or showing the license dialog are printed and swallowed, so
                // a bad notices resource does not crash the screen.
                try {
                    LicenseDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Show Dialog With Licence Content
    private void LicenseDialog() {
        // License text is read from the raw notices resource.
        new LicensesDialog.Builder(AppSettingActivity.this).setNotices(R.raw.notices).build().show();
    }


    //Open Privacy Policy Activity
    protected void PrivacyPolicyScreen() {
        // Opened on top with no extras; this screen stays in the back stack.
        Intent go_to_privacy_policy = new Intent(AppSettingActivity.this, PrivacyPolicyActivity.class);
        startActivity(go_to_privacy_policy);
    }

    ConsentInformation mConsentInformation;

    // Show the consent option only for online EEA users of the Play Store build without pro version
    private void CheckEEAUser() {
        // Fetched before any check, so the object exists even when the row ends up hidden.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The row shows only when all four hold: online, not pro, store install, and EEA_USER
        // stored true. Any failing check gives GONE. Connectivity is read once here, so going
        // online later does not reveal the row.
        if (AppManagerClass.isOnline(this)) {
            if (!AppManagerCPPClass.ProVersion()) {
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                        rel_eu_consent.setVisibility(View.GONE);
                    } else {
                        rel_eu_consent.setVisibility(View.VISIBLE);
                    }
                } else {
                    rel_eu_consent.setVisibility(View.GONE);
                }

            } else {
                rel_eu_consent.setVisibility(View.GONE);
            }
        } else {
            rel_eu_consent.setVisibility(View.GONE);
        }
    }

    //Show Dialog For Reset EU consent
    public void GDPRResetDialog() {
        // Reuses the shared confirm layout, also used by InAppDialog, and overwrites its header,
        // message and button texts for this use.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.app_dialog_conform);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout relConform = conform_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout relCancel = conform_dialog.findViewById(R.id.dialog_conform_rel_cancel);
        TextView txt_conform = conform_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView txt_cancel = conform_dialog.findViewById(R.id.dialog_conform_txt_cancel);
        txt_header.setText("Reset Consent");
        txt_message.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");
        txt_conform.setText("Reset");
        txt_cancel.setText("Cancel");
        relConform.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast appears only when a reset happened; the dialog is dismissed either
                // way.
                if (mConsentInformation != null) {
                    mConsentInformation.reset();
                    AppManagerClass.ShowSuccessToast(AppSettingActivity.this, "GDPR Consent reset successfully!");
                }
                conform_dialog.dismiss();
            }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private BillingClient mBillingClient;

    private void InAppSetup() {
        // The listener is this activity, so results of launchBillingFlow reach onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous; the query inside runs only after onBillingSetupFinished
        // fires.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            // Matches by searching for the SKU in the string form of the whole
                            // purchase list. Any other outcome, including an empty list, writes
                            // false and clears an earlier stored purchase.
                            if (list.toString().contains(AppManagerHelper.in_app_item_sku)) {
                                FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, true);
                                HideLayouts();
                            } else {
                                FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Runs right after startConnection returns, without waiting for setup. Unlike the query
        // above, it only ever writes true.
        CheckInAppPurchases();
    }

    //Show Dialog for BUY in app production from play store
    public void InAppDialog(final Context mContext) {
        // The dialog uses the given context, but the purchase it starts always launches on this
        // activity.
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.app_dialog_conform);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout relConform = conform_dialog.findViewById(R.id.dialog_conform_rel_continue);
        RelativeLayout relCancel = conform_dialog.findViewById(R.id.dialog_conform_rel_cancel);
        TextView txt_conform = conform_dialog.findViewById(R.id.dialog_conform_txt_continue);
        TextView txt_cancel = conform_dialog.findViewById(R.id.dialog_conform_txt_cancel);
        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        txt_conform.setText("BUY");
        txt_cancel.setText("Cancel");
        relConform.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Errors from starting the product query are printed and the dialog still
                    // closes; the query and the flow continue asynchronously after dismissal.
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    // Fetch Product Details from play store purchase item
    private void InAppPurchase() {
        // Asks for details of the single INAPP product identified by in_app_item_sku.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(AppManagerHelper.in_app_item_sku).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                // Launches the flow for each returned entry whose id equals the SKU. An empty list
                // launches nothing and shows nothing to the user.
                for (ProductDetails productDetails : list) {
                    String pId = productDetails.getProductId();
                    if (AppManagerHelper.in_app_item_sku.equals(pId)) {
                        ImmutableList productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                        // The returned code is read and dropped; the flow's outcome comes back
                        // through onPurchasesUpdated.
                        mBillingClient.launchBillingFlow(AppSettingActivity.this, billingFlowParams).getResponseCode();
                    }
                }
            }
        });
    }

    //Check is In App Item Purchases
    private void CheckInAppPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // The parameter is annotated non-null, but a null list still returns here with
                // nothing written.
                if (list == null) return;
                // Each purchase's product id list is checked for an exact SKU match. Only true is
                // written, so finding no purchase leaves the stored flag unchanged.
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        List<String> productIds = purchase.getProducts();
                        if (productIds.contains(AppManagerHelper.in_app_item_sku)) {
                            FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, true);
                            HideLayouts();
                        }
                    }
                }
            }
        });
    }

    // Event handle for purchase
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // OK with a list handles each purchase; ITEM_ALREADY_OWNED sets the flag and hides the ad
        // views directly; every other code, such as a cancelled flow, does nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                InAppPurchaseHandle(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.e("Setting Purchase:", "Ads item already purchased!");
            FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, true);
            HideLayouts();
        }
    }

    //Acknowledge the purchase and save the purchased state
    private void InAppPurchaseHandle(final Purchase purchases) {
        // Only PURCHASED is handled; a purchase in any other state is skipped here.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // The flag is set and the views hidden only when the acknowledgement returns OK.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, true);
                        HideLayouts();
                    }
                }
            };

            // An unacknowledged purchase is acknowledged, and on success the flag is set without
            // checking the product id. An acknowledged one sets the flag only when its products
            // include the SKU, and does not call HideLayouts.
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                List<String> productIds = purchases.getProducts();
                if (productIds.contains(AppManagerHelper.in_app_item_sku)) {
                    FastSave.getInstance().saveBoolean(AppManagerCPPClass.ad_purchase_pref_key, true);
                }
            }
        }
    }

    //Set Up toolbar and handle Back press
    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txtTitle = findViewById(R.id.app_toolbar_txt_title);
        txtTitle.setText(getResources().getString(R.string.lbl_header_settings));
        // Loaded once and reused on each tap of the back icon.
        final Animation pushAnimation = AnimationUtils.loadAnimation(AppSettingActivity.this, R.anim.button_push);

        findViewById(R.id.tool_bar_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Routing through onBackPressed makes the toolbar back icon follow the same
                // ad-then-finish path as the system back key.
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Title and up arrow are turned off because the toolbar's own TextView and back icon show
        // them.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    //Inflate Blank Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The blank menu adds no items; calling super keeps the default result.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through onBackPressed, so it follows the same ad-then-finish path as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen or an ad reloads the native ad
        // and requests a fresh interstitial.
        AppAdsProcess();
    }

    // Load Native and Interstitial Ads
    private void AppAdsProcess() {
        // The application is cast to AppManagerCPPClass and stored in the static field that
        // LoadNativeAd, onPause and onDestroy use. The cast throws ClassCastException for any
        // other application class. onResume always comes before onPause, so the field is set by
        // the time onPause reads it.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) AppSettingActivity.this.getApplication();
        if (AppManagerClass.isOnline(this)) {
            // The native ad is requested whenever online, without the pro and store checks that
            // gate the interstitial.
            LoadNativeAd();
            if (!AppManagerCPPClass.ProVersion()) {
                if (FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }
        }
    }

    //Load Native Ad From Google AdMob Network
    private void LoadNativeAd() {
        RelativeLayout Main_Native_Ad_Layout = findViewById(R.id.app_ad_layout);
        FrameLayout frameLayoutNative = findViewById(R.id.native_ad_layout);
        // Inflated with no parent and passed with both containers to DisplayAdMobNativeAd, which
        // places it.
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobNativeAd(AppSettingActivity.this, frameLayoutNative, Main_Native_Ad_Layout, nativeAdView);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the native ad on the shared application object set in AppAdsProcess.
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ad is destroyed before the static reference is cleared. The equality check
        // stops an older instance's destroy from clearing a newer one.
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
        if (app_setting_activity == this) {
            app_setting_activity = null;
        }
    }

    //Hide Main Layout if Remove ads from Play Store
    private void HideLayouts() {
        // Views are looked up again instead of using the fields, because this also runs from
        // billing callbacks.
        RelativeLayout Main_Native_Ad_Layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.HideAdLayout(Main_Native_Ad_Layout);
        RelativeLayout remove_ads = findViewById(R.id.setting_rel_remove_ads);
        remove_ads.setVisibility(View.GONE);
    }

    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    // Google Admob Interstitial Ads Process
    private void AdMobInterstitialAd() {
        try {
            // Each call builds a new request. ad_mob_interstitial is replaced once loading
            // finishes and is set null on failure, so a later back press finishes the screen
            // directly.
            interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(AppSettingActivity.this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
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
        // The ad or PreviousScreen below finishes the screen, so super is not called.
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

    // Show admob Interstitial ad when user presses back
    private void ShowInterstitialAd() {
        // The ad is shown only when one is loaded and the process lifecycle is at least STARTED,
        // so the app is in the foreground. For example, with a loaded ad but the app in the
        // background, the screen finishes without the ad.
        if (ad_mob_interstitial != null) {
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd();
            } else {
                PreviousScreen();
            }
        } else {
            PreviousScreen();
        }
    }

    //Start Showing Interstitial Ad
    private void DisplayFullScreenAd() {
        if (ad_mob_interstitial != null) {
            // Dismissing the ad, or a failed show, closes the screen. Clearing the reference once
            // the ad is shown keeps the same ad from being shown twice.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    PreviousScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    PreviousScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }
            });
        }
        // Showing hands control to the callback above; the screen finishes only once the ad is
        // dismissed or fails to show.
        ad_mob_interstitial.show(AppSettingActivity.this);
        // Kept false while the interstitial is up; PreviousScreen sets it back to true when the ad
        // closes.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }

    //Finish Activity And back to previous one
    private void PreviousScreen() {
        // Restored before finishing, so the next screen can show app-open ads again.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        // The exit transition is applied after finish and pairs with the enter transition set in
        // onCreate.
        AppManagerClass.overridePendingTransitionExit(AppSettingActivity.this);
    }
}
