// Stand-in for PRDownloader's DownloadRequest (com.downloader), which no registry serves: a real HTTP download.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download. start() runs it on its own thread, writing to "fileName.temp" and renaming it to
 * fileName at the end; every listener is called on the main thread.
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private Handler mainHandler;
    private int downloadId;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        mainHandler = new Handler(Looper.getMainLooper());
        downloadId = PRDownloader.register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "PRDownloader-" + downloadId).start();
        return downloadId;
    }

    void cancel() {
        cancelled = true;
        if (PRDownloader.unregister(downloadId) && onCancelListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCancelListener.onCancel();
                }
            });
        }
    }

    private void download() {
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long totalBytes = connection.getContentLengthLong();
            long currentBytes = 0;
            // This stub always writes the temp file from the first byte, whereas PRDownloader
            // resumes a partial temp file with a range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    postProgress(new Progress(currentBytes, totalBytes));
                }
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            File file = new File(dirPath, fileName);
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            if (PRDownloader.unregister(downloadId)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadListener.onDownloadComplete();
                    }
                });
            }
        } catch (IOException e) {
            temp.delete();
            if (PRDownloader.unregister(downloadId)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This Error carries no cause, server message or server/connection flags,
                        // all of which PRDownloader's Error reports.
                        onDownloadListener.onError(new Error());
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final Progress progress) {
        if (onProgressListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }
}
