/*
 * Robolectric tests of the creations grid, MyCreationsActivity_masha, and the full-screen viewer,
 * MyCreationsDisplayActivity_masha. They cover one thumbnail per saved file, listing again on
 * resume, the toasts for a missing or empty folder, and a tap opening the viewer at that position.
 * They also cover swiping to the next page, pinch zoom on TouchImageView_masha, and replacing the
 * adapter's list. Expected colours follow the order listFiles returns, because both screens list
 * the folder that way.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalnevio.autocutpaste.photoeditor.MyUtils.TouchImageView_masha;
import com.zalnevio.autocutpaste.photoeditor.R;
import com.zalnevio.autocutpaste.photoeditor.adapters.MyCreationsDisplayerAdapter_masha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsActivityTest extends ScreenTestSupport {

    /**
     * Indexed by the number in a creation's file name.
     */
    private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

    /** Saves three creations; the color of each listed file, in listing order. */
    private int[] saveThree() throws Exception {
        for (int i = 0; i < 3; i++) {
            png(folder("My_Creations"), "Creation_" + i + ".png", colors[i], 30, 40);
        }
        // listFiles need not return the files in the order they were written, so each listed
        // file's colour is found from its name.
        File[] listed = folder("My_Creations").listFiles();
        int[] listedColors = new int[3];
        for (int i = 0; i < 3; i++) {
            // Stripping non-digits from "Creation_2.png" leaves "2", so that file maps to
            // colors[2], blue.
            listedColors[i] = colors[Integer.parseInt(listed[i].getName().replaceAll("\\D", ""))];
        }
        return listedColors;
    }

    private static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** The image of the page that the pager shows now, once it is loaded. */
    private static TouchImageView_masha shownImage(ViewPager pager) throws Exception {
        TouchImageView_masha[] shown = new TouchImageView_masha[1];
        // The pager keeps neighbouring pages as children too. The shown page is the one whose left
        // edge equals the pager's scroll position, and it counts only once its image has loaded.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                shown[0] = page.findViewById(R.id.image_viewer);
                if (page.getLeft() == pager.getScrollX() && shown[0].getDrawable() != null) {
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    private ViewPager openViewer(int position) {
        Intent intent = new Intent().putExtra("position", position);
        MyCreationsDisplayActivity_masha viewer =
                Robolectric.buildActivity(MyCreationsDisplayActivity_masha.class, intent).setup().get();
        return viewer.findViewById(R.id.pager);
    }

    @Test
    public void gridShowsOneThumbnailPerCreationAndListsAgainOnResume() throws Exception {
        int[] listedColors = saveThree();
        ActivityController<MyCreationsActivity_masha> controller =
                Robolectric.buildActivity(MyCreationsActivity_masha.class).setup();
        GridView grid = controller.get().findViewById(R.id.detail_photo_grid);
        // Thumbnails load after the grid lays out, so the wait checks that the last cell's image
        // is there.
        waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.photos)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertEquals(listedColors[i], color(grid.getChildAt(i).findViewById(R.id.photos)));
        }

        png(folder("My_Creations"), "Creation_3.png", Color.YELLOW, 30, 40);
        // Resuming must list the folder again and pick up the fourth file.
        controller.pause().resume();
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void missingOrEmptyFolderToastsAndFinishes() {
        // A missing folder and an empty folder each give their own toast and finish the activity.
        MyCreationsActivity_masha activity = Robolectric.buildActivity(MyCreationsActivity_masha.class).setup().get();
        assertEquals("Storage not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        folder("My_Creations").mkdirs();
        activity = Robolectric.buildActivity(MyCreationsActivity_masha.class).setup().get();
        assertEquals("No cropped image found.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpensTheViewerAtThatCreationToSwipeAndZoom() throws Exception {
        int[] listedColors = saveThree();
        MyCreationsActivity_masha activity = Robolectric.buildActivity(MyCreationsActivity_masha.class).setup().get();
        GridView grid = activity.findViewById(R.id.detail_photo_grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started intent but does not launch it, so the viewer is built
        // from that intent by hand.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationsDisplayActivity_masha.class.getName(), started.getComponent().getClassName());

        MyCreationsDisplayActivity_masha viewer =
                Robolectric.buildActivity(MyCreationsDisplayActivity_masha.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(listedColors[1], color(shownImage(pager)));

        // A one-finger swipe from 280 to 20 in steps of 40. The image is not zoomed, so the pager
        // is free to take the touches and turn to the next page.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 280, 200));
        for (int x = 260; x >= 20; x -= 40) {
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 200));
        }
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 200));
        // One second of looper time lets the page-settling scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // the frame that ends the page's scroll
        assertEquals(2, pager.getCurrentItem());
        TouchImageView_masha image = shownImage(pager);
        assertEquals(listedColors[2], color(image));

        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        // The pinch spreads from 120 apart to 240 apart, a factor of 2 in all. Requiring more than
        // 1.2 leaves room for how the scale detector reports the steps.
        pinch(image, image.getWidth() / 2f, image.getHeight() / 2f, 120);
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.2f);
    }

    @Test
    public void setCreationsListShowsTheNewList() throws Exception {
        saveThree();
        ViewPager pager = openViewer(0);
        // The new file lies outside My_Creations, so the pager can show it only if the adapter
        // uses the list it was given.
        File other = png(folder("Other"), "other.png", Color.YELLOW, 30, 40);
        ((MyCreationsDisplayerAdapter_masha) pager.getAdapter())
                .setCreationsList(new ArrayList<String>(Arrays.asList(other.getAbsolutePath())));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Color.YELLOW, color(shownImage(pager)));
    }
}
