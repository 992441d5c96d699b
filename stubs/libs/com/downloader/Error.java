// Stand-in for PRDownloader's Error (com.downloader), which no registry serves: handed to onError when a download fails.
package com.downloader;

public class Error {

    Error() {
    }
}
