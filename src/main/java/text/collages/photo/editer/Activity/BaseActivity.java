package text.collages.photo.editer.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's picker screens.
 */
public class BaseActivity extends AppCompatActivity {
}
