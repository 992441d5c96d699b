// Stand-in for PRDownloader (com.downloader.PRDownloader), which no registry serves: only the calls the app makes.
package com.downloader;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point: download(url, dirPath, fileName).build().start(listener) fetches the url over HTTP
 * into dirPath/fileName on a background thread. A download is known by its id only while it runs.
 */
public final class PRDownloader {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * RUNNING while the download is under way; UNKNOWN for an id that never ran or has ended
     * (completed, failed or cancelled).
     */
    public static Status getStatus(int downloadId) {
        return RUNNING.containsKey(downloadId) ? Status.RUNNING : Status.UNKNOWN;
    }

    public static void cancelAll() {
        for (DownloadRequest request : new ArrayList<>(RUNNING.values())) {
            request.cancel();
        }
    }

    static int register(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        RUNNING.put(id, request);
        return id;
    }

    static boolean unregister(int downloadId) {
        return RUNNING.remove(downloadId) != null;
    }
}
