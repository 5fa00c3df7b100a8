/*
 * Pans and pinch-zooms an ImageView's image by rebuilding its image matrix on each move, always
 * from a snapshot taken when the gesture began. Because of this, error never builds up from one
 * frame to the next. DRAG adds the finger's offset from its down point. ZOOM scales by current
 * finger spacing over the spacing when the second finger landed, about the midpoint at that
 * moment. Lifting any finger sets NONE, and later moves are ignored until a new down event.
 */
package text.collages.photo.editer.MyTouch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags the image of an ImageView with one finger and zooms it with two, by changing its image
 * matrix. The view must use the MATRIX scale type.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private int mode = NONE;
    /**
     * Finger spacing when the zoom began, used as the divisor for the scale. Fingers that spread
     * from 200 px to 300 px give a scale of 1.5.
     */
    private float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(view.getImageMatrix());
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px are taken as one touch.
                if (oldDist > 10f) {
                    savedMatrix.set(view.getImageMatrix());
                    // The zoom pivot is fixed at the midpoint where the fingers started, not where
                    // they are now.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    view.setImageMatrix(matrix);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    view.setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Returning true consumes the whole gesture, so move and up events keep coming to this
        // listener.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1. Callers use it only while at least two
     * pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
