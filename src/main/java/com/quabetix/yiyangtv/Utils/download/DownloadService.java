package com.quabetix.yiyangtv.Utils.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.quabetix.yiyangtv.broadcastEvent.EventApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * Downloads the update APK from the app config's url into the app's download folder under the
 * given file name, posting EventApk(progress, total) as it goes; an already downloaded file is
 * not fetched again.
 */
public class DownloadService extends Service {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE = "fileName";

    public static void startMyself(Context context, String url, String fileName) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE, fileName);
        context.startService(intent);
    }

    /** Where the file lands: external app downloads when mounted, else internal files. */
    private static File getTargetFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir != null ? dir : context.getFilesDir(), fileName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final File target = getTargetFile(this, intent.getStringExtra(EXTRA_FILE));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!target.exists()) {
                        download(url, target);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File part = new File(target.getPath() + ".part");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            long total = conn.getContentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                EventBus.getDefault().post(new EventApk(done, total));
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot rename " + part);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
