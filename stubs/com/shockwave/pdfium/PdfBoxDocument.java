/*
 * Part of the PDF viewer stand-in (see com.github.barteksc.pdfviewer.PDFView in stubs/): reads a
 * document with PDFBox in place of PdfiumCore, which cannot load here. It sits in this package
 * because the fields of PdfDocument.Meta and PdfDocument.Bookmark are package-private.
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfBoxDocument {

    public final int pageCount;
    public final PdfDocument.Meta meta = new PdfDocument.Meta();
    public final List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();

    private PdfBoxDocument(PDDocument document) throws IOException {
        pageCount = document.getNumberOfPages();
        PDDocumentInformation info = document.getDocumentInformation();
        meta.title = info.getTitle();
        meta.author = info.getAuthor();
        meta.subject = info.getSubject();
        meta.keywords = info.getKeywords();
        meta.creator = info.getCreator();
        meta.producer = info.getProducer();
        // Dates stay as the file writes them, such as "D:20200131120000+07'00'".
        meta.creationDate = info.getCustomMetadataValue("CreationDate");
        meta.modDate = info.getCustomMetadataValue("ModDate");
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addBookmarks(document, outline, bookmarks);
        }
    }

    public static PdfBoxDocument read(InputStream in) throws IOException {
        try (PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
            return new PdfBoxDocument(document);
        }
    }

    /** Adds the outline's items under parent, each with its children; -1 for no target page. */
    private static void addBookmarks(PDDocument document, PDOutlineNode parent,
                                     List<PdfDocument.Bookmark> into) throws IOException {
        for (PDOutlineItem item : parent.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            PDPage page = item.findDestinationPage(document);
            bookmark.pageIdx = page == null ? -1 : document.getPages().indexOf(page);
            addBookmarks(document, item, bookmark.getChildren());
            into.add(bookmark);
        }
    }
}
