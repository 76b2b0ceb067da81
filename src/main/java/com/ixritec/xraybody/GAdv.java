/*
 * Loads an interstitial ad and a banner ad for the activity passed to the constructor, registering
 * every tester ID from the string array resource as a test device. A fixed 5-second timer then
 * hides the loading overlay and reveals the menu buttons. The interstitial reloads itself each
 * time it is closed, so later showAD calls find a fresh ad. The constructor needs an Activity
 * whose content view is already set, because it looks up views from it.
 */
package com.ixritec.xraybody;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GAdv extends Application {
    // Debugging
    private static String TAG = "GAdv";
    /**
     * Stays true until hideLoad first finds the loading view, so the button reveal and its
     * animation happen only once.
     */
    private boolean startApp;

    Activity activity;
    public InterstitialAd interstitial;
    private final int AD_WAITING = 5000;
    private Context myActivity;

    public GAdv(Context con) {
        super();

        startApp = true; //при первом старте только

        myActivity = con;
        // The cast fails for any context that is not an Activity, and the view lookups below and
        // in hideLoad depend on it.
        activity = (Activity) myActivity;

        interstitial = new InterstitialAd(myActivity);
        interstitial.setAdUnitId(myActivity.getString(R.string.banner_inter));

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        String[] testersId = myActivity.getResources().getStringArray(R.array.testersId);
        for (int ii=0;ii<testersId.length;ii++){
            adBuilder.addTestDevice(testersId[ii]);
        }
        final AdRequest adRequest = adBuilder.build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next showAD, reusing the one
                // request built above.
                interstitial.loadAd(adRequest);
            }
        });

        interstitial.loadAd(adRequest);

        // Returns null if the activity's content view does not yet contain this id, and then
        // loadAd fails.
        AdView banner = (AdView) activity.findViewById(R.id.adVi);
        AdRequest.Builder bannerBuilder = new AdRequest.Builder();
        for (int ij = 0; ij < testersId.length; ij++) {
            bannerBuilder.addTestDevice(testersId[ij]);
        }
        banner.loadAd(bannerBuilder.build());

        final Handler adHdl = new Handler();

        // After AD_WAITING (5000 ms), hideLoad runs on the looper of the thread that built this
        // object.
        adHdl.postDelayed(new Runnable() {
            public void run() {
                hideLoad();
            }
        }, AD_WAITING);

    }

    public void showAD(int wait) {
        final Handler showAdHdl = new Handler();
        showAdHdl.postDelayed(new Runnable() {
            public void run() {
                // If no ad has finished loading when the delay ends, nothing is shown and the call
                // is not retried.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }, wait);
    }

    public void hideLoad() {
        View loading = activity.findViewById(R.id.loading);
        if (loading!=null) {
            loading.setVisibility(View.INVISIBLE);
            if (startApp) {
                activity.findViewById(R.id.button1_start).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.button2_more).setVisibility(View.VISIBLE);
                startApp = false;
                YoYo.with(Techniques.FlipInX).duration(500).playOn(activity.findViewById(R.id.button1_start));
                YoYo.with(Techniques.FlipInX).duration(500).playOn(activity.findViewById(R.id.button2_more));
            }
        }
    }

}
