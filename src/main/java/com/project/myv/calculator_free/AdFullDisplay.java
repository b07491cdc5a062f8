/*
 * Loads and shows a full-screen interstitial ad, but only once the calculator has been started
 * more than three times and the device is online. loadAd requests an ad, and adLoaded turns true
 * when it arrives. adShow is the only reader of that flag: it shows the ad at random, clears the
 * flag and schedules ShowAdTimerTask, which calls loadAd again five seconds later. loadAd must
 * therefore run before adShow can show anything.
 */
package com.project.myv.calculator_free;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdFullDisplay {

    private Activity activity;
    private Context context;
    private InterstitialAd interstitial;
    /**
     * Written true only by the listener's onAdLoaded and false after each show, so one loaded ad
     * is shown at most once.
     */
    private boolean adLoaded;
    /**
     * Counts skipped chances since the last forced show; a random show does not reset it. For
     * example, skip, show, skip, skip brings it to 3 and forces the next show.
     */
    private int countFalse;

    private SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();

    public AdFullDisplay(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void loadAd(){

        int countStartCalculator = saveLoadPreferences.
                loadIntegerPreferences("Calculator","COUNT_START_CALCULATOR",context);

        // If either check fails, no request is made and the previous interstitial and adLoaded are
        // left as they were.
        if (countStartCalculator > 3 & MainActivity.isOnline(context)){

            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLoaded = true;
                }
            });
        }
    }

    public void adShow(){

        boolean randomShow = false;

        if (adLoaded){

            Random random = new Random();
            // Roughly a fifty-fifty chance per call.
            randomShow = random.nextBoolean();

            if (!randomShow)
                countFalse ++;

            // force a show after more than two skipped chances
            if (countFalse > 2){
                randomShow = true;
                countFalse = 0;
            }
        }

        // When adLoaded is false, randomShow is still false here, so nothing is shown.
        if (adLoaded & randomShow){
            interstitial.show();
            adLoaded = false;
            Timer timer = new Timer();
            ShowAdTimerTask timerTask = new ShowAdTimerTask();
            timer.schedule(timerTask, 5000);
        }
    }

    class ShowAdTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs tasks on its own background thread, so the reload is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }
    }

}
