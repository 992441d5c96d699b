// Stand-in for PRDownloader's Status (com.downloader), which no registry serves: the two states the app reads.
package com.downloader;

public enum Status {
    RUNNING,
    UNKNOWN
}
