/*
 * Builds a picture of a typed word, one photo per letter. A dialog takes the word, a gallery
 * screen returns with one photo chosen per letter, and each letter's photo is then shown behind a
 * 500 by 500 letter frame and mask loaded from assets. The user may swap the photo or recolor it
 * with a lookup filter before pressing Next. Each press captures the framed photo and appends it,
 * and the letter's mask, to two strips that grow left to right. After the last letter, the photo
 * strip is drawn under the mask strip, scaled and stored in BitmapCache.secondBitmap, and the
 * screen finishes with RESULT_OK.
 */
package text.collages.photo.editer.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import text.collages.photo.editer.MyTouch.ImageTouchListener;
import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.ThumbAdapter;
import text.collages.photo.editer.hlistview.widget.AdapterView;
import text.collages.photo.editer.hlistview.widget.HListView;
import text.collages.photo.editer.progressview.LoadingDialogThread;
import text.collages.photo.editer.util.AppConfig;
import text.collages.photo.editer.util.AppUtils;
import text.collages.photo.editer.util.BitmapCache;

/**
 * Acts as the click listener for the change-photo text and the Next button; the cancel button has
 * its own listener that goes back.
 */
public class AdvertAbcActivity extends AppCompatActivity implements
		OnClickListener {

	private ImageView cancelButton;
	RelativeLayout nextButton;
	RelativeLayout cancelEditButton;
	RelativeLayout doneButton;
	RelativeLayout maskLayout;
	ImageView imageView;
	/**
	 * sourceBitmap is the current letter's unfiltered photo, and every filter run starts from it,
	 * so filters replace each other rather than stack.
	 */
	private Bitmap sourceBitmap, filterResult;
	private Display display;
	private int screenWidth, screenHeight;
	private Point screenSize;
	private Dialog textDialog;
	private EditText textInput = null;
	TextView sampleText;
	/**
	 * outputBitmap and combinedMaskBitmap are the photo strip and mask strip, widened by one
	 * letter on each Next; frameBitmap and maskBitmap hold the current letter's scaled assets.
	 */
	private Bitmap outputBitmap = null, combinedMaskBitmap = null,
			frameBitmap, maskBitmap;
	private int textLength = 0;
	private Matrix matrix = new Matrix();
	/**
	 * textPosition indexes both the current character of inputText and the photo in
	 * PhotoboothGallaryActivity.selectedPaths, so the nth letter gets the nth selected photo.
	 */
	private int textPosition = 0;
	private Matrix transformMatrix = new Matrix();
	private String inputText = null;
	/**
	 * Shared by loadScaledBitmap and scaleToScreen; each call overwrites whichever one its branch
	 * computes.
	 */
	float scaledHeight, scaledWidth;
	// Effect Panel
	private RelativeLayout effectLayout;
	TextView changeText;
	private HListView effectList;
	private ThumbAdapter effectAdapter;
	/**
	 * Holds both a picked replacement photo and each capture of the mask layout, so each write
	 * replaces the previous content.
	 */
	public File tempImageFile = null;
	int filterIndex;
	LoadingDialogThread progressView;
	int effectPosition = 0;
	/**
	 * frameLoaded and maskLoaded are cleared for each letter and set by the two asset load
	 * callbacks.
	 */
	boolean frameLoaded = false;
	boolean maskLoaded = false;
	/**
	 * Counts letters loaded so far; Next compares it with textLength to choose between advancing
	 * and finishing.
	 */
	int checkedCount = 0;
	private GPUImageLookupFilter lookupFilter;
	private GPUImage gpuImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.multi_text_layout);

		initViews();

		setupDisplay();

		setClickListeners();

		// One lookup filter and one GPUImage are made here and reused by every FilterTask.
		lookupFilter = new GPUImageLookupFilter();
		gpuImage = new GPUImage(getApplicationContext());

		effectList = (HListView) findViewById(R.id.lsteffect);
		effectAdapter = new ThumbAdapter(getApplicationContext());

		effectList.setAdapter(effectAdapter);
		effectList.setOnItemClickListener(effectItemClickListener);

		loadFilterThumbs();
	}

	/**
	 * Maps a letter to its 1-based position in the alphabet.
	 */
	public static int letterToIndex(char c) {
		return Character.toLowerCase(c) - 'a' + 1;
	}

	private void initViews() {
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_ads_gl);

		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		effectLayout = (RelativeLayout) findViewById(R.id.rl_effect);
		changeText = (TextView) findViewById(R.id.txt_change);

		nextButton = (RelativeLayout) findViewById(R.id.rl_next);

		maskLayout = (RelativeLayout) findViewById(R.id.rlMaskLayout);
		imageView = (ImageView) findViewById(R.id.ivImage);
		imageView.setOnTouchListener(new ImageTouchListener());

		sampleText = (TextView) findViewById(R.id.txtSamapleText);

	}

	/**
	 * Save Temp File and set Screen Dimension.
	 */
	@SuppressLint("NewApi")
	private void setupDisplay() {

		prepareTempFile();

		this.display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		this.screenSize = new Point();

		// Display.getSize needs API level 13; older devices fall back to the deprecated getters.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			this.display.getSize(this.screenSize);
			this.screenWidth = this.screenSize.x;
			this.screenHeight = this.screenSize.y;
		} else {
			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated
		}

		// The mask layout starts as a centered square one screen-width wide; captureMaskLayout
		// restores this size after each capture.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		maskLayout.setLayoutParams(params);

		setupTextDialog();
		// The word dialog is shown as soon as setup runs. Both strips start from the same blank
		// image, so each finished strip has it at its left end.
		outputBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.blank_image);

		combinedMaskBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.blank_image);
	}

	/**
	 * Temp File Store On SDcard
	 * */
	private void prepareTempFile() {
		String storageRoot = Environment.getExternalStorageDirectory().toString();

		File tempDir = new File(storageRoot + "/"
				+ (getString(R.string.folder_name) + "/temp"));
		tempDir.mkdirs();

		// When external storage is mounted, the temp file sits in the app folder there and is
		// created or emptied by opening and closing a stream; otherwise it goes in the app's
		// internal files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempImageFile = new File(storageRoot + "/"
					+ (getString(R.string.folder_name) + "/temp/"),
					"Image_1.jpg");
			try {
				FileOutputStream out = new FileOutputStream(tempImageFile);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			tempImageFile = new File(getFilesDir(), "Image_1.jpg");
		}
	}

	/**
	 * set clicklisteners to views
	 */
	private void setClickListeners() {
		changeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Set up Dialog
	 */
	private void setupTextDialog() {
		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.edit_text_latter_dialog_new_layout);

		doneButton = (RelativeLayout) textDialog
				.findViewById(R.id.btnEdittextDone);
		cancelEditButton = (RelativeLayout) textDialog
				.findViewById(R.id.btnEdittextCancel);
		textInput = (EditText) textDialog.findViewById(R.id.edtText);

		textDialog.show();
		textDialog.setCancelable(false);

		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint("DefaultLocale")
			public void onClick(View v) {

				inputText = textInput.getText().toString();
				// Empty input, or any character outside a to z (which has no letter frame), keeps
				// the dialog open. A word sets the letter count and opens the gallery. That result
				// (code 102) then shows the first letter.
				if (!inputText.matches("[a-zA-Z]+")) {
					Toast.makeText(getApplicationContext(),
							"Please enter any word!!", Toast.LENGTH_LONG)
							.show();
				} else {
					// The letter count is stored in AppConfig.counter and sent to the gallery as
					// position_selected; request code 102 is what onActivityResult matches to show
					// the first letter.
					textLength = inputText.length();
					AppConfig.counter = textLength;

					textDialog.dismiss();
					sampleText.setText("Your Text : "
							+ inputText.toUpperCase());

					Intent intent = new Intent(getApplicationContext(),
							PhotoboothGallaryActivity.class);
					intent.putExtra("position_selected", AppConfig.counter);
					startActivityForResult(intent, 102);
				}
			}
		});

		cancelEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});
	}

	/**
	 * One LoadingDialogThread is created lazily and reused for every show and hide.
	 */
	private void setProgressVisible(boolean isVisible) {
		try {
			if (isVisible) {
				if (progressView == null) {
					progressView = new LoadingDialogThread(this);
				}

				int progressColor = Color.parseColor("#D32F2F");
				progressView.setBarColor(progressColor);
				progressView.run();
			} else {
				if (progressView != null) {
					progressView.dismiss();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void showFrameAndPhoto() {
		// Both Glide callbacks already scale to 500 by 500, so the layout is resized to the
		// frame's 500 square, replacing the screen-width square until the next capture.
		maskBitmap = Bitmap.createScaledBitmap(maskBitmap, 500, 500, false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				frameBitmap.getWidth(), frameBitmap.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		maskLayout.setLayoutParams(params);

		View frameView = findViewById(R.id.ivFrame);
		frameView.setBackground(new BitmapDrawable(frameBitmap));

		// Loads the photo chosen for this letter, which also drops any filter shown for the
		// previous letter.
		sourceBitmap = loadScaledBitmap(PhotoboothGallaryActivity.selectedPaths
				.get(textPosition));
		imageView.setImageBitmap(sourceBitmap);

	}

	AdapterView.OnItemClickListener effectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Only clicks from the effect strip start a filter; each click starts a new task.
			if (parent == effectList) {
				FilterTask task = new FilterTask(position);
				task.execute();
			}

		}
	};

	/**
	 * Shows progress, filters sourceBitmap on a background thread and shows the result on the UI
	 * thread; sourceBitmap itself is left unchanged.
	 */
	private class FilterTask extends AsyncTask<Void, Void, Bitmap> {

		/** The effect index. */
		int effectIndex = 1;

		public FilterTask(int position) {
			this.effectIndex = position;
			effectPosition = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressVisible(true);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {
				// Position 0 shows the original photo; any other position p uses lookupPaths.get(p
				// - 1), so position 3 loads lookup2.png.
				if (effectIndex == 0) {
					filterResult = sourceBitmap;
				} else {
					lookupFilter.setBitmap(AppUtils.loadBitmapFromAssets(
							getApplicationContext(), lookupPaths.get(effectIndex - 1)));
					gpuImage.setImage(sourceBitmap);
					gpuImage.setFilter(lookupFilter);
					filterResult = gpuImage.getBitmapWithFilterApplied();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as an asset that cannot be read, gives null, and onPostExecute
				// then keeps the image already shown.
				filterResult = null;
			}

			return filterResult;
		}

		@Override
		protected void onPostExecute(Bitmap resultBitmap) {

			super.onPostExecute(resultBitmap);
			setProgressVisible(false);
			if (resultBitmap != null) {
				imageView.setImageBitmap(resultBitmap);
			}
		}
	}// FilterTask

	/**
	 * Scales the bitmap to three times the screen size, keeping its aspect
	 * ratio.
	 */
	public Bitmap scaleToScreen(Bitmap bitmap) {
		Bitmap bitmapToReturn;
		// Wide or square images fit three screen widths: with a width of 1080, a 2000 by 1000
		// bitmap becomes 3240 by 1620. Tall images get three screen heights minus 160 as height,
		// and width from the ratio minus 160, and extractThumbnail centre-crops to that size.
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			scaledHeight = (float) bitmap.getHeight() / bitmap.getWidth()
					* (screenWidth * 3);
			bitmapToReturn = ThumbnailUtils.extractThumbnail(bitmap, screenWidth * 3,
					(int) scaledHeight);
		} else {
			scaledWidth = (float) bitmap.getWidth() / bitmap.getHeight()
					* (screenHeight * 3) - 160;
			bitmapToReturn = ThumbnailUtils.extractThumbnail(bitmap, (int) scaledWidth,
					screenHeight * 3 - 160);
		}

		return bitmapToReturn;
	}

	/**
	 * Decodes the file downsampled below 1000px and scales it to the screen.
	 */
	private Bitmap loadScaledBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap scaledBitmap;
		BitmapFactory.decodeFile(filePath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int desWidth = 1000, desHeight = 1000;
		int scaleFactor = 1;
		// Halves until both sides are at most 1000: 4000 by 3000 gives 2000 by 1500, then 1000 by
		// 750, so the decode uses a sample size of 4.
		while (width > desWidth || height > desHeight) {
			scaleFactor *= 2;
			width = width / 2;
			height = height / 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scaleFactor;
		scaledBitmap = BitmapFactory.decodeFile(filePath, options);
		Bitmap bitmapToReturn;
		// With a screen width of 1080, a 1000 by 750 decode becomes 1080 by 810. A 750 by 1000
		// decode on a 1920-high screen becomes 1280 by 1760, since width is 0.75 times 1920 minus
		// 160.
		if (scaledBitmap.getWidth() >= scaledBitmap.getHeight()) {
			scaledHeight = (float) scaledBitmap.getHeight() / scaledBitmap.getWidth()
					* screenWidth;
			bitmapToReturn = ThumbnailUtils.extractThumbnail(scaledBitmap, screenWidth,
					(int) scaledHeight);
		} else {
			scaledWidth = (float) scaledBitmap.getWidth() / scaledBitmap.getHeight()
					* screenHeight - 160;
			bitmapToReturn = ThumbnailUtils.extractThumbnail(scaledBitmap, (int) scaledWidth,
					screenHeight - 160);
		}

		return bitmapToReturn;
	}

	@SuppressLint("NewApi")
	private void loadLetterImages(char letter) {

		// Each call counts one more letter and clears both flags, so showFrameAndPhoto waits for
		// this letter's two loads.
		checkedCount++;
		frameLoaded = false;
		maskLoaded = false;
		System.out.println("Sagar.........................ChkedPopstion..."
				+ checkedCount);
		String letterContent = String.valueOf(inputText.charAt(textPosition));

		System.out.println("Sagar.........................letter..." + letter);

		int number = letterToIndex(letter);
		System.out.println("Sagar.........................letter..." + number);

		System.out.println("Sagar.........................letter..." + number);

		// letterToIndex is 1-based, so 'A' or 'a' maps to index 0 of advertTextPaths and
		// advertMaskPaths; the dialog accepts only letters, keeping the index in 0 to 25.
		filterIndex = number - 1;

		String framePath = ImageEditingActivity.advertTextPaths
				.get(filterIndex);
		String maskPath = ImageEditingActivity.advertMaskPaths
				.get(filterIndex);

		System.out.println("Sagar.........................Frma..."
				+ framePath);
		System.out.println("Sagar.........................Mask..." + maskPath);

		// Glide loads the frame from assets asynchronously and calls back on the main thread;
		// frame and mask may finish in either order, and the second to arrive shows the letter.
		Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + framePath))
				.asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> transition) {
						frameBitmap = resource;
						frameBitmap = Bitmap.createScaledBitmap(frameBitmap,
								500, 500, false);

						frameLoaded = true;

						// Both flags are cleared for each letter, so this letter's frame and mask
						// are both in before showFrameAndPhoto runs.
						if (frameLoaded && maskLoaded) {
							showFrameAndPhoto();
						}

					}
				});

		// The mask loads the same way and follows the same rule.
		Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + maskPath))
				.asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> transition) {
						maskBitmap = resource;

						maskBitmap = Bitmap.createScaledBitmap(maskBitmap,
								500, 500, false);

						maskLoaded = true;

						if (frameLoaded && maskLoaded) {
							showFrameAndPhoto();
						}
					}
				});
	}

	/**
	 * The result takes the mask's size; src is drawn, then the mask with DST_OUT, which erases src
	 * wherever the mask is opaque. Next passes the frame as the mask, so the frame's opaque parts
	 * are cut out of the capture.
	 */
	private Bitmap applyMaskCutout(Bitmap src, Bitmap mask) {

		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The xfermode applies only to the second draw; src is drawn without a paint.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);

		return result;
	}

	/**
	 * Lays the layout out at its measured size, takes its drawing cache as the bitmap, writes it
	 * as PNG to tempImageFile (PNG ignores the quality value) and restores the screen-width
	 * square. Next turns the drawing cache off after using the returned bitmap.
	 */
	protected Bitmap captureMaskLayout() {
		maskLayout.setDrawingCacheEnabled(true);
		maskLayout.layout(0, 0, maskLayout.getMeasuredWidth(),
				maskLayout.getMeasuredHeight());
		Bitmap b = maskLayout.getDrawingCache(true);

		try (FileOutputStream out = new FileOutputStream(tempImageFile)) {
			b.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		maskLayout.setLayoutParams(params);
		return b;
	}

	/**
	 * The result takes bmp2's size; bmp1 is drawn first and bmp2 on top, so any part of bmp1
	 * beyond bmp2's bounds is cropped.
	 */
	public Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
		Bitmap result = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bmp1, 0, 0, null);

		canvas.drawBitmap(bmp2, 0, 0, null);

		return result;
	}

	/**
	 * Puts the second bitmap to the right of the first. The height comes from the second only,
	 * so a taller first bitmap is cropped. For example, 100 wide plus 500 wide gives a 600-wide result.
	 */
	public Bitmap appendBitmaps(Bitmap first, Bitmap second) {
		int width = first.getWidth() + second.getWidth();
		int height = second.getHeight();

		Bitmap result = Bitmap.createBitmap(width, height, Config.ARGB_8888);

		Canvas canvas = new Canvas(result);

		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, first.getWidth(), 0, null);

		return result;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_change:
			// Request code 1 is handled in onActivityResult, which swaps the current letter's
			// photo.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 1);
			break;

		case R.id.rl_next:

			// checkedCount always equals textPosition + 1 after a letter loads. For "CAT" (length
			// 3), presses at checkedCount 1 and 2 advance; at 3 the else branch finishes.
			if (textLength > checkedCount) {
				String letter = String
						.valueOf(inputText.charAt(textPosition));

				// The mask strip and the capture take the current letter before nextLetter starts
				// loading the next one, whose callbacks later replace frameBitmap and maskBitmap.
				combinedMaskBitmap = appendBitmaps(combinedMaskBitmap,
						maskBitmap);
				Bitmap lastbitmap = applyMaskCutout(captureMaskLayout(),
						frameBitmap);

				nextLetter();
				maskLayout.setDrawingCacheEnabled(false);
				outputBitmap = appendBitmaps(outputBitmap, lastbitmap);
				if (letter.equals(" ")) {

				}
			} else if (frameBitmap == null) {
				// frameBitmap stays null until a letter's frame loads, so pressing Next before
				// that only shows this prompt.
				Toast.makeText(this, "Please Enter Any Text", Toast.LENGTH_LONG)
						.show();
			} else {
				// Last letter: its capture and mask are appended, the photo strip is drawn under
				// the mask strip, the whole is scaled to three screens and handed back through
				// BitmapCache.secondBitmap.
				Bitmap lastbitmap = applyMaskCutout(captureMaskLayout(),
						frameBitmap);
				maskLayout.setDrawingCacheEnabled(false);
				outputBitmap = appendBitmaps(outputBitmap, lastbitmap);
				combinedMaskBitmap = appendBitmaps(combinedMaskBitmap,
						maskBitmap);

				BitmapCache.secondBitmap = scaleToScreen(overlayBitmaps(
						outputBitmap, combinedMaskBitmap));
				this.setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The Next guard keeps textPosition + 1 below textLength, so the character read after the
	 * increment is inside the word.
	 */
	private void nextLetter() {
		System.out.println("Sagar.........................position..."
				+ textPosition);
		System.out.println("Sagar.........................lenth..."
				+ textLength);
		System.out.println("Sagar.........................ChkedPopstion..."
				+ checkedCount);
		System.out.println("Sagar.........................selectedImageList..."
				+ PhotoboothGallaryActivity.selectedPaths.size());

		textPosition++;

		char letter = inputText.charAt(textPosition);

		loadLetterImages(letter);

		Log.i("Tag", "position=" + textPosition);
	}

	/**
	 * Loads the letter at textPosition without advancing; reached when the gallery returns, so it
	 * shows the first letter.
	 */
	private void showCurrentLetter() {
		System.out.println("Sagar.........................position..."
				+ textPosition);

		System.out.println("Sagar.........................selectedImageList..."
				+ PhotoboothGallaryActivity.selectedPaths.size());

		char letter = inputText.charAt(textPosition);
		loadLetterImages(letter);

		Log.i("Tag", "position=" + textPosition);
	}

	/**
	 * Filled by loadFilterThumbs with 21 entries each: thumbnails for the effect strip and lookup
	 * images for FilterTask.
	 */
	private ArrayList<String> thumbPaths = new ArrayList<String>();
	private ArrayList<String> lookupPaths = new ArrayList<String>();

	private void loadFilterThumbs() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				setProgressVisible(true);
			};

			@Override
			protected Void doInBackground(Void... params) {
				try {
					thumbPaths.clear();
					lookupPaths.clear();

					// Builds entries numbered 0 to 20; only path strings are made here, no image
					// is read.
					for (int i = 0; i < 21; i++) {
						thumbPaths.add("android_asset/lookupThumb/filter_" + i
								+ ".png");
						lookupPaths.add("lookupFliter/lookup" + i + ".png");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Runs on the UI thread, so the adapter is filled only after both lists are
				// complete.
				effectAdapter.setItems(thumbPaths);
				setProgressVisible(false);
			}

		}.execute();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1: // Change photo
				// The picked image is copied into the temp file and decoded from there;
				// try-with-resources also closes both streams, and any failure is swallowed so the
				// current photo stays.
				try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							tempImageFile)) {
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					// Replacing sourceBitmap means later filters apply to the new photo.
					sourceBitmap = loadScaledBitmap(tempImageFile
							.getAbsolutePath());
					imageView.setImageBitmap(sourceBitmap);
				} catch (Exception e) {

				}
				break;
			case 102:
				showCurrentLetter();
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; it closes neither stream, so the caller
	 * owns them, and an empty input writes nothing.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024]; // Adjust if you want

		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);

		}
	}
}
