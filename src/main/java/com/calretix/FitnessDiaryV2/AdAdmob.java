/*
 * Static helpers around the Google Mobile Ads SDK. initAdmob starts the SDK. The other methods
 * load, pause, resume or destroy the banner AdView, which each of them finds by the id adMobView
 * in the activity passed in. Because each call repeats that lookup, the Context must be an
 * Activity whose current layout holds the view. loadBanner needs the view to exist, while the
 * lifecycle methods do nothing when it is absent.
 */
package com.calretix.FitnessDiaryV2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdAdmob {
    public static AddItem AdCallActiviyNative;


    private static final String ADMOB_AD_INSERT_UNIT_ID = "";


    private static InterstitialAd interstitialAd;
    private static final String LOG_TAG = "Interstitial==>>";

    public static void initAdmob(Context context) {
        // The completion callback is empty, so nothing waits for or reacts to the end of
        // initialization.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public static void loadBanner(Context context) {
        AdView m_adView = ((Activity) context).findViewById(R.id.adMobView);
        AdRequest adRequest = new AdRequest.Builder().build();
        m_adView.loadAd(adRequest);
    }


    public static void adDestroy(Context context) {
        AdView m_adView = ((Activity) context).findViewById(R.id.adMobView);
        if (m_adView != null) m_adView.destroy();
    }

    public static void adPause(Context context) {
        AdView m_adView = ((Activity) context).findViewById(R.id.adMobView);
        if (m_adView != null) m_adView.pause();
    }

    public static void adResume(Context context) {
        AdView m_adView = ((Activity) context).findViewById(R.id.adMobView);
        if (m_adView != null) m_adView.resume();
    }

}
