// Stand-in for PRDownloader's Progress (com.downloader), which no registry serves.
package com.downloader;

/**
 * Bytes received so far and the total; totalBytes is -1 when the server sends no length.
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
