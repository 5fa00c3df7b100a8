/*
 * Supplies sticker thumbnails to an Adapter-based view such as HListView. setItems swaps in a
 * whole new list, and selectItem flags one entry. Both then send a change notification, so an
 * observing view rebuilds its children. Each item's path is relative to the assets root.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import text.collages.photo.editer.R;
import text.collages.photo.editer.background.BackgroundItem;

/**
 * Grid of sticker assets of the current category.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list rather than null, so getCount returns 0 before setItems is called.
     */
    private List<BackgroundItem> items = new ArrayList<>();

    public StickerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BackgroundItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // The position must lie within the current list, or get throws IndexOutOfBoundsException.
        items.get(position).selected = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is passed in. HListView always passes null, so there
        // every item gets a freshly inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_thumb, parent, false);
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + items.get(position).path))
                .into((ImageView) convertView.findViewById(R.id.img_thumb));
        return convertView;
    }
}
