/*
 * Stand-in for the viewer of com.github.barteksc:android-pdf-viewer, which no registry here serves.
 * It draws no pages, so annotation rendering, the scroll handle and spacing change nothing; load()
 * opens the document with PDFBox, and all that it reports comes from that file.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfBoxDocument;
import com.shockwave.pdfium.PdfDocument;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {

    private static final String TAG = PDFView.class.getSimpleName();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The document loaded last; null before a load and after one that failed. */
    private PdfBoxDocument document;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> getContext().getContentResolver().openInputStream(uri));
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? null : document.meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return document == null ? new ArrayList<>() : document.bookmarks;
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {

        private final Source source;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Replaces the shown document. Reports the page count, then the default page (kept within
         * the document), on the main thread. A file that cannot be opened is logged and leaves
         * the view empty.
         */
        public void load() {
            document = null;
            PdfBoxDocument loaded;
            try (InputStream in = source.open()) {
                loaded = PdfBoxDocument.read(in);
            } catch (IOException e) {
                Log.e(TAG, "load pdf error", e);
                return;
            }
            document = loaded;
            int page = Math.max(0, Math.min(defaultPage, loaded.pageCount - 1));
            Log.i(TAG, "shows page " + (page + 1) + " of " + loaded.pageCount);
            mainHandler.post(() -> {
                onLoadCompleteListener.loadComplete(loaded.pageCount);
                onPageChangeListener.onPageChanged(page, loaded.pageCount);
            });
        }
    }
}
