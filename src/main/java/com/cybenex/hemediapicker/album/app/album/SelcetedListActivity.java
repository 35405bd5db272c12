/*
 * Pages through the media files the user picked, lets them edit captions and mentions, crop an
 * image or trim a video, and then hands back the final list. The list arrives in the intent as
 * checkedList and is mirrored by the static AlbumActivity.selectedFiles; both are read at the
 * static currentIndex. A crop or trim result comes back as a file path and goes to
 * FileCompressTask, with this activity as its callback. Upload runs UploadTask with this activity
 * as callback, and onCompressed may run MediaCompressor before it reports through the static
 * resultCallback and finishes. finish clears both static callbacks.
 */
package com.cybenex.hemediapicker.album.app.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.TrimmerActivity;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseActivity;
import com.cybenex.hemediapicker.cropper.CropImage;
import com.cybenex.util.Utilities;

import imagepicker.ResultCallback;

import compression.MediaCompressor;

import app.mediapicker.view.GroupPresenter;
import app.mediapicker.view.GroupView;

import dialogs.LoadingDialog;

import locale.LocaleHolder;
import helpers.MediaLimits;

import loading.Loader;

import album.caption.AlbumPagerAdapter;
import album.caption.CaptionPage;

import text.TextSanitizer;

import app.resources4.LayoutRes;
import app.resources4.StringIds;

