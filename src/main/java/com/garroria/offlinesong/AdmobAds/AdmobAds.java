/*
 * Static helpers for AdMob banner and interstitial ads, plus an exit counter kept in
 * SharedPreferences. One static interstitialAd is shared: AdmobInterstitialRequest builds and
 * loads it, its listener reloads after a close or click, and ShowInterstitialAds shows it when
 * loaded or requests another when not. BackPressedCtrlAdmob counts exits through the Put, Get and
 * Clear helpers; on the threshold exit it shows the ad and then leaves through AdsMusicMethod.
 * Load failures are logged with text from AdmobErrorCode.
 */
package com.garroria.offlinesong.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garroria.offlinesong.MyConstants;
import com.garroria.offlinesong.Services.MusicPlayService;

public class AdmobAds {
    public static final String KEY_INT = "KEY_ADMOB";
    public static final String KEY_RATE = "KEY_RATE";
    public static final String KEY_RATE_CTRL = "KEY_RATE_CTRL";
    /**
     * Each AdmobInterstitialRequest replaces this with a new instance, and BackPressedCtrlAdmob
     * swaps its listener.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Does nothing when SHOW_BANNER is false; otherwise it sizes the view as a smart banner, adds
     * it to the layout and loads it, and only load failures are logged.
     */
    public static void AdmobBanner(AdView adView, FrameLayout reklamlayout){
        if (MyConstants.SHOW_BANNER){
            adView.setAdUnitId(MyConstants.BANNER_ID);
            adView.setAdSize(AdSize.SMART_BANNER);
            reklamlayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("BANNER_FAIL_ADMOB", AdmobErrorCode(i));
                    super.onAdFailedToLoad(i);
                }
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }
    }

    /**
     * Does nothing when SHOW_INTERSTITIAL is false; otherwise a fresh ad object replaces the
     * static one and starts loading.
     */
    public static void AdmobInterstitialRequest(final Activity activity) {
        if (MyConstants.SHOW_INTERSTITIAL){
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(MyConstants.INTERSTITIAL_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    // Requesting a new ad as soon as one closes keeps a loaded ad ready for the
                    // next ShowInterstitialAds call.
                    AdmobInterstitialRequest(activity);
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("INTERSTITIAL_FAIL_ADMOB", AdmobErrorCode(i));
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClicked() {
                    AdmobInterstitialRequest(activity);
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }
    }

    /**
     * Stores the exit count under KEY_INT in a private preferences file named from the package
     * name; commit writes it before returning.
     */
    public static void PutSharedPrefForAdmob(Activity activity, int key) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml", Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_INT, key);
        editor.commit();
    }
    public static int GetSharedPrefForAdmob(Activity activity) {
        return activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml", Context.MODE_PRIVATE).getInt(KEY_INT, 0);
    }
    /**
     * Removes every key in this file, which resets the exit count to 0.
     */
    public static void ClearSharedPrefForAdmob(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName()+"sharedAdmob.xml", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A playing player hands off to the activity's onBackPressed, a stopped one stops
     * MusicPlayService and then finishes, and with no player the activity just finishes.
     */
    public static void AdsMusicMethod(Activity activity){
        if(MusicPlayService.player != null){
            if(MusicPlayService.player.isPlaying()){
                activity.onBackPressed();
            }else {
                activity.stopService(new Intent(activity, MusicPlayService.class));
                activity.finish();
            }
        }else {
            activity.finish();
        }
    }
    /**
     * Counts exits in preferences; at KEY_EXIT (7) the count clears and an ad is shown if loaded.
     */
    public static void BackPressedCtrlAdmob(final Activity activity) {
        // Every KEY_EXIT-th exit shows an interstitial before leaving
        if (GetSharedPrefForAdmob(activity) + 1 >= MyConstants.KEY_EXIT){
            // Stored values 0 through 5 become 1 through 6 in the else branch and the activity
            // finishes; with 6 stored, 6 + 1 reaches 7, so the seventh exit lands here and the
            // count returns to 0.
            ClearSharedPrefForAdmob(activity);
            if(interstitialAd != null && interstitialAd.isLoaded()){
                interstitialAd.show();
                // This listener replaces the one from AdmobInterstitialRequest, so closing this ad
                // leaves through AdsMusicMethod and no new ad is requested.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        AdsMusicMethod(activity);
                        super.onAdClosed();
                    }
                });
            } else{
                AdsMusicMethod(activity);
            }
        }else{
            PutSharedPrefForAdmob(activity, GetSharedPrefForAdmob(activity) + 1);
            // Below the threshold the activity finishes directly without AdsMusicMethod, so
            // MusicPlayService is not stopped here.
            activity.finish();
        }
    }

    /**
     * When no ad is ready, this call only starts a load, and nothing is shown until a later call
     * finds it loaded.
     */
    public static void ShowInterstitialAds(Activity activity){
        if (interstitialAd != null){
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
            }else {
                AdmobInterstitialRequest(activity);
            }
        }else {
            AdmobInterstitialRequest(activity);
        }
    }

    /**
     * Maps AdMob failure codes 0 to 3 to Turkish log text naming the constant; any other code
     * returns null.
     */
    public static String AdmobErrorCode(int code){
        String errorCode = null;
        switch (code){
            case 0:
                errorCode = "Reklam birimleriniz yeni olduğu için reklam gösterilemiyor. \n Hata Kodu: 0 - ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                errorCode = "Reklam birimlerinizi hatalı girdiniz için reklam gösterilemiyor. \n Hata Kodu: 1 - ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                errorCode = "Ağ bağlantısı olmadığı için reklam gösterilemiyor. \n Hata Kodu: 2 - ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                errorCode = "Admob şuanda size reklam veremiyor. \n Hata Kodu: 3 - ERROR_CODE_NO_FILL";
                break;
            default:
                break;
        }
        return errorCode;
    }

}
