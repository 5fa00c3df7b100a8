/*
 * Takes typed text, draws it in black at 96 px onto a bitmap just big enough to hold it plus a 10
 * px margin, and writes that bitmap as a PNG under the folder_name directory's "temp" subfolder on
 * external storage. The file's absolute path goes back to the caller as the "text_path" extra with
 * RESULT_OK. Empty or whitespace-only input shows a toast and keeps the screen open. A write
 * failure shows the save-failed toast and also keeps the screen open, so the user can try again.
 */
package text.collages.photo.editer.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import text.collages.photo.editer.R;

/**
 * Turns typed text into a PNG in the app's temp folder and returns its path in "text_path".
 */
public class TextActivity extends AppCompatActivity {

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.edt_text);
        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps leading and trailing spaces out of the image, and makes input
                // that is only whitespace count as empty.
                String text = textInput.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(TextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent result = new Intent();
                    result.putExtra("text_path", saveTextImage(text));
                    setResult(RESULT_OK, result);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(TextActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String saveTextImage(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance rounded up, plus 10 px on each side. Height is the
        // ascent-to-descent span plus the same margins. For example, text measuring 300.4 px gives
        // 301 + 20 = 321 px.
        int width = (int) Math.ceil(paint.measureText(text)) + 20;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 20;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline of 10 - ascent puts the top of the tallest glyph 10 px
        // below the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 10, 10 - metrics.ascent, paint);

        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name) + "/temp");
        dir.mkdirs();
        // The millisecond timestamp gives each render its own file name.
        File file = new File(dir, "text_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