import compress.CompressOptions;
import compress.FileCompressTask;
import compress.UploadTask;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SelcetedListActivity extends BaseActivity implements GroupView, FileCompressTask.Callback, UploadTask.Callback {

    /**
     * Static hooks set from outside this class. cancelAndFinish reports through cancelCallback,
     * while onCompressed and an emptying delete report through resultCallback. finish nulls both,
     * so each pair serves a single session.
     */
    public static ResultCallback<String> cancelCallback;
    public static ResultCallback<ArrayList<AlbumFile>> resultCallback;
    /**
     * Static, so it is shared with the result launchers and with AlbumActivity.selectedFiles. It
     * indexes both checkedList and selectedFiles, and this assumes the two lists stay aligned
     * position by position.
     */
    public static int currentIndex;
    /**
     * Built in readIntentExtras, so that method must run before any code that touches the
     * presenter.
     */
    public GroupPresenter presenter;
    public ArrayList<AlbumFile> checkedList = new ArrayList<>();
    public Widget widget;
    /**
     * In updateTitle, 1 gives a "n / total" title and 2 gives an empty title. Other values leave
     * the title unchanged.
     */
    public int choiceMode;
    /**
     * Starting page read from the intent. onCreate copies it into currentIndex.
     */
    public int currentPosition;
    public boolean allowEdit;
    /**
     * Decides in onCompressed whether MediaCompressor runs before the list is reported.
     */
    public boolean allowCompression;
    /**
     * Passed unchanged to UploadTask and MediaCompressor.
     */
    public boolean editMode;
    public Loader loader;
    public LoadingDialog loadingDialog;
    public boolean allowCaption;

    /**
     * A crop result with no data intent, such as a cancelled crop, is ignored.
     */
    public ActivityResultLauncher<Intent> cropResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() != null) {
                        // The crop screen returns its result parcelled under this key. The path of
                        // its URI is what gets compressed.
                        CropImage.ActivityResult activityResult = result.getData().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                        // The flag is set on selectedFiles, not on checkedList. replaceCurrentFile
                        // later swaps in a new object for this slot.
                        AlbumActivity.selectedFiles.get(currentIndex).setCropped(true);
                        runProcessPath(SelcetedListActivity.this, activityResult.getUri().getPath());
                    }
                }
            });

    /**
     * Every trim result goes to onTrimResult.
     */
    public ActivityResultLauncher<Intent> trimResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onTrimResult(result));

    /**
     * These static forwarders let the back callback and the crop launcher reach instance methods.
     */
    public static void onBackRequested(SelcetedListActivity activity) {
        activity.cancelAndFinish();
    }

    public static void runProcessPath(SelcetedListActivity activity, String path) {
        activity.compressFile(path);
    }

    private void onTrimResult(ActivityResult result) {

        try {
            if (result.getData() != null) {
                // The request code is echoed back by the trim screen. If it is missing, the value
                // is 0, which matches neither branch. Code 10 closes this screen, and 34, the code
                // launchTrimmer sends, compresses the trimmed path. Any exception is logged and
                // swallowed, so the screen stays as it was.
                int requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
                if (requestCode == 10) {
                    finish();
                } else if (requestCode == 34) {
                    if (result.getData() != null) {
                        String trimmResultPath = result.getData().getStringExtra("EXTRA_VIDEO_PATH");
                        AlbumActivity.selectedFiles.get(currentIndex).setCropped(true);
                        compressFile(trimmResultPath);
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @Override
    public void showGroupInfo() {

        // Only clips longer than one second can be trimmed
        if (checkedList.get(currentIndex).getDuration() > 1000L) {

            // Only a file whose folder name equals "mp4", ignoring case, reaches the trimmer.
            // Others get a toast. A clip of 800 ms fails the duration check above, so it gets no
            // toast at all.
            if (checkedList.get(currentIndex).getFolderName() != null && checkedList.get(currentIndex).getFolderName()
                    .equalsIgnoreCase("mp4")) {
                launchTrimmer(Uri.fromFile(new File(checkedList.get(currentIndex).getUrl())));

            } else {
                Toast.makeText(this, getResources().getString(StringIds.cant_trim), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    @Override
    public void replaceCurrentFile(AlbumFile mediaFile) {
        // The new object is written into both lists so they stay aligned. The pager adapter is
        // rebuilt because the item object changed. onMemberRemoved then refreshes the page state,
        // and the dialog from showLoadingDialog is dismissed.
        checkedList.set(currentIndex, mediaFile);
        AlbumActivity.selectedFiles.set(currentIndex, mediaFile);
        this.presenter.onAlbumsLoaded(choiceMode, new AlbumPagerAdapter(this, checkedList), checkedList);
        onMemberRemoved(currentIndex);
        presenter.onPositionChanged(currentIndex);
        dismissLoading();
    }

    @Override
    public void showMentionList() {

        // Starts the crop screen on the current file, treating its getFileId value as a local file
        // path. The output size comes from the widget, and rotation starts at 0.
        cropResultLauncher.launch(CropImage.from(Uri.fromFile(new File(this.checkedList.get(currentIndex).getFileId()
        ))).setWidth(widget.getCropWidth())
                .setHeight(widget.getCropHeight()).setMaxSize(widget.getToolbarColor())
                .setRotation(0.0F).getIntent(this));

    }

    @Override
    public void showConverting() {
        // Reuses the single lazily created dialog. showThumbnailLoading does the same with a
        // different message.
        showLoadingDialog();
        loadingDialog.setMessage(StringIds.album_converting);
    }


    @Override
    public void onMessageEdited(int position, String s) {
        // The edited text is stored on the item through setBucketId.
        checkedList.get(position).setBucketId(s);
    }

    @Override
    public void onMembersUpdated(int position, ArrayList<MentionedUser> list) {
        // The item's own mention list is cleared and refilled in place; the reference is not
        // replaced.
        checkedList.get(position).getMentionedUsers().clear();
        checkedList.get(position).getMentionedUsers().addAll(list);
    }

    @Override
    public void showLoading() {
        // Every file is checked before any upload starts. Rotation 1 is checked with the image
        // limit and 2 with the video limit, and other values are not checked. The loop does not
        // stop at the first failure, so each oversized file shows its own toast. Upload runs only
        // if none failed.
        boolean allowUpload = true;

        for (AlbumFile albumFile : this.checkedList) {
            if (albumFile.getRotation() == 1) {

                if (!MediaLimits.isImageWithinLimit(this, albumFile.getFileId())) {
                    allowUpload = false;
                    // Both placeholders of the message get the same value.
                    Toast.makeText(this, MessageFormat.format(getString(StringIds.upload_media_size_limit_msg), 20, 20), Toast.LENGTH_SHORT).show();
                }

            } else if (albumFile.getRotation() == 2) {
                if (!MediaLimits.isVideoWithinLimit(albumFile.getFileId())) {
                    allowUpload = false;
                    Toast.makeText(this, MessageFormat.format(getString(StringIds.upload_video_size_limit_msg), MediaLimits.LIMIT, MediaLimits.LIMIT), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (allowUpload) {
            startUpload();
        }

    }

    @Override
    public void onMemberAdded(int position) {
        this.presenter.onPositionChanged(position);
    }

    @Override
    public void onNameChanged(int position, String s) {
        // The text is stored through setPath. Only a non-empty value is logged.
        checkedList.get(position).setPath(s);
        if (!TextUtils.isEmpty(s)) {
            Utilities.debug("RawCaption", s);
        }
    }

    @Override
    public void onMemberRemoved(int position) {

        // Acts as the "show this page" routine. It re-enables the item in both lists, moves
        // currentIndex, and refreshes the title and the presenter.
        AlbumActivity.selectedFiles.get(position).setEnabled(true);
        checkedList.get(position).setEnabled(true);
        currentIndex = position;
        updateTitle();
        presenter.onPositionChanged(position);
        // The multi-select flag follows the item's compressed state.
        this.presenter.setMultiSelect(this.checkedList.get(position).isCompressed());

        // Rotation picks the media type. With 2, select-all is on only when the duration is
        // positive. With 3, type 3 is used. Any other value falls back to type 1.
        if (this.checkedList.get(position).getRotation() == 2) {
            this.presenter.setMediaType(2);
            this.presenter.onAlbumDeselected(this.checkedList.get(position));
            if (this.checkedList.get(position).getDuration() > 0L) {
                this.presenter.setSelectAll(true);
            } else {
                this.presenter.setSelectAll(false);
            }
        } else if (this.checkedList.get(position).getRotation() == 3) {
            this.presenter.setMediaType(3);
            this.presenter.setSelectAll(false);
        } else {
            this.presenter.setMediaType(1);
            this.presenter.setSelectAll(false);
        }

        // A file id containing "http" puts the presenter into its loading state.
        if (this.checkedList.get(position).getFileId() != null && this.checkedList.get(position).getFileId().contains("http")) {
            this.presenter.setLoading(true);
        } else {
            this.presenter.setLoading(false);
        }

        onMemberDeselected(currentIndex);

        // The locale is applied again after every page change.
        LocaleHolder.applyLocale(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHolder.applyLocale(this);
        setContentView(LayoutRes.album_activity_selceted_list);
        setOnBackPressed();
        readIntentExtras();
        // Replaces the empty default list with the intent's list. The presenter already exists at
        // this point, because readIntentExtras ran first.
        checkedList = getIntent().getParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST");
        this.presenter.onAlbumsLoaded(choiceMode, new AlbumPagerAdapter(this, checkedList), checkedList);
        this.presenter.setPlaying(false);

        // Opens on the requested page.
        currentIndex = currentPosition;

        onMemberRemoved(currentIndex);

        updateTitle();

    }

    public final void cancelAndFinish() {
        if (cancelCallback != null) {
            // The callback has to run before finish, because finish nulls it.
            cancelCallback.onResult("User canceled.");
        }
        finish();
    }

    public final void compressFile(String path) {

        // The loader is created once and then reused for later edits.
        if (loader == null) {
            loader = new Loader(this);
        }

        this.loader.load(path);

        // Options are built from the item at currentIndex, so the index must still point at the
        // edited file when this runs.
        CompressOptions options = new CompressOptions(checkedList.get(currentIndex));

        FileCompressTask task = new FileCompressTask(options, this);
        task.execute(path);
    }

    public final void startUpload() {

        // Passes the whole current list, and this activity handles the task's callback.
        UploadTask task = new UploadTask(this, checkedList, editMode, this);
        task.execute();

    }


    @Override
    public void showThumbnailLoading() {
        showLoadingDialog();
        loadingDialog.setMessage(StringIds.album_thumbnail);
    }

    @Override
    public void hideLoading() {
        // Refreshes the title only. The loading dialog is left as it is.
        updateTitle();
    }

    public final void launchTrimmer(Uri selectedUri) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        String trimVideoPath = TextSanitizer.toPath(this, selectedUri);
        intent.putExtra("EXTRA_VIDEO_PATH", trimVideoPath);
        // The code 34 is what onTrimResult expects to get back.
        intent.putExtra("activity_result_request_code", 34);
        trimResultLauncher.launch(intent);
    }

    public final void readIntentExtras() {
        // Assumes the extras and the widget are present, because the widget's colours are read
        // below.
        Bundle extras = getIntent().getExtras();
        widget = extras.getParcelable("KEY_INPUT_WIDGET");
        extras.getInt("KEY_INPUT_FUNCTION");
        choiceMode = extras.getInt("KEY_INPUT_CHOICE_MODE");
        currentPosition = extras.getInt("KEY_INPUT_CURRENT_POSITION");
        allowCaption = extras.getBoolean("KEY_INPUT_ALLOW_CAPTION", false);
        allowEdit = extras.getBoolean("KEY_INPUT_ALLOW_EDIT", false);
        allowCompression = extras.getBoolean("KEY_INPUT_ALLOW_COMPRESSION", false);
        editMode = extras.getBoolean("KEY_INPUT_EDIT_MODE", false);
        extras.getInt("KEY_INPUT_LIMIT_COUNT");
        GroupDetails details = extras.getParcelable("extra_group_info");

        // The presenter is created here, with this activity as its view.
        this.presenter = new CaptionPage<>(this, this.widget, this);
        this.presenter.setEditMode(allowCaption, allowEdit);
        // Both the primary and the accent colour take the toolbar colour.
        this.presenter.setPrimaryColor(widget.getToolbarColor());
        this.presenter.setAccentColor(widget.getToolbarColor());
        this.presenter.setPlaying(true);
        this.presenter.applyGroupDetails(details);
    }

    @Override
    public void finish() {
        // Clearing the statics keeps this session's callbacks from firing after the screen closes.
        resultCallback = null;
        cancelCallback = null;
        super.finish();
    }

    public final void updateTitle() {

        if (this.choiceMode == 1) {
            // For example, currentIndex 2 with five files gives "3 / 5".
            this.presenter.setTitleText((currentIndex + 1) + " / " + this.checkedList.size());
        } else if (this.choiceMode == 2) {
            this.presenter.setTitleText("");
        }

    }

    @Override
    public void onMemberDeselected(int position) {
        // Reads selectedFiles at the given position, so it assumes that list is at least as long as
        // checkedList.
        this.presenter.onAlbumSelected(AlbumActivity.selectedFiles.get(position));
    }

    @Override
    public void onMemberSelected(int position) {
        try {
            // The bounds check skips positions past the end of selectedFiles. Any other exception
            // is printed and swallowed.
            if (position < AlbumActivity.selectedFiles.size())
                this.presenter.onAlbumItemChanged(position, AlbumActivity.selectedFiles.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete() {
        // The removed item's selection number is remembered so later numbers can close the gap.
        // For example, numbers 1, 2, 3 with 2 deleted become 1, 2.
        int selectedIndex = this.checkedList.get(currentIndex).getSelectionIndex();
        this.checkedList.remove(currentIndex);
        // When both references are the same list object, one removal already shortened both. A
        // second removal would drop another item.
        if (AlbumActivity.selectedFiles != this.checkedList) {
            AlbumActivity.selectedFiles.remove(currentIndex);
        }
        for (int index = 0; index < checkedList.size(); index++) {

            if (this.checkedList.get(index).getSelectionIndex() > selectedIndex) {
                this.checkedList.get(index).setSelectionIndex(this.checkedList.get(index).getSelectionIndex() - 1);
            }
        }

        // If the last page was deleted, the cursor steps back one page. It never goes below 0.
        // selectedFiles is shortened at the same index (unless it is checkedList itself), so it
        // stays aligned with checkedList.
        if (currentIndex > 0 && currentIndex >= this.checkedList.size()) {
            currentIndex--;
        }

        // Deleting the last item reports the empty list. It then dispatches back, which runs
        // cancelAndFinish, so cancelCallback fires as well.
        if (this.checkedList.size() == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(checkedList);
            }
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Rebuilds the pager because the list shrank, then shows the page now at currentIndex.
            this.presenter.onAlbumsLoaded(choiceMode, new AlbumPagerAdapter(this, checkedList), checkedList);
            onMemberRemoved(currentIndex);
            updateTitle();

        }
    }


    public final void showLoadingDialog() {

        // The dialog is built and styled once, then shown only when it is not already visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.init(widget);
        }

        if (!loadingDialog.isShowing())
            loadingDialog.show();

    }

    public void dismissLoading() {
        // Skips dismissal once the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCompressed(ArrayList<AlbumFile> checkedList) {

        // The dialog is closed before compression or the result.
        dismissLoading();

        // With compression allowed, MediaCompressor's output replaces selectedFiles and is what
        // gets reported. Without it, the list from the task is used as is. Exceptions in the
        // compressor callback are printed and swallowed, so the screen then stays open.
        if (allowCompression) {
            new MediaCompressor(this, checkedList, editMode, new MediaCompressor.Callback() {
                @Override
                public void onCompressed(ArrayList<AlbumFile> compressedList) {
                    try {
                        AlbumActivity.selectedFiles = compressedList;
                        if (resultCallback != null) {
                            resultCallback.onResult(compressedList);
                        }
                        SelcetedListActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } else {
            AlbumActivity.selectedFiles = checkedList;
            if (resultCallback != null) {
                resultCallback.onResult(checkedList);
            }
            finish();
        }

    }

    public final void setOnBackPressed() {
        // The callback is enabled and tied to this activity's lifecycle, so back always goes to
        // cancelAndFinish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackRequested(SelcetedListActivity.this);

            }
        });
    }
}
