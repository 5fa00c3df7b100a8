/*
 * Shows sticker images bundled in the app's assets in a grid with category tabs, and returns the
 * picked sticker to the calling activity. onCreate lists the asset folders into per-category lists
 * of BackgroundItem, then initViews binds one StickerAdapter to the grid and swaps its item list
 * when a tab is tapped. A grid tap or the done button runs applySelectedStickers, which gathers
 * flagged items from the category lists and passes their paths to returnStickerResult. That method
 * decodes the asset with Glide, stores the bitmap in the static BitmapCache.fourthBitmap and
 * finishes with RESULT_OK. Back and the back icon clear that cache and close instead.
 */
package text.collages.photo.editer.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;
import java.util.ArrayList;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.StickerAdapter;
import text.collages.photo.editer.background.BackgroundItem;
import text.collages.photo.editer.preferences.PrefKeys;
import text.collages.photo.editer.util.BitmapCache;

public class StickerActivity extends AppCompatActivity {
    /**
     * Category icons for tabs 4 to 11; initViews swaps each one's background to its cat_N drawable
     * when the matching stored preference reads "Offline".
     */
    ImageView download4;
    ImageView download5;
    ImageView download6;
    ImageView download7;
    ImageView download8;
    ImageView download9;
    ImageView download10;
    ImageView download11;

    ImageView backButton;

    /**
     * Scratch reference that loadEmojiAssets reuses for each item it builds; it holds the last
     * item created and nothing reads it afterwards.
     */
    BackgroundItem stickerItem;
    RelativeLayout adsLayout;
    String placeholder="aa";
    /**
     * One list per asset folder (emoji1, emoji2, …); each item's path is relative to the assets
     * root, such as "emoji2/smile.png".
     */
    ArrayList<BackgroundItem> emoji1Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji2Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji3Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji4Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji5Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji6Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji7Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji8Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji9Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji10Items = new ArrayList<>();
    ArrayList<BackgroundItem> emoji11Items = new ArrayList<>();

    /**
     * Rebuilt on every applySelectedStickers call, so it only ever holds the picks of the latest
     * call.
     */
    ArrayList<BackgroundItem> selectedItems = new ArrayList<>();

    /**
     * Shared by the grid and every tab listener; tabs change what it shows by handing it a
     * different category list.
     */
    private StickerAdapter adapter;
    private String defaultCategory = "sticker";


