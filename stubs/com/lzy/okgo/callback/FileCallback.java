// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: downloads the response body into destFileDir/destFileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress: 0..1, networkSpeed: 字节/秒 */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = destFileName;
        // Only the last url segment names the file here, while OkGo first looks for a name in the
        // Content-Disposition header.
        if (TextUtils.isEmpty(name)) {
            // 未指定文件名时取 url 的最后一段
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long start = SystemClock.elapsedRealtime(), last = 0, current = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - last >= 200 || current == total) {
                    last = now;
                    progress(current, total, now - start);
                }
            }
        }
        if (total < 0) progress(current, current, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void progress(final long current, long total, long elapsed) {
        final long size = total > 0 ? total : current;
        final long speed = current * 1000 / Math.max(elapsed, 1);
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(current, size, current * 1f / size, speed));
    }
}
