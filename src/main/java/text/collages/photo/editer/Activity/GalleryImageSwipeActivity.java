/*
 * Shows saved images in a full-screen pager and acts on the one on screen: share it, set it as
 * wallpaper, delete it, or pass it to a share helper aimed at one app package. The pager reads the
 * static path list owned by MyGalleryActivity. currentPosition is the index every button reads,
 * and the page-change listener keeps it current. Deleting removes the file and its list entry,
 * rebuilds the pager adapter over the same list and refreshes the gallery's adapter; when the list
 * becomes empty the screen finishes. Pressing back or tapping the back icon starts MainActivity.
 */
package text.collages.photo.editer.Activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.SwipePagerAdapter;
import text.collages.photo.editer.util.AppConstants;
import text.collages.photo.editer.util.AppUtils;

public class GalleryImageSwipeActivity extends AppCompatActivity {

	ViewPager viewPager;
	private Activity activity;
	/**
	 * Index into MyGalleryActivity.imagePaths of the page on screen. It starts from the launching
	 * intent, then follows swipes and deletions, and must stay below the list size because every
	 * button calls get(currentPosition).
	 */
	int currentPosition;
	SwipePagerAdapter adapter;
	public static ArrayList<String> imagePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView();
		// Hides the status bar for this window. It is set before setContentView, so the layout is
		// inflated into the full-screen window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gallery_image_swipe_layout);
		activity = this;
		// Must come after activity is assigned, because the listeners installed here pass activity
		// to FileProvider and WallpaperManager.
		initViews();

	}

	/**
	 * Decodes the whole file at ARGB_8888 and sets it as the wallpaper, then asks for half the
	 * screen size. For example, a 1080x1920 screen gives 540x960. An IOException from setBitmap
	 * shows a failure toast instead.
	 */
	private void setAsWallpaper(String imagepath) {
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			wallpaper.setBitmap(BitmapFactory.decodeFile(imagepath, options));
			wallpaper.suggestDesiredDimensions(width / 2, height / 2);
			Toast.makeText(activity, "Wallpaper Set",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "Wallpaper Not Set", Toast.LENGTH_SHORT).show();
		}

	}

	private void initViews() {
		LinearLayout linear_native_ad = (LinearLayout) findViewById(R.id.linear_native_ad_fb);
		// The caller passes the tapped index as the "Position" extra; without it the pager opens
		// on the first image.
		currentPosition = getIntent().getIntExtra("Position", 0);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		// The adapter wraps the gallery's own list object, so removing an entry there changes what
		// this pager holds.
		adapter = new SwipePagerAdapter(getApplicationContext(),
				MyGalleryActivity.imagePaths);

		viewPager.setAdapter(adapter);

		// The jump only works once the adapter is set, since the pager needs a count to check the
		// index against.
		viewPager.setCurrentItem(currentPosition);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// This is the only place swipes update the shared index; the other two callbacks
				// do nothing.
				currentPosition = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});


		ImageView deleteButton = (ImageView) findViewById(R.id.imgDelete);
		ImageView imgShare = (ImageView) findViewById(R.id.imgShare);
		ImageView imgSetAs = (ImageView) findViewById(R.id.imgSetAs);


		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share Image
				String imageFilePath = MyGalleryActivity.imagePaths.get(currentPosition);
				// FileProvider turns the file path into a content URI that the receiving app can
				// open; the authority string must match the provider declared for this app, or
				// getUriForFile throws.
				Uri imageFileUri = FileProvider.getUriForFile(activity,
						"text.collages.photo.editer.myfileprovider",
						new File(imageFilePath));
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The MIME type is fixed as JPEG whatever the file's real format is.
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
				// Wrapping the intent in a chooser shows the app picker on every share, with the
				// given title.
				startActivity(Intent.createChooser(shareIntent, "Share image using"));

			}
		});

		imgSetAs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
				setAsWallpaper(imagePath);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the list is already empty, the screen just closes and the gallery is told to
				// redraw.
				if (MyGalleryActivity.imagePaths.size() > 0) {
					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					// When the file is not found, nothing is removed and no message appears.
					if (AppUtils.fileExists(getApplicationContext(), imagePath)) {
						// The boolean from delete() is not checked, so the list entry below is
						// removed whether or not the file went away.
						new File(imagePath).delete();
						// currentPosition is a primitive int, so this calls remove(int index), not
						// remove(Object).
						MyGalleryActivity.imagePaths.remove(currentPosition);

						if (MyGalleryActivity.imagePaths.size() > 0) {
							int newPosition = 0;
							// If an item still sits at the old index, stay on it. Otherwise the
							// last item was deleted, so step back one. For example, with 5 paths,
							// deleting index 4 leaves 4 items, and 4 is not greater than 4, so
							// index 3 is shown. currentPosition steps back with it: setAdapter
							// already put the pager on 0, so stepping back to 0 reports no page.
							if (MyGalleryActivity.imagePaths.size() > currentPosition) {
								newPosition = currentPosition;
								// A fresh adapter over the shortened list is installed. The
								// gallery's adapter is then notified, so its grid matches when the
								// user returns.
								adapter = new SwipePagerAdapter(getApplicationContext(), MyGalleryActivity.imagePaths);
								viewPager.setAdapter(adapter);
								MyGalleryActivity.adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(newPosition);
							} else {
								newPosition = --currentPosition;
								adapter = new SwipePagerAdapter(getApplicationContext(), MyGalleryActivity.imagePaths);
								viewPager.setAdapter(adapter);
								MyGalleryActivity.adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(newPosition);
							}

						} else {
							// The last image was removed, so the pager has nothing to show; this
							// screen closes and the gallery redraws.
							finish();
							MyGalleryActivity.adapter.notifyDataSetChanged();

						}


					}
				} else {
					finish();
					MyGalleryActivity.adapter.notifyDataSetChanged();

				}
			}
		});

		ImageView share_facebook = (ImageView) findViewById(R.id.share_facebook);
		share_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					// Any exception from the share helper, including an index error, is caught and
					// only logged.
					AppConstants.shareImage(GalleryImageSwipeActivity.this, imagePath, getString(R.string.app_name), "com.facebook.katana");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView share_whatup = (ImageView) findViewById(R.id.share_whatup);
		share_whatup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					AppConstants.shareImage(GalleryImageSwipeActivity.this, imagePath, getString(R.string.app_name), "com.whatsapp");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView share_instagram = (ImageView) findViewById(R.id.share_instagram);
		share_instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					AppConstants.shareImage(GalleryImageSwipeActivity.this, imagePath, getString(R.string.app_name), "com.instagram.android");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView share_twitter = (ImageView) findViewById(R.id.share_twitter);
		share_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					AppConstants.shareImage(GalleryImageSwipeActivity.this, imagePath, getString(R.string.app_name), "com.twitter.android");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView share_other = (ImageView) findViewById(R.id.share_other);
		share_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
				AppConstants.shareImage(GalleryImageSwipeActivity.this, imagePath, getString(R.string.app_name), "");
			}
		});

		// Same deletion steps as the first delete button, plus a confirmation toast.
		findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyGalleryActivity.imagePaths.size() > 0) {
					String imagePath = MyGalleryActivity.imagePaths.get(currentPosition);
					if (AppUtils.fileExists(getApplicationContext(), imagePath)) {
						new File(imagePath).delete();
						MyGalleryActivity.imagePaths.remove(currentPosition);

						if (MyGalleryActivity.imagePaths.size() > 0) {
							// The toast appears only while images remain; deleting the last one
							// closes the screen silently.
							Toast.makeText(GalleryImageSwipeActivity.this, "Delete image successfully..", Toast.LENGTH_SHORT).show();
							int newPosition = 0;
							if (MyGalleryActivity.imagePaths.size() > currentPosition) {
								newPosition = currentPosition;
								adapter = new SwipePagerAdapter(getApplicationContext(), MyGalleryActivity.imagePaths);
								viewPager.setAdapter(adapter);
								MyGalleryActivity.adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(newPosition);
							} else {
								newPosition = --currentPosition;
								adapter = new SwipePagerAdapter(getApplicationContext(), MyGalleryActivity.imagePaths);
								viewPager.setAdapter(adapter);
								MyGalleryActivity.adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(newPosition);
							}

						} else {
							finish();
							MyGalleryActivity.adapter.notifyDataSetChanged();
						}


					}
				} else {
					finish();
					MyGalleryActivity.adapter.notifyDataSetChanged();

				}

			}
		});


		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MainActivity without finishing this screen.
				startActivity(new Intent(GalleryImageSwipeActivity.this, MainActivity.class));
			}
		});

		// Each app-specific share button is shown only if its package is installed. This is
		// checked once here, so an app installed later shows only after this screen is created
		// again.
		if (AppUtils.isPackageInstalled(getApplicationContext(), "com.facebook.katana"))
			share_facebook.setVisibility(View.VISIBLE);
		else
			share_facebook.setVisibility(View.GONE);

		if (AppUtils.isPackageInstalled(getApplicationContext(), "com.whatsapp"))
			share_whatup.setVisibility(View.VISIBLE);
		else
			share_whatup.setVisibility(View.GONE);

		if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android"))
			share_instagram.setVisibility(View.VISIBLE);
		else
			share_instagram.setVisibility(View.GONE);

		if (AppUtils.isPackageInstalled(getApplicationContext(), "com.twitter.android"))
			share_twitter.setVisibility(View.VISIBLE);
		else
			share_twitter.setVisibility(View.GONE);
	}


	@Override
	public void
	onBackPressed() {
		// super finishes this screen, and MainActivity is then started on top.
		super.onBackPressed();

		startActivity(new Intent(this, MainActivity.class));
	}

}
