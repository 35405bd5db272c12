/*
 * Hosts a ViewPager over the media list passed in the intent, starting at the requested index.
 * When the adapter reports a dismiss, the activity closes through supportFinishAfterTransition so
 * the shared-element return plays. The static starters pack the list, position and download flag
 * into the intent and hand it to DragToDismissGiphyActivity.open for the transition. The download
 * button is shown only when allowed and saves the current page's remote URL into a downloads
 * folder.
 */
package com.cybenex.dragtodismiss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import app.download.Downloader;
import app.download.HttpDownloader;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import text.TextSanitizer;

/**
 * Full-screen viewer of a media list (images and videos): swipe between items, drag an item up
 * or down to close. Opened with a shared-element transition from the tapped view; where allowed,
 * the shown item can be downloaded.
 */
public class DragToDismissActivity extends AppCompatActivity {

    public ArrayList<MediaData> mediaList;
    public int position;
    public boolean canDownload;
    public ViewPager viewPager;
    public MediaPagerAdapter adapter;

    public static void start(Context context, ArrayList<MediaData> mediaList, int feedId, int position, View sharedView) {
        start(context, mediaList, feedId, position, sharedView, false);
    }

    /**
     * Opens the viewer at position (-1 or less opens the first item); sharedView, when given,
     * morphs into the shown item.
     */
    public static void start(Context context, ArrayList<MediaData> mediaList, int feedId, int position, View sharedView, boolean canDownload) {
        Intent intent = new Intent(context, DragToDismissActivity.class);
        intent.putParcelableArrayListExtra("extra_param_result_key", mediaList);
        intent.putExtra("POSITION", position);
        intent.putExtra("CAN_DOWNLOAD", canDownload);
        // The transition name is built from the position clamped to 0, so -1 yields the same name
        // as position 0.
        DragToDismissGiphyActivity.open(context, intent, Math.max(position, 0), sharedView);
    }

    /** As start, with the image view of a tapped tile morphing into the shown item. */
    public static void startWithTransitions(Context context, ArrayList<MediaData> mediaList, int feedId, int position, View imageView, View tileView) {
        // The image view is preferred as the shared element, and the tile view is used only when
        // the image view is null.
        start(context, mediaList, feedId, position, imageView != null ? imageView : tileView, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_drag_to_dismiss);
        mediaList = getIntent().getParcelableArrayListExtra("extra_param_result_key");
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        // The same clamp to 0 applies here, so a caller's -1 opens the first page; the adapter
        // also receives this clamped index.
        position = Math.max(0, getIntent().getIntExtra("POSITION", 0));
        canDownload = getIntent().getBooleanExtra("CAN_DOWNLOAD", false);

        viewPager = findViewById(ViewIds.view_pager);
        adapter = new MediaPagerAdapter(this, mediaList, position);
        adapter.setDismissListener(this::supportFinishAfterTransition);
        viewPager.setAdapter(adapter);
        // A position past the end, or any position with an empty list, leaves the pager on its
        // first page instead of calling setCurrentItem.
        if (position < mediaList.size()) {
            viewPager.setCurrentItem(position, false);
        }

        ImageView download = findViewById(ViewIds.icDownload);
        download.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        download.setOnClickListener(v -> downloadCurrent());
    }

    /** Saves the shown item into the app's downloads folder. */
    public final void downloadCurrent() {
        if (mediaList.isEmpty()) {
            return;
        }
        // The current pager index picks the item; the empty check just above keeps get from
        // throwing on an empty list.
        MediaData media = mediaList.get(viewPager.getCurrentItem());
        // The remote URL is preferred over a local path, and only values starting with http are
        // downloaded, so local files are skipped.
        String url = media.getUrl() != null ? media.getUrl() : media.getPath();
        if (url == null || !url.startsWith("http")) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the file goes to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, TextSanitizer.getFileName(url));
        Toast.makeText(this, StringIds.downloading, Toast.LENGTH_SHORT).show();
        // The downloader is given a Handler on the main looper; the listener only shows toasts and
        // ignores progress.
        new HttpDownloader(this, new Handler(Looper.getMainLooper()), new Downloader.DownloadListener() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(DragToDismissActivity.this, StringIds.exo_download_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onComplete(String url, String fileName) {
                Toast.makeText(DragToDismissActivity.this, StringIds.download_complete, Toast.LENGTH_SHORT).show();
            }
        }).download(url, file.getPath());
    }
}
