/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served): the members the
 * sources call; pages are rendered with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** positionOffset runs from 0 (top of the document) to 1 (bottom). */
    void onPageScrolled(int page, float positionOffset);
}
