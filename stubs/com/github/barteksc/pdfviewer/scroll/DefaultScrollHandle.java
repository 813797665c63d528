/*
 * Stand-in for the PDF viewer's page scroll handle (see PDFView in stubs/). The stand-in viewer
 * draws no pages, so this handle has nothing to scroll and shows nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

public class DefaultScrollHandle extends View {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
