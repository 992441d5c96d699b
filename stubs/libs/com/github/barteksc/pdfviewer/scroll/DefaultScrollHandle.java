// Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc.pdfviewer.scroll), which no registry serves.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Handed to PDFView.Configurator.scrollHandle, which then turns on the list's fast-scroll thumb.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
