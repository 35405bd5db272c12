/*
 * launch packs the url, title, and the share and download flags into the intent. onCreate reads
 * them, sets up the toolbar with only the allowed menu items, and calls fetch. fetch opens a local
 * path directly or downloads an http url into the cache folder with HttpDownloader. Either path
 * ends in show, which records pdfFile and loads it into the PDFView. The share and save items work
 * on pdfFile and do nothing until it is set, and onDestroy releases the PDFView's document.
 */
package com.cybenex.pdfviewpager.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.cybenex.hemediapicker.album.provider.CameraFileProvider;
import com.cybenex.pdfviewer.PDFView;

import java.io.File;

import app.download.Downloader;
import app.download.HttpDownloader;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import text.TextSanitizer;

/**
 * PDF viewer: fetches the PDF of the given url (or opens a local file) and shows it page by
 * page. Where allowed, the PDF can be shared and saved to the downloads folder.
 */
public class PDFViewPagerActivity extends AppCompatActivity {

    public String url;
    public String title;
    public boolean canShare;
    public boolean canDownload;
    public File pdfFile;
    public PDFView pdfView;
    public ProgressBar progressBar;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as an application or service context.
     */
    public static void launch(Context context, String url, String title, boolean canShare, boolean canDownload) {
        Intent intent = new Intent(context, PDFViewPagerActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_CAN_SHARE", canShare);
        intent.putExtra("EXTRA_CAN_DOWNLOAD", canDownload);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_pdf_view_pager);
        url = getIntent().getStringExtra("EXTRA_URL");
        title = getIntent().getStringExtra("EXTRA_TITLE");
        canShare = getIntent().getBooleanExtra("EXTRA_CAN_SHARE", false);
        canDownload = getIntent().getBooleanExtra("EXTRA_CAN_DOWNLOAD", false);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // An empty or missing title falls back to the file name that TextSanitizer.getFileName
        // takes from the url.
        toolbar.setTitle(!TextUtils.isEmpty(title) ? title : TextSanitizer.getFileName(url));
        toolbar.setNavigationIcon(DrawableIds.ic_nav_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (canShare) {
            // The menu items are added in code, and their ids are the ones onMenuItemClick
            // compares. Orders 0 and 1 place share before download.
            toolbar.getMenu().add(0, ViewIds.ivShare, 0, StringIds.share)
                    .setIcon(DrawableIds.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (canDownload) {
            toolbar.getMenu().add(0, ViewIds.icDownload, 1, StringIds.download)
                    .setIcon(DrawableIds.ic_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        pdfView = findViewById(ViewIds.pdfView);
        progressBar = findViewById(ViewIds.pbLoading);
        fetch();
    }

    private boolean onMenuItemClick(MenuItem item) {
        // pdfFile is null until show has run, so taps before then are consumed and ignored.
        if (pdfFile == null) {
            return true;
        }
        if (item.getItemId() == ViewIds.ivShare) {
            share();
        } else if (item.getItemId() == ViewIds.icDownload) {
            saveToDownloads();
        }
        return true;
    }

    /** Local paths open at once; urls are first fetched into the cache folder. */
    public final void fetch() {
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!url.startsWith("http")) {
            show(new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String name = TextSanitizer.getFileName(url);
        // Adds .pdf when it is missing: "report" becomes report.pdf, while "Doc.PDF" is kept. The
        // same url always maps to the same cache file name.
        File file = new File(getCacheDir(), name.toLowerCase().endsWith(".pdf") ? name : name + ".pdf");
        new HttpDownloader(this, new Handler(Looper.getMainLooper()), new Downloader.DownloadListener() {
            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PDFViewPagerActivity.this, StringIds.exo_download_failed, Toast.LENGTH_SHORT).show();
            }

            // Progress is not shown. The bar stays visible until onComplete or onError hides it.
            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onComplete(String url, String fileName) {
                progressBar.setVisibility(View.GONE);
                // Opens the path the downloader reports, which is not necessarily the file passed
                // to download.
                show(new File(fileName));
            }
        }).download(url, file.getPath());
    }

    private void show(File file) {
        // pdfFile is set before loading, whether or not load succeeds.
        pdfFile = file;
        try {
            pdfView.load(file);
        } catch (Exception e) {
            Toast.makeText(this, StringIds.exo_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void share() {
        // FileProvider turns the file into a content uri. It throws IllegalArgumentException if
        // the file is outside the paths configured for that authority.
        Uri uri = FileProvider.getUriForFile(this, CameraFileProvider.getFileProviderAuthority(this), pdfFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(StringIds.share)));
    }

    private void saveToDownloads() {
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The copy keeps the PDF's file name, so saving again overwrites the earlier copy.
        File target = new File(dir, pdfFile.getName());
        try (java.io.InputStream in = new java.io.FileInputStream(pdfFile);
             java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(this, StringIds.download_complete, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, StringIds.exo_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the Pdfium document and file descriptor. recycle running again on detach does
        // nothing more, because both fields are nulled once closed.
        pdfView.recycle();
        super.onDestroy();
    }
}
