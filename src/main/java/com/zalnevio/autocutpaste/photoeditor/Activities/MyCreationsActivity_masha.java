/*
 * Shows the files saved under Cut&Paste/My_Creations on external storage as a grid, with a banner
 * ad loaded on create and an interstitial kept loaded. The list and click listener are rebuilt in
 * each onResume, so files saved while away appear on return. A missing, unreadable or empty folder
 * closes the activity with a toast. Tapping a tile shows the interstitial if it is ready and opens
 * MyCreationsDisplayActivity_masha with the tapped position.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalnevio.autocutpaste.photoeditor.R;
import com.zalnevio.autocutpaste.photoeditor.adapters.MyCreationsAdapter_masha;

import java.io.File;
import java.util.ArrayList;

public class MyCreationsActivity_masha extends Activity {

    private GridView photoGrid;
    private File imageDir;
    private int state = 0;
    private LinearLayout adLayout;
    private CountDownTimer mCountDownTimer;
    InterstitialAd mInterstitialAd;


    @SuppressLint({"NewApi", "Recycle"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the grid uses the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creations);

        // Must follow setContentView, since it looks up the adView in this layout.
        BannerAdmob();

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();

        // Requests a new interstitial after each close, so a later tap can show another.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        photoGrid = findViewById(R.id.detail_photo_grid);
        // The same path the collage screen's createImage writes into.
        imageDir = new File(Environment.getExternalStorageDirectory().toString()
                + "/Cut&Paste/My_Creations");

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void BannerAdmob() {
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Setting the listener again on each resume replaces the previous one rather than adding to
     * it.
     */
    private void onClickListeners() {
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                Intent i = new Intent(MyCreationsActivity_masha.this, MyCreationsDisplayActivity_masha.class);
                // Only the index is passed, in the order listFiles gave, so the display screen has
                // to build the same list to map it back to a file.
                i.putExtra("position", position);
                startActivity(i);

            }
        });
    }

    private void loadGalleryImages() {
        ArrayList<String> myCreationsImagesPath = new ArrayList<String>();
        // Null when the folder does not exist or cannot be read.
        final File[] mediaFiles = imageDir.listFiles();

        if (mediaFiles == null) {
            Toast.makeText(getApplicationContext(), "Storage not available.", Toast.LENGTH_LONG)
                    .show();
            finish();
        } else if (mediaFiles.length == 0) {
            Toast.makeText(getApplicationContext(), "No cropped image found.", Toast.LENGTH_LONG)
                    .show();

            finish();

        } else {
            for (File file : mediaFiles) {
                myCreationsImagesPath.add(file.getAbsolutePath());
            }
            MyCreationsAdapter_masha adapter = new MyCreationsAdapter_masha(MyCreationsActivity_masha.this, myCreationsImagesPath);
            photoGrid.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up files added or removed since the grid was last built.
        loadGalleryImages();
        onClickListeners();
        if (mCountDownTimer == null) {
            initTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Counts down 10 s in 1 s ticks, logging the whole seconds left; onFinish does nothing.
     */
    private void initTimer() {
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("seconds remaining: ", "" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

}
