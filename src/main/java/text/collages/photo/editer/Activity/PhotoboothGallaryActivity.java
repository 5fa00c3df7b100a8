/*
 * Lets the user pick a set number of images from the device's MediaStore, shown newest first in a
 * grid, and hands their paths back through the static selectedPaths list. The number comes from
 * the "position_selected" intent extra. onItemClick toggles each GalleryImage's selected flag,
 * records grid positions in selectedIndexes and keeps selectedCount within maxSelectable. The
 * Select button acts only when exactly that many are chosen: it copies their paths and finishes
 * with RESULT_OK. onCreate requests camera and write access under code 4 and read access under
 * code 5, and onResume queries the gallery once read access is granted and the list is still
 * empty.
 */
package text.collages.photo.editer.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.GalleryAdapter;
import text.collages.photo.editer.model.GalleryImage;

public class PhotoboothGallaryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Static so the caller can read the chosen paths after this screen finishes; only the Select
	 * button fills it, and onResume clears it.
	 */
	public static ArrayList<String> selectedPaths = new ArrayList<>();
	GridView gridView;
	ArrayList<GalleryImage> items;
	GalleryAdapter adapter;

	/**
	 * Raw value of the "position_selected" extra, or -1 when absent; it is copied into
	 * maxSelectable.
	 */
	int selectedPosition;

	View layoutView;
	Button selectButton;
	TextView countText;
	/**
	 * Grid positions stored as decimal strings in the order they were picked; because they are
	 * strings, remove("" + position) removes by value rather than by index.
	 */
	ArrayList<String> selectedIndexes = new ArrayList<>();
	/**
	 * Both the limit for picking and the exact count the Select button requires.
	 */
	int maxSelectable = 0;
	private String logTag = "PhotoboothGallaryActivity";
	/**
	 * Goes up and down with each add to or removal from selectedIndexes in onItemClick.
	 */
	private int selectedCount = 0;
	private ImageView backButton;


	/**
	 * Both buttons share one listener, which tells them apart by its which argument.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener).create().show();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoboothGallaryActivity.this, MainActivity.class);
				startActivity(intent);
				
			}
		});
		countText = (TextView) findViewById(R.id.tv_num_photobooth);
		gridView = (GridView) findViewById(R.id.grid_gallary_photobooth);
		// Without the extra this is -1, so maxSelectable is -1, the check 0 < -1 fails on every
		// tap, and only the toast appears.
		selectedPosition = getIntent().getIntExtra("position_selected", -1);
		maxSelectable = this.selectedPosition;
		selectButton = (Button) findViewById(R.id.btn_Select);
		// Starts at zero picked, e.g. a limit of 4 shows "Select Image (0/4)".
		selectButton.setText("Select Image (0/" + maxSelectable + ")");
		gridView.setOnItemLongClickListener(this);
		// Created empty here; onResume uses isEmpty() to decide whether to query, so this must
		// happen in onCreate, before onResume.
		items = new ArrayList<>();
		gridView.setOnItemClickListener(this);
		selectButton.setOnClickListener(this);
	}

	private void loadGalleryImages(){
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Sorting by DATE_TAKEN descending puts the newest photos first.
		String orderBy = MediaStore.Images.Media.DATE_TAKEN+" DESC";
		Cursor cursor = this.getContentResolver().query(images, projection, null, null, orderBy);
		// moveToFirst is false for an empty result, which skips the loop; the adapter is still
		// set, with an empty list.
		if(cursor!=null && cursor.moveToFirst()){
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int createdColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
			// getColumnIndexOrThrow throws IllegalArgumentException when the DATA column is absent
			// from the projection.
			int columnIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			do{
				long id = cursor.getInt(idColumn);
				cursor.getString(createdColumn);
				String imagePath=cursor.getString(columnIndex);
				GalleryImage image = new GalleryImage(imagePath, false,true);
				items.add(image);
			}while (cursor.moveToNext());

		}
		// Closed whether or not any rows were read.
		if (cursor != null) {
			cursor.close();
		}


		// The adapter wraps the same items list, so setSelected on an item followed by
		// notifyDataSetChanged refreshes the grid.
		adapter = new GalleryAdapter(this,items);
		this.gridView.setAdapter(adapter);
	}
	@TargetApi(23)
	private boolean checkAndRequestPermissions() {
		// Any missing permission is requested under code 4, and the method then returns false.
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int storageWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> listPermissionsNeeded = new ArrayList<>();

		if (storageWritePermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			// The request is asynchronous; its outcome arrives in onRequestPermissionsResult under
			// case 4.
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
			return false;
		}
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// For request 20 with ToHome set, the flag is passed back up and this screen finishes, so
		// the chain of screens unwinds toward home.
		if (resultCode == RESULT_OK) {
			// Results other than RESULT_OK, and request codes other than 20, are ignored.
			switch (requestCode) {
				case 20:
					if (result.getExtras().getBoolean("ToHome")) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("ToHome", true);
						setResult(RESULT_OK, returnIntent);
						finish();
						return;
					}
					// Without the ToHome flag, this screen stays open.
					return;
				default:
					return;
			}
		}
	}

	/**
	 * super.onBackPressed finishes this screen, and MainActivity is then started as a new screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(PhotoboothGallaryActivity.this, MainActivity.class);
		startActivity(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_Select:
				// Acts only when the count is exactly at the limit, e.g. with a limit of 3 and 2
				// picked, the press does nothing.
				if (this.selectedCount == this.maxSelectable) {
					selectedPaths.clear();
					for (int i = 0; i < this.selectedIndexes.size(); i++) {
						// Each stored string is parsed back to a position in items, so paths
						// follow the order of selection.
						selectedPaths.add(this.items.get(Integer.parseInt(this.selectedIndexes.get(i))).getPath());
					}
					Bundle b = new Bundle();
					b.putStringArrayList("imgList", selectedPaths);
					// No data intent is attached; the caller gets the paths only through the
					// static selectedPaths.
					setResult(RESULT_OK);
					finish();
					return;
				}
				return;
			default:
				return;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent and set as the content view below, after the permission requests
		// are issued.
		this.layoutView = getLayoutInflater().inflate(R.layout.photobooth_gallary, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The return value is ignored; setup continues while the requests are pending.
			checkAndRequestPermissions();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Read access is requested under code 5, which onRequestPermissionsResult handles
				// separately from code 4.
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
			}
		}
		setContentView(this.layoutView);
		// Runs after setContentView so that its findViewById calls find the layout's views.
		initViews();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping an item that is already selected unselects it: its padding is removed, the count
		// drops, and its position string is dropped.
		if (items.get(position).isSelected()) {
			view.findViewById(R.id.image).setPadding(0, 0, 0, 0);
			this.selectedCount--;
			if (this.selectedIndexes.contains("" + position)) {
				this.selectedIndexes.remove("" + position);
			}
			// The Select button is visible only while at least one item is picked.
			if (this.selectedCount > 0) {
				selectButton.setVisibility(View.VISIBLE);
			} else {
				selectButton.setVisibility(View.GONE);
			}
			items.get(position).setSelected(false);
			this.adapter.notifyDataSetChanged();
			this.selectButton.setText("Select Image (" + this.selectedCount + "/" + this.maxSelectable + ")");
			return;
		} else if (this.selectedCount < this.maxSelectable) {
			this.selectedCount++;
			// Padding of 10 on each side marks the tapped cell as selected.
			view.findViewById(R.id.image).setPadding(10, 10, 10, 10);
			items.get(position).setSelected(true);
			this.selectedIndexes.add("" + position);
			this.adapter.notifyDataSetChanged();
			if (this.selectedCount > 0) {
				selectButton.setVisibility(View.VISIBLE);
			} else {
				selectButton.setVisibility(View.GONE);
			}
			this.selectButton.setText("Select Image (" + this.selectedCount + "/" + this.maxSelectable + ")");
			return;
		} else {
			Toast.makeText(this, "Sorry... You can not select more than " + this.maxSelectable + " Photoes", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Returning false leaves the long press unconsumed; nothing else is done with it.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Map<String, Integer> perms = new HashMap<>();
		switch (requestCode) {
			case 4:
				// Both entries default to PERMISSION_GRANTED, so a permission missing from this
				// result counts as granted. Entries that are in the result overwrite these by name.
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				if (grantResults.length > 0) {
					// Each returned permission overwrites its default by name, using the grant at
					// the same index.
					for (int i = 0; i < permissions.length; i++) {
						perms.put(permissions[i], grantResults[i]);
					}
					if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						Log.d(this.logTag, "sms & location services permission granted");
						return;
					}
					Log.d(this.logTag, "Some permissions are not granted ask again ");
					// The rationale check is true while the user can still be asked again. In that
					// case, the dialog's positive button re-runs the request; otherwise the
					// user is told to use settings.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showMessageDialog("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										PhotoboothGallaryActivity.this.checkAndRequestPermissions();
										return;
									default:
										return;
								}
							}
						});
						return;
					} else {
						Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
						return;
					}
				}
				return;
			case 5:
				// an interrupted request delivers no results
				if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						|| !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					return;
				}
				// A denied read grant is requested again under the same code, so its result comes
				// back to this case, until the user chooses not to be asked again.
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
				return;
			// Results for any other request code are ignored.
			default:
				return;
		}
	}

	/**
	 * Runs each time the screen becomes visible: the previous result is cleared, and the gallery is
	 * queried once reading it is allowed, if the grid is still empty.
	 */
	protected void onResume() {
		super.onResume();
		selectedPaths.clear();
		if (items.isEmpty() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadGalleryImages();
		}
	}
}
