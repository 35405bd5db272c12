/*
 * Runs one picking session. onCreate reads the extras into fields, styles the toolbar from the
 * Widget, and then either starts the camera at once or, once the media permissions are settled,
 * loads items through GifLoadTask into the list that ItemAdapter shows. Taps go through toggle
 * into the checked list, and complete turns that list into the result. The result goes to the
 * static resultCallback, or for album items with caption or edit on, to SelcetedListActivity. The
 * delivered flag makes cancel report to cancelCallback only when nothing was handed out, and every
 * exit path ends in finish.
 */
package com.cybenex.hemediapicker.album.app.album;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseActivity;
import com.cybenex.hemediapicker.album.mvp.MediaPermissions;
import com.cybenex.hemediapicker.album.provider.CameraFileProvider;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.media.GifLoadConfig;
import app.media.GifLoadTask;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import compress.CompressTask;
import imagepicker.PickerFactory;
import imagepicker.ResultCallback;
import loading.Loader;

/**
 * The album: lists the device's images, videos, GIFs, audio files or documents (by the
 * KEY_INPUT_FUNCTION extra) for picking, or opens the camera. Results go out through the static
 * callbacks, which finish() clears, so a caller sets them before every launch.
 */
public class AlbumActivity extends BaseActivity {

    public static final int FUNCTION_CHOICE_IMAGE = 0;
    public static final int FUNCTION_CHOICE_VIDEO = 1;
    // 2 is the selected-files screen and 3 the recorder (SelcetedListActivity, RecorderActivity).
    public static final int FUNCTION_CHOICE_ALBUM = 4;
    public static final int FUNCTION_CHOICE_GIF = 5;
    public static final int FUNCTION_CHOICE_AUDIO = 6;
    public static final int FUNCTION_CHOICE_DOCUMENT = 7;
    /**
     * The two camera functions show no list: the capture starts on the first create, and the
     * screen then delivers the file path or cancels.
     */
    public static final int FUNCTION_CAMERA_IMAGE = 8;
    public static final int FUNCTION_CAMERA_VIDEO = 9;

    /**
     * Any other choiceMode value means single choice, which hides the check boxes and completes on
     * the first checked item.
     */
    private static final int MODE_MULTIPLE = 1;
    /**
     * Matched in onRequestPermissionsResult to tell this screen's permission request from any
     * other.
     */
    private static final int PERMISSION_REQUEST = 41;

    /**
     * The checked album items, in the order the selected-files screen shows them; the builders,
     * MediaPicker and the selected-files screen share it.
     */
    public static ArrayList<AlbumFile> selectedFiles = new ArrayList<>();
    /** Receives the picked list (AlbumFile, AudioFile or DocFile items) or, for the camera, the path. */
    public static ResultCallback resultCallback;
    /**
     * Receives the text "User canceled." from cancel.
     */
    public static ResultCallback<String> cancelCallback;

    public Widget widget;
    public int function;
    public int choiceMode;
    public int columnCount;
    /**
     * Integer.MAX_VALUE when the caller gave no limit, so toggle never refuses an item on count.
     */
    public int limitCount;
    public boolean allowCamera;
    public boolean allowCaption;
    public boolean allowEdit;
    public boolean allowCompression;
    public boolean recordAudio;
    /**
     * A limit in megabytes, checked only for DocFile items; 0 turns the check off.
     */
    public double maxFileSize;
    public GroupDetails groupInfo;
    /**
     * The items the caller had already picked; loadItems passes them to the loader, which returns
     * the list to show as checked.
     */
    public ArrayList<? extends android.os.Parcelable> preChecked;

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;
    /**
     * The loaded items, all of one kind for the current function; a camera capture is inserted at
     * index 0.
     */
    public final List<Object> items = new ArrayList<>();
    /**
     * Kept in the order items were checked; complete turns that order into each AlbumFile's
     * selection index.
     */
    public final List<Object> checked = new ArrayList<>();
    public ItemAdapter adapter;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a camera result that arrives after
     * the activity is recreated still finds the file.
     */
    public File cameraFile;
    /**
     * Set once anything has been handed out or the screen was cancelled, so cancel does not report
     * to cancelCallback a second time.
     */
    public boolean delivered;

