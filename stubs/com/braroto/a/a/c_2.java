// Stand-in for the video cloud's upload SDK (its obfuscated uploader): no network. a(path, ...)
// reads the file on a worker thread as an upload would send it, and reports to the listener on
// that thread: handleInit with ids for the new video (derived from the account, the file and a
// counter), handleProgress per chunk read, then handleComplete(0, "ok"); a missing or unreadable
// file ends with handleComplete(-1, message) and no ids.
package com.braroto.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class c_2 {
    private static final AtomicInteger uploads = new AtomicInteger();
    private final String userId;

    private c_2(String userId, String secretKey) {
        this.userId = userId;
    }

    public static c_2 a(String userId, String secretKey) {
        return new c_2(userId, secretKey);
    }

    public void a(final String videoPath, String clientIp, String arg3, final b_2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(videoPath, listener);
            }
        }, "video-upload").start();
    }

    private void upload(String videoPath, b_2 listener) {
        File file = videoPath == null ? null : new File(videoPath);
        if (file == null || !file.isFile()) {
            listener.handleComplete(-1, "file not found: " + videoPath);
            return;
        }
        int n = uploads.incrementAndGet();
        String unique = Integer.toHexString((userId + file.getAbsolutePath() + file.length()).hashCode()) + "-" + n;
        listener.handleInit("token-" + n, String.valueOf(100000 + n), unique);
        double total = file.length();
        double sent = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[64 * 1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                sent += len;
                listener.handleProgress(sent, total);
            }
            if (total == 0) {
                listener.handleProgress(0, 0);
            }
        } catch (IOException e) {
            listener.handleComplete(-1, e.getMessage());
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        listener.handleComplete(0, "ok");
    }
}
