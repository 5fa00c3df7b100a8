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

/**
 * The effect strip: one thumbnail per path, each a path under the file root such as
 * "android_asset/lookupThumb/filter_0.png".
 */
public class ThumbAdapter extends BaseAdapter {

    private Context context;
    /**
     * Empty rather than null, so the view can ask for a count before setItems is called.
     */
    private List<String> paths = new ArrayList<>();

    public ThumbAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_thumb, parent, false);
        }
        // The path must not start with a slash, or the URI gets an extra separator.
        Glide.with(context).load(Uri.parse("file:///" + paths.get(position)))
                .into((ImageView) convertView.findViewById(R.id.img_thumb));
        return convertView;
    }
}
