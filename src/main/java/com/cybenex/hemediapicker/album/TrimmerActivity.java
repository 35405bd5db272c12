/*
 * Lets the user keep one span of a video file. onCreate reads the file's length, sets the
 * RangeSlider to run from 0 to that length in seconds and starts playback; the done menu item then
 * calls trim. trim checks the span, shows a LoadingDialog and runs copyPart on a background
 * thread, which copies the samples with MediaExtractor into a MediaMuxer file in the cache
 * directory. The outcome is posted back to the main looper, where onTrimmed either returns the new
 * path as the result or shows an error. Slider values are float seconds, startMs and endMs turn
 * them into rounded milliseconds, and copyPart takes microseconds.
 */
package com.cybenex.hemediapicker.album;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.slider.RangeSlider;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import dialogs.LoadingDialog;

/**
 * Video trimmer: plays the video of EXTRA_VIDEO_PATH, lets the user pick a start and an end on
 * the time line and writes that part, without re-encoding, to a new MP4 file. The result carries
 * the new path in EXTRA_VIDEO_PATH and the caller's activity_result_request_code; code 10 tells
 * the caller to close.
 */
public class TrimmerActivity extends AppCompatActivity {

    /** Shortest part that can be kept, in milliseconds. */
    public static final long MIN_LENGTH_MS = 1000L;

    public String videoPath;
    /**
     * Sent back unchanged in the result; it is 34 when the caller gave none.
     */
    public int requestCode;
    /**
     * Length in milliseconds from the file's metadata; 0 when it could not be read, which makes
     * onCreate close the screen.
     */
    public long durationMs;
    public VideoView videoView;
    /**
     * Two thumbs, start and end, both in seconds from 0 to durationMs / 1000.
     */
    public RangeSlider timeLine;
    public TextView lengthView;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.album_activity_trimmer);
        videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        requestCode = getIntent().getIntExtra("activity_result_request_code", 34);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_nav_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(MenuRes.album_menu_selected_list);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        videoView = findViewById(ViewIds.video_loader);
        timeLine = findViewById(ViewIds.timeLineBar);
        lengthView = findViewById(ViewIds.trimModeLength);

        // Checked before any view is set up: a clip of 0 to 999 ms, or an unreadable one, cannot
        // hold a part of MIN_LENGTH_MS, so the screen closes with a message.
        durationMs = readDuration(videoPath);
        if (durationMs < MIN_LENGTH_MS) {
            Toast.makeText(this, StringIds.cant_trim, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        timeLine.setValueFrom(0f);
        timeLine.setValueTo(durationMs / 1000f);
        timeLine.setValues(0f, durationMs / 1000f);
        // Any change of either thumb refreshes the length label, but a user drag always seeks to
        // the start thumb, so the preview shows where the kept part begins.
        timeLine.addOnChangeListener((slider, value, fromUser) -> {
            showLength();
            if (fromUser) {
                videoView.seekTo(Math.round(slider.getValues().get(0) * 1000));
            }
        });
        showLength();
        videoView.setVideoPath(videoPath);
        // Playback can only start once the player is prepared, so start() waits for this callback.
        videoView.setOnPreparedListener(player -> videoView.start());
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == ViewIds.album_menu_done) {
            trim();
        }
        return true;
    }

    /**
     * Returns the duration in milliseconds, or 0 when the metadata is missing or any step throws.
     * The retriever is released in every case.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private long startMs() {
        // Seconds to milliseconds, rounded: a thumb at 2.3456 gives 2346.
        return Math.round(timeLine.getValues().get(0) * 1000);
    }

    private long endMs() {
        return Math.round(timeLine.getValues().get(1) * 1000);
    }

    private void showLength() {
        // Integer division drops the fraction: start 2.5 s and end 75.9 s give 73400 ms, so 73
        // seconds, shown as 1:13.
        long seconds = (endMs() - startMs()) / 1000;
        lengthView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    public final void trim() {
        long start = startMs();
        long end = endMs();
        // The same minimum as onCreate applies to the chosen span, so thumbs closer than one
        // second are refused before any work begins.
        if (end - start < MIN_LENGTH_MS) {
            Toast.makeText(this, StringIds.video_trim_err_msg_sec, Toast.LENGTH_SHORT).show();
            return;
        }
        // Playback is paused so it does not run while the file is copied.
        videoView.pause();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(StringIds.album_trimming_progress);
        loadingDialog.show();
        // The time in the name keeps the output file of each trim apart from earlier ones.
        File output = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            // The millisecond bounds are multiplied by 1000 because copyPart compares them with
            // sample times in microseconds.
            boolean done = copyPart(videoPath, output.getPath(), start * 1000, end * 1000);
            // copyPart runs off the main thread, so the views can only be touched after posting
            // back to the main looper; a null path marks failure.
            main.post(() -> onTrimmed(done ? output.getPath() : null));
        });
    }

    private void onTrimmed(String path) {
        // The dialog is only dismissed while the activity is alive, because the copy can end after
        // the screen is gone.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
        if (path == null) {
            Toast.makeText(this, StringIds.cant_trim, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_VIDEO_PATH", path);
        data.putExtra("activity_result_request_code", requestCode);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Copies the samples of every track between startUs and endUs (from the key frame at or
     * before the start) into a new MP4 file.
     */
    public static boolean copyPart(String source, String output, long startUs, long endUs) {
        // The extractor reads the source samples and the muxer writes them unchanged; both are
        // released in the finally block whether the copy succeeds or not.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each source track index to the index the muxer gave it, so a sample read from
            // source track i is written to the matching output track.
            HashMap<Integer, Integer> tracks = new HashMap<>();
            // The read buffer is at least 1 MiB, or larger when a track declares a bigger
            // KEY_MAX_INPUT_SIZE, so a single sample fits in it.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only video and audio tracks are selected and added; the extractor skips other
                // tracks.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // With no video or audio track there is nothing to write, so the copy fails before the
            // muxer starts.
            if (tracks.isEmpty()) {
                return false;
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Seeking to the previous sync sample lets the output start on a key frame, so the
            // kept part can begin slightly before startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // The loop stops at the end of the data (a negative size) or at the first sample,
                // of any track, that lies past endUs.
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                // Sample times are copied as read from the source.
                info.presentationTimeUs = extractor.getSampleTime();
                // The extractor's sync flag becomes the muxer's key-frame flag so the output knows
                // where decoding can begin.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                Integer track = tracks.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            // On any failure the partly written file is removed before returning false.
            new File(output).delete();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // already released
                }
            }
        }
    }
}
