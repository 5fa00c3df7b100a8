/*
 * Home screen. The user can pick a device image, which is scaled to fit the display and handed to
 * the editing screen through a static bitmap holder; open the album; or rate the app. On creation
 * it asks for storage and camera permissions, starts a native ad that fills a container when it
 * arrives, and creates an empty temp file. When the device is online, it also fetches a JSON list
 * of other apps into a horizontal list whose items open their store pages. The pick and album
 * buttons each start an interstitial ad that shows itself as soon as it loads.
 */
package text.collages.photo.editer.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.AppListAdapter;
import text.collages.photo.editer.click.ItemClickSupport;
import text.collages.photo.editer.model.AppInfo;
import text.collages.photo.editer.util.AppConfig;
import text.collages.photo.editer.util.BitmapCache;

public class MainActivity extends AppCompatActivity implements AdListener {

    /**
     * Assigned in onCreate to the newest instance; no code in this class clears it.
     */
    public static Activity activityInstance = null;
    /**
     * Set by prepareTempFile. It points into a temp folder on external storage when that is
     * mounted, otherwise into the app's private files directory.
     */
    public File tempImageFile;
    Activity activity;
    /**
     * Filled by updateScreenSize just before each scale, so these hold the display size as of the
     * last scaleBitmap call.
     */
    int screenWidth;
    int screenHeight;
    RecyclerView recyclerView;
    /**
     * Filled by parseAppList in response order; the item-click handler indexes it by adapter
     * position, so its order must match what the list shows.
     */
    public ArrayList<AppInfo> appList = new ArrayList<>();
    private LinearLayout adUnitView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private ProgressDialog progressDialog;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private String placementId;
    boolean isLoaded = false;

