/* Stand-in for the PDF viewer's listener of the same name (see PDFView in stubs/). */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /** page is zero-based. */
    void onPageChanged(int page, int pageCount);
}
