/*
 * Shows one thumbnail row per asset path in a RecyclerView, with Glide loading each image from the
 * app's assets into that row's ImageView.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import text.collages.photo.editer.R;

/**
 * One thumbnail per background asset path. Taps are handled by ItemClickSupport on the
 * RecyclerView.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {

    private Context context;
    /**
     * Paths relative to the assets folder, held by reference, so the item count follows the
     * caller's list.
     */
    private List<String> paths;

    public BackgroundAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + paths.get(position))).into(holder.thumbImage);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;

        public BackgroundHolder(View view) {
            super(view);
            // Looked up once per holder, so binding avoids a view search on every scroll.
            thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
        }
    }
}
