/*
 * Shows the files of Cut&Paste/My_Creations under external storage full screen in a ViewPager, one
 * page per listed entry. onCreate lists the folder, hands the absolute paths to
 * MyCreationsDisplayerAdapter_masha, and opens the pager at the "position" intent extra. The
 * position is applied only after the adapter is set, because before that the pager has no pages to
 * move to.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.zalnevio.autocutpaste.photoeditor.R;
import com.zalnevio.autocutpaste.photoeditor.adapters.MyCreationsDisplayerAdapter_masha;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over the files of Cut&Paste/My_Creations, opened at the "position" extra; the
 * files are listed as MyCreationsActivity_masha lists them, so a grid position is the same file.
 */
public class MyCreationsDisplayActivity_masha extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creations_display);

        ArrayList<String> myCreationsImagesPath = new ArrayList<String>();
        File imageDir = new File(Environment.getExternalStorageDirectory().toString()
                + "/Cut&Paste/My_Creations");
        // Each entry listFiles returns becomes one page, in the order of the listing.
        for (File file : imageDir.listFiles()) {
            myCreationsImagesPath.add(file.getAbsolutePath());
        }
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MyCreationsDisplayerAdapter_masha(this, myCreationsImagesPath));
        // Without a "position" extra the pager opens at the first page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
