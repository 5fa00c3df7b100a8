package text.collages.photo.editer.application;

import android.app.Application;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * The application class. Saved images are handed to the platform's media scanner so that they
 * appear in the device gallery.
 */
public class PhotoApp extends Application {

    public void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
    }
}
