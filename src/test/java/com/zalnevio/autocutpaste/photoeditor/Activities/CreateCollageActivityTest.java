/*
 * Robolectric tests that drive CreateCollageActivity_masha as a user would. They cover opening it
 * plain or with a pasted photo, the backgrounds and Gallery strips, and dragging, pinching and
 * tapping images on the surface. They also cover the tap dialog's move-to-front and delete buttons
 * and the save and exit confirmations. Tests make their input files under Cut&Paste with
 * ScreenTestSupport. They judge results by the pixels the views draw, the PNGs written to
 * My_Creations, and the latest toast or dialog.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnevio.autocutpaste.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateCollageActivityTest extends ScreenTestSupport {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs work posted during those steps before any assertion looks at the views.
     */
    private CreateCollageActivity_masha open(Intent intent) {
        CreateCollageActivity_masha activity =
                Robolectric.buildActivity(CreateCollageActivity_masha.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private CreateCollageActivity_masha open() {
        return open(null);
    }

    /**
     * Reads one pixel of the background bitmap. It is compared with resourceColor, so equal values
     * mean that drawable became the background.
     */
    private int backgroundColor(CreateCollageActivity_masha activity) {
        ImageView background = activity.findViewById(R.id.background_image_view);
        return ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private int resourceColor(CreateCollageActivity_masha activity, int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(1, 1);
    }

    /** Puts one cut image on the collage through the Gallery strip, as a user does. */
    private void addFromGallery(CreateCollageActivity_masha activity, String name, int color, int size)
            throws Exception {
        // The file must exist before the strip opens so that the listing finds it. The strip fills
        // in later, so the wait covers both the card and its click listener; a click before the
        // listener is set would add nothing. The second Gallery click closes the strip again.
        // Deleting the file afterwards keeps the next call's strip at one card, which its wait
        // depends on.
        png(folder("Cut_Photos"), name, color, size, size);
        activity.findViewById(R.id.btn_gallery).performClick();
        LinearLayout strip = activity.findViewById(R.id.LLViews);
        waitFor(() -> strip.getChildCount() == 1 && strip.getChildAt(0).findViewById(R.id.iv).hasOnClickListeners());
        strip.getChildAt(0).findViewById(R.id.iv).performClick();
        activity.findViewById(R.id.btn_gallery).performClick();
        folder("Cut_Photos/" + name).delete();
    }

    /**
     * A tap is a drag that never moves, so no move can pass a touch slop and it counts as a tap,
     * not a drag.
     */
    private void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /**
     * One pointer throughout. The midpoint move means a handler that applies each move's
     * difference sees two steps that add up to (toX - fromX, toY - fromY).
     */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    /**
     * Idling after the click lets any work the button's handler posts finish before the test
     * checks its effect.
     */
    private void answer(int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opened plain, the default background is create_collage_3 and both the scroll view and its
     * strip start hidden. getInstance must return this very activity.
     */
    @Test
    public void opensWithDefaultBackgroundAndHiddenStrip() {
        CreateCollageActivity_masha activity = open();
        assertEquals(resourceColor(activity, R.drawable.create_collage_3), backgroundColor(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.sv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LLViews).getVisibility());
        assertSame(activity, CreateCollageActivity_masha.getInstance());
    }

    /**
     * The "uri" extra is a file path, not a content URI. The photo loads later, hence the wait for
     * a drawable, and the backgrounds button is hidden while a pasted photo is the background.
     */
    @Test
    public void pastedPhotoBecomesBackground() throws Exception {
        File photo = png(folder("Pasted"), "photo.png", Color.MAGENTA, 40, 30);
        CreateCollageActivity_masha activity = open(new Intent().putExtra("paste_photo", true)
                .putExtra("uri", photo.getAbsolutePath()));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.background_image_view)).getDrawable() != null);
        assertEquals(Color.MAGENTA, backgroundColor(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_backgrounds).getVisibility());
    }

    /**
     * A path to a file that does not exist must end in the failure toast, with create_collage_4 as
     * the background and the backgrounds button left visible.
     */
    @Test
    public void pastedPhotoThatFailsFallsBackToCollage4() throws Exception {
        CreateCollageActivity_masha activity = open(new Intent().putExtra("paste_photo", true)
                .putExtra("uri", folder("missing.png").getAbsolutePath()));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Loading images failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(resourceColor(activity, R.drawable.create_collage_4), backgroundColor(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_backgrounds).getVisibility());
    }

    /**
     * The strip holds seven background cards. The card at index 4 is expected to give
     * create_collage_5, and a second tap on the button hides the strip again.
     */
    @Test
    public void backgroundsStripSetsTheTappedBackgroundAndClosesOnSecondTap() {
        CreateCollageActivity_masha activity = open();
        View button = activity.findViewById(R.id.btn_backgrounds);
        button.performClick();
        LinearLayout strip = activity.findViewById(R.id.LLViews);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv).getVisibility());
        assertEquals(7, strip.getChildCount());
        strip.getChildAt(4).findViewById(R.id.iv).performClick();
        assertEquals(resourceColor(activity, R.drawable.create_collage_5), backgroundColor(activity));
        button.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.sv).getVisibility());
    }

    /**
     * The surface is transparent (pixel 0) at its centre until the 60-pixel red image is added
     * centred over it.
     */
    @Test
    public void galleryCardAddsTheImageToTheCollage() throws Exception {
        CreateCollageActivity_masha activity = open();
        View surface = activity.findViewById(R.id.surface);
        assertEquals(0, pixel(surface, surface.getWidth() / 2, surface.getHeight() / 2));
        addFromGallery(activity, "cut.png", Color.RED, 60);
        assertEquals(Color.RED, pixel(surface, surface.getWidth() / 2, surface.getHeight() / 2));
    }

    /**
     * With no Cut_Photos folder the strip stays empty and a toast explains why. After the reset,
     * the same message must come again from a folder that exists but is empty.
     */
    @Test
    public void galleryWithoutImagesToasts() throws Exception {
        CreateCollageActivity_masha activity = open();
        activity.findViewById(R.id.btn_gallery).performClick();
        assertEquals("No image found. Cut image firstly.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.LLViews)).getChildCount());

        folder("Cut_Photos").mkdirs();
        ShadowToast.reset();
        activity.findViewById(R.id.btn_gallery).performClick();
        activity.findViewById(R.id.btn_gallery).performClick();
        assertEquals("No image found. Cut image firstly.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both images are 60 pixels and centred, so the one added last, blue, covers the centre.
     * Dragging from the centre moves blue by (100, 80) and uncovers red. A drag must not open the
     * tap dialog.
     */
    @Test
    public void lastImageIsOnTopAndOneFingerDragsIt() throws Exception {
        CreateCollageActivity_masha activity = open();
        View surface = activity.findViewById(R.id.surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        addFromGallery(activity, "red.png", Color.RED, 60);
        addFromGallery(activity, "blue.png", Color.BLUE, 60);
        assertEquals(Color.BLUE, pixel(surface, x, y));

        drag(surface, x, y, x + 100, y + 80);
        assertEquals(Color.BLUE, pixel(surface, x + 100, y + 80));
        assertEquals(Color.RED, pixel(surface, x, y));
        assertNull("a drag is no tap", ShadowDialog.getLatestDialog());
    }

    /**
     * The 40-pixel image reaches 20 pixels either side of centre, so x + 30 starts transparent.
     * The pinch spreads the fingers from 20 apart to 40 apart. A handler that scales by the ratio
     * of spans makes the image 40 / 20 = 2 times larger, 80 pixels wide. Its edge is then 40 from
     * centre, past x + 30.
     */
    @Test
    public void twoFingersScaleTheImage() throws Exception {
        CreateCollageActivity_masha activity = open();
        View surface = activity.findViewById(R.id.surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        addFromGallery(activity, "red.png", Color.RED, 40);
        assertEquals(0, pixel(surface, x + 30, y));
        pinch(surface, x, y, 20);
        assertEquals(Color.RED, pixel(surface, x + 30, y));
    }

    /**
     * Red is 100 pixels (half 50) and blue 40 (half 20), both centred with blue on top. A tap at y
     * + 100 is outside both, so no dialog opens. A tap at y + 40 hits only red and opens the
     * dialog. Move to front puts red over blue at the centre. A tap at the centre then hits red,
     * and deleting it clears y + 40 and leaves blue showing.
     */
    @Test
    public void tapOnImageOffersDeleteAndMoveToFront() throws Exception {
        CreateCollageActivity_masha activity = open();
        View surface = activity.findViewById(R.id.surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        addFromGallery(activity, "red.png", Color.RED, 100);
        addFromGallery(activity, "blue.png", Color.BLUE, 40);

        tap(surface, x, y + 100);
        assertNull("no image there", ShadowDialog.getLatestDialog());

        tap(surface, x, y + 40);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_movetofront).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, pixel(surface, x, y));

        tap(surface, x, y);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_delet).performClick();
        assertEquals(0, pixel(surface, x, y + 40));
        assertEquals("the image under it stays", Color.BLUE, pixel(surface, x, y));
    }

    /**
     * The theme is set on the not-yet-created activity so it is in force when setup inflates the
     * layout. The test only requires the tap dialog to show under it.
     */
    @Test
    public void tapOnImageOpensTheDialogUnderAThemeWithoutTitleDivider() throws Exception {
        ActivityController<CreateCollageActivity_masha> controller =
                Robolectric.buildActivity(CreateCollageActivity_masha.class);
        controller.get().setTheme(android.R.style.Theme_Material_NoActionBar);
        CreateCollageActivity_masha activity = controller.setup().get();
        View surface = activity.findViewById(R.id.surface);
        addFromGallery(activity, "red.png", Color.RED, 60);
        tap(surface, surface.getWidth() / 2, surface.getHeight() / 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Saying no must write nothing, not even the My_Creations folder. After a yes, the PNG must be
     * as wide as framely and show red where the image was dragged. The pixel checks use surface
     * coordinates in the saved PNG, which holds only while the surface shares framely's origin.
     */
    @Test
    public void saveAsksAndWritesTheCollage() throws Exception {
        CreateCollageActivity_masha activity = open();
        File creations = folder("My_Creations");
        activity.findViewById(R.id.btn_save_collage).performClick();
        assertEquals("Do you want to save?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(creations.exists());

        View surface = activity.findViewById(R.id.surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        addFromGallery(activity, "red.png", Color.RED, 40);
        drag(surface, x, y, x - 60, y - 60);

        activity.findViewById(R.id.btn_save_collage).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Saved In My Creations".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = creations.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Creation_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(activity.findViewById(R.id.framely).getWidth(), png.getWidth());
        assertEquals(Color.RED, png.getPixel(x - 60, y - 60));
        assertNotEquals(Color.RED, png.getPixel(x, y));
    }

    /**
     * Overriding the AsyncTask executor holds the background part of the save until the queued
     * runnables run, after the drag. The image must therefore be captured as it was when the user
     * said yes, still red at the centre. The 1000 empty files take every name from Creation_0 to
     * Creation_999. The save must leave them all and add exactly one non-empty file.
     */
    @Test
    public void saveCapturesTheCollageAsConfirmedAndKeepsEarlierCreations() throws Exception {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        CreateCollageActivity_masha activity = open();
        File creations = folder("My_Creations");
        creations.mkdirs();
        for (int ms = 0; ms < 1000; ms++) {
            new File(creations, "Creation_" + ms + ".png").createNewFile();
        }
        View surface = activity.findViewById(R.id.surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        addFromGallery(activity, "red.png", Color.RED, 40);

        activity.findViewById(R.id.btn_save_collage).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        drag(surface, x, y, x - 60, y - 60);
        background.forEach(Runnable::run);
        waitFor(() -> "Saved In My Creations".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = creations.listFiles(file -> file.length() > 0);
        assertEquals(1, saved.length);
        assertEquals("earlier creations stay", 1001, creations.list().length);
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(x, y));
    }

    /**
     * My_Creations is made a plain file, so nothing can be written into it and the save must end
     * in the failure toast.
     */
    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        CreateCollageActivity_masha activity = open();
        folder("").mkdirs();
        folder("My_Creations").createNewFile();
        activity.findViewById(R.id.btn_save_collage).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saving failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * No keeps the activity running; yes finishes it.
     */
    @Test
    public void backAsksBeforeExit() {
        CreateCollageActivity_masha activity = open();
        activity.onBackPressed();
        assertEquals("Do you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * At 4 a 2000 by 1500 image decodes to 500 by 375, both still at least 300; 8 would give 250
     * by 187. Unknown bounds of -1 must leave the size at 1.
     */
    @Test
    public void calculateInSampleSizeKeepsBothSidesAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1500;
        assertEquals(4, CreateCollageActivity_masha.calculateInSampleSize(options, 300, 300));
        options.outWidth = options.outHeight = -1;
        assertEquals(1, CreateCollageActivity_masha.calculateInSampleSize(options, 300, 300));
    }

    /**
     * createImage is called directly, without the save dialog. It must return a file in
     * My_Creations that decodes back to the same colour.
     */
    @Test
    public void createImageWritesAPngIntoMyCreations() {
        CreateCollageActivity_masha activity = open();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = activity.createImage(bitmap);
        assertEquals(folder("My_Creations").getAbsolutePath(), file.getParent());
        Bitmap back = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(back);
        assertEquals(Color.GREEN, back.getPixel(5, 5));
    }
}
