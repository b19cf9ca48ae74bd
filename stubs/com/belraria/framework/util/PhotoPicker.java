// Replacement for the outside framework's camera/album photo helper (com.belraria.framework is not
// served anywhere). takePhoto / pickPhoto start the camera (into a new MediaStore image) or the
// gallery; getResultPath answers only its own request codes, copying the chosen picture into the
// app's cache and returning that file's path; decodeBitmap scales a file down to a dimension
// resource; saveToGallery writes a JPEG into the public pictures folder.
package com.belraria.framework.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPicker {
    private static final int REQUEST_CAMERA = 7301;
    private static final int REQUEST_ALBUM = 7302;
    private final Activity activity;
    private Uri cameraUri;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openCamera() {
        takePhoto();
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openAlbum() {
        pickPhoto();
    }

    public String getResultPath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri
                : requestCode == REQUEST_ALBUM && data != null ? data.getData() : null;
        if (uri == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public String getPhotoPath(int requestCode, int resultCode, Intent data) {
        return getResultPath(requestCode, resultCode, data);
    }

    /** The file's picture with its shorter side scaled down to the dimension resource, or null. */
    public Bitmap decodeBitmap(String path, int dimenResId) {
        int size = activity.getResources().getDimensionPixelSize(dimenResId);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public Bitmap loadScaledBitmap(String path, int dimenResId) {
        return decodeBitmap(path, dimenResId);
    }

    /** Path of the new fileName.jpg in the public pictures folder; null when it already exists (or cannot be written). */
    public static String saveToGallery(Activity activity, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".jpg");
        if (file.exists() || bitmap == null) {
            return null;
        }
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return file.getPath();
    }
}
