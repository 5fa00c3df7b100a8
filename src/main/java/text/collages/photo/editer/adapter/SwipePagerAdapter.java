/*
 * Supplies ViewPager pages for a list of image paths. instantiateItem inflates row_swipe, loads
 * the path into its image with Glide and adds the page to the container; destroyItem removes that
 * same view. The page view itself serves as the key object, which is why isViewFromObject compares
 * the view with it.
 */
package text.collages.photo.editer.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import text.collages.photo.editer.R;

public class SwipePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> paths;

    public SwipePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so casting it back to View and
        // removing it undoes exactly what instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View myImageLayout = inflater.inflate(R.layout.row_swipe, container, false);
        assert myImageLayout != null;
        ImageView myImage = (ImageView) myImageLayout
                .findViewById(R.id.img_swippe);
        Glide.with(context).load(paths.get(position))
                .into(myImage);

        // The page is added before it is returned, as the pager expects instantiateItem to place
        // the view in the container itself.
        container.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Equality with the returned object is what lets the pager match a child view to its page
        // key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No state is saved and restoreState ignores what it gets, so after recreation the pages are
     * rebuilt from paths alone.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


}
