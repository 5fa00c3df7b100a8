/*
 * Runs a photo editing screen: a base picture shown in frameImage, with movable stickers layered
 * on top in a square stickerLayout. The base picture comes from BitmapCache.thirdBitmap and is
 * replaced by a gallery pick, an asset background or a blur preview. Stickers arrive from child
 * activities through onActivityResult: request 101 after the letter-style dialog, 444 for text and
 * 555 for stickers. Bitmaps travel between activities through the static BitmapCache fields, and
 * the static path lists are filled just before AdvertAbcActivity starts. Saving captures
 * stickerLayout on the UI thread and then writes it to a file on a background thread through
 * SaveTask.
 */
package text.collages.photo.editer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.imageblur.util.BlurUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.BackgroundAdapter;
import text.collages.photo.editer.adapter.FontStyleAdapter;
import text.collages.photo.editer.application.PhotoApp;
import text.collages.photo.editer.background.BackgroundItem;
import text.collages.photo.editer.click.ItemClickSupport;
import text.collages.photo.editer.effect.ImageFilter;
import text.collages.photo.editer.model.FontItem;
import text.collages.photo.editer.preferences.DownloadPrefs;
import text.collages.photo.editer.sticker.StickerView;
import text.collages.photo.editer.util.AppConfig;
import text.collages.photo.editer.util.AutoFitGridLayoutManager;
import text.collages.photo.editer.util.BitmapCache;

public class ImageEditingActivity extends AppCompatActivity implements OnClickListener {


    /**
     * Static reference set at the end of onCreate and cleared in onDestroy only while this
     * instance is still the current one.
     */
    private static ImageEditingActivity instance;
    /**
     * Strength passed to ImageFilter.apply; the constructor sets it to 1 and nothing else in this
     * class changes it.
     */
    private int filterLevel;
    RelativeLayout saveLayout;
    private Display display;
    private Point screenSize;
    private int displayWidth;
    private int displayHeight;
    private String dialogTag;
    /**
     * Public static handle to the live editor, assigned together with instance and cleared under
     * the same check.
     */
    public static Activity activity;
    /**
     * Filled with 26 asset paths by the letter-style dialog just before AdvertAbcActivity starts;
     * public static so the lists outlive this instance and need no intent extras.
     */
    public static ArrayList<String> advertTextPaths;
    public static ArrayList<String> advertMaskPaths;
    ImageView doneButton, cancelButton;
    int screenWidth;
    int screenHeight;
    /**
     * Passed as the quality argument to Bitmap.compress; 100 is the top of the 0 to 100 range.
     */
    private int jpegQuality = 100;
    /**
     * Picks the JPEG branch in saveBitmap and also becomes the file extension.
     */
    private String imageFormat = "jpg";
    /**
     * Timestamp name for the next saved file, written by SaveTask on its background thread.
     */
    String savedFileName;
    LinearLayout mainFrame;
    LinearLayout galleryButton;
    LinearLayout textCollageButton;
    LinearLayout backgroundButton;
    LinearLayout textButton;
    LinearLayout blurButton;
    LinearLayout stickerButton;
    LinearLayout blurPanel, backgroundPanel;
    RelativeLayout adsLayout, stickerLayout;
    RecyclerView recyclerView;
    ImageView frameImage;
    SeekBar blurSeekBar;
    /**
     * Last unfiltered picture handed to applyFilter, kept after the filtered version replaces it
     * on screen.
     */
    Bitmap baseBitmap;

    public File tempFile;
    /**
     * Every sticker added to stickerLayout, in order of addition; a sticker's delete callback
     * removes it from here and from the layout.
     */
    private ArrayList<View> stickerViews;
    /**
     * The one sticker currently in edit mode, or null before any sticker is added.
     */
    private StickerView selectedSticker;
    Dialog fontDialog;

