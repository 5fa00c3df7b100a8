/*
 * Sets how many grid columns fit from a fixed column width. The count is worked out again at
 * layout time whenever the width changes or the view's size changes.
 */
package text.collages.photo.editer.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    private int columnWidth;
    /**
     * Starts true so the first layout always works out the span count.
     */
    private boolean needsUpdate = true;
    private int lastWidth;
    private int lastHeight;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    public void setColumnWidth(int newColumnWidth) {
        // A width of zero or less, or the same width as now, is ignored, which keeps the division
        // below from dividing by zero.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsUpdate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if ((needsUpdate || getWidth() != lastWidth || getHeight() != lastHeight) && columnWidth > 0) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // For example, with a width of 1080, padding of 20 on each side and columns 300 wide:
            // 1040 / 300 gives 3 columns. A space narrower than one column still gives 1.
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            needsUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