    /**
     * Registered while the field is initialised, because a result launcher must be registered
     * before the activity starts.
     */
    public ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onCameraResult(result.getResultCode() == RESULT_OK));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.album_activity_album);
        // Must run before applyWidget, which reads widget, function, allowCamera and recordAudio.
        readIntentExtras();
        toolbar = findViewById(ViewIds.toolbar);
        recyclerView = findViewById(ViewIds.recycler_view);
        emptyView = findViewById(ViewIds.emptyText);
        progressBar = findViewById(ViewIds.pbLoading);
        applyWidget();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cancel();
            }
        });

        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        // A recreated camera screen does not launch again; it waits for cameraLauncher to deliver
        // the earlier capture.
        if (function == FUNCTION_CAMERA_IMAGE || function == FUNCTION_CAMERA_VIDEO) {
            if (savedInstanceState == null) {
                openCamera(function == FUNCTION_CAMERA_VIDEO);
            }
            return;
        }
        // Audio and documents are shown as rows in a single column, and every other function as a
        // grid with columnCount columns.
        boolean list = function == FUNCTION_CHOICE_AUDIO || function == FUNCTION_CHOICE_DOCUMENT;
        recyclerView.setLayoutManager(list ? new LinearLayoutManager(this) : new GridLayoutManager(this, columnCount));
        adapter = new ItemAdapter(list);
        recyclerView.setAdapter(adapter);
        // With every permission already granted the items load at once; otherwise
        // onRequestPermissionsResult loads them after the user answers.
        if (hasPermissions()) {
            loadItems();
        } else {
            ActivityCompat.requestPermissions(this, permissions(), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getPath());
        }
    }

    public final void readIntentExtras() {
        // Missing extras count as an empty bundle, so every field takes its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        widget = extras.getParcelable("KEY_INPUT_WIDGET");
        if (widget == null) {
            widget = Widget.newBuilder(this).build();
        }
        function = extras.getInt("KEY_INPUT_FUNCTION", FUNCTION_CHOICE_ALBUM);
        choiceMode = extras.getInt("KEY_INPUT_CHOICE_MODE", MODE_MULTIPLE);
        // Kept at 1 or more because createCell divides the parent width by it.
        columnCount = Math.max(1, extras.getInt("KEY_INPUT_COLUMN_COUNT", 3));
        limitCount = extras.getInt("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
        allowCamera = extras.getBoolean("KEY_INPUT_ALLOW_CAMERA", false);
        allowCaption = extras.getBoolean("KEY_INPUT_ALLOW_CAPTION", false);
        allowEdit = extras.getBoolean("KEY_INPUT_ALLOW_EDIT", false);
        allowCompression = extras.getBoolean("KEY_INPUT_ALLOW_COMPRESSION", false);
        recordAudio = extras.getBoolean("KEY_INPUT_RECORD_AUDIO", false);
        maxFileSize = extras.getDouble("KEY_INPUT_MAX_FILE_SIZE", 0);
        groupInfo = extras.getParcelable("extra_group_info");
        preChecked = extras.getParcelableArrayList("KEY_INPUT_CHECKED_LIST");
    }

    public final void applyWidget() {
        getWindow().setStatusBarColor(widget.getStatusBarColor());
        toolbar.setBackgroundColor(widget.getToolbarColor());
        toolbar.setTitleTextColor(widget.getIconColor());
        // An empty or null widget title falls back to the title chosen by titleId.
        toolbar.setTitle(!TextUtils.isEmpty(widget.getTitle()) ? widget.getTitle() : getString(titleId()));
        toolbar.setNavigationIcon(DrawableIds.ic_nav_back);
        toolbar.setNavigationOnClickListener(v -> cancel());
        Menu menu = toolbar.getMenu();
        getMenuInflater().inflate(MenuRes.album_menu_selected_list, menu);
        // Camera buttons appear only when allowCamera is set, the image one for image or mixed
        // albums and the video one for video or mixed albums.
        if (allowCamera && (function == FUNCTION_CHOICE_IMAGE || function == FUNCTION_CHOICE_ALBUM)) {
            menu.add(Menu.NONE, ViewIds.album_menu_camera_image, Menu.NONE, StringIds.album_camera_image_capture)
                    .setIcon(DrawableIds.album_ic_image_camera_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (allowCamera && (function == FUNCTION_CHOICE_VIDEO || function == FUNCTION_CHOICE_ALBUM)) {
            menu.add(Menu.NONE, ViewIds.album_menu_camera_video, Menu.NONE, StringIds.album_camera_video_capture)
                    .setIcon(DrawableIds.album_ic_video_camera_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (recordAudio && function == FUNCTION_CHOICE_AUDIO) {
            menu.add(Menu.NONE, ViewIds.btn_record_audio, Menu.NONE, StringIds.album_audio_record)
                    .setIcon(DrawableIds.album_ic_mic_icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    /**
     * GIF picking shares the images title; the mixed album, and any function not listed here, gets
     * the images-and-videos title.
     */
    private int titleId() {
        switch (function) {
            case FUNCTION_CHOICE_IMAGE:
            case FUNCTION_CHOICE_GIF:
                return StringIds.album_all_images;
            case FUNCTION_CHOICE_VIDEO:
                return StringIds.album_all_videos;
            case FUNCTION_CHOICE_AUDIO:
                return StringIds.audio_title;
            case FUNCTION_CHOICE_DOCUMENT:
                return StringIds.document_title;
            default:
                return StringIds.album_all_images_videos;
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.album_menu_done) {
            complete();
        } else if (id == ViewIds.album_menu_camera_image) {
            openCamera(false);
        } else if (id == ViewIds.album_menu_camera_video) {
            openCamera(true);
        } else if (id == ViewIds.btn_record_audio) {
            openRecorder();
        }
        return true;
    }

    private String[] permissions() {
        // S_V2 is API 32 and R is API 30, so API 33 and up get one set of permissions, API 31 and
        // 32 another, and older versions the legacy set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return MediaPermissions.PERMISSIONS_API_33;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return MediaPermissions.PERMISSIONS_API_31;
        }
        return MediaPermissions.PERMISSIONS_LEGACY;
    }

    /**
     * Fails on the first permission not granted, so all of them must be held to load without
     * asking.
     */
    private boolean hasPermissions() {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Whatever the answer, the list shows what can be read; without access it stays empty.
            loadItems();
        }
    }

    /**
     * Reads the media store through the album loader (its types: images 0, videos 1, both 2, audio
     * 3, documents 4, GIFs 5), which also keeps the caller's remote items picked.
     */
    @SuppressWarnings("unchecked")
    public final void loadItems() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        GifLoadConfig source = new GifLoadConfig(this);
        // A null pre-picked list becomes an empty one. The unchecked casts below take its element
        // type from the function and do not check it.
        List picked = preChecked != null ? preChecked : new ArrayList<>();
        if (function == FUNCTION_CHOICE_AUDIO) {
            // Only the first folder the loader returns is shown, paired with the list it reports
            // as selected.
            new GifLoadTask(3, (List<AudioFile>) picked, source, (GifLoadTask.RecorderLoadListener) (folders, selected) -> showItems(folders.get(0).getAudioFiles(), selected)).execute();
        } else if (function == FUNCTION_CHOICE_DOCUMENT) {
            new GifLoadTask(4, (List<DocFile>) picked, source, (GifLoadTask.DocCallback) (folders, selected) -> showItems(folders.get(0).getDocFiles(), selected)).execute();
        } else {
            // For example, FUNCTION_CHOICE_GIF asks the loader for type 5, and
            // FUNCTION_CHOICE_ALBUM falls through to type 2.
            int type = function == FUNCTION_CHOICE_IMAGE ? 0 : function == FUNCTION_CHOICE_VIDEO ? 1 : function == FUNCTION_CHOICE_GIF ? 5 : 2;
            new GifLoadTask(type, (List<AlbumFile>) picked, source, (GifLoadTask.GifLoadListener) (folders, selected) -> showItems(folders.get(0).getFiles(), selected)).execute();
        }
    }

    private void showItems(List<?> loaded, List<?> selected) {
        // A load can finish after the user has left, and then nothing is shown.
        if (isFinishing()) {
            return;
        }
        items.clear();
        items.addAll(loaded);
        checked.clear();
        // The loader's selected list replaces any earlier checks, so the pre-picked items show as
        // checked.
        checked.addAll(selected);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Checks or unchecks an item; single choice picks it at once, added to the items picked before. */
    public final void toggle(Object item) {
        // Unchecking is always allowed; the size and count limits below apply only when an item is
        // added.
        if (checked.contains(item)) {
            checked.remove(item);
        } else {
            // The limit is in megabytes: with maxFileSize 5, a document over 5 * 1024 * 1024 =
            // 5242880 bytes is refused.
            if (item instanceof DocFile && maxFileSize > 0 && ((DocFile) item).getSize() > maxFileSize * 1024 * 1024) {
                Toast.makeText(this, MessageFormat.format(getString(StringIds.upload_media_size_limit_msg), (int) maxFileSize, (int) maxFileSize), Toast.LENGTH_SHORT).show();
                return;
            }
            if (checked.size() >= limitCount) {
                Toast.makeText(this, getString(StringIds.album_check_album_little), Toast.LENGTH_SHORT).show();
                return;
            }
            checked.add(item);
            // In single choice the first item checked ends the screen at once, so the list is not
            // redrawn.
            if (choiceMode != MODE_MULTIPLE) {
                complete();
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Hands the checked items to the caller, through the selected-files screen where asked. */
    public final void complete() {
        // Completing with nothing checked shows the same message as reaching the count limit, and
        // the screen stays open.
        if (checked.isEmpty()) {
            Toast.makeText(this, getString(StringIds.album_check_album_little), Toast.LENGTH_SHORT).show();
            return;
        }
        // Audio and document picks go straight to the caller; only album items can go through the
        // selected-files screen.
        if (function == FUNCTION_CHOICE_AUDIO) {
            ArrayList<AudioFile> result = new ArrayList<>();
            for (Object item : checked) {
                ((AudioFile) item).setSelected(true);
                result.add((AudioFile) item);
            }
            deliver(result);
            return;
        }
        if (function == FUNCTION_CHOICE_DOCUMENT) {
            ArrayList<DocFile> result = new ArrayList<>();
            for (Object item : checked) {
                ((DocFile) item).setSelected(true);
                result.add((DocFile) item);
            }
            deliver(result);
            return;
        }
        ArrayList<AlbumFile> result = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            AlbumFile file = (AlbumFile) checked.get(i);
            file.setSelected(true);
            // The index starts at 1 and follows the check order, so the third item checked gets 3.
            file.setSelectionIndex(i + 1);
            result.add(file);
        }
        // The shared static list is replaced with this result, which the selected-files screen and
        // other users of it then see.
        selectedFiles = result;
        if (allowCaption || allowEdit) {
            showSelectedList(result);
        } else {
            deliver(result);
        }
    }

    /** Opens the selected-files screen, which then reports to this screen's caller. */
    public final void showSelectedList(ArrayList<AlbumFile> files) {
        // The callbacks are passed on before finish() below sets this class's fields to null, so
        // the selected-files screen can still report to the caller.
        SelcetedListActivity.resultCallback = resultCallback;
        SelcetedListActivity.cancelCallback = cancelCallback;
        Intent intent = new Intent(this, SelcetedListActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", widget);
        intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", files);
        intent.putExtra("KEY_INPUT_FUNCTION", 2);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", choiceMode);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", columnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAPTION", allowCaption);
        intent.putExtra("KEY_INPUT_ALLOW_EDIT", allowEdit);
        intent.putExtra("KEY_INPUT_ALLOW_COMPRESSION", allowCompression);
        // The selected-files screen opens on the last file in the list.
        intent.putExtra("KEY_INPUT_CURRENT_POSITION", files.size() - 1);
        intent.putExtra("extra_group_info", groupInfo);
        startActivity(intent);
        // Counts as delivered, so closing this screen does not report a cancel.
        delivered = true;
        finish();
    }

    /**
     * Sets delivered before calling back, then closes the screen; with no callback set the result
     * is dropped.
     */
    private void deliver(Object result) {
        delivered = true;
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
        finish();
    }

    /**
     * Marks the screen as delivered even when it reports nothing, so a later back press or camera
     * failure cannot report a second cancel.
     */
    public final void cancel() {
        if (!delivered && cancelCallback != null) {
            cancelCallback.onResult("User canceled.");
        }
        delivered = true;
        finish();
    }

    /** Takes a picture or a video into a new file of the app's pictures or movies folder. */
    public final void openCamera(boolean video) {
        // Falls back to internal storage when external app storage is not available.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The timestamp makes the name unique, and the extension follows the kind of capture.
        String name = (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
        cameraFile = new File(dir, name);
        // The camera app gets a content URI from the FileProvider instead of a file path, with
        // read and write grants added to the intent.
        Uri uri = FileProvider.getUriForFile(this, CameraFileProvider.getFileProviderAuthority(this), cameraFile);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Launching fails when no app can handle the capture intent. A camera-only screen then
            // has nothing to show, so it cancels.
            cameraLauncher.launch(intent);
        } catch (Exception e) {
            Toast.makeText(this, StringIds.album_take_file_unavailable, Toast.LENGTH_SHORT).show();
            if (function == FUNCTION_CAMERA_IMAGE || function == FUNCTION_CAMERA_VIDEO) {
                cancel();
            }
        }
    }

    private void onCameraResult(boolean taken) {
        boolean cameraOnly = function == FUNCTION_CAMERA_IMAGE || function == FUNCTION_CAMERA_VIDEO;
        // A capture that was cancelled, or that left the file missing or empty, counts as not
        // taken. Only a camera-only screen closes; an album stays as it was.
        if (!taken || cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
            if (cameraOnly) {
                cancel();
            }
            return;
        }
        new Loader(this).load(cameraFile.getPath());
        // A camera-only screen returns the file path as a String; an album instead adds the
        // capture to its list.
        if (cameraOnly) {
            deliver(cameraFile.getPath());
            return;
        }
        // The capture becomes an AlbumFile through CompressTask and is marked as not compressed.
        AlbumFile file = CompressTask.compress(cameraFile.getPath(), null);
        file.setCompressed(false);
        // The new item goes first in the list and is checked through toggle, so the count limit
        // still applies and single choice completes at once.
        items.add(0, file);
        emptyView.setVisibility(View.GONE);
        toggle(file);
        adapter.notifyDataSetChanged();
    }

    /** Records a new audio file and returns it as the picked audio. */
    public final void openRecorder() {
        // The recording is delivered as this screen's own result. The recorder gets no cancel
        // callback, and this screen stays open if the user backs out.
        RecorderActivity.resultCallback = result -> deliver(result);
        RecorderActivity.cancelCallback = null;
        Intent intent = new Intent(this, RecorderActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", widget);
        intent.putExtra("KEY_INPUT_FUNCTION", 3);
        startActivity(intent);
    }

    @Override
    public void finish() {
        resultCallback = null;
        cancelCallback = null;
        super.finish();
    }

    /** Grid cells for album media, rows for audio files and documents. */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        /**
         * True for audio and documents, which use rows; false gives grid cells.
         */
        private final boolean list;

        public ItemAdapter(boolean list) {
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return list ? createRow(parent) : createCell(parent);
        }

        private Holder createCell(ViewGroup parent) {
            // Cells are as tall as one column is wide: with a parent 1080 px wide and 3 columns,
            // each cell is 360 px tall. It is at least 1 px when the parent has no width yet.
            int size = Math.max(1, parent.getWidth() / columnCount);
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // One density-independent pixel of padding separates neighbouring cells.
            int gap = Math.round(getResources().getDisplayMetrics().density);
            cell.setPadding(gap, gap, gap, gap);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(parent.getContext());
            label.setTextColor(Color.WHITE);
            label.setShadowLayer(2, 1, 1, Color.BLACK);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            CheckBox check = new CheckBox(parent.getContext());
            // The check box does not take taps, so a tap reaches the cell's listener and goes
            // through toggle with its limits.
            check.setClickable(false);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            // A cell has no subtitle view; only AudioFile and DocFile items use one, and those are
            // shown in rows.
            return new Holder(cell, image, label, null, check);
        }

        private Holder createRow(ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp of padding converted to pixels; the icon below is 40 dp square.
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView icon = new ImageView(parent.getContext());
            int iconSize = Math.round(40 * getResources().getDisplayMetrics().density);
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.BLACK);
            title.setSingleLine(true);
            TextView subtitle = new TextView(parent.getContext());
            subtitle.setTextColor(Color.DKGRAY);
            texts.addView(title);
            texts.addView(subtitle);
            // A width of 0 with weight 1 gives the texts all the space left between the icon and
            // the check box.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            CheckBox check = new CheckBox(parent.getContext());
            check.setClickable(false);
            row.addView(check);
            return new Holder(row, icon, title, subtitle, check);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Object item = items.get(position);
            holder.check.setChecked(checked.contains(item));
            holder.check.setVisibility(choiceMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind so it acts on the item now shown in this
            // recycled view.
            holder.itemView.setOnClickListener(v -> toggle(item));
            if (item instanceof AlbumFile) {
                AlbumFile file = (AlbumFile) item;
                PickerFactory.getDefaultConfig().getImageLoader().loadAlbumFile(holder.image, file);
                // Cells whose getRotation() equals CompressTask.TYPE_VIDEO show the duration;
                // others get an empty text, which clears the label left by a recycled view.
                holder.title.setText(file.getRotation() == CompressTask.TYPE_VIDEO ? formatDuration(file.duration) : "");
            } else if (item instanceof AudioFile) {
                AudioFile file = (AudioFile) item;
                holder.image.setImageResource(DrawableIds.ic_album_mp3);
                holder.title.setText(!TextUtils.isEmpty(file.getTitle()) ? file.getTitle() : file.getDisplayName());
                holder.subtitle.setText(formatDuration(file.getDuration()));
            } else if (item instanceof DocFile) {
                DocFile file = (DocFile) item;
                // The extension is lower-cased for matching: PDF and pdf get the same icon, while
                // a null or unknown extension gets the generic document icon.
                String extension = file.getExtension() == null ? "" : file.getExtension().toLowerCase(Locale.ROOT);
                holder.image.setImageResource(extension.equals("pdf") ? DrawableIds.ic_album_pdf
                        : extension.equals("txt") ? DrawableIds.ic_album_txt : DrawableIds.ic_album_doc);
                holder.title.setText(file.getName());
                holder.subtitle.setText(Formatter.formatShortFileSize(AlbumActivity.this, file.getSize()));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the child views created in createCell or createRow, so binding does not have to
         * look them up.
         */
        public class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView subtitle;
            final CheckBox check;

            Holder(View itemView, ImageView image, TextView title, TextView subtitle, CheckBox check) {
                super(itemView);
                this.image = image;
                this.title = title;
                this.subtitle = subtitle;
                this.check = check;
            }
        }
    }

    /** Milliseconds as m:ss, e.g. 83000 gives 1:23. */
    private static String formatDuration(long millis) {
        // Integer division drops partial seconds, so 59999 ms gives 0:59.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
