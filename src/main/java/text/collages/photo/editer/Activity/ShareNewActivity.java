/*
 * Shows a finished image, read from the file path in the "result" intent extra, in a KenBurnsView,
 * and offers share buttons for it. Each app-specific button passes the path, the app name and that
 * app's package name to AppConstants.shareImage, while the "other" button passes an empty package
 * name. The home button finishes the screen held in the static ImageEditingActivity.activity, if
 * it is set, then opens MainActivity and finishes this screen. onCreate sets full screen and the
 * layout before setupViews, which needs the layout's views.
 */
package text.collages.photo.editer.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

import text.collages.photo.editer.R;
import text.collages.photo.editer.util.AppConstants;
import text.collages.photo.editer.util.AppUtils;

public class ShareNewActivity extends AppCompatActivity {
    ImageView homeButton;





    /**
     * imagePath is final so that the anonymous click listeners below can capture it.
     */
    private void setupViews(final String imagePath) {
        LinearLayout adparent=(LinearLayout)findViewById(R.id.linear_native_ad_fb);
        homeButton = (ImageView) findViewById(R.id.img_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The editing screen is reached through a static field, and finishing it here
                // removes it from the back stack before going home; the null check covers the case
                // where it was never set.
                if (ImageEditingActivity.activity != null) {
                    ImageEditingActivity.activity.finish();
                }
                // Starts MainActivity from the application context, and this screen then finishes
                // itself.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });



        KenBurnsView photoView = (KenBurnsView) findViewById(R.id.crop_photo);
        // decodeFile loads the whole file at full size and returns null when it cannot decode the
        // file.
        photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        photoView.setTransitionListener(new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transitionEvent) {
            }

            @Override
            public void onTransitionEnd(Transition transitionEvent) {

            }
        });

        ImageView shareFacebook = (ImageView) findViewById(R.id.share_facebook);
        shareFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any exception from sharing is caught and printed, so this screen stays open with
                // no change.
                try {
                    AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "com.facebook.katana");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView shareWhatsup = (ImageView) findViewById(R.id.share_whatup);
        shareWhatsup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "com.whatsapp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView instagram = (ImageView) findViewById(R.id.share_instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "com.instagram.android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView googlePlus = (ImageView) findViewById(R.id.share_gplus);
        googlePlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "com.google.android.apps.plus");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView twitter = (ImageView) findViewById(R.id.share_twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "com.twitter.android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // An empty package name is passed here instead of a specific app's package, and
                // this call has no try/catch.
                AppConstants.shareImage(ShareNewActivity.this, imagePath, getString(R.string.app_name), "");
            }
        });
        findViewById(R.id.iv_close_dialog_ss).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            }
        });
        // Every branch below sets VISIBLE, so each share button shows whatever isPackageInstalled
        // returns.
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.facebook.katana")) {
            shareFacebook.setVisibility(View.VISIBLE);
        } else {
            shareFacebook.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.whatsapp")) {
            shareWhatsup.setVisibility(View.VISIBLE);
        } else {
            shareWhatsup.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
            instagram.setVisibility(View.VISIBLE);
        } else {
            instagram.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.google.android.apps.plus")) {
            googlePlus.setVisibility(View.VISIBLE);
        } else {
            googlePlus.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.twitter.android")) {
            twitter.setVisibility(View.VISIBLE);
        } else {
            twitter.setVisibility(View.VISIBLE);
        }
    }

    public void onBackPressed() {
        // Only delegates to the default behavior, which finishes this screen.
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_layout);
        // The image path is the "result" extra, or null when that extra is absent.
        setupViews(getIntent().getStringExtra("result"));
    }
}