    @Override
    public void
    onBackPressed() {
        // Back only finishes this screen and opens nothing else.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // prepareTempFile runs at the end of initViews, so the temp file is recreated each time
        // this activity is created.
        initViews();

        activityInstance = this;
        activity = this;
        // loadNativeAd reads the activity field, so activity must be assigned on the line above
        // first.
        loadNativeAd();
        // The app list is fetched once, only if a network is connected at creation; there is no
        // retry.
        if (AppConfig.isNetworkConnected(getApplicationContext())) {
            loadAppList();

        }

        // On API 23+ write storage is requested first. Dexter then checks camera and storage
        // together, but its callbacks are empty, so its result is not acted on here.
        requestStoragePermission();
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // Request Permission
    private void requestStoragePermission() {
        // API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code must equal the one tested in onRequestPermissionsResult, or the
            // grant is never noticed.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);

            // API 22 and below, always granted.
        } else {

            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, which is write storage, because that is the only
        // permission this request asks for.
        if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onPermissionGranted();

    }

    private void onPermissionGranted() {
    }

    private void prepareTempFile() {
        File extDir = Environment.getExternalStorageDirectory();

        String tempfolderpath = extDir.toString() + "/" + getString(R.string.folder_name) + "/" + "temp";
        File myNewFolder = new File(tempfolderpath);
        // The result of mkdirs is ignored; a folder that already exists is left as it is.
        myNewFolder.mkdirs();


        // create an empty temp file in the save location
        String state = Environment.getExternalStorageState();
        // With storage mounted, opening and closing the stream creates Image_1.jpg empty, or
        // truncates it to zero bytes if it exists. Without it, only a File object in the private
        // directory is made and nothing is written to disk.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String root = Environment.getExternalStorageDirectory().toString();
            String path = root + "/" + getString(R.string.folder_name) + "/temp" + "/";
            tempImageFile = new File(path, "Image_1"
                    + ".jpg");

            try {
                FileOutputStream fOut = new FileOutputStream(tempImageFile);
                fOut.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        } else {
            tempImageFile = new File(this.getFilesDir(), "Image_1"
                    + ".jpg");

        }

    }


    private void updateScreenSize() {
        // get current phone screen's width and height
        Display display = getWindowManager().getDefaultDisplay();
        // Reads the current display size in pixels. Because it is called for every scale, a
        // rotation since the last call is picked up.
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;
    }


    // load applist which is based on app suite
    private void loadAppList()
    {
        String loadapp = "http://moreapps.example/more_apps/apps_json.php?dirpath=text_editor";

        Log.d("Tag", loadapp);

        // Volley delivers the response on the main thread, so parseAppList can touch the
        // RecyclerView directly. Errors are ignored, and the list then stays without an adapter.
        StringRequest stringRequest = new StringRequest(loadapp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            parseAppList(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });


        // A new request queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void parseAppList(String response) {
        try {
            // Malformed JSON or a missing "Sky" key throws JSONException, which is logged. If one
            // element fails partway through, the earlier entries stay in appList but no adapter is
            // set, because that step comes after the loop.
            JSONObject rootObjects = new JSONObject(response);
            JSONArray appArray = rootObjects.getJSONArray("Sky");
            for (int i = 0; i < appArray.length(); i++) {
                AppInfo appInfo = new AppInfo();
                JSONObject jsonObject = appArray.getJSONObject(i);

                appInfo.setAppPackage(jsonObject.optString("App_Package"));
                // Each entry's package name is appended to the web store address; a click opens
                // that URL with whatever app handles it.
                appInfo.setStoreUrl("https://play.google.com/store/apps/details?id=" + jsonObject.optString("App_Package"));
                appInfo.setImageUrl(jsonObject.optString("IMG_URL"));


                appList.add(appInfo);
            }
            // The list is wired up only when at least one entry was parsed.
            if (appList.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                AppListAdapter moreAppAdapter = new AppListAdapter(getApplicationContext(), appList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(moreAppAdapter);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

   private void initViews() {
       recyclerView=(RecyclerView)findViewById(R.id.recyler_view);

       // set on click listener on applist
       ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
           @Override
           public void onItemClick(RecyclerView recyclerView, int position, View v) {
               // Opens the clicked app's store page; a toast appears if no app can handle the
               // link.
               Uri marketUri = Uri.parse(appList.get(position).getStoreUrl());
               Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
               try {
                   startActivity(marketIntent);
               } catch (ActivityNotFoundException e) {
                   Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
               }

           }
       });

       //Facebook Native

       LinearLayout linear_native_ad_fb = (LinearLayout) findViewById(R.id.linear_native_ad_fb);
       LinearLayout llStart = (LinearLayout) findViewById(R.id.llStart);
       LinearLayout llAlbum = (LinearLayout) findViewById(R.id.llAlbum);

       LinearLayout llRate = (LinearLayout) findViewById(R.id.llRate);




       llStart.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // ACTION_PICK for any image type; request code 1 is the case onActivityResult
               // handles.
               Intent intent = new Intent(Intent.ACTION_PICK);
               intent.setType("image/*");
               startActivityForResult(intent, 1);
               // Starts loading an ad that shows itself when ready, while the picker is already
               // open.
               loadInterstitialAd();
           }
       });


       llAlbum.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(getApplicationContext(), MyGalleryActivity.class);
               startActivity(intent);
               // The album opens first, then a separate ad SDK loads an interstitial that displays
               // on load.
               showInterstitialAd();
           }
       });

       llRate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The market scheme needs a store app installed; without one, startActivity throws
               // and the toast appears.
               Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
               Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
               try {
                   startActivity(marketIntent);
               } catch (ActivityNotFoundException e) {
                   Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();

               }

           }
       });




        prepareTempFile();
    }

    /**
     * Shrinks a bitmap larger than the screen in either dimension and keeps its aspect ratio.
     * It scales by the smaller of the height and width ratios, so both sides fit. For example, a 4000x3000 image on a 1080-wide screen gives a scale of 0.27 and a size
     * of 1080x810. Bitmaps that already fit are returned unchanged.
     */
    public Bitmap scaleBitmap(Bitmap bm) {
        // only continue if users image is larger than screen resolution
        updateScreenSize();

        if (bm.getHeight() > screenHeight || bm.getWidth() > screenWidth) {
            // get scale percentage

            float scale = 0;

            // determine which percentage is smallest
            if ((float) screenHeight / bm.getHeight() < (float) screenWidth / bm.getWidth()) {
                scale = (float) screenHeight / bm.getHeight();

            } else {
                scale = (float) screenWidth / bm.getWidth();
            }

            // scale photos height & width by smallest percentage
            int newWidth = (int) (bm.getWidth() * scale);
            int newHeight = (int) (bm.getHeight() * scale);

            // scale bitmap with percentage as a result the image will be less than or equal to both screen width,height
            return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

        } else
            return bm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;

        // A cancelled pick is ignored, so nothing is decoded or started.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri imageUri = data.getData();

                    try {
                        // The full-resolution image is decoded before scaling, so memory for the
                        // whole bitmap is needed at this point.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                        // The scaled bitmap reaches ImageEditingActivity through this static
                        // field, so it must be set before that activity starts.
                        BitmapCache.thirdBitmap = scaleBitmap(bitmap);

                        startActivity(new Intent(getApplicationContext(), ImageEditingActivity.class));

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "No Found Image", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // start interstitial


    public void loadInterstitialAd() {
        // Each call builds a new ad and replaces the field, so only the latest one is referenced.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad shows as soon as loading finishes, with no further user action.
                interstitialAd.show();
            }
        });
    }

    public void showInterstitialAd()
    {
        // This local variable shadows the field of the same name; the listener captures this local
        // one.
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Of the listener's callbacks, only the load callback acts; errors and dismissals
                // are ignored.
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
        });

        interstitialAd.loadAd();

    }


    protected void loadNativeAd()
    {
        placementId = activity.getString(R.string.fb_native_placement_id);
        nativeAd = new NativeAd(activity, placementId);
        // This activity is the listener, so its onAdLoaded below receives the native ad and
        // inflates it.
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

    }
    /**
     * Native ad listeners
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflate Native Ad into Container
        inflateAd(nativeAd);

    }


    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Inflates the ad layout into the container and fills it from the loaded ad. Each call appends
     * a new unit to the container.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Add the Ad view into the ad container.
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        nativeAdMedia.setNativeAd(nativeAd);

        // Add adChoices icon
        adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Inserted at index 0, so the AdChoices icon sits first inside the ad unit.
        adUnitView.addView(adChoicesView, 0);

        // Register the ad view to listen for clicks.
        nativeAd.registerViewForInteraction(adUnitView);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog: a horizontal progress bar with a maximum of 1 that the user
        // can cancel. Any other id returns null.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(1);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }






}
