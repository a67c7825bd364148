/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served): the members the
 * sources call; pages are rendered with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
