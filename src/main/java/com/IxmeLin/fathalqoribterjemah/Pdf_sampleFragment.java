/*
 * Shows one bundled PDF chapter in a PDFView and lets the user swap in any PDF chosen through the
 * system picker. onCreateView reads an int stored under "key" in the arguments, maps it to an
 * asset file name and hands it to displayFromAsset. The open_pdf menu item starts a picker whose
 * result returns through onActivityResult and onResult to displayFromUri. Both loaders share
 * pdfView, pageNumber and pdfFileName and register this fragment as listener, so onPageChanged
 * keeps pageNumber current and loadComplete logs the document's metadata and bookmark tree.
 * pdfView must be set in onCreateView before either loader runs.
 */
package com.IxmeLin.fathalqoribterjemah;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

/**
 * Acts as its own page-change and load-complete listener; both loaders pass this instance to the
 * PDFView builder for those two callbacks.
 */
public class Pdf_sampleFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Request code shared by startActivityForResult in onOptionsItemSelected and the check in
     * onActivityResult; results that arrive with any other code are not handled here.
     */
    private static final int REQUEST_CODE = 42;
    private PDFView pdfView;
    /**
     * Last zero-based page reported by onPageChanged. Both loaders pass it as defaultPage, so a
     * PDF picked after reading page index 5 of a chapter is asked to open at index 5 rather than
     * at the first page.
     */
    private Integer pageNumber = 0;
    /**
     * Content URI of the last picked document, set only when the picker returns RESULT_OK.
     */
    private Uri uri;
    /**
     * Name of the document currently shown: the asset name for bundled chapters, or the provider's
     * display name (or last path segment) for picked files.
     */
    private String pdfFileName;
    public static final int PERMISSION_CODE = 42042;
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Log tag taken from MainActivity's simple name, so this fragment's messages appear under that
     * activity's tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Empty public constructor the framework needs to re-create the fragment; the chapter choice
     * arrives through the arguments bundle, not here.
     */
    public Pdf_sampleFragment() {

    }

    /**
     * Inflates the layout, looks up pdfView, then starts loading the chosen chapter before
     * returning the view, so pdfView is set before any loader uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pdf_sample, container, false);
        pdfView = view.findViewById(R.id.pdfView);
        // With no arguments, or no "key" entry (getInt then returns 0), the first chapter loads.
        int chapterIndex = 0; // default value
        if(getArguments()!=null)
            chapterIndex = getArguments().getInt("key");
        // Each test compares against a distinct constant, so at most one branch runs even where a
        // new if starts a fresh chain. Indices 0 through 129 each map to one asset; any other
        // value loads nothing and leaves pdfView empty. Example: 4 fails every test of the first
        // chain, matches the second chain's first test and loads the siwak file.
        if (chapterIndex==0){
            displayFromAsset("02.PEMBUKAAN.pdf");
        }else if (chapterIndex==1){
            displayFromAsset("03.BAB THOHAROH.pdf");
        }else if (chapterIndex==2){
            displayFromAsset("07.FASAL TENTANG BENDA NAJIS.pdf");
        }else if (chapterIndex==3){
            displayFromAsset("09.FASAL TENTANG BEJANA.pdf");
        }if (chapterIndex==4){
            displayFromAsset("10.FASAL TENTANG SIWAK.pdf");
        }else if (chapterIndex==5){
            displayFromAsset("11.FASAL FARDLU WUDHU.pdf");
        }else if (chapterIndex==6){
            displayFromAsset("12.KESUNAHAN WUDHU.pdf");
        }if (chapterIndex==7){
            displayFromAsset("13.FASAL ISINTAJA\'.pdf");
        }else if (chapterIndex==8){
            displayFromAsset("14.FASAL YANG MEMBATALKAN WUDHU.pdf");
        }else if (chapterIndex==9){
            displayFromAsset("15.FASAL YANG MEWAJIBAN MANDI.pdf");
        }else if (chapterIndex==10){
            displayFromAsset("16.FASAL KWAJIBAN MANDI.pdf");
        }if (chapterIndex==11){
            displayFromAsset("17.KESUNAHAN MANDI.pdf");
        }else if (chapterIndex==12){
            displayFromAsset("18.FASAL MENGUSAP MUZAH.pdf");
        }else if (chapterIndex==13){
            displayFromAsset("19.FASAL TAYAMMUM.pdf");
        }if (chapterIndex==14){
            displayFromAsset("20.FASAL TENTANG NAJIS.pdf");
        }else if (chapterIndex==15){
            displayFromAsset("21.FASAL HAIDL NIFAS.pdf");
        }else if (chapterIndex==16){
            displayFromAsset("22.BAB SHOLAT .pdf");
        }if (chapterIndex==17){
            displayFromAsset("23.SYARAT WAJIB SHOLAT & SHOLAT SUNAH.pdf");
        }else if (chapterIndex==18){
            displayFromAsset("24.SYARAT SAH SHOLAT.pdf");
        }else if (chapterIndex==19){
            displayFromAsset("25.FASAL RUKUN SHOLAT.pdf");
        }if (chapterIndex==20){
            displayFromAsset("26.PERBEDAAN WANITA DAN PRIA .pdf");
        }else if (chapterIndex==21){
            displayFromAsset("27.FASAL YANG MEMBATALKAN SHOLAT.pdf");
        }else if (chapterIndex==22){
            displayFromAsset("28.FASAL BILANGAN ROKAAT SHOLAT.pdf");
        }if (chapterIndex==23){
            displayFromAsset("29.YANG DITINGGAL DALAM SHOLAT.pdf");
        }else if (chapterIndex==24){
            displayFromAsset("30.WAKTU MAKRUH SHOLAT.pdf");
        }else if (chapterIndex==25){
            displayFromAsset("31.FASAL SHOLAT JAMAAH.pdf");
        }if (chapterIndex==26){
            displayFromAsset("32.FASAL JAMA' QOSHOR.pdf");
        }else if (chapterIndex==27){
            displayFromAsset("33.FASAL SHOLAT JUM'AT.pdf");
        }else if (chapterIndex==28){
            displayFromAsset("34.FASAL SHOLAT ID.pdf");
        }if (chapterIndex==29){
            displayFromAsset("35.SHOLAT GERHANA.pdf");
        }else if (chapterIndex==30){
            displayFromAsset("36.FASAL SHOLAT ISTISQO\'.pdf");
        }else if (chapterIndex==31){
            displayFromAsset("37.FASAL SHOLAT KHOUF.pdf");
        }if (chapterIndex==32){
            displayFromAsset("38.FASAL TENTANG PAKAIAN.pdf");
        }else if (chapterIndex==33){
            displayFromAsset("39.BAB MAYIT.pdf");
        }else if (chapterIndex==34){
            displayFromAsset("40.BAB ZAKAT.pdf");
        }if (chapterIndex==35){
            displayFromAsset("41.NISHOB UNTA.pdf");
        }else if (chapterIndex==36){
            displayFromAsset("42.NISHOB SAPI.pdf");
        }else if (chapterIndex==37){
            displayFromAsset("43.NISHOB KAMBING.pdf");
        }if (chapterIndex==38){
            displayFromAsset("44.ZAKAT PENGGABUNGAN.pdf");
        }else if (chapterIndex==39){
            displayFromAsset("45.ZAKAT EMAS PERAK.pdf");
        }else if (chapterIndex==40){
            displayFromAsset("46.ZAKAT TANAMAN.pdf");
        }if (chapterIndex==41){
            displayFromAsset("47.ZAKAT DAGANGAN.pdf");
        }else if (chapterIndex==42){
            displayFromAsset("48.ZAKAT FITRAH.pdf");
        }else if (chapterIndex==43){
            displayFromAsset("49.BAB PUASA.pdf");
        }if (chapterIndex==44){
            displayFromAsset("50.FASAL I\'TIKAF.pdf");
        }else if (chapterIndex==45){
            displayFromAsset("51.BAB HAJI.pdf");
        }else if (chapterIndex==46){
            displayFromAsset("52.KEHAROMAN IHROM.pdf");
        }if (chapterIndex==47){
            displayFromAsset("53.MACAM-MACAM DAM.pdf");
        }else if (chapterIndex==48){
            displayFromAsset("54.BAB JUAL BELI.pdf");
        }else if (chapterIndex==49){
            displayFromAsset("55.FASAL TENTANG RIBA.pdf");
        }if (chapterIndex==50){
            displayFromAsset("56.FASAL KHIYAR.pdf");
        }else if (chapterIndex==51){
            displayFromAsset("57.FASAL SALAM.pdf");
        }else if (chapterIndex==52){
            displayFromAsset("58.FASAL GADAI.pdf");
        }if (chapterIndex==53){
            displayFromAsset("59.FASAL HAJR.pdf");
        }else if (chapterIndex==54){
            displayFromAsset("60.FASAL SHULUH.pdf");
        }else if (chapterIndex==55){
            displayFromAsset("61.FASAL HIWALAH.pdf");
        }if (chapterIndex==56){
            displayFromAsset("62.FASAL DHOMAN.pdf");
        }else if (chapterIndex==57){
            displayFromAsset("63.FASAL DHOMAN SELAIN BADAN.pdf");
        }else if (chapterIndex==58){
            displayFromAsset("64.FASAL SYIRKAH.pdf");
        }if (chapterIndex==59){
            displayFromAsset("65.FASAL WAKALAH.pdf");
        }else if (chapterIndex==60){
            displayFromAsset("66.FASAL IQROR.pdf");
        }else if (chapterIndex==61){
            displayFromAsset("67.FASAL \'ARIYAH.pdf");
        }else if (chapterIndex==62){
            displayFromAsset("68.FASAL GHOSOB.pdf");
        }if (chapterIndex==63){
            displayFromAsset("69.FASAL SYUF\'AH.pdf");
        }else if (chapterIndex==64){
            displayFromAsset("70.FASAL QIRODH.pdf");
        }else if (chapterIndex==65){
            displayFromAsset("71.FASAL MUSAQOH.pdf");
        }if (chapterIndex==66){
            displayFromAsset("72.FASAL IJAROH.pdf");
        }else if (chapterIndex==67){
            displayFromAsset("73.FASAL JU\'ALAH.pdf");
        }else if (chapterIndex==68){
            displayFromAsset("74.FASAL MUKHOBAROH.pdf");
        }if (chapterIndex==69){
            displayFromAsset("75.FASAL IHYAUL MAWAT.pdf");
        }else if (chapterIndex==70){
            displayFromAsset("76.FASAL WAKAF.pdf");
        }else if (chapterIndex==71){
            displayFromAsset("77.FASAL HIBAH.pdf");
        }if (chapterIndex==72){
            displayFromAsset("78.FASAL LUQOTHOH.pdf");
        }else if (chapterIndex==73){
            displayFromAsset("79.FASAL LAQITH.pdf");
        }else if (chapterIndex==74){
            displayFromAsset("80.FASAL WADHI\'AH.pdf");
        }if (chapterIndex==75){
            displayFromAsset("81.FASAL WARISAN .pdf");
        }else if (chapterIndex==76){
            displayFromAsset("82.FASAL BAGIAN PASTI.pdf");
        }else if (chapterIndex==77){
            displayFromAsset("83.FASAL WASIAT.pdf");
        }if (chapterIndex==78){
            displayFromAsset("84.FASAL NIKAH.pdf");
        }else if (chapterIndex==79){
            displayFromAsset("85.FASAL SYARAT NIKAH.pdf");
        }else if (chapterIndex==80){
            displayFromAsset("86.FASAL WANITA MAHROM.pdf");
        }if (chapterIndex==81){
            displayFromAsset("87.FASAL MAS KAWIN.pdf");
        }else if (chapterIndex==82){
            displayFromAsset("89.FASAL WALIMAH.pdf");
        }else if (chapterIndex==83){
            displayFromAsset("90.FASAL QOSM DAN NUSYUZ.pdf");
        }if (chapterIndex==84){
            displayFromAsset("91.FASAL KHULU\'.pdf");
        }else if (chapterIndex==85){
            displayFromAsset("92.FASAL TALAK.pdf");
        }else if (chapterIndex==86){
            displayFromAsset("93.FASAL TALAK BUDAK.pdf");
        }if (chapterIndex==87){
            displayFromAsset("94.FASAL RUJU\'.pdf");
        }else if (chapterIndex==88){
            displayFromAsset("95.FASAL SUMPAH ILA\'.pdf");
        }else if (chapterIndex==89){
            displayFromAsset("96.FASAL SUMPAH ZHIHAR.pdf");
        }if (chapterIndex==90){
            displayFromAsset("97.FASAL SUMPAH LI\'AN.pdf");
        }else if (chapterIndex==91){
            displayFromAsset("98.FASAL IDDAH.pdf");
        }else if (chapterIndex==92){
            displayFromAsset("99.FASAL PEMBAGIAN MU\'TADAH.pdf");
        }if (chapterIndex==93){
            displayFromAsset("100.FASAL ISTIBRO\'.pdf");
        }else if (chapterIndex==94){
            displayFromAsset("101.FASAL RODHO\'.pdf");
        }else if (chapterIndex==95){
            displayFromAsset("102.FASAL NAFAQOH.pdf");
        }if (chapterIndex==96){
            displayFromAsset("103.FASAL HADHONAH.pdf");
        }else if (chapterIndex==97){
            displayFromAsset("104.FASAL JINAYAT.pdf");
        }else if (chapterIndex==98){
            displayFromAsset("105.FASAL DIYAT.pdf");
        }if (chapterIndex==99){
            displayFromAsset("106.FASAL QOSAMAH.pdf");
        }else if (chapterIndex==100){
            displayFromAsset("107.FASAL HAD ZINA.pdf");
        }else if (chapterIndex==101){
            displayFromAsset("108.FASAL HAD MENUDUH ZINA.pdf");
        }if (chapterIndex==102){
            displayFromAsset("109.HAD MINUM KHOMER.pdf");
        }else if (chapterIndex==103){
            displayFromAsset("110.FASAL HAD PENCURI.pdf");
        }else if (chapterIndex==104){
            displayFromAsset("111.FASAL HAD PEMBEGAL.pdf");
        }if (chapterIndex==105){
            displayFromAsset("112.FASAL SHIAL.pdf");
        }else if (chapterIndex==106){
            displayFromAsset("113.FASAL PEMBERONTAK.pdf");
        }else if (chapterIndex==107){
            displayFromAsset("114.FASAL MURTAD.pdf");
        }if (chapterIndex==108){
            displayFromAsset("115.FASAL HAD TARIKUS SHOLAT.pdf");
        }else if (chapterIndex==109){
            displayFromAsset("116.FASAL JIHAD.pdf");
        }else if (chapterIndex==110){
            displayFromAsset("117.FASAL SALB DAN GHONIMAH.pdf");
        }if (chapterIndex==111){
            displayFromAsset("118.FASAL HARTA  FAI\'.pdf");
        }else if (chapterIndex==112){
            displayFromAsset("119.FASAL JIZYAH.pdf");
        }else if (chapterIndex==113){
            displayFromAsset("120.FASAL BERBURU.pdf");
        }if (chapterIndex==114){
            displayFromAsset("121.FASAL MAKANAN.pdf");
        }else if (chapterIndex==115){
            displayFromAsset("122.FASAL QURBAN.pdf");
        }else if (chapterIndex==116){
            displayFromAsset("123.FASAL AQIQOH.pdf");
        }if (chapterIndex==117){
            displayFromAsset("124.FASAL PERLOMBAAN.pdf");
        }else if (chapterIndex==118){
            displayFromAsset("125.FASAL SUMPAH.pdf");
        }else if (chapterIndex==119){
            displayFromAsset("126.FASAL NADZAR.pdf");
        }if (chapterIndex==120){
            displayFromAsset("127.FASAL QODHO\'.pdf");
        }else if (chapterIndex==121){
            displayFromAsset("128.FASAL QISMAH.pdf");
        }else if (chapterIndex==122){
            displayFromAsset("129.FASAL SAKSI.pdf");
        }else if (chapterIndex==123){
            displayFromAsset("130.FASAL SYARAT SAKSI.pdf");
        }else if (chapterIndex==124){
            displayFromAsset("131.FASAL JENIS-JENIS HAK.pdf");
        }if (chapterIndex==125){
            displayFromAsset("132.FASAL TENTANG BUDAK.pdf");
        }else if (chapterIndex==126){
            displayFromAsset("133.FASAL WARIS WALA\'.pdf");
        }else if (chapterIndex==127){
            displayFromAsset("134.FASAL TADBIR.pdf");
        }if (chapterIndex==128){
            displayFromAsset("135.FASAL AKAD KITABAH.pdf");
        }else if (chapterIndex==129){
            displayFromAsset("136.FASAL UMMUL WALAD DAN PENUTUP.pdf");
        }
        // Asks the host to call onCreateOptionsMenu, which is what lets the open_pdf and home
        // items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Records the asset name, then builds and starts the load from the app's assets. The builder
     * wires page changes and load completion back to this fragment, and the scroll handle is built
     * from the host activity, so this must run while the fragment is attached.
     */
    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;
        pdfView.fromAsset(assetFileName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .spacing(10) // in dp
                .load();
    }

    /**
     * Same builder chain as displayFromAsset but reading from a URI; the display name is resolved
     * first through getFileName, which queries the content resolver.
     */
    private void displayFromUri(Uri uri) {
        pdfFileName = getFileName(uri);

        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .spacing(10) // in dp
                .load();
    }

    /**
     * Only RESULT_OK shows the picked file; a cancelled picker leaves the current document,
     * pageNumber and uri unchanged.
     */
    public void onResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
            displayFromUri(uri);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stores the zero-based page so the next load starts there. The title set below is the
        // fixed text, since the format string holds no placeholders for page + 1 and pageCount.
        pageNumber = page;
        getActivity().setTitle(String.format("Terjemah Fathal Qorib ", page + 1, pageCount));
    }

    /**
     * Prefers the provider's display name for content URIs and falls back to the last path segment
     * when the scheme is not "content", the cursor is null or empty, or the name read is null.
     * Example: a URI ending in /docs/a.pdf with a non-content scheme yields a.pdf.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closes the cursor whether or not the read above succeeded, so no cursor is left
                // open on any path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Runs when a load finishes; nbPages is not used. Logs each metadata field at error level,
     * then walks the table of contents starting with a single dash.
     */
    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "Terjemah Fathal Qorib Vol.1 = " + meta.getTitle());
        Log.e(TAG, "Acme Works = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Depth-first walk: each bookmark is logged before its children, and each level adds one dash.
     * Example: a chapter at page index 0 logs "- Title, p 0" and its child section at index 3 logs
     * "-- Section, p 3". An empty list logs nothing.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * Adds the pdf_sample menu, which holds the open_pdf item handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pdf_sample, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first so base-class handling is kept; only results carrying
        // REQUEST_CODE go on to onResult.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            onResult(resultCode, data);
        }
    }

    /**
     * Home pops this fragment off the back stack; open_pdf launches a picker limited to
     * application/pdf. The super result is returned for every item, so neither branch reports the
     * item as consumed itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getFragmentManager().popBackStack();
        } else if (itemId == R.id.open_pdf) {
            // ACTION_GET_CONTENT needs no storage permission. The answer reaches onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(intent, REQUEST_CODE);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolver from the attached context; requireContext throws IllegalStateException when the
     * fragment is detached, so getFileName must run while attached.
     */
    private ContentResolver getContentResolver() {
        return requireContext().getContentResolver();
    }
}
