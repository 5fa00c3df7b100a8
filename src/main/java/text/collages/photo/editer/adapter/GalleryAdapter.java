/*
 * Backs a list or grid of gallery images. getView reuses row views through a holder kept in each
 * view's tag, loads each GalleryImage's file with Glide, and shows the item's selected flag.
 * Selection lives in the GalleryImage objects themselves, so a change to an item's flag shows up
 * the next time getView runs for that position.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import text.collages.photo.editer.R;
import text.collages.photo.editer.model.GalleryImage;

public class GalleryAdapter extends BaseAdapter {

    Context context;
    ArrayList<GalleryImage> items;
    private String TAG = "GallaryAdapter";
    /**
     * Holds the last holder used by getView; it is reassigned on every call, so it only describes
     * the row being built at that moment.
     */
    GalleryHolder holder;

    public GalleryAdapter(Context context, ArrayList<GalleryImage> items) {
        this.context = context;
        this.items = items;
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
        // The id is the position itself, so ids shift when items are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a new holder on the tag; otherwise the cached lookups are reused.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.row_image_gallery, null);
            holder = new GalleryHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_main_view);
            holder.markView = (ImageView) convertView.findViewById(R.id.img_right_mark);
            convertView.setTag(holder);
        } else {
            holder = (GalleryHolder) convertView.getTag();
        }

        // selected images are dimmed and show a check mark
        if (items.get(position).isSelected()) {

            holder.markView.setVisibility(View.VISIBLE);
            holder.image.setAlpha(0.30f);

        } else {
            // Both branches set visibility and alpha because a recycled row may still carry the
            // dimmed, checked state of a selected item it showed before.
            holder.markView.setVisibility(View.GONE);
            holder.image.setAlpha(1.0f);
        }

        // Glide loads the item's path as a File; the same gallery background drawable is shown
        // while loading and again if the load fails, for example when the file no longer exists.
        Glide.with(context).load(new File(items.get(position).getPath()))
                .placeholder(context.getResources().getDrawable(R.drawable.galleryimg_bg))
                .error(context.getResources().getDrawable(R.drawable.galleryimg_bg))
                .into(holder.image);

        return convertView;
    }

    private class GalleryHolder {
        ImageView image;
        LinearLayout container;
        ImageView markView;

    }

}
