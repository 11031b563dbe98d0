package com.zalnevio.autocutpaste.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Transparent layer over the collage background that holds the added images, drawn in order so
 * the last is on top. One finger drags an image, two fingers pinch to scale it, and a touch that
 * does not drag reports the image to the onImageTouchListener.
 */
public class PhotoSortrView extends View {

    public interface onImageTouchListener {
        void onImageTouch(Img img);
    }

    /**
     * An image on the collage, placed by its centre and scaled about it.
     */
    public static class Img {
        private final Bitmap bitmap;
        private Bitmap shown;
        private float centerX, centerY, scale = 1;

        Img(Bitmap bitmap, float centerX, float centerY) {
            this.bitmap = bitmap;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        RectF bounds() {
            float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
            return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }

        /**
         * The bitmap at the current scale, made again only when the scale has changed its size.
         */
        Bitmap shown() {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            if (shown == null || shown.getWidth() != width || shown.getHeight() != height) {
                shown = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return shown;
        }
    }

    private final ArrayList<Img> images = new ArrayList<Img>();
    private final int touchSlop;
    private onImageTouchListener listener;
    private Img touched;
    private float downX, downY, lastX, lastY, lastSpan;
    private boolean dragged;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setonShowDialog(onImageTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the bitmap on top of the other images, centred in the view; type and counter are the
     * caller's (2 and -1 for a gallery image).
     */
    public void loadImages(Context context, Bitmap bitmap, int type, int counter) {
        images.add(new Img(bitmap, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public void deleteObject(Img img) {
        images.remove(img);
        invalidate();
    }

    public void objectMoveToFront(Img img) {
        if (images.remove(img)) {
            images.add(img);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Img img : images) {
            RectF bounds = img.bounds();
            canvas.drawBitmap(img.shown(), bounds.left, bounds.top, null);
        }
    }

    /**
     * The topmost image under the point, or null.
     */
    private Img imageAt(float x, float y) {
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).bounds().contains(x, y)) {
                return images.get(i);
            }
        }
        return null;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = imageAt(event.getX(), event.getY());
                dragged = false;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return touched != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                dragged = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        touched.scale *= span / lastSpan;
                    }
                    lastSpan = span;
                } else if (dragged || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragged = true;
                    touched.centerX += event.getX() - lastX;
                    touched.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touched != null && !dragged && listener != null) {
                    listener.onImageTouch(touched);
                }
                touched = null;
                break;
        }
        return true;
    }
}
