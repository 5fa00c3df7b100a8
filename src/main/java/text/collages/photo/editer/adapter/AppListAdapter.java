/*
 * Binds app entries to a RecyclerView, one row_thumb cell each, with Glide loading each entry's
 * image URL into the cell's image view. The adapter keeps the caller's list by reference, and the
 * item count is its current size, so changes appear after a notify call on the adapter.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import text.collages.photo.editer.R;
import text.collages.photo.editer.model.AppInfo;

/**
 * The more-apps row: one icon per app, loaded from its image URL. Taps are handled by
 * ItemClickSupport on the RecyclerView.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    private Context context;
    private List<AppInfo> apps;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Glide cancels any earlier request on this recycled image view, so a late icon from a
        // previous position does not overwrite this one.
        Glide.with(context).load(apps.get(position).getImageUrl()).into(holder.iconImage);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;

        public AppHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.img_thumb);
        }
    }
}
