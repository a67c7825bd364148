/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served): the members the
 * sources call; pages are rendered with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer.scroll;

/** A handle for scrolling through the document. */
public interface ScrollHandle {
}
