package text.collages.photo.editer.progressview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pnikosis.materialishprogress.ProgressWheel;

import text.collages.photo.editer.R;

@SuppressLint("InflateParams")
public class LoadingDialogThread extends Thread {

    private String tag = getClass().getSimpleName();
    private Activity activity;
    private Dialog dialog;
    private View view;
    private ProgressWheel progressWheel;

    public LoadingDialogThread(Activity activity) {

        // Any setup failure is printed and swallowed. The object still exists, but dialog or
        // progressWheel may be left unset.
        try {
            this.activity = activity;

            dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Back and outside touches cannot close the dialog, so dismiss() is the only way to
            // close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            view = this.activity.getLayoutInflater().inflate(R.layout.md_progress, null);
            dialog.setContentView(view);

            progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
            progressWheel.setSpinSpeed(0.333f);
            progressWheel.setProgress(0.5f);
            progressWheel.setBarColor(ContextCompat.getColor(this.activity, R.color.loader));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {

        try {
            // Calling this before the dialog is shown, or a second time, does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBarColor(int color) {
        progressWheel.setBarColor(color);
    }

    @Override
    public void run() {

        super.run();
        try {

            if (activity != null) {
                // the dialog must be shown on the UI thread
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (dialog != null) {
                            dialog.show();
                            // The wheel starts spinning only once the dialog is on screen.
                            progressWheel.spin();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
