/*
 * Hosts MainFragment, fills the banner frame with an AdView and requests an interstitial on
 * create, and hands the back button to AdmobAds.
 */
package com.garroria.offlinesong.UserInterface;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garroria.offlinesong.AdmobAds.AdmobAds;
import com.garroria.offlinesong.R;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment, so adding it again would
        // stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MainFragment())
                    .commit();
        }
        AdmobAds.AdmobBanner(new AdView(this), (FrameLayout) findViewById(R.id.banner_frame));
        AdmobAds.AdmobInterstitialRequest(this);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity finishes only if this call finishes it.
        AdmobAds.BackPressedCtrlAdmob(this);
    }
}
