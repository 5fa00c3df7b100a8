/*
 * Binds a list of image paths to row_my_work rows and lets Glide load each path into the row's
 * image. Every bind installs a click listener that starts GalleryImageSwipeActivity and passes the
 * row index, so the viewer can open at that entry of its own list.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import text.collages.photo.editer.Activity.GalleryImageSwipeActivity;
import text.collages.photo.editer.R;

/**
 * Lists saved images by file path; tapping one opens the viewer, GalleryImageSwipeActivity.
 */
public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.WorkViewHolder> {

    /**
     * Held by reference, so the row count and bound paths follow later changes to this list once
     * the adapter is notified.
     */
    private List<String> paths;
    private Context context;


    public MyWorkAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;

    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myWork = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_work, parent, false);
        return new WorkViewHolder(myWork);
    }

    @Override
    public void onBindViewHolder(final WorkViewHolder holder, final int position) {
        // Paths are handed to Glide as strings, so each entry must be something Glide can resolve,
        // such as a file path.
        Glide.with(context).load(paths.get(position)).into(holder.imageView);

        // A fresh listener replaces the previous one on every bind, so a recycled holder always
        // opens the position it was last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GalleryImageSwipeActivity.class);
                // The position captured at bind time indexes the same list the viewer pages
                // through, MyGalleryActivity.imagePaths. The viewer reads it as "Position".
                intent.putExtra("Position", position);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class WorkViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public WorkViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_image);
        }
    }

}
