/*
 * Lists the files in one folder under the shared Pictures directory and shows them in a
 * three-column grid. onCreate sets the layout and then calls initViews, which wires the back
 * button and calls loadImages. loadImages refills the static imagePaths list, and only when that
 * list is non-empty does it create the static adapter and attach it to the RecyclerView with a
 * grid layout manager.
 */
package text.collages.photo.editer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import text.collages.photo.editer.R;
import text.collages.photo.editer.adapter.MyWorkAdapter;
import text.collages.photo.editer.click.ItemClickSupport;
import text.collages.photo.editer.util.AppConfig;

public class MyGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * Static, so the list is shared by every instance and outlives this screen; loadImages clears
     * it before each refill.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Static, and assigned only when at least one file is found, so otherwise it keeps whatever
     * value it already had.
     */
    public static MyWorkAdapter adapter;

    ImageView backButton;


    private void initViews() {
       LinearLayout adparent=(LinearLayout)findViewById(R.id.linear_native_ad_fb);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyler_view);
        loadImages();
    }

    private void loadImages() {

        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), AppConfig.myWorkFolder);


        String path = String.valueOf(f);

        // File.list() returns null when the folder is missing or unreadable, and the null check
        // covers that case.
        String[] allFiles = f.list();
        imagePaths.clear();
        if (allFiles != null && allFiles.length > 0) {
            for (int i = 0; i < allFiles.length; i++) {
                // Builds a full path per entry, e.g. folder "<Pictures>/F" and name "a.jpg" give
                // "<Pictures>/F/a.jpg".
                String filePath = path + "/" + allFiles[i];
                imagePaths.add(filePath);
            }
        }
        // When no files are found, the RecyclerView gets no adapter or layout manager and shows
        // nothing.
        if (imagePaths.size() > 0) {
            // Three columns, scrolling vertically, not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
                    GridLayoutManager.VERTICAL, false);

            adapter = new MyWorkAdapter(getApplicationContext(), imagePaths);
            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {


                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Opens MainActivity as a new screen on top; this one is not finished.
                startActivity(new Intent(MyGalleryActivity.this, MainActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // it.
        setContentView(R.layout.my_gallery_layout);
        activity = this;
        initViews();

    }

}