    // Loads the asset as a bitmap, hands it over through BitmapCache and closes with RESULT_OK.
    private void returnStickerResult(String imgPath) {
        Glide.with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + imgPath))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // On a null bitmap nothing happens: no result is set and the activity stays open.
                // A pick cancelled by Back while loading is dropped.
                if (resource != null && !isFinishing()) {
                    Intent result = new Intent();
                    // The bitmap travels through the static cache rather than the Intent, which
                    // carries only an empty text_path extra; the caller must read
                    // BitmapCache.fourthBitmap after RESULT_OK.
                    BitmapCache.fourthBitmap = resource;

                    result.putExtra("text_path", "");
                    setResult(RESULT_OK, result);

                    finish();

                }
            }
        });




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No result is set on this path, so the caller gets the platform default RESULT_CANCELED,
        // and the shared cache is emptied so a bitmap from an earlier pick is not read as this
        // one.
        BitmapCache.fourthBitmap = null;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied before setContentView so the layout is first drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_sticker);
        // The lists are filled before initViews, so emoji1Items already has its items when it is
        // handed to the adapter as the opening category.
        loadEmojiAssets();
        initViews();
    }

    private void loadEmojiAssets() {
        try {

            // Each file name under the folder becomes one sticker item, in the order the asset
            // manager returns them.
            String[] list = getAssets().list("emoji1");
            for (String f : list) {

                stickerItem = new BackgroundItem();
                stickerItem.path = "emoji1" + "/" + f;
                emoji1Items.add(stickerItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Clearing first keeps a repeated call from duplicating items. Folders emoji2 to
            // emoji4 share one try block, so an IOException on one folder leaves the folders after
            // it empty.
            emoji2Items.clear();
            String[] list = getAssets().list("emoji2");
            for (String f : list) {
                stickerItem = new BackgroundItem();

                stickerItem.path = "emoji2" + "/" + f;

                emoji2Items.add(stickerItem);
            }

            emoji3Items.clear();
            list = getAssets().list("emoji3");
            for (String f : list) {
                stickerItem = new BackgroundItem();

                stickerItem.path = "emoji3" + "/" + f;
                emoji3Items.add(stickerItem);
            }

            emoji4Items.clear();
            list = getAssets().list("emoji4");
            for (String f : list) {
                stickerItem = new BackgroundItem();

                stickerItem.path = "emoji4" + "/" + f;
                emoji4Items.add(stickerItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }






    private void initViews() {
        adsLayout = (RelativeLayout) findViewById(R.id.rl_ads_gl);

        backButton = (ImageView) findViewById(R.id.img_back);
        // Clears the cached bitmap before closing, matching the Back key path.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapCache.fourthBitmap = null;
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gvStickerlist);
        adapter = new StickerAdapter(getApplicationContext());
        gridView.setAdapter(adapter);
        // The grid opens on the first category.
        adapter.setItems(emoji1Items);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // applySelectedStickers then scans the selected flags of the category lists, so a
                // single tap returns at once only when selectItem marks that item in the list the
                // adapter was given.
                adapter.selectItem(position);
                applySelectedStickers();


            }
        });

        download4 = (ImageView) findViewById(R.id.img_download_4);
        download5 = (ImageView) findViewById(R.id.img_download_5);
        download6 = (ImageView) findViewById(R.id.img_download_6);
        download7 = (ImageView) findViewById(R.id.img_download_7);
        download8 = (ImageView) findViewById(R.id.img_download_8);
        download9 = (ImageView) findViewById(R.id.img_download_9);
        download10 = (ImageView) findViewById(R.id.img_download_10);
        download11 = (ImageView) findViewById(R.id.img_download_11);


        RelativeLayout ryemoj1 = (RelativeLayout) findViewById(R.id.ryemoj1);
        RelativeLayout ryemoj2 = (RelativeLayout) findViewById(R.id.ryemoj2);
        RelativeLayout ryemoj3 = (RelativeLayout) findViewById(R.id.ryemoj3);
        RelativeLayout ryemoj4 = (RelativeLayout) findViewById(R.id.ryemoj4);
        RelativeLayout ryemoj5 = (RelativeLayout) findViewById(R.id.ryemoj5);
        RelativeLayout ryemoj6 = (RelativeLayout) findViewById(R.id.ryemoj6);
        RelativeLayout ryemoj7 = (RelativeLayout) findViewById(R.id.ryemoj7);
        RelativeLayout ryemoj8 = (RelativeLayout) findViewById(R.id.ryemoj8);
        RelativeLayout ryemoj9 = (RelativeLayout) findViewById(R.id.ryemoj9);
        RelativeLayout ryemoj10 = (RelativeLayout) findViewById(R.id.ryemoj10);
        RelativeLayout ryemoj11 = (RelativeLayout) findViewById(R.id.ryemoj11);
        LinearLayout rydone = (LinearLayout) findViewById(R.id.rydone);


        // The ripple drawable needs API 21; on older versions the tabs keep the background set in
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ryemoj1.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj2.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj3.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj4.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj5.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj6.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj7.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj8.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj9.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj10.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj11.setBackgroundResource(R.drawable.ripple_bg);
            rydone.setBackgroundResource(R.drawable.ripple_bg);

        }

        // Each category icon is decided on its own from its stored tap value; only the exact
        // string "Offline" switches it to the cat_N image.
        if (PrefKeys.readSave4Tap(getApplicationContext()).equals("Offline")) {
            download4.setBackgroundResource(R.drawable.cat_4);
        }
        if (PrefKeys.readSave5Tap(getApplicationContext()).equals("Offline")) {
            download5.setBackgroundResource(R.drawable.cat_5);
        }  if (PrefKeys.readSave6Tap(getApplicationContext()).equals("Offline")) {
            download6.setBackgroundResource(R.drawable.cat_6);
        }if (PrefKeys.readSave7Tap(getApplicationContext()).equals("Offline")) {
            download7.setBackgroundResource(R.drawable.cat_7);
        }if (PrefKeys.readSave8Tap(getApplicationContext()).equals("Offline")) {
            download8.setBackgroundResource(R.drawable.cat_8);
        }if (PrefKeys.readSave9Tap(getApplicationContext()).equals("Offline")) {
            download9.setBackgroundResource(R.drawable.cat_9);
        }if (PrefKeys.readSave10Tap(getApplicationContext()).equals("Offline")) {
            download10.setBackgroundResource(R.drawable.cat_10);
        }if (PrefKeys.readSave11Tap(getApplicationContext()).equals("Offline")) {
            download11.setBackgroundResource(R.drawable.cat_11);
        }

        // Tab listeners only swap the adapter's list; selected flags stay on the items, so picks
        // made under one tab are still collected after switching tabs.
        ryemoj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setItems(emoji1Items);
            }
        });

        ryemoj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setItems(emoji2Items);
            }
        });

        ryemoj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setItems(emoji3Items);
            }
        });

        ryemoj4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag","Offline");
                adapter.setItems(emoji4Items);
            }
        });

        // Runs the same collection as a grid tap, returning whatever is flagged across the lists.
        rydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelectedStickers();
            }
        });

    }


    // Collects the checked stickers of every category, unchecks them and returns each one.
    public void applySelectedStickers() {
        // Emptied first so picks from an earlier call are not returned again.
        selectedItems.clear();
        for (int i = 0; i < emoji1Items.size(); i++) {
            if (emoji1Items.get(i).selected) {
                selectedItems.add(emoji1Items.get(i));
            }
            // Every item is unchecked whether or not it was picked, so the lists start clear for
            // the next pick.
            emoji1Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji2Items.size(); i++) {
            if (emoji2Items.get(i).selected) {
                selectedItems.add(emoji2Items.get(i));
            }
            emoji2Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji3Items.size(); i++) {
            if (emoji3Items.get(i).selected) {
                selectedItems.add(emoji3Items.get(i));
            }
            emoji3Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji4Items.size(); i++) {
            if (emoji4Items.get(i).selected) {
                selectedItems.add(emoji4Items.get(i));
            }
            emoji4Items.get(i).selected = false;
        }


        for (int i = 0; i < emoji5Items.size(); i++) {
            if (emoji5Items.get(i).selected) {
                selectedItems.add(emoji5Items.get(i));
            }
            emoji5Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji6Items.size(); i++) {
            if (emoji6Items.get(i).selected) {
                selectedItems.add(emoji6Items.get(i));
            }
            emoji6Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji7Items.size(); i++) {
            if (emoji7Items.get(i).selected) {
                selectedItems.add(emoji7Items.get(i));
            }
            emoji7Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji8Items.size(); i++) {
            if (emoji8Items.get(i).selected) {
                selectedItems.add(emoji8Items.get(i));
            }
            emoji8Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji9Items.size(); i++) {
            if (emoji9Items.get(i).selected) {
                selectedItems.add(emoji9Items.get(i));
            }
            emoji9Items.get(i).selected = false;
        }

        for (int i = 0; i < emoji10Items.size(); i++) {
            if (emoji10Items.get(i).selected) {
                selectedItems.add(emoji10Items.get(i));
            }
            emoji10Items.get(i).selected = false;
        }


        for (int i = 0; i < emoji11Items.size(); i++) {
            if (emoji11Items.get(i).selected) {
                selectedItems.add(emoji11Items.get(i));
            }
            emoji11Items.get(i).selected = false;
        }

        // For example, two flagged items in emoji1 and one in emoji3 give three entries in
        // category order and start three loads; the first to complete supplies the result.
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {

                String path = selectedItems.get(i).path;
                System.out.println("Alex.........................Path...." + path);

                // Items without a path are skipped rather than handed to Glide.
                if (path != null && path.length() != 0) {
                    returnStickerResult(path);
                }
            }

        }

    }

    }
