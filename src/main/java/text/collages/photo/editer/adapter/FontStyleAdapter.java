/*
 * Fills a RecyclerView of font previews: each row inflates row_font_style_ and Glide loads a fixed
 * drawable, chosen by the row position, into the row's preview image. The number of rows comes
 * from the fonts list, while each row's picture comes from drawableIds, so the two are linked only
 * by index.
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
import text.collages.photo.editer.model.FontItem;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.FontStyleHolder> {
    private List<FontItem> fonts;
    private List<FontItem> otherFonts;
    private Context context;
    /**
     * Preview drawables indexed by adapter position: position 0 shows ic_advert_abc and position 3
     * shows ic_arbutus_regular_abc.
     */
    int[] drawableIds = new int[]{R.drawable.ic_advert_abc,R.drawable.ic_android_abc,R.drawable.ic_apercu_abc,R.drawable.ic_arbutus_regular_abc};

    public FontStyleAdapter(Context context, List<FontItem> fonts, List<FontItem> otherFonts) {
        super();
        this.fonts = fonts;
        this.context = context;
        this.otherFonts = otherFonts;
    }


    @Override
    public FontStyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fontStyle= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font_style_,parent,false);
        return new FontStyleHolder(fontStyle);
    }

    @Override
    public void onBindViewHolder(FontStyleHolder holder, int position) {
        // Only the position picks the picture; the FontItem at that position is not read here, and
        // downloadIcon is left as inflated.
        Glide.with(context).load(drawableIds[position])
                .into(holder.previewImage);
    }

    @Override
    public int getItemCount() {
        // The row count follows fonts alone, so it changes whenever that list changes and the
        // adapter is notified.
        return fonts.size();

    }

    /**
     * Looks up the two image views once per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class FontStyleHolder extends RecyclerView.ViewHolder{
        public ImageView previewImage;
        public ImageView downloadIcon;
        public FontStyleHolder(View view){
            super(view);
            previewImage=(ImageView)view.findViewById(R.id.img_bg);
            downloadIcon=(ImageView)view.findViewById(R.id.img_down_font);
        }

    }
}
