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
    /** Set when the dialog is asked for and cleared by dismiss(), even before it is shown. */
    private volatile boolean showPending;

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
            // Before the dialog is shown, this cancels the show that start() or run() asked for. A
            // second call does nothing.
            showPending = false;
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
    public synchronized void start() {
        // The started thread posts the show later, so the request counts from here.
        showPending = true;
        super.start();
    }

    @Override
    public void run() {

        super.run();
        try {

            if (activity != null) {
                // Called directly, run() asks for the dialog itself.
                if (Thread.currentThread() != this) {
                    showPending = true;
                }
                // the dialog must be shown on the UI thread
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (dialog != null && showPending) {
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
