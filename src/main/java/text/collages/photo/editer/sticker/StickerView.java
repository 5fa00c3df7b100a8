/*
 * Keeps the sticker's position, scale and rotation in one Matrix that maps bitmap pixels to view
 * coordinates. Drawing, hit tests and handle positions all come from mapping the bitmap's corners
 * through it. ACTION_DOWN chooses delete, resize or drag. Each ACTION_MOVE applies only the change
 * since the previous event, measured against lastX/lastY/lastDistance/lastAngle, which are
 * refreshed at the end of every handled event. setBitmap clears the matrix, and a bitmap not yet
 * placed is centred at the next size change.
 */
package text.collages.photo.editer.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import text.collages.photo.editer.R;

/**
 * One sticker over the editor's photo. Dragging the bitmap moves it. While it is in edit, a border
 * and two handles show: the top-left one deletes it, the bottom-right one scales and rotates it
 * around its centre. Touching a sticker that is not in edit asks the listener to edit it. Touches
 * outside the bitmap are left to the views below.
 */
public class StickerView extends View {

    private static final int NONE = 0, DRAG = 1, RESIZE = 2;
    private Bitmap bitmap;
    private final Bitmap deleteIcon;
    private final Bitmap resizeIcon;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;
    /**
     * Whether the first centring translation has been applied to the current bitmap. setBitmap
     * clears it, so a new bitmap is centred again at the next size change.
     */
    private boolean placed;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Pointer position, distance from centre and angle at the previous event. A drag from x = 100
     * to x = 112 moves the sticker 12 px right.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker starts centred in the view the first time the view gets a size.
        if (!placed && bitmap != null) {
            // For a 200×100 bitmap in a 600×400 view, the translation is (200, 150).
            matrix.postTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    // The bitmap's four corners on screen: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        // The result is in view coordinates, so p[0],p[1] is where the delete handle is centred
        // and p[4],p[5] is where the resize handle is centred, whatever the rotation.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            // Joins each corner to the next. The modulo 8 wraps index 6 back to 0, which closes
            // the rotated rectangle.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Subtracting half the icon's size centres each handle on its corner.
            canvas.drawBitmap(deleteIcon, p[0] - deleteIcon.getWidth() / 2f, p[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(resizeIcon, p[4] - resizeIcon.getWidth() / 2f, p[5] - resizeIcon.getHeight() / 2f, null);
        }
    }

    private boolean onHandle(float x, float y, float hx, float hy, Bitmap icon) {
        // The hit box is the icon's own axis-aligned rectangle centred on the corner. It does not
        // rotate with the sticker.
        return Math.abs(x - hx) <= icon.getWidth() / 2f && Math.abs(y - hy) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        // Mapping the touch back through the inverse matrix puts it in unrotated bitmap space, so
        // a plain bounds check works at any scale or rotation. With only a translation of (50,
        // 80), a touch at (60, 90) maps to (10, 10) and counts as a hit.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap, touches pass through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        // The midpoint of opposite corners 0 and 2 is the bitmap's centre under any scale and
        // rotation. It is computed before the mode logic, so resizing turns about the current
        // centre.
        float centerX = (p[0] + p[4]) / 2, centerY = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, so where the handle overlaps the bitmap a tap deletes
                // rather than drags. The early return skips the bookkeeping at the end of the
                // method.
                if (inEdit && onHandle(x, y, p[0], p[1], deleteIcon)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onHandle(x, y, p[4], p[5], resizeIcon)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    // A first touch on a sticker that is not in edit both notifies the listener
                    // and starts a drag within the same gesture. This view never sets inEdit
                    // itself.
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered here, so it reaches the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // The guard skips the step when the last point was exactly at the centre,
                    // which would divide by zero. Moving from 100 px to 150 px away scales by 1.5,
                    // and moving from 30° to 45° rotates by 15°.
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, centerX, centerY);
                        matrix.postRotate(angle - lastAngle, centerX, centerY);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the mode stops later moves from changing the matrix until a new
                // ACTION_DOWN chooses a mode.
                mode = NONE;
                break;
        }
        // Recorded after ACTION_DOWN as well, so the first move measures from the down point, such
        // as the resize handle's position.
        lastX = x;
        lastY = y;
        lastDistance = (float) Math.hypot(x - centerX, y - centerY);
        lastAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return true;
    }
}
