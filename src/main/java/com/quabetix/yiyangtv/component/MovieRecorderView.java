/*
 * Camera preview with video recording. The SurfaceView's lifecycle opens the camera when the
 * surface is created and releases it when the surface is destroyed. startRecord unlocks the camera
 * into a MediaRecorder that writes a timestamped mp4, and starts a one-second ticker. stopRecord
 * ends the recorder, stops the ticker and locks the camera back. Callers should start recording
 * only once the surface exists.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview that records video with sound into an mp4 file between startRecord and
 * stopRecord, counting the recorded seconds.
 */
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Called only after the recorder has actually started.
     */
    public interface RecordCallback {
        void onStart();
    }

    private static final String TAG = "MovieRecorderView";

    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File vecordFile;
    /**
     * Whole seconds counted by the ticker; reset to 0 at each start.
     */
    private int timeCount;

    /**
     * Reposts itself on the view's message queue every second until stopRecord removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            postDelayed(this, 1000);
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview needs a live surface, so the camera opens here rather than in the
        // constructor.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void openCamera() {
        // Returns early when the camera is already open, so startRecord can call this safely.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates the preview for portrait; setOrientationHint(90) below does the same for the
            // file.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera", e);
            // On failure the camera is left null, and startRecord then returns without recording.
            releaseCamera();
        }
    }

    /**
     * Starts a new recording; on failure nothing records and getTimeCount stays 0.
     */
    public void startRecord(RecordCallback callback) {
        // Ends any earlier recording before a new file is begun.
        stopRecord();
        openCamera();
        if (camera == null) {
            return;
        }
        // The app's external movies directory, or internal cache when external storage is
        // unavailable.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        vecordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
        timeCount = 0;
        try {
            // MediaRecorder can use the camera only after it is unlocked; stopRecord locks it
            // again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // MediaRecorder needs its setters in this order: sources, then output format, then
            // encoders and size, then the output file, then prepare and start. Reordering them
            // throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(vecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record", e);
            // Releases the half-built recorder and relocks the camera.
            stopRecord();
            return;
        }
        // The first tick comes one second after start, so getTimeCount reports completed seconds.
        postDelayed(ticker, 1000);
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Whole seconds recorded so far.
     */
    public int getTimeCount() {
        return timeCount;
    }

    public File getVecordFile() {
        return vecordFile;
    }

    public void stopRecord() {
        // Removed even when no recorder exists, so the count cannot keep running.
        removeCallbacks(ticker);
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting throws: the file then holds no video.
            Log.w(TAG, "stop", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            // Hands the camera back to this view so the preview can continue or be released.
            camera.lock();
        }
    }

    /**
     * Stops any recording and frees the camera.
     */
    public void release() {
        stopRecord();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and camera is nulled so openCamera can open
            // it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
