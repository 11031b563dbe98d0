/*
 * Builds a collage on screen: a background image fills an ImageView under a PhotoSortrView layer,
 * and the user picks one of seven bundled backgrounds or adds cut images from the
 * Cut&Paste/Cut_Photos folder on external storage as layers. When started with a paste_photo
 * extra, the background is instead loaded from the uri extra. A strip of thumbnails in a
 * ScrollView is refilled by addViewsScrollView or loadGalleryImages, and each thumbnail's
 * Image_Alltypes listener either swaps the background or hands a bitmap to photoSorter. Touching a
 * layer opens a dialog to delete it or bring it to the front. Saving draws the framely layout into
 * one bitmap, writes it as a PNG under My_Creations on a background thread, then shows an
 * interstitial ad if one has loaded.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalnevio.autocutpaste.photoeditor.MyUtils.Utility_masha;
import com.zalnevio.autocutpaste.photoeditor.PhotoSortrView;
import com.zalnevio.autocutpaste.photoeditor.PhotoSortrView.Img;
import com.zalnevio.autocutpaste.photoeditor.PhotoSortrView.onImageTouchListener;
import com.zalnevio.autocutpaste.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CreateCollageActivity_masha extends Activity implements onImageTouchListener {

    String TAG = "CreateCollageActivity_masha";
    /**
     * Both statics are set in onCreate to the newest instance; the save button builds its dialog
     * from context, and getInstance hands create_collage_activity to other code.
     */
    static Context context;
    Button btn_backgrounds_controller, btn_gallery_controller;
    AlertDialog alertshare, alertsave;
    private LinearLayout LLViews, adLayout;
    private Button btn_save_collage;
    ScrollView sv;
    private File imageDir;
    private ImageLoader imageLoader;
    InterstitialAd mInterstitialAd;
    private File[] mediaFiles;
    private int state = 0;
    private String backGroundImageUri;
    protected PhotoSortrView photoSorter;
    static CreateCollageActivity_masha create_collage_activity;
    public static int counter = 0;
    private ProgressDialog pDialog;
    public ImageView background_image_view;
    /**
     * Which thumbnail strip is open: 3 for backgrounds, 2 for gallery images, -1 for none.
     * Clicking the button of the open strip sets it back to -1 and leaves the strip closed.
     */
    private int mSelected = -1;
    private CountDownTimer mCountDownTimer;

    /**
     * Parallel to backgroundId: the thumbnail at index i selects the full background at the same
     * index, so both arrays must keep the same length and order (seven entries, positions 0 to 6).
     */
    public int[] backgroundsThumb = {R.drawable.thumb_create_collage_1,
            R.drawable.thumb_create_collage_2, R.drawable.thumb_create_collage_3,
            R.drawable.thumb_create_collage_4, R.drawable.thumb_create_collage_5,
            R.drawable.thumb_create_collage_6, R.drawable.thumb_create_collage_7, };

    public int[] backgroundId = {R.drawable.create_collage_1,
            R.drawable.create_collage_2, R.drawable.create_collage_3,
            R.drawable.create_collage_4, R.drawable.create_collage_5,
            R.drawable.create_collage_6, R.drawable.create_collage_7,  };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_collage);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();

        // The interstitial is requested once here and again after each close, so a later save can
        // show a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        context = CreateCollageActivity_masha.this;
        create_collage_activity = CreateCollageActivity_masha.this;
        // Source folder for the gallery strip; loadGalleryImages lists its files each time that
        // strip opens.
        imageDir = new File(Environment.getExternalStorageDirectory().toString()
                + "/Cut&Paste/Cut_Photos");
        imageLoader = ImageLoader.getInstance();
        // The loader is a singleton and must be configured before the loadImage calls below and in
        // loadGalleryImages.
        imageLoader.init(
                ImageLoaderConfiguration.createDefault(
                        CreateCollageActivity_masha.this)
        );

        LLViews = findViewById(R.id.LLViews);
        LLViews.setVisibility(View.GONE);
        sv = findViewById(R.id.sv);
        btn_backgrounds_controller = findViewById(R.id.btn_backgrounds);
        btn_gallery_controller = findViewById(R.id.btn_gallery);
        btn_gallery_controller.bringToFront();
        btn_save_collage = findViewById(R.id.btn_save_collage);
        background_image_view = findViewById(R.id.background_image_view);


        // In paste mode the backgrounds button is hidden so the pasted photo stays as the
        // background; it is shown again only if that photo fails to load.
        if (getIntent().hasExtra("paste_photo")) {
            Log.e(TAG, "hasExtras executed.");

            backGroundImageUri = getIntent().getStringExtra("uri");
            btn_backgrounds_controller.setVisibility(View.GONE);
            // The image loader takes a URI rather than a path, so the path from the extra is
            // prefixed with the file scheme.
            String uri = "file:///" + backGroundImageUri;
            // create_collage_4 stands in when the URI is empty or loading fails, EXIF orientation
            // is applied, results are cached in memory and on disk, and the image fades in over
            // 500 ms.
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.create_collage_4)
                    .considerExifParams(true)
                    .showImageOnFail(R.drawable.create_collage_4)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();

            imageLoader.loadImage(uri, option, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    background_image_view.setImageBitmap(loadedImage);
                    Log.e(TAG, "loaded image: " + loadedImage.toString());
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.e(TAG, "onLoadingFailed()");
                    super.onLoadingFailed(imageUri, view, failReason);
                    Toast.makeText(CreateCollageActivity_masha.this.getApplicationContext(), "Loading images failed. Please try again.", Toast.LENGTH_LONG).show();
                    background_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Index 3 of backgroundId is create_collage_4, the same drawable the loader's
                    // fallback options name, decoded here at reduced size for the background view.
                    background_image_view.setImageBitmap(getBitmap(3, backgroundId));
                    btn_backgrounds_controller.setVisibility(View.VISIBLE);
                }
            });

        } else {
            Log.e(TAG, "else part executed");
            background_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Without an extra, index 2 (create_collage_3) is the starting background.
            background_image_view.setImageBitmap(getBitmap(2, backgroundId));
        }

        // Must run after setContentView, since it looks up the surface view, and before any
        // thumbnail click reaches BitmapImage.
        init();

        btn_backgrounds_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "btn_backgrounds_controller is clicked.");
                // Closing the strip before checking mSelected makes each button a toggle: the
                // second click on the same button only closes it.
                changeButtonsState();

                if (mSelected == 3) {
                    mSelected = -1;
                } else {
                    mSelected = 3;
                    // Image type 1 makes Image_Alltypes treat a click as a background change.
                    addViewsScrollView(backgroundsThumb, backgroundId, 1);
                }
            }
        });

        btn_gallery_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeButtonsState();
                if (mSelected == 2) {
                    Log.e(TAG, "in if of gallery clicked.");
                    mSelected = -1;
                } else {
                    mSelected = 2;
                    loadGalleryImages();
                }
            }
        });

        btn_save_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog(context);
            }
        });

    }

    /**
     * Builds a default request with no targeting and starts loading the interstitial; the result
     * is checked later with isLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Forwards a picked image to photoSorter, and does nothing if init has not yet set it; gallery
     * picks arrive with type 2 and counter -1.
     */
    protected void BitmapImage(final Bitmap bitmap, int type, int counter) {

        if (photoSorter != null) {
            this.photoSorter.loadImages(this, bitmap, type, counter);
        }
    }

    /**
     * position indexes resourceIds directly, so a value outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap getBitmap(int position, int[] resourceIds) {
        return decodeSampledBitmapFromResource(position, resourceIds);

    }

    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, above the
     * requested size. For a 1200x900 image and 300x300: halves are 600x450, 600/1 > 300 and 450/1
     * > 300 gives 2, then 600/2 = 300 is not > 300, so it returns 2 and the image decodes at
     * 600x450.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in either dimension keeps a sample size of 1 and
        // decodes at full size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeSampledBitmapFromResource(int position,
                                                  int[] resourceIds) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options and allocates no pixels.
        // inJustDecodeBounds is reset before the second decode, which would otherwise also return
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), resourceIds[position], options);
        // Both bundled backgrounds and thumbnail picks are sampled against a 300x300 target.
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(this.getResources(),
                resourceIds[position], options);
    }

    /**
     * The strip is cleared first so reopening it does not stack a second copy of the thumbnails.
     * Each thumbnail's tag holds its index, which Image_Alltypes reads back to pick the matching
     * entry in resourceIds.
     */
    private void addViewsScrollView(int[] resourceIds_thmb, int[] resourceIds, int image_type) {

        LLViews.removeAllViews();
        sv.setVisibility(View.VISIBLE);
        LLViews.setVisibility(View.VISIBLE);
        for (int position = 0; position < resourceIds_thmb.length; position++) {
            View view = this.getLayoutInflater().inflate(R.layout.item_card, null);
            ImageView iv = view.findViewById(R.id.iv);
            iv.setBackgroundResource(resourceIds_thmb[position]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setTag(position);
            iv.setOnClickListener(new Image_Alltypes(resourceIds, image_type));
            LLViews.addView(view);
        }
    }

    /**
     * Hides the strip and resets both buttons' backgrounds. It runs before either strip opens and
     * before a save.
     */
    private void changeButtonsState() {
        LLViews.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
        btn_backgrounds_controller.setBackgroundResource(R.drawable.sticker);
        btn_gallery_controller.setBackgroundResource(R.drawable.ic_gallery);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; "No" only closes it, "Yes" closes
     * the strip and starts saving.
     */
    public void saveDialog(Context mcontext) {
        alertsave = new AlertDialog.Builder(mcontext)
                .setCancelable(false)
                .setMessage("Do you want to save?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeButtonsState();
                                saveImageInBackGround();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    /**
     * onPreExecute captures the collage on the UI thread, doInBackground writes the file off it,
     * and onPostExecute reports the result and may show the ad.
     */
    public void saveImageInBackGround() {
        new AsyncTask<Void, Void, Boolean>() {
            // Carries the captured bitmap from onPreExecute to doInBackground.
            private Bitmap b;

            // Captures the framely layout, background plus layered images, as one bitmap, on the
            // UI thread that draws it; only the file is written in the background.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(CreateCollageActivity_masha.this);
                pDialog.setCancelable(false);
                pDialog.setMessage("Saving Please wait....");
                pDialog.show();
                FrameLayout frameLayout = findViewById(R.id.framely);
                // The drawing cache is copied with createBitmap before it is disabled, so b stays
                // usable after the view releases its cache.
                frameLayout.setDrawingCacheEnabled(true);
                b = Bitmap.createBitmap(frameLayout.getDrawingCache());
                frameLayout.setDrawingCacheEnabled(false);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                File file = createImage(b);
                // A null file means the stream could not be opened or the write failed, which
                // leads to the failure toast.
                if (file == null) {
                    return false;
                }
                Uri.fromFile(file);

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Dismissed only if still showing, so a dialog already gone is not touched.
                if(pDialog != null && pDialog.isShowing()){
                    pDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), aBoolean ? "Saved In My Creations"
                        : "Saving failed. Please try again.", Toast.LENGTH_SHORT).show();

                // If no ad has finished loading, nothing is shown and the user stays on this
                // screen.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }

        }.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Returns the most recently created instance, or null if onCreate has not yet run.
     */
    public static CreateCollageActivity_masha getInstance() {

        return create_collage_activity;
    }

    /**
     * Resets Utility_masha.IMG2 and the shared counter to 0, then passes this activity, which
     * implements onImageTouchListener, to photoSorter.
     */
    private void init() {
        Utility_masha.IMG2 = 0;
        counter = 0;
        photoSorter = findViewById(R.id.surface);
        photoSorter.setonShowDialog(this);
    }

    /**
     * Returns the written file, or null when the stream could not be opened or the PNG could not
     * be written.
     */
    public File createImage(Bitmap bm) {
        // The full time in milliseconds, so a later save never reuses an earlier creation's name.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The folder and any missing parents are created on first save.
        File folder = new File(Environment.getExternalStorageDirectory().toString()
                + "/Cut&Paste/My_Creations");
        if (!folder.exists())
            folder.mkdirs(); //If there is no folder it will be created.
        // The file name is "Creation_" followed by the millisecond timestamp and ".png".
        File file = new File(folder.getAbsolutePath() + File.separator + "Creation_" + currentTime + ".png");
        FileOutputStream fOut = null;
        boolean written = false;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 10 has no effect on the output.
            written = bm.compress(Bitmap.CompressFormat.PNG, 10, fOut);
        } catch (FileNotFoundException e) {
            Log.e("CreateCollageActivity_masha", "FileNotFoundException: " + e.toString());
        }
        // Flush and close run in their own try even when compress returned false; a failure here
        // marks the save as failed.
        try {
            if (fOut != null) {
                fOut.flush();
                fOut.close();
            }
        } catch (IOException e) {
            Log.e("CreateCollageActivity_masha", "IOException: " + e.toString());
            written = false;
        }

        return written ? file : null;
    }

    /**
     * listFiles returns null when the folder is missing or unreadable; in that case, or when it is
     * empty, a toast is shown and the strip is left open but empty. Each file loads
     * asynchronously, so a thumbnail only becomes clickable once its own load completes.
     */
    private void loadGalleryImages() {
        LLViews.removeAllViews();
        sv.setVisibility(View.VISIBLE);
        LLViews.setVisibility(View.VISIBLE);
        mediaFiles = imageDir.listFiles();

        if (mediaFiles == null) {
            Toast.makeText(getApplicationContext(), "No image found. Cut image firstly.", Toast.LENGTH_LONG).show();

        } else if (mediaFiles.length == 0) {
            Toast.makeText(getApplicationContext(), "No image found. Cut image firstly.", Toast.LENGTH_LONG)
                    .show();

        } else {
            for (int count = 0; count < mediaFiles.length; count++) {
                // Copied into a final local so the asynchronous callback tags the thumbnail with
                // this file's index.
                final int finalCount = count;
                File file = mediaFiles[count];
                View view = this.getLayoutInflater().inflate(R.layout.item_card, null);
                final ImageView iv = view.findViewById(R.id.iv);
                // No display options are passed, so the loader's default configuration applies.
                String uri = "file:///" + file.getAbsolutePath();

                imageLoader.loadImage(uri, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv.setImageBitmap(loadedImage);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setTag(finalCount);
                        // The click listener holds the decoded bitmap itself, so picking a gallery
                        // image needs no second load.
                        iv.setOnClickListener(new Image_Alltypes(loadedImage, 2));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        Toast.makeText(CreateCollageActivity_masha.this.getApplicationContext(), "Unable to Load Image From Gallery Please Try again", Toast.LENGTH_LONG).show();
                    }
                });

                LLViews.addView(view);
            }
        }
    }

    /**
     * One constructor serves bundled backgrounds (type 1, resource ids), the other gallery images
     * (type 2, a bitmap); the field the chosen constructor does not use is null. Any other type
     * makes a click do nothing.
     */
    class Image_Alltypes implements View.OnClickListener {

        private final int[] resourceIds;
        private final int imageType;
        private final Bitmap imageBitmap;

        Image_Alltypes(int[] resourceIds, int image_type) {
            this.resourceIds = resourceIds;
            this.imageType = image_type;
            this.imageBitmap = null;
        }

        Image_Alltypes(Bitmap bitmap, int image_type) {
            this.imageBitmap = bitmap;
            this.imageType = image_type;
            this.resourceIds = null;
        }

        @Override
        public void onClick(View v) {
            // Tags are set as Integer values, so parsing their string form gives back the
            // thumbnail's index.
            int tag = Integer.valueOf(v.getTag().toString());
            if (imageType == 1) {
                background_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
                background_image_view.setImageBitmap(getBitmap(tag, resourceIds));
                // Clears any background color so only the chosen bitmap shows.
                background_image_view.setBackgroundColor(Color.TRANSPARENT);
            } else if (imageType == 2) {
                // This check only logs; BitmapImage receives the bitmap whether or not it passes.
                if (imageBitmap != null && !imageBitmap.isRecycled()) {
                    Log.e(TAG, "riddle solved.");
                }
                BitmapImage(imageBitmap, imageType, -1);
            }
        }
    }

    @Override
    public void onImageTouch(Img sticker) {
        onDialogAlert(sticker);

    }

    public void onDialogAlert(final Img img) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        // The platform title divider, where the theme has one, and the window background are made
        // transparent, so only the custom layout shows.
        int dividerId = dialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);

        View divider = dialog.findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A tap outside closes the dialog without changing the layer.
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.button_delet).setOnClickListener(
                new DeleteImage(dialog, img));

        dialog.findViewById(R.id.button_movetofront).setOnClickListener(
                new MoveTOFirst(dialog, img));

        dialog.show();
    }

    /**
     * Closes the dialog, sets Utility_masha.IMG2 to -1, then removes the given layer from
     * photoSorter.
     */
    class DeleteImage implements View.OnClickListener {

        private final Dialog dialog;
        private final Img img;

        DeleteImage(Dialog mdialog, Img mimg) {

            this.dialog = mdialog;
            this.img = mimg;
        }

        @Override
        public void onClick(View v) {
            this.dialog.cancel();
            Utility_masha.IMG2 = -1;
            photoSorter.deleteObject(img);

        }

    }

    /**
     * Closes the dialog, then asks photoSorter to draw the given layer above the others.
     */
    class MoveTOFirst implements View.OnClickListener {

        private final Dialog dialog;
        private final Img img;

        MoveTOFirst(Dialog mdialog, Img mimg) {

            this.dialog = mdialog;
            this.img = mimg;
        }

        @Override
        public void onClick(View v) {
            this.dialog.cancel();
            photoSorter.objectMoveToFront(img);

        }

    }

    @Override
    public void onBackPressed() {
        exitByBackKey(this);
    }

    public void exitByBackKey(Context mcontext) {
        new AlertDialog.Builder(mcontext)
                .setCancelable(false)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps one timer per instance across repeated resumes; onDestroy cancels
        // it.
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

    private void initTimer() {
        // Runs for 10 s with 1 s ticks and only logs whole seconds left; for example 7500 ms
        // remaining logs 7 through integer division.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("seconds remaining: ", "" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish()");
            }
        }.start();
    }

}
