/*
 * Static helpers the screen tests share, plus an @After hook that destroys the image loader
 * singleton when it was initialised, so one test's loader and its threads do not carry into the
 * next.
 */
package com.zalnevio.autocutpaste.photoeditor.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: files made under external storage, waiting for the image
 * loader's threads, touches and a view's pixels.
 */
abstract class ScreenTestSupport {

    @After
    public void stopImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * The same Cut&Paste root under external storage that the screens read and write.
     */
    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Cut&Paste/" + name);
    }

    /**
     * A single-colour PNG, so any pixel of it, thumbnail or page, reads back as color. The quality
     * argument has no effect on PNG, which is lossless.
     */
    static File png(File folder, String name, int color, int width, int height) throws Exception {
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idling before each check delivers results that worker threads posted to the main looper.
        // The 10 ms sleep gives those threads time to work, so 1000 tries make roughly ten
        // seconds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The view draws into a fresh transparent bitmap, so any spot it leaves undrawn reads 0.
     */
    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** A touch event with one pointer per x, y pair. */
    static MotionEvent touch(int action, float... xy) {
        // An odd trailing coordinate is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, with a precision of 1 on both axes.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers about (x, y), first span apart, then spread in two steps to twice that. */
    static void pinch(View view, float x, float y, float span) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - span / 2, y));
        // The pointer index shifted into the action marks the second finger, index 1, as the one
        // going down; the same is done for its lift.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - span / 2, y, x + span / 2, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - span * 3 / 4, y, x + span * 3 / 4, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - span, y, x + span, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - span, y, x + span, y));
        // After the second finger lifts, the gesture ends with one pointer, as a real one would.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - span, y));
    }
}