    ArrayList<FontItem> extraItems = new ArrayList<>();
    /**
     * One entry per thumbResIds element, rebuilt from scratch on each loadFontItems call.
     */
    ArrayList<FontItem> fontThumbItems = new ArrayList<>();
    /**
     * The four thumbnails whose grid positions 0 to 3 pick the asset folders in the dialog's click
     * handler.
     */
    int[] thumbResIds = new int[]{R.drawable.ic_advert_abc,
            R.drawable.ic_android_abc,
            R.drawable.ic_apercu_abc,
            R.drawable.ic_arbutus_regular_abc};
    String[] alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "j",
            "i", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
            "x", "y", "z"};
    ArrayList<String> names = new ArrayList<>();
    /**
     * Not cleared by loadFontItems, so each call appends its 18 entries after those added earlier.
     */
    ArrayList<FontItem> toggleItems = new ArrayList<>();
    boolean enabled = true;
    private com.google.android.gms.ads.InterstitialAd adInterstitial;
    private BackgroundItem backgroundItem;
    ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();
    /**
     * Asset paths of the form "background/<name>", indexed exactly like the background adapter's
     * positions.
     */
    ArrayList<String> backgroundPaths = new ArrayList<>();
    private Bitmap filteredBitmap;
    private List<String> pendingNames = new ArrayList<>();

    static {
        advertTextPaths = new ArrayList<>();
        advertMaskPaths = new ArrayList<>();
    }

    /**
     * Sets the defaults that field initializers don't: the dialog tag and a filter level of 1.
     */
    public ImageEditingActivity() {
        this.dialogTag = "dialog";
        this.filterLevel = 1;
    }

    // Scales the bitmap to fit inside width x height and centers it on a transparent canvas.
    private static Bitmap fitBitmap(Bitmap unscaledBitmap, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Width is fitted first. A 600x300 bitmap in 300x300 gets ratio 0.5 and yTranslation (300
        // - 150) / 2 = 75, so it is drawn 300x150 at y 75.
        float ratioX = (float) width / unscaledBitmap.getWidth();
        Canvas canvas = new Canvas(scaledBitmap);
        float xTranslation = 0.0f;
        float yTranslation = (height - unscaledBitmap.getHeight() * ratioX) / 2.0f;
        // A negative offset means the width-fitted image is too tall. For 300x600 in 300x300,
        // yTranslation is -150, so the ratio becomes 0.5 and xTranslation becomes (300 - 150) / 2
        // = 75.
        if (yTranslation < 0.0f) {
            ratioX = (float) height / unscaledBitmap.getHeight();
            xTranslation = (width - unscaledBitmap.getWidth() * ratioX) / 2.0f;
            yTranslation = 0.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(xTranslation, yTranslation);
        Log.d("translation", "xTranslation :" + xTranslation + " yTranslation :" + yTranslation);
        // preScale puts the scale before the translation, so points are scaled first and the
        // offsets stay in output pixels.
        matrix.preScale(ratioX, ratioX);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(unscaledBitmap, matrix, paint);
        return scaledBitmap;
    }

    /**
     * Builds the layout's drawing cache and copies it, so the result survives destroyDrawingCache;
     * any exception, such as a null cache, returns null.
     */
    public static Bitmap captureLayout(RelativeLayout layout) {
        Bitmap bitmap = null;
        try {
            layout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.destroyDrawingCache();
            return bitmap;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Writes the bitmap under Pictures/AppConfig.myWorkFolder, or under the external storage root
     * if that folder can't be made. It returns the file path, or null on any failure.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, int q, String mime) {
        String path = null;
        boolean success = true;
        String strExternalStorageDirectory = Environment
                .getExternalStorageDirectory().getAbsolutePath();
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppConfig.myWorkFolder);
        // success stays true when the folder already exists, so only a failed mkdirs on both
        // locations skips writing.
        if (!mediaStorageDir.exists()) {
            boolean created = mediaStorageDir.mkdirs();
            if (created) {
                success = created;
            } else {
                // Fall back to the root of external storage when the Pictures folder can't be created.
                mediaStorageDir = new File(strExternalStorageDirectory,
                        AppConfig.myWorkFolder);
                if (!mediaStorageDir.exists()) {
                    success = mediaStorageDir.mkdirs();
                }
            }
        }
        if (success) {
            // The extension is the mime argument itself, so "jpg" gives name.jpg.
            File file = new File(mediaStorageDir, name + "." + mime);
            try {
                // createNewFile returns false for an existing file; the stream below then
                // overwrites it.
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Any value other than png or jpg falls back to PNG, which is lossless and
                    // ignores the quality value.
                    if (mime.equalsIgnoreCase("png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, q, out);
                    } else if (mime.equalsIgnoreCase("jpg")) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, q, out);
                    }
                    out.close();
                    // The media scan runs only after the file is fully written and closed.
                    registerMediaFile(context, file);
                    path = file.toString();
                } catch (Exception e) {
                    System.out.println(e.toString());
                    file.delete();
                } finally {
                    // Also closes the stream on the failure path; closing an already closed
                    // FileOutputStream has no further effect.
                    out.close();
                }
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        }
        return path;
    }

    /**
     * Hands the file to the app's PhotoApp scanner. Any exception, including a failed cast of the
     * application context, is ignored, so the file stays saved even if it is not indexed.
     */
    public static void registerMediaFile(Context context, File file) {
        try {
            ((PhotoApp) context.getApplicationContext()).scanMediaFile(file);
        } catch (Exception e) {
        }
    }

    /**
     * Clears edit mode on the previous selection first, so at most one sticker shows edit mode.
     */
    private void selectSticker(StickerView sticker) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = sticker;
        this.selectedSticker.setInEdit(true);
    }

    /**
     * A null bitmap is ignored. The unfiltered picture is shown first, so it stays on screen if
     * ImageFilter.apply throws; on success the filtered result replaces it.
     */
    private void applyFilter(Bitmap filterBitmap) {
        if (filterBitmap != null) {
            this.baseBitmap = filterBitmap;
            this.frameImage.setImageBitmap(this.baseBitmap);
            try {
                this.filteredBitmap = ImageFilter
                        .apply(getApplicationContext(), this.baseBitmap, this.filterLevel);
                this.frameImage.setImageBitmap(this.filteredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No Found Image",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves a captured bitmap off the UI thread, then on the UI thread shows a toast, finishes, or
     * opens the gallery.
     */
    private class SaveTask extends AsyncTask<Bitmap, Void, String> {
        final boolean finishAfterSave;
        final boolean openAfterSave;

        /**
         * The argument order (open, finish) is the reverse of the field declaration order.
         */
        public SaveTask(boolean openAfterSave, boolean finishAfterSave) {
            this.openAfterSave = openAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            String path = null;
            try {
                // The sticker area is captured on the UI thread before the task starts.
                Bitmap resultBitmap = bitmaps[0];
                // With a null bitmap, savedFileName keeps its previous value. The compress call
                // then throws inside saveBitmap, so the path comes back null.
                if (resultBitmap != null) {
                    // The name has one-second resolution, so two saves within the same second
                    // write the same file and the second replaces the first.
                    savedFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                }
                path = saveBitmap(ImageEditingActivity.this, resultBitmap, savedFileName, jpegQuality, imageFormat);
            } catch (Exception e) {
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    if (result.length() == 0) {
                        return;
                    }
                    // finishAfterSave wins over openAfterSave when both are true. An empty path
                    // shows nothing.
                    if (this.finishAfterSave) {
                        Toast.makeText(ImageEditingActivity.this, R.string.saved_success, Toast.LENGTH_SHORT).show();
                        ImageEditingActivity.this.finish();
                    } else if (this.openAfterSave) {
                        ImageEditingActivity.this.openGalleryAndFinish(ImageEditingActivity.this, result);
                    } else {
                        Toast.makeText(ImageEditingActivity.this, R.string.saved_success, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ImageEditingActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null path means the save failed.
                Toast.makeText(ImageEditingActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Creates the temp folder under the external storage root without checking the mount state. It
     * then points tempFile at Image_1.jpg there when storage is mounted, or in the app's private
     * files folder otherwise. The file itself is not created here.
     */
    private void initTempFile() {
        String tempFolderPath = Environment.getExternalStorageDirectory().toString();
        File tmpDir = new File(tempFolderPath + "/" + getString(R.string.folder_name) + "/temp");
        tmpDir.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(tempFolderPath + "/" + getString(R.string.folder_name) + "/temp/", "Image_1.jpg");
        } else {
            tempFile = new File(getFilesDir(), "Image_1.jpg");
        }
    }

    /**
     * Rebuilds the thumbnail list, appends the toggle entries, then creates and shows a new
     * letter-style dialog. It runs from onCreate as well as from the text collage button, so the
     * dialog also appears when the screen opens.
     */
    private void loadFontItems() {
        int i;
        FontItem item;
        FontItem item2;
        fontThumbItems.clear();
        for (i = 0; i < this.thumbResIds.length; i++) {
            item = new FontItem();
            item.setImage(this.thumbResIds[i]);
            fontThumbItems.add(item);
        }
        // Each of the 18 preference checks from here down appends exactly one toggle entry whose
        // image is 1.
        if (DownloadPrefs.readDownload(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readAndroid(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readApercuAbc(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readArbutusText(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readArcadeNormal(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readArcadeRounded(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readBigNoodle(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readBlackOpone(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readBowlByOne(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readChela(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readCreepster(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readDokterMonstro(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readFredoka(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readKomika(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readLemon(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readLuckiest(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readNosifer(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        if (DownloadPrefs.readSancreek(getApplicationContext()).equals("On")) {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        } else {
            item2 = new FontItem();
            item2.setImage(1);
            toggleItems.add(item2);
        }
        // A new Dialog is created on every call and replaces the previous reference in fontDialog.
        fontDialog = new Dialog(this);
        // The feature must be requested before setContentView.
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches don't close it; only the done button or a thumbnail pick dismisses it.
        fontDialog.setCanceledOnTouchOutside(false);
        fontDialog.setContentView(R.layout.font_selection_dialog);
        RelativeLayout done = (RelativeLayout) fontDialog.findViewById(R.id.btnEdittextCancel);
        final RecyclerView list = (RecyclerView) fontDialog.findViewById(R.id.recyler_view);
        final FontStyleAdapter adapter = new FontStyleAdapter(getApplicationContext(), fontThumbItems, toggleItems);
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(this, 500);

        // Two fixed columns, scrolling vertically.
        list.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);
        ItemClickSupport.from(list)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View view) {
                        // Positions 0 to 3 match the four entries of thumbResIds. Each fills the
                        // shared static lists with 26 text and mask asset paths, numbered 1 to 26,
                        // before AdvertAbcActivity starts.
                        if (position == 0) {
                            // Clearing first means both lists hold exactly 26 paths for the chosen
                            // style and never mix styles.
                            advertTextPaths.clear();
                            advertMaskPaths.clear();
                            for (int i = 1; i <= 26; i++) {
                                advertTextPaths.add("text/AdvertText/" + i + ".png");
                                advertMaskPaths.add("text/AdvertTextMask/" + i + ".png");
                            }
                            // get(1) is always in range because the loop has just added 26
                            // entries.
                            System.out.println("Robin................" + advertMaskPaths.get(1));
                            Intent intent = new Intent(ImageEditingActivity.this, AdvertAbcActivity.class);
                            // CLEAR_TOP removes any activities above an existing AdvertAbcActivity
                            // instead of stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Request 101 brings control back to onActivityResult, which adds
                            // BitmapCache.secondBitmap as a sticker when it is set.
                            ImageEditingActivity.this.startActivityForResult(intent, 101);
                            if (fontDialog != null) {
                                fontDialog.dismiss();
                            }
                        } else if (position == 1) {
                            advertTextPaths.clear();
                            advertMaskPaths.clear();
                            for (int i = 1; i <= 26; i++) {
                                advertTextPaths.add("text/AdvertTextSecond/" + i + ".png");
                                advertMaskPaths.add("text/AdvertTextSecondMask/" + i + ".png");
                            }
                            System.out.println("Robin................" + advertMaskPaths.get(1));
                            Intent intent = new Intent(ImageEditingActivity.this, AdvertAbcActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ImageEditingActivity.this.startActivityForResult(intent, 101);
                            if (fontDialog != null) {
                                fontDialog.dismiss();
                            }
                        } else if (position == 2) {
                            advertTextPaths.clear();
                            advertMaskPaths.clear();
                            for (int i = 1; i <= 26; i++) {
                                advertTextPaths.add("text/AdvertTextThired/" + i + ".png");
                                advertMaskPaths.add("text/AdvertTextThiredMask/" + i + ".png");
                            }
                            System.out.println("Robin................" + advertMaskPaths.get(1));
                            Intent intent = new Intent(ImageEditingActivity.this, AdvertAbcActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ImageEditingActivity.this.startActivityForResult(intent, 101);
                            if (fontDialog != null) {
                                fontDialog.dismiss();
                            }
                        } else if (position == 3) {
                            advertTextPaths.clear();
                            advertMaskPaths.clear();
                            for (int i = 1; i <= 26; i++) {
                                advertTextPaths.add("text/AdvertTextFour/" + i + ".png");
                                advertMaskPaths.add("text/AdvertTextFourMask/" + i + ".png");
                            }
                            System.out.println("Robin................" + advertMaskPaths.get(1));
                            Intent intent = new Intent(ImageEditingActivity.this, AdvertAbcActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ImageEditingActivity.this.startActivityForResult(intent, 101);
                            if (fontDialog != null) {
                                fontDialog.dismiss();
                            }
                        }
                    }
                });
        // Closes the dialog without touching the path lists or starting anything.
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialog.dismiss();
            }
        });
        fontDialog.show();
    }

    /**
     * Request code 1 is handled in onActivityResult, which decodes, downscales and filters the
     * picked image.
     */
    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Stores the default display's current size in pixels for scaleDownBitmap, refreshed on every
     * call.
     */
    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * finish only marks the activity for closing, so the startActivity after it still runs from
     * this context; imagePath is not used.
     */
    public void openGalleryAndFinish(Activity activity, String imagePath) {
        finish();
        startActivity(new Intent(activity, MyGalleryActivity.class));
    }

    /**
     * Fits the bitmap into a 300x300 transparent square, wraps it in a StickerView, adds it to the
     * layout and list, and selects it.
     */
    void addStickerFromBitmap(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(fitBitmap(bitmap, 300, 300));
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                stickerLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Moves edit mode from the current selection to the sticker that reported the
                // edit.
                ImageEditingActivity.this.selectedSticker.setInEdit(false);
                ImageEditingActivity.this.selectedSticker = sticker;
                ImageEditingActivity.this.selectedSticker.setInEdit(true);
            }
        });
        // The sticker view is sized 10 pixels smaller than stickerLayout's current width and
        // height.
        this.stickerLayout.addView(sticker, new RelativeLayout.LayoutParams(this.stickerLayout.getWidth() - 10, this.stickerLayout.getHeight() - 10));
        this.stickerViews.add(sticker);
        selectSticker(sticker);
    }

    public Bitmap scaleDownBitmap(Bitmap photo) {
        float scaleFactor;
        readScreenSize();
        // The image is only shrunk, never enlarged. It scales by the smaller of the two ratios, so
        // both sides fit. On a 1080x1920 screen, a 2000x4000 photo scales by 0.48 to 960x1920.
        if (photo.getHeight() > this.screenHeight || photo.getWidth() > this.screenWidth) {
            if ((float) this.screenHeight / photo.getHeight() < (float) this.screenWidth / photo.getWidth()) {
                scaleFactor = (float) this.screenHeight / photo.getHeight();
            } else {
                scaleFactor = (float) this.screenWidth / photo.getWidth();
            }
            // The int casts truncate, so 959.9 becomes 959; an image that already fits is returned
            // as the same object, not copied.
            photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * scaleFactor), (int) (photo.getHeight() * scaleFactor), true);
        }
        return photo;
    }

    /**
     * Keeps the selectedSticker reference, so the next selectSticker clears its edit mode again,
     * which has no further effect.
     */
    public void deselectSticker() {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
    }

    /**
     * Creates a new interstitial with the R.string.fb_full unit id on each call and shows it as
     * soon as it loads; load errors are ignored.
     */
    public void showInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Creates a new interstitial with the R.string.full unit id on each call and shows it from the
     * load callback.
     */
    public void loadAdMobInterstitial() {
        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId(getResources().getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
        adInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adInterstitial.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            Bitmap stickerBitmap;
            switch (requestCode) {
                // The picked image is downscaled to the screen and stored in
                // BitmapCache.thirdBitmap, which the blur slider also reads, and then filtered.
                // The outer catch swallows anything else, such as a result with no intent.
                case 1:
                    try {
                        Uri imageUri = intent.getData();
                        try {
                            BitmapCache.thirdBitmap = scaleDownBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri));
                            applyFilter(BitmapCache.thirdBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "No Found Image", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 101:
                    // The letter-style screen leaves its result in BitmapCache.secondBitmap; when
                    // it is null nothing is added.
                    if (BitmapCache.secondBitmap != null) {
                        addStickerFromBitmap(BitmapCache.secondBitmap);
                        break;
                    }
                    break;
                case 444:
                    // Only a non-empty "text_path" extra is decoded. A file that doesn't decode
                    // gives a null bitmap and adds nothing.
                    if (!(intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("text_path"))) {
                        String textFilePath = intent.getStringExtra("text_path");
                        if (textFilePath != null && textFilePath.length() != 0) {
                            try {
                                stickerBitmap = BitmapFactory.decodeFile(textFilePath);
                                if (stickerBitmap != null) {
                                    System.out.println("text_path....................." + stickerBitmap.getHeight());
                                    addStickerFromBitmap(stickerBitmap);
                                    break;
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                    break;
                case 555:
                    // The sticker screen's bitmap comes from BitmapCache.fourthBitmap; the
                    // intent's extras must also be non-null.
                    if (!(intent == null || intent.getExtras() == null || BitmapCache.fourthBitmap == null)) {
                        addStickerFromBitmap(BitmapCache.fourthBitmap);
                        break;
                    }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this editor's own references are cleared, so a newer editor stays reachable.
        if (activity == this) {
            activity = null;
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open blur panel closes first, then an open background panel; only with neither open
        // does Back leave the editor.
        if (blurPanel.getVisibility() == View.VISIBLE) {
            blurPanel.setVisibility(View.INVISIBLE);
            mainFrame.setVisibility(View.VISIBLE);
        } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
            backgroundPanel.setVisibility(View.INVISIBLE);
            mainFrame.setVisibility(View.VISIBLE);
        } else {
            // Clearing secondBitmap stops the next editor's onCreate from adding the same bitmap
            // as a sticker again.
            BitmapCache.secondBitmap = null;
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including save, so no sticker is left in edit mode when
        // stickerLayout is captured.
        deselectSticker();
        switch (v.getId()) {
            case R.id.ll_Gallery:
                pickImage();
                loadAdMobInterstitial();
                return;
            case R.id.ll_text_collage:
                deselectSticker();
                loadFontItems();
                return;
            case R.id.ll_bg:
                // The two panels are exclusive: opening one hides the other.
                backgroundPanel.setVisibility(View.VISIBLE);
                blurPanel.setVisibility(View.GONE);
                showInterstitialAd();
                return;
            case R.id.ll_blur:
                blurPanel.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                showInterstitialAd();
                return;
            case R.id.ll_text:
                deselectSticker();
                startActivityForResult(new Intent(this, TextActivity.class), 444);
                return;
            case R.id.ll_sticker:
                deselectSticker();
                startActivityForResult(new Intent(this, StickerActivity.class), 555);
                return;
            case R.id.rl_save:
                // The cache is copied before it is disabled, because disabling the drawing cache
                // discards it.
                stickerLayout.setDrawingCacheEnabled(true);
                Bitmap b = Bitmap.createBitmap(stickerLayout.getDrawingCache());
                stickerLayout.setDrawingCacheEnabled(false);
                // Arguments (open, finish) = (true, false): after a successful save the editor
                // closes and the gallery opens.
                new SaveTask(true, false).execute(b);
                loadAdMobInterstitial();
                return;
            case R.id.img_done:
                // Done closes the blur panel and restores the main frame; the blurred preview
                // stays on screen.
                mainFrame.setVisibility(View.VISIBLE);
                blurPanel.setVisibility(View.INVISIBLE);
                loadAdMobInterstitial();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the first layout pass already uses the
        // full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_editing_layout);
        if (VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll turns off StrictMode thread checks, so disk or network work on the main
            // thread is not flagged.
            StrictMode.setThreadPolicy(new ThreadPolicy.Builder().permitAll().build());
        }
        stickerViews = new ArrayList<>();
        adsLayout = (RelativeLayout) findViewById(R.id.rl_ads_gl);
        saveLayout = (RelativeLayout) findViewById(R.id.rl_save);
        saveLayout.setOnClickListener(this);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        // Starts MainActivity without finishing this editor, so the editor stays on the back
        // stack.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImageEditingActivity.this, MainActivity.class));
            }
        });
        stickerLayout = (RelativeLayout) findViewById(R.id.rl_sticker);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);

        galleryButton = (LinearLayout) findViewById(R.id.ll_Gallery);
        textCollageButton = (LinearLayout) findViewById(R.id.ll_text_collage);
        backgroundButton = (LinearLayout) findViewById(R.id.ll_bg);
        blurButton = (LinearLayout) findViewById(R.id.ll_blur);
        textButton = (LinearLayout) findViewById(R.id.ll_text);
        stickerButton = (LinearLayout) findViewById(R.id.ll_sticker);

        galleryButton.setOnClickListener(this);
        textCollageButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryButton.setBackgroundResource(R.drawable.ripple_bg);
            textCollageButton.setBackgroundResource(R.drawable.ripple_bg);
            backgroundButton.setBackgroundResource(R.drawable.ripple_bg);
            textButton.setBackgroundResource(R.drawable.ripple_bg);
            blurButton.setBackgroundResource(R.drawable.ripple_bg);
            stickerButton.setBackgroundResource(R.drawable.ripple_bg);
        }
        backgroundPanel = (LinearLayout) findViewById(R.id.rl_bg);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBar);
        blurSeekBar.setOnSeekBarChangeListener(blurChangeListener);
        frameImage = (ImageView) findViewById(R.id.img_frame);
        // Shows whatever picture an earlier screen left in BitmapCache.thirdBitmap.
        frameImage.setImageBitmap(BitmapCache.thirdBitmap);

        frameImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectSticker();
                // Returning false leaves the touch unconsumed, so the ImageView's normal handling
                // still runs.
                return false;
            }
        });
        doneButton = (ImageView) findViewById(R.id.img_done);
        doneButton.setOnClickListener(this);
        mainFrame = (LinearLayout) findViewById(R.id.rl_main_frame);
        blurPanel = (LinearLayout) findViewById(R.id.rl_blur);
        this.display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenSize = new Point();
        // Display.getSize exists from API 13; older versions fall back to getWidth and getHeight.
        if (VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.display.getSize(this.screenSize);
            this.displayWidth = this.screenSize.x;
            this.displayHeight = this.screenSize.y;
        } else {
            this.displayWidth = this.display.getWidth();
            this.displayHeight = this.display.getHeight();
        }
        instance = this;
        activity = this;
        // stickerLayout becomes a centered square as wide as the screen, which also sets the size
        // of the saved image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.displayWidth, this.displayWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.stickerLayout.setLayoutParams(lp);
        this.stickerViews = new ArrayList<>();
        initTempFile();
        // A sticker left in BitmapCache.secondBitmap by another screen is placed as soon as the
        // editor opens.
        if (BitmapCache.secondBitmap != null) {
            Log.d("bittt", "bitmain");
            addStickerFromBitmap(BitmapCache.secondBitmap);
        }
        try {
            // Lists file names in the assets "background" folder; an IOException leaves
            // backgroundItems with whatever was added before it.
            for (String fileName : getAssets().list("background")) {
                backgroundItem = new BackgroundItem();
                backgroundItem.path = "background/" + fileName;
                backgroundItems.add(backgroundItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < backgroundItems.size(); i++) {
            backgroundPaths.add(backgroundItems.get(i).path);
        }
        // Also opens the letter-style dialog on startup.
        loadFontItems();
        BackgroundAdapter adapter = new BackgroundAdapter(getApplicationContext(), backgroundPaths);
        // One horizontal span gives a single scrolling row of backgrounds.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        ItemClickSupport.from(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View view) {
                        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + backgroundPaths.get(position)))
                                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapCache.thirdBitmap = resource;
                                frameImage.setImageBitmap(BitmapCache.thirdBitmap);
                            }
                        });
                        Log.d("loggpos", "" + Uri.parse("file:///android_asset/" + backgroundPaths.get(position)));
                    }
                });
    }

    /**
     * Each progress change blurs the unchanged BitmapCache.thirdBitmap, so blurs never stack.
     * Moving from 10 back to 3 shows radius 3 applied to the original.
     */
    SeekBar.OnSeekBarChangeListener blurChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 becomes radius 1, so the blur call never gets a radius below 1.
            if (progress <= 1) {
                progress = 1;
            }
            ImageEditingActivity.this.frameImage.setImageBitmap(BlurUtils.fastBlur(BitmapCache.thirdBitmap, progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
