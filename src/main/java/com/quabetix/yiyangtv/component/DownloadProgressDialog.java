/*
 * Shows a modal dialog with a round progress bar, a size readout and a percentage. The caller sets
 * the total with setTotalSize first, which picks KiB or MiB as the unit. It then passes byte
 * counts to setDownloadedSize. Each call either dismisses the dialog when the scaled counts match,
 * or posts a message so the Handler redraws the views. Redraws run on the looper of the thread
 * that constructed the dialog.
 */
package com.quabetix.yiyangtv.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.widget.RoundProgressBar;
import com.quabetix.yiyangtv.widget.loading.LoadingDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DownloadProgressDialog {
	
	private static final NumberFormat percentFormat = NumberFormat.getPercentInstance();
	/**
	 * Prints up to two decimals with no trailing zeros, so 1.5 prints as "1.5".
	 */
	private static final DecimalFormat sizeFormat=new DecimalFormat("###.##");
	
	private Dialog dialog;
	private RoundProgressBar progressBar;
	private TextView sizeText;
	private TextView percentText;
	private TextView loadText;
	private LoadingDialog loader;
	
	private Handler handler;
	
	private double totalSize;
	private double downloadedSize;
	private int unit=1024;
	/**
	 * The last whole percent drawn; the views are updated only when the new percent differs from
	 * it.
	 */
	private int lastPercent=0;

	public DownloadProgressDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Example: 1 KiB of 2 KiB gives 0.5, so progress 50, "1/2" and "50%". Before any
				// total is set the ratio is 0/0, which is NaN; it casts to 0, matches lastPercent,
				// and nothing is drawn.
				double sd = downloadedSize / totalSize;
				if ( lastPercent != (int)(sd * 100)) {
					progressBar.setProgress((int)(sd * 100));
					
					sizeText.setText(sizeFormat.format(downloadedSize) + "/" + sizeFormat.format(totalSize) + (unit == 1024 ? "" : ""));
					percentText.setText(percentFormat.format(sd));
					lastPercent = (int)(sd * 100);
				}
				// Forces the label to read exactly 100% once the bar reaches 100.
				if(progressBar.getProgress() == 100){
					percentText.setText(percentFormat.format(1L));
				}
			}
		};
		View view=inflater.inflate(R.layout.downloadprogressdialog, null);
		progressBar=(RoundProgressBar) view.findViewById(R.id.progressBar);
		sizeText=(TextView) view.findViewById(R.id.tvprogressnum);
		percentText=(TextView) view.findViewById(R.id.tvprogresspercent);
		loadText=(TextView) view.findViewById(R.id.txt_load);
		loader=LoadingDialog.with(loadText).build().create();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes every key, including back. Together with the outside-touch setting, the
				// user cannot close the dialog; only setDownloadedSize dismisses it.
				return true;
			}
		});
		// Runs before any sizes exist, so this first message changes nothing (see handleMessage).
		refresh();
	}

	private void refresh() {
		handler.sendEmptyMessage(0);
	}
	
	public double getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(double totalSize) {
		// Totals above 1 MiB (1,048,576 bytes) are kept in MiB and others in KiB: 5,242,880 bytes
		// is stored as 5.0.
		if(totalSize>1024*1024) {
			unit=1024*1024;
		} else {
			unit=1024;
		}
		this.totalSize = totalSize / unit;
	}

	public void show() {
		dialog.show();
	}

	public void setDownloadedSize(double downloadedSize) {
		// Uses the unit picked by setTotalSize, so that must be called first. A byte count equal
		// to the total closes the dialog instead of drawing a final frame.
		this.downloadedSize = downloadedSize / unit;
		if(this.downloadedSize == this.totalSize) {
			dialog.dismiss();
		} else {
			refresh();
		}
	}
	
}
