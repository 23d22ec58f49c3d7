/*
 * Splash screen that, after 500 ms, opens HomeActivity if setup was completed or SetupActivity
 * otherwise, then finishes itself. Pressing Back before then cancels that navigation, so no next
 * screen opens.
 */
package main;

import Ads.FbAds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.photoso.R;

import db.Prefs;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static so onBackPressed can cancel the pending navigation; each onCreate cancels the one
     * still pending, as when the splash is recreated, and replaces both fields.
     */
    public static Handler h;
    public static Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FbAds.loadAd(this);
        // Cancels a runnable still pending from an earlier instance, so only one navigation can
        // fire.
        if (h != null) {
            h.removeCallbacks(r);
        }
        h =new Handler();
        r=new Runnable() {
            @Override
            public void run() {
                if(Prefs.getsetup(getApplicationContext())){
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(SplashActivity.this, SetupActivity.class);
                    startActivity(i);
                }
                finish();
            }
        };
        // The runnable runs on the main thread 500 ms from now, unless it is removed first.
        h.postDelayed(r,500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, but the posted runnable would still fire;
        // removing it stops the next screen from starting.
        h.removeCallbacks(r);


    }
}
