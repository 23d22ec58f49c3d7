/*
 * Wraps the Facebook Audience Network SDK for one shared interstitial, a banner added to a given
 * layout, and a BuyActivity prompt. Call loadAd before showAd. Until the static interstitial
 * exists and reports loaded, showAd does nothing. Each successful show starts the next load.
 */
package Ads;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import db.Prefs;

import main.BuyActivity;

public class FbAds {

    /**
     * Shared by every caller. Each loadAd call replaces it with a new instance, so only the latest
     * load counts.
     */
    private static InterstitialAd interstitialAd;

    public static void loadAd(final AppCompatActivity activity) {
        interstitialAd = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The listener only logs errors, loads, displays and impressions. No callback retries or
        // reloads.
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.d("AdError","CHCER AdError "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.d("onAdLoaded","CHCER onAdLoaded "+ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                Log.d("onInterstitialDisplayed","CHCER onInterstitialDisplayed "+ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
                Log.d("onLoggingImpression","CHCER onLoggingImpression "+ad);
            }
        });

        interstitialAd.loadAd();
    }

    public static void showAd(final AppCompatActivity activity){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Starts loading the next interstitial right after showing, so a later showAd can find
            // one ready.
            loadAd(activity);
        }
    }
    public static void showBuyScreen(AppCompatActivity activity){
        // The check is strictly greater: a count of 201 opens the screen and 200 does not. While
        // the count stays high and nothing is purchased, it opens again on every call.
        if(Prefs.getsortedcount(activity) > 200) {
            if(!Prefs.getpropurchased(activity)) {
                activity.startActivity(new Intent(activity, BuyActivity.class));
            }
        }
    }

    public static void bannerads(AppCompatActivity activity, LinearLayout ll) {
        AdView adView = new AdView(activity, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The banner is appended as ll's last child. ll's gravity is set so its children sit at
        // the bottom.
        ll.addView(adView);
        ll.setGravity(Gravity.BOTTOM);
        adView.setGravity(Gravity.BOTTOM);
        adView.loadAd();
    }

}
