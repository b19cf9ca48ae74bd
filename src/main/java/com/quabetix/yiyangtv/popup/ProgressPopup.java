/*
 * Upload progress overlay. show() sets the label to an upload message with a loading animation,
 * resets the round bar to 0 and shows the popup. updateProgress moves the bar; when a value equals
 * the maximum from setMaxProgress, it switches the label to a second message on the UI thread.
 * dismiss() stops the animation started by the latest showMessage.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.framework.util.ThreadHelper;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.widget.RoundProgressBar;
import com.quabetix.yiyangtv.widget.loading.LoadingDialog;

public class ProgressPopup extends BasePopup {

    public RoundProgressBar progressBar;
    private TextView loadingText;
    private LoadingDialog loadingDialog;
    /**
     * Stays 0 until setMaxProgress is called. updateProgress compares with ==, so only the exact
     * maximum switches the message: with a max of 100, a report of 100 switches it, but 99 or 101
     * does not.
     */
    private int maxProgress;


    public ProgressPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflate) {

        View view = inflate.inflate(R.layout.popview_show_progress, null);

        progressBar = (RoundProgressBar) view.findViewById(R.id.progressbar);
        loadingText = (TextView) view.findViewById(R.id.txt_load);

        return view;

    }


    @Override
    public void onClick(View view) {

    }

    public void updateProgress(int progress) {

        progressBar.setProgress(progress);


        if (progress == maxProgress) {

            // Only the message change is posted to the UI thread; the setProgress call above runs
            // on whatever thread called updateProgress.
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage("解析中.....");

                }
            });
        }
    }

    void showMessage(String message) {

        loadingText.setText(message);
        // The returned LoadingDialog is stored so that dismiss() can call stop on it.
        loadingDialog = LoadingDialog.with(loadingText).stop().start();

    }

    public void setMaxProgress(int progress) {

        maxProgress = progress;
        // Keeps the bar's maximum equal to maxProgress, so the == check in updateProgress fires
        // when the bar is full.
        progressBar.setMax(maxProgress);
    }

    @Override
    public void show() {

        // Sets the message before super.show(), so loadingDialog is already assigned by the time
        // dismiss() uses it. This requires show() to run before dismiss().
        showMessage("上传中.....");
        progressBar.setProgress(0);
        super.show();
    }

    @Override
    public void dismiss() {
    	loadingDialog.stop();
        super.dismiss();
    }



}
