package com.zalnevio.autocutpaste.photoeditor.MyUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image a pinch zooms; once zoomed, one finger pans it. The image starts fitted
 * to the view and switches to its own matrix at the first pinch.
 */
public class TouchImageView_masha extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView_masha(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = getScaleType() == ScaleType.MATRIX;
        // While pinching or zoomed the pager leaves the touches here; otherwise it swipes.
        getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (zoomed && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down pans from where it is.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
