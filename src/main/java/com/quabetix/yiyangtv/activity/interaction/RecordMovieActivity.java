/*
 * Records a video while the shoot button is held and returns the file path to the caller. Pressing
 * starts recording in MovieRecorderView. Releasing after a long enough take goes through the
 * handler to finishRecording, which stops, releases and returns the path as the "data" extra with
 * RESULT_OK; a short take deletes the file and stops instead. The resumed flag, cleared in
 * onSaveInstanceState and set in onResume, gates finishRecording.
 */
package com.quabetix.yiyangtv.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.MovieRecorderView;

/**
 * 录制视频的控制
 */
public class RecordMovieActivity extends BaseActivity {

	// 主布局View
	private MovieRecorderView recorderView;
	// 按钮
	private Button shootButton;
	// 录制达到时长后结束录制并返回结果
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message finishes recording; the what value 1 sent by the touch listener is not
			// checked.
			finishRecording();
		}
	};

	private void initViews() {
		recorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		shootButton = (Button) findViewById(R.id.shoot_button);
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					recorderView.startRecord(new MovieRecorderView.RecordCallback() {

						@Override
						public void onStart() {}

					});
				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					// A take is kept only when getTimeCount() is above 1, so a count of 0 or 1 is
					// discarded.
					if (recorderView.getTimeCount() > 1) {
						handler.sendEmptyMessage(1);
					} else {
						if (recorderView.getVecordFile() != null)
							recorderView.getVecordFile().delete(); // 删除录制的视频
						recorderView.stopRecord();
						Toast.makeText(RecordMovieActivity.this, "视频录制时间太短",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Returning true consumes ACTION_DOWN, so the later ACTION_UP still reaches this
				// listener.
				return true;
			}
		});
	}
	
	private boolean resumed = true;

	private void finishRecording() {
		if (resumed) {
			recorderView.stopRecord();
			recorderView.release();
			Intent intent = new Intent();
			intent.putExtra("data", recorderView.getVecordFile().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_record_movie);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stops recording and makes finishRecording do nothing until onResume sets the flag again.
		resumed = false;
		recorderView.stopRecord();
	}

}
