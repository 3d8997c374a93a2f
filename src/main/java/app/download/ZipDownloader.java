/*
 * Downloads one zip over HTTP into a color_temp folder under the given directory and returns the
 * file path. call runs on a DownloadManager pool thread. It deletes any old temp.zip, streams the
 * body in 5120-byte chunks, counts the bytes and posts progress to LoadListenerHub on the main
 * thread. A non-success status or a failure while streaming returns null instead of a result.
 */
package app.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import achievement2.AppDatabaseHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ZipDownloader implements Callable<ZipDownloader.DownloadResult> {
    /**
     * Running byte total, written on the pool thread and read on the main thread by
     * reportProgress.
     */
    int downloadedBytes = 0;
    private String resourceId;
    private String url;
    private String tempDir;
    private String zipName;
    private final Handler handler;
    private Call call;

    public ZipDownloader(String url, String downloadDir, String id) {
        this.url = url;
        this.tempDir = downloadDir;
        this.resourceId = id;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Turns the root directory into its color_temp subfolder; the zip is always named temp.zip.
     */
    private void prepareTempDir(String path) {
        tempDir = path + File.separator + "color_temp";
        zipName = "temp.zip";
    }

    @Override
    public DownloadResult call() throws Exception {
        DownloadResult result = new DownloadResult();
        this.prepareTempDir(this.tempDir);
        File dir = new File(this.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File zipFile = new File(this.tempDir, zipName);
        // The old file must go first, because the stream below opens the zip in append mode.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        this.url.endsWith("zip");
        InputStream is = null;
        FileOutputStream fos;
        fos = null;
        log("start download " + getShortId(), true);
        Request request = new Request.Builder().url(url).build();
        call = AppDatabaseHolder.getInstance().getHttpClient().newCall(request);
        Response response;
        // execute blocks this thread; a network failure here throws out of call and reaches
        // DownloadManager through future.get.
        response = call.execute();
        try {
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("unexpected response code " + response.code());
            }

            // contentLength is -1 when the server sends no length, and notifyProgress ignores
            // that.
            long total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(zipFile, true);
            byte[] bytes = new byte[5120];
            // 从文件中按字节读取内容，到文件尾部时read方法将返回-1
            int len;
            log(getShortId() + "total: " + total / 1024 + "kb", true);
            while((len = is.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
                downloadedBytes += len;
                // Each chunk schedules a progress report half a second later; the report reads
                // downloadedBytes when it runs, not the value at posting time.
                this.handler.postDelayed(() -> reportProgress(total), 500L);
            }
            log("download " + getShortId() + " complete", true);
            fos.flush();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            log("download failed " + errMsg, true);
            Bundle bundle = new Bundle();
            bundle.putString("id", this.resourceId);
            bundle.putString("url", this.url);
            bundle.putString("error", errMsg);
            // The failure returns null, and the finally block still closes both streams.
            return null;
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        result.path = zipFile.getPath();
        return result;
    }

    /**
     * Last five characters of the id, for log lines: "abcdefgh" gives "defgh", shorter ids are
     * returned whole, and an empty or null id gives an empty string.
     */
    String getShortId() {
        if (TextUtils.isEmpty(resourceId)) {
            return "";
        }
        int length = resourceId.length();
        if (length < 5) {
            return resourceId;
        }
        return resourceId.substring(length - 5);
    }

    /**
     * Sends the byte count as it stands when the posted callback runs.
     */
    private void reportProgress(long total) {
        LoadListenerHub.getInstance().notifyProgress(downloadedBytes, (int) total);
    }

    public static class DownloadResult {
        public String path;
    }

    private void log(String msg, boolean show) {
    }
}
