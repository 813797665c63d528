/*
 * Robolectric tests of Pdf_sampleFragment hosted in MainActivity's container. They cover which
 * chapter key loads a document and the open-PDF menu flow. show() adds a fragment and drains the
 * main looper. pick() clicks the menu item, takes the recorded request and feeds back a result.
 * logs() returns the messages in logged order, read from the tag "MainActivity" for the app and
 * "PDFView" for the viewer.
 */
package com.IxmeLin.fathalqoribterjemah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class Pdf_sampleFragmentTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Pdf_sampleFragment show(Bundle arguments) {
        Pdf_sampleFragment fragment = new Pdf_sampleFragment();
        fragment.setArguments(arguments);
        ShadowLog.clear();
        // There is no back-stack entry here, and the log is cleared first, so each show() sees
        // only the logs from its own load.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Picks a file through the fragment's menu item; the picker answers resultCode and uri. */
    private Intent pick(int resultCode, Uri uri) {
        shadowOf(activity).clickMenuItem(R.id.open_pdf);
        // The menu click is expected to call startActivityForResult, and Robolectric keeps that
        // request instead of launching a picker.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowLog.clear();
        // receiveResult delivers resultCode and the data URI to the requester's onActivityResult.
        // The log is cleared just before, so only that result's output remains.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void missingKeyOpensTheFirstChapterAndAnIndexOutOfRangeNothing() {
        // A null argument Bundle and one without "key" both load row 0. Key 130 is one past the
        // last row (129), and nothing is logged under either tag, so no document loads.
        show(null);
        assertTrue(logs("MainActivity").contains("Terjemah Fathal Qorib Vol.1 = 02.PEMBUKAAN"));
        show(new Bundle());
        assertTrue(logs("MainActivity").contains("Terjemah Fathal Qorib Vol.1 = 02.PEMBUKAAN"));
        Bundle outOfRange = new Bundle();
        outOfRange.putInt("key", 130);
        show(outOfRange);
        assertEquals(List.of(), logs("MainActivity"));
        assertEquals(List.of(), logs("PDFView"));
    }

    @Test
    public void pickedPdfReplacesTheChapterOnlyWhenOkAndOpensAtTheLastReportedPage() {
        // Three pages; its outline has "Bab Thoharoh" on page 0 with "Fasal Siwak" on page 2 under it.
        File book = new File(getClass().getResource("/kitab.pdf").getPath());
        Robolectric.setupContentProvider(Documents.class, "documents");
        // The URI path is the file's absolute path, which is what Documents.openFile opens.
        Uri content = Uri.parse("content://documents" + book.getPath());
        Pdf_sampleFragment fragment = show(new Bundle());
        // A cancelled pick logs nothing, while the request still carries ACTION_GET_CONTENT with
        // the PDF MIME type.
        Intent request = pick(Activity.RESULT_CANCELED, content);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("application/pdf", request.getType());
        assertEquals(List.of(), logs("MainActivity"));

        pick(Activity.RESULT_OK, content);
        assertEquals("Kitab Terjemah.pdf", fragment.getFileName(content));
        List<String> logged = logs("MainActivity");
        assertTrue(logged.contains("Terjemah Fathal Qorib Vol.1 = Kitab"));
        // Outline entries are logged with one dash per depth and PDFBox's zero-based page index.
        assertTrue(logged.contains("- Bab Thoharoh, p 0"));
        assertTrue(logged.contains("-- Fasal Siwak, p 2"));
        // The first load has default page 0, which PDFView logs as page 1.
        assertEquals(List.of("shows page 1 of 3"), logs("PDFView"));

        // As the viewer reports when the reader scrolls to the third page.
        fragment.onPageChanged(2, 3);
        // A file URI skips the provider, so its name is expected to come from the path's last
        // segment.
        Uri file = Uri.fromFile(book);
        pick(Activity.RESULT_OK, file);
        assertEquals("kitab.pdf", fragment.getFileName(file));
        assertEquals(List.of("shows page 3 of 3"), logs("PDFView"));
    }

    /** A document provider that names every file "Kitab Terjemah.pdf" and serves it by its path. */
    public static class Documents extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI or projection, the cursor is a single row with only DISPLAY_NAME.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"Kitab Terjemah.pdf"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A missing path throws FileNotFoundException, which PDFView.load logs as a load
            // error.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        // Not used by the app.
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
