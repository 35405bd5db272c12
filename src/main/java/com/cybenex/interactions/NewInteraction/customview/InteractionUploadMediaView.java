/*
 * A compound view that lets a survey answer carry one picked item, which can be an image, a video,
 * an audio clip or a document, depending on subType. A tap on the add area goes through pickMedia
 * to the picker for that subtype. Each picker callback refills the media, audio or attachment list
 * and then calls a loader that fills the preview and switches panels. The show methods toggle the
 * sibling panels and the add area so the picked item's panel replaces the add area, and clearMedia
 * empties the lists and restores the add area. The constructor inflates everything through
 * initViews, so the context must already be an AppCompatActivity, and changing subType only
 * relabels the add area when initMediaView runs again.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.base.BaseFragment;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.audioplayer.AudioPlayer;
import com.cybenex.interactions.NewInteraction.SurveyActivity;
import com.cybenex.users.activities.UserProfileImageViewActivity;
import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.resources3.StringResources;

import app.listeners.ThrottledClickListener;

import app.image.BitmapHelper;
import app.image.ImageLoader;

import app.prefs.HubPrefs;

import app.mime.MimeTypes;

import app.date.ToolbarStyleHelper;

import permission.PermissionUtils;

import background.BackgroundHelper;

import media.picker.MediaPicker;

import text.TextSanitizer;

import files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import callback.CallbackResult;

import document.DocumentItem;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityOptionsCompat;

import permissions.PermissionHelper;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import constants.QuestionType;

/**
 * Implements OnClickListener so one handler serves the add area and the close and expand icons;
 * initViews attaches it to each of them only through a ThrottledClickListener wrapper.
 */
public class InteractionUploadMediaView extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout questionMediaLayout;
    public ListAspectRatioImageViewWithFixedWidth queImageView;
    public ImageView expandImageView;
    public ImageView playButton;
    /**
     * Assigned anew on each openStorageChooser call, either to the hosting SurveyActivity's helper
     * or to a new helper bound to activity.
     */
    public PermissionHelper simpleStorageHelper;

    /**
     * Only index 0 of each list is ever displayed. The media and audio pickers replace their list
     * with a copy of the first result, while the document chooser path appends to whatever
     * attachment list already exists.
     */
    public ArrayList<AlbumFile> media;
    public  ArrayList<AudioFile> audio;
    public  ArrayList<DocFile> attachment;
    public RelativeLayout audioPlayerLayout;
    public ImageView closeAudioImageView;
    public RelativeLayout attachmentLayout;
    public ImageView attachmentImageView;
    public TextView attachmentTextView;
    public TextView attachmentSizeTextView;
    public ImageView closeMediaImageView;
    /**
     * Drives both the picker that pickMedia opens and the add-area label; any value other than
     * VIDEO, AUDIO or FILE takes the image branch in both places.
     */
    public int subType = QuestionType.IMAGE;
    public LinearLayout rlTapToAdd;
    public ImageView ivIcon;
    public TextView tvText;
    /**
     * Cast from the constructor's context and used to launch pickers and viewer activities, so the
     * view can only be built inside an AppCompatActivity.
     */
    public AppCompatActivity activity;
    public AudioPlayer audioPlayer;
    /**
     * Used only by pickDocument on API 30 to 32 to request storage permission; while it is null
     * that branch does nothing.
     */
    public BaseFragment baseFragment;

    /**
     * Layout-inflation constructor; chains to the four-argument constructor with zero for both
     * style arguments.
     */
    public InteractionUploadMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reuses the helper exposed by a SurveyActivity host so file results route through it; any
     * other host gets null, which makes openStorageChooser create its own helper.
     */
    private PermissionHelper getSimpleStorageHelper() {
        if (activity instanceof SurveyActivity) {
            return ((SurveyActivity) activity).getViewModelHelper();
        }
        return null;
    }

    // Turns at most 10 picked documents into attachments
    private CallbackResult buildDocFiles(Integer requestCode,
                                           List docFiles) {
        // A null or empty list skips straight to resetting HubPrefs.isTrialMode.
        if (docFiles != null && !docFiles.isEmpty()) {
            // The bound is min(size, 10): with 14 picked documents i runs from 0 to 9, with 3 it
            // runs from 0 to 2.
            for (int i=0;i<(docFiles.size()>10 ? 10:docFiles.size());i++){
                DocFile docFile;
                docFile = new DocFile();

                String fileName = ((DocumentItem) docFiles.get(i)).getName();
                docFile.setExtension(((DocumentItem) docFiles.get(i)).getName());
                docFile.setName(((DocumentItem) docFiles.get(i)).getName());
                docFile.setSize(((DocumentItem) docFiles.get(i)).getLength());
                // Description keeps only the text after the last dot, so report.final.pdf gives
                // pdf; a name with no dot keeps the whole name because lastIndexOf returns -1 and
                // substring starts at 0. updateAttachmentView uses this value to choose an icon.
                docFile.setDescription(fileName.substring(fileName.lastIndexOf('.') + 1));
                docFile.setSummary(((DocumentItem) docFiles.get(i)).getType());


                // A direct filesystem path for the content uri is preferred; when none resolves,
                // the content is copied into the app's files directory and the copy's path becomes
                // the subject.
                String docPath = TextSanitizer.toPath(activity, ((DocumentItem) docFiles.get(i)).getUri());
                if (docPath!=null) {
                    docFile.setSubject(docPath);
                }else {
                    String filePath= copyUriToFile(((DocumentItem) docFiles.get(i)).getUri(), "hubengage");
                    if (filePath!=null) {
                        docFile.setSubject(filePath);
                    }
                }

                if (attachment == null) {
                    attachment = new ArrayList<>();
                }
                attachment.add(docFile);
            }
            // Display errors are only printed, so the callback still reaches the trial-flag reset
            // and returns normally.
            try {
                updateAttachmentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HubPrefs.isTrialMode = false;
        // The callback result is always null.
        return null;
    }

    /**
     * Acts only when audio holds a first item with a non-empty display name. The player url is the
     * resolved path of audioUri when one exists; otherwise the uri content is copied and, once a
     * path comes back, the player gets the first item's display name.
     */
    private void setAudio(Uri audioUri)throws Exception {

        if (audio!=null && audio.size()>0) {
            if (!TextUtils.isEmpty(audio.get(0).getDisplayName())) {
                audioPlayerLayout.setVisibility(VISIBLE);
                String audioPath = TextSanitizer.toPath(HubPrefs.appContext, audioUri);
                if (audioPath!=null) {
                    audioPlayer.setUrl(audioPath);
                }else {
                    String copiedFilePath= copyUriToFile(audioUri, "hubengage");
                    if (copiedFilePath!=null) {
                        audioPlayer.setUrl(audio.get(0).getDisplayName());
                    }
                }
                showAudioView();
            }
        }
    }
    /**
     * Hides the media panel and add area and shows the attachment panel; audioPlayerLayout is left
     * as it was.
     */
    public final void showAttachmentView() {
            questionMediaLayout.setVisibility(GONE);
            attachmentLayout.setVisibility(VISIBLE);
            rlTapToAdd.setVisibility(GONE);
    }

    /**
     * Shows only the audio panel, hiding the media panel, the attachment panel and the add area.
     */
    public final void showAudioView() {
        questionMediaLayout.setVisibility(GONE);
        attachmentLayout.setVisibility(GONE);
        audioPlayerLayout.setVisibility(VISIBLE);
        rlTapToAdd.setVisibility(GONE);
    }
    /**
     * Treats the first media item's file id as a local file path and loads it as a bitmap into
     * queImageView. Does nothing when media is null or empty.
     */
    public final void loadAlbumImage()throws Exception {

        if (media != null && media.size()>0) {
            String imageUri = Uri.fromFile(new File(media.get(0).getFileId())).toString();
            try {
                CustomTarget target = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {

                        if (bitmap != null) {
                            try {
                                // The raw bitmap appears at once; the BackgroundHelper chain then
                                // builds a processed version with radius 10 and sampling 8 and
                                // applies it to the same view asynchronously.
                                queImageView.setImageBitmap(bitmap);
                                BackgroundHelper
                                        .newBuilder(getContext())
                                        .enableAsync()
                                        .radius(10)
                                        .sampling(8)
                                        .build(BitmapHelper.prepareBitmap(bitmap))
                                        .applyTo(queImageView);


                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                // The file id is wrapped as a file uri string here, whereas loadMediaPreview
                // passes the file id to the loader unchanged.
                ImageLoader.getInstance().loadBitmap(getContext(), imageUri, target);

            } catch (Exception e) {
                Utilities.Log(e);
            }
            // Called outside the try and without waiting for the load, so the panel appears even
            // while the bitmap is loading or when starting the load threw.
            showMediaView();
        }
    }

    /**
     * Image state: thumbnail and expand icon visible, play overlay hidden. showPreviewView is
     * identical except that it shows the play overlay.
     */
    public final void showMediaView() {
            questionMediaLayout.setVisibility(VISIBLE);
            queImageView.setVisibility(VISIBLE);
            expandImageView.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            attachmentLayout.setVisibility(GONE);
            rlTapToAdd.setVisibility(GONE);
    }
    /**
     * Rebuilds the display from whatever lists are already set; each loader returns without effect
     * on an empty list. Order matters: for a video file loadMediaPreview runs after
     * loadAlbumImage, so its play overlay wins, and a non-empty attachment list is handled last
     * and takes over the panels. Any exception stops the remaining steps and is only logged.
     */
    public void initMediaView() {

        try {

            // Same branching as pickMedia, so the label names the kind of item the add area will
            // open a picker for.
            if (subType == QuestionType.VIDEO) {
                tvText.setText(getResources().getString(StringIds.survey_select_video));
            } else if (subType == QuestionType.AUDIO) {
                tvText.setText(getResources().getString(StringIds.survey_select_audio));
            } else if (subType == QuestionType.FILE) {
                tvText.setText(getResources().getString(StringIds.survey_select_file));
            } else {
                tvText.setText(getResources().getString(StringIds.survey_select_image));
            }
            loadAlbumImage();
            loadMediaPreview();
            setAudio(null);
            updateAttachmentView();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Acts only when the first media item's file id is non-empty and FileUtils.isVideoFile accepts
     * it; image files are left to loadAlbumImage.
     */
    public final void loadMediaPreview()throws Exception {
        if (media!=null && media.size()>0 && !TextUtils.isEmpty(media.get(0).getFileId())) {
            if (FileUtils.isVideoFile(media.get(0).getFileId())) {
                CustomTarget target = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {

                        if (bitmap != null) {
                            try {
                                queImageView.setImageBitmap(bitmap);
                                BackgroundHelper
                                        .newBuilder(getContext())
                                        .enableAsync()
                                        .radius(10)
                                        .sampling(8)
                                        .build(BitmapHelper.prepareBitmap(bitmap))
                                        .applyTo(queImageView);


                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                ImageLoader.getInstance().loadBitmap(getContext(), media.get(0).getFileId(), target);

                // Shown immediately, as in loadAlbumImage, before the thumbnail has arrived.
                showPreviewView();
            }
        }
    }

    public final void showPreviewView() {
            questionMediaLayout.setVisibility(VISIBLE);
            queImageView.setVisibility(VISIBLE);
            expandImageView.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
            attachmentLayout.setVisibility(GONE);
            rlTapToAdd.setVisibility(GONE);

    }

    /**
     * Returns the live list rather than a copy, so a caller sees later picks and the in-place
     * clear done by clearMedia.
     */
    public ArrayList<DocFile> getAttachment () {
        return attachment;
    }

    public ArrayList<AudioFile> getAudio () {
        return audio;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public ArrayList<AlbumFile> getMedia() {
        return media;
    }

    public LinearLayout getRlTapToAdd() {
        return rlTapToAdd;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Dispatches on subType, falling back to the image picker; a picker failing to start is only
     * logged and the view stays unchanged.
     */
    public final void pickMedia() {

        try {
            if (subType == QuestionType.VIDEO) {
                pickVideo();
            } else if (subType == QuestionType.AUDIO) {
                pickAudio();
            } else if (subType == QuestionType.FILE) {
                pickDocument();
            } else {
                pickAlbumImage();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The expand icon clears the media just as both close icons do; taps on the thumbnail are
     * handled by the separate listener set in initViews.
     */
    @Override public void onClick(View view) {


        if (view == rlTapToAdd) {
            pickMedia();
        } else if (view == closeAudioImageView
                || view == closeMediaImageView || view == expandImageView) {
            clearMedia();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Copies the content behind the uri into the app's files directory and returns the copy's path
    public final String  copyUriToFile(Uri uri, String directory) {
       // Queries only the display name and size columns and reads the first row without checking
       // the result, so the uri must resolve to a cursor with at least one row.
       Cursor cursor =  HubPrefs.appContext.getContentResolver()
                .query(uri,new String[]{"_display_name", "_size"},null,null,null);
       int nameIndex = cursor.getColumnIndex("_display_name");
       int sizeIndex= cursor.getColumnIndex("_size");
       cursor.moveToFirst();
       String name = cursor.getString(nameIndex);
       // Only the last path segment is kept, so a display name such as a/b/report.pdf is written
       // as report.pdf inside the target directory.
       if (name != null) {
           name = new File(name).getName();
       }
       String fileSize = Long.toString(cursor.getLong(sizeIndex));
       File file;
        // A non-empty directory is created once with mkdir, which makes a single level, so
        // directory media puts the copy at filesDir/media/report.pdf. An empty directory writes
        // straight into filesDir.
        if (!directory.equals("")){
            File dir = new File(HubPrefs.appContext.getFilesDir()+"/"+directory);
            if (!dir.exists()){
                dir.mkdir();
            }
            file= new File(HubPrefs.appContext.getFilesDir()+"/"+directory+"/"+name);
        }
        else {
            file= new File(HubPrefs.appContext.getFilesDir()+"/"+name);
        }
        // Streams in 1024-byte chunks. FileOutputStream truncates a file that already has the same
        // name, and on any exception the error is logged and the target path is still returned.
        try {
            InputStream inputStream = HubPrefs.appContext.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1){
                outputStream.write(buffers,0,read);
            }
            inputStream.close();
            outputStream.close();
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
        }
        return file.getPath();
    }
    /**
     * Inflates the layout into this view and wires the click listeners through a throttling
     * wrapper so rapid taps are damped. The attachment views are looked up on this view, while the
     * others are looked up on the inflated root. Both resolve within the same tree. A second call
     * (the fragment's, once the subtype is set) replaces the views of the first.
     */
    public final void initViews() {
        // Without clearing, the first inflation's children would stay attached, and findViewById
        // would match those older views first by id.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.interaction_media_view, this);
        questionMediaLayout = (RelativeLayout)view.findViewById(ViewIds.rlQuestionMedia);
        LinearLayout llAttachment = (LinearLayout)view.findViewById(ViewIds.llAttachment);
        queImageView = (ListAspectRatioImageViewWithFixedWidth)view.findViewById(ViewIds.ivQueImage);
        expandImageView = (ImageView)view.findViewById(ViewIds.ivExpand);
        playButton = (ImageView)view.findViewById(ViewIds.playButton);
        audioPlayer = (AudioPlayer)view.findViewById(ViewIds.audioPlayer);
        attachmentImageView = (ImageView)findViewById(ViewIds.ivAttachment);
        attachmentTextView = (TextView)findViewById(ViewIds.tvAttachment);
        attachmentSizeTextView = (TextView)findViewById(ViewIds.tvAttachmentSize);
        rlTapToAdd = (LinearLayout)view.findViewById(ViewIds.rlTapToAdd);
        ivIcon = (ImageView)view.findViewById(ViewIds.ivIcon);
        tvText = (TextView)view.findViewById(ViewIds.tvText);
        audioPlayerLayout = (RelativeLayout)view.findViewById(ViewIds.rlAudioPlayer);
        closeAudioImageView = (ImageView)view.findViewById(ViewIds.ivCloseAudio);
        attachmentLayout =(RelativeLayout)view.findViewById(ViewIds.rlAttachment);
        closeMediaImageView =(ImageView)view.findViewById(ViewIds.ivCloseMedia) ;
        rlTapToAdd.setOnClickListener(new ThrottledClickListener(this::onClick));
        expandImageView.setOnClickListener(new ThrottledClickListener(this::onClick));
        closeMediaImageView.setOnClickListener(new ThrottledClickListener(this::onClick));
        closeAudioImageView.setOnClickListener(new ThrottledClickListener(this::onClick));
        // Runs only after every lookup because the loaders and show methods use these fields.
        initMediaView();
        // Does nothing unless a first media item exists. For the video subtype the file id goes to
        // VideoPlayerActivity; otherwise a non-empty file id opens the image viewer with a
        // shared-element transition from queImageView, keyed by the transition string resource.
        queImageView.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                ActivityOptionsCompat options;
                if (media != null && media.size() > 0 && media.get(0) != null) {
                    if ( subType == QuestionType.VIDEO) {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class).putExtra(
                                        "extra_url", media.get(0).getFileId())
                                .putExtra("content_type", 3);
                        activity.startActivity(intent);
                    } else if (media!=null && media.size() > 0
                            && !TextUtils.isEmpty(media.get(0).getFileId())) {
                        final Intent intent = new Intent(getContext(), UserProfileImageViewActivity.class);
                        intent.putExtra("extra_image_url",
                                media.get(0).getFileId());

                        String transition =
                                getContext().getString(StringResources.transition);

                        options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(activity, queImageView, transition);

                        ContextCompat.startActivity(activity, intent, options.toBundle());
                    }
                }
            }
        }));
    }


    /**
     * Only request code 10 goes on to the chooser; any other code is ignored.
     */
    public void onPermissionResult(int requestCode) {
        if (requestCode == 10) {
            openStorageChooser();
        }
    }
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public void setRlTapToAdd(LinearLayout rlTapToAdd) {
        this.rlTapToAdd = rlTapToAdd;
    }

    /**
     * Gives the add area a dashed stroke in the activity's button background colour and tints its
     * icon and label with textColor; ivIcon and tvText must already be set by initViews.
     */
    public void setStylingToView(int textColor) {
        ToolbarStyleHelper.setDashedStroke(rlTapToAdd, ToolbarStyleHelper.
                        getButtonBackgroundColor(activity));

        ivIcon.setColorFilter(textColor);
        tvText.setTextColor(textColor);
    }

    /**
     * -1 is mapped to IMAGE; any other value is stored unchanged, and unknown ones later take the
     * image branches.
     */
    public void setSubType(int subType) {
        if (subType == -1) {
            this.subType = QuestionType.IMAGE;
        } else {
            this.subType = subType;
        }
    }
    /**
     * Registers buildDocFiles as the selection callback before opening the picker, so chosen
     * documents end up in attachment. The picker is filtered by MimeTypes.mimeTypes.
     */
    public final void openStorageChooser() {
        if (getSimpleStorageHelper() != null) {
            simpleStorageHelper = getSimpleStorageHelper();
        } else {
            simpleStorageHelper = new PermissionHelper(activity);

        }
        simpleStorageHelper.setOnFileSelected((integer, list) -> buildDocFiles(integer, list));
        simpleStorageHelper.openFilePicker(3,false, MimeTypes.mimeTypes);
    }
    /**
     * On API levels above 32 the chooser opens directly. On API 30 to 32 only a storage permission
     * request is made, and the chooser is then opened only through onPermissionResult. Below API
     * 30 MediaPicker's document picker is used, seeded with the current attachment list.
     */
    public final void pickDocument()throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                openStorageChooser();
            } else if (getBaseFragment() != null){
                PermissionUtils.requestStorage(getBaseFragment());
            }
        }else {
            MediaPicker.startDocuments(activity, false, false, false, attachment, 1d, ToolbarStyleHelper.loadStyleValues(activity), new MediaPicker.PickResultListener() {
                @Override
                public void onResult(MediaPicker.MediaType2 type, ArrayList result) {
                    try {
                        // Unlike the chooser path, this replaces the list with a copy of only the
                        // first result.
                        if (result!= null && !result.isEmpty()) {
                            attachment = new ArrayList<>();
                            DocFile docFile = new DocFile((DocFile) result.get(0));
                            attachment.add(docFile);
                            updateAttachmentView();
                        }
                        HubPrefs.isTrialMode = false;
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }

                @Override
                public void onError(String error) {
                    HubPrefs.isTrialMode = false;
                }
            });
        }
    }
    /**
     * The first result's display name is treated as a file path to build the file uri handed to
     * setAudio. audio is reset before result.get(0) is read, so an empty result leaves it empty
     * and the exception is only printed.
     */
    public final void pickAudio() throws Exception{

        MediaPicker.startAudio(activity, false, ToolbarStyleHelper.loadStyleValues(activity), new MediaPicker.PickResultListener() {
            @Override
            public void onResult(MediaPicker.MediaType2 type, ArrayList result) {
                try {
                    audio = new ArrayList<>();
                    Uri mp3 = Uri.fromFile(new File(((AudioFile) result.get(0)).getDisplayName()));
                    AudioFile audioFile = new AudioFile((AudioFile) result.get(0));
                    audio.add(audioFile);
                    setAudio(mp3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HubPrefs.isTrialMode = false;
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * media is replaced before result.get(0) is read, so an empty result leaves it empty; the
     * trial flag is reset after the try either way.
     */
    public final void pickAlbumImage() throws Exception {

        MediaPicker.startImage(activity, false, true, false, false, ToolbarStyleHelper.loadStyleValues(getContext()), new MediaPicker.PickResultListener() {
            @Override
            public void onResult(MediaPicker.MediaType2 type, ArrayList result) {
                try {
                    media = new ArrayList<>();
                    AlbumFile albumFile = new AlbumFile((AlbumFile) result.get(0));
                    media.add(albumFile);
                    loadAlbumImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.Log(e);
                }
                HubPrefs.isTrialMode = false;
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Follows up with loadMediaPreview rather than loadAlbumImage, so only a file that FileUtils
     * recognises as video gets a thumbnail and play overlay.
     */
    public final void pickVideo() throws Exception {

        MediaPicker.startVideo(activity, false, true, false, ToolbarStyleHelper.loadStyleValues(activity), new MediaPicker.PickResultListener() {
            @Override
            public void onResult(MediaPicker.MediaType2 type, ArrayList result) {
                try {
                    media = new ArrayList<>();
                    AlbumFile albumFile =new AlbumFile((AlbumFile) result.get(0));
                    media.add(albumFile);
                    loadMediaPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                HubPrefs.isTrialMode = false;
            }

            @Override
            public void onError(String error) {

            }
        });
    }
    /**
     * Clears the lists in place instead of nulling them, so references obtained through the
     * getters see them empty. The panels then return to the add-area state, and invalidate
     * requests a redraw.
     */
    public final void clearMedia() {
        if (media!=null) {
            media.clear();
        }
        if (audio!=null) {
            audio.clear();
        }
        if (attachment!=null) {
            attachment.clear();
        }
       questionMediaLayout.setVisibility(GONE);
       audioPlayerLayout.setVisibility(GONE);
       attachmentLayout.setVisibility(GONE);
       rlTapToAdd.setVisibility(VISIBLE);
        InteractionUploadMediaView.this.invalidate();

    }
    /**
     * Shows only the first attachment's name and formatted size, then switches to the attachment
     * panel; an empty or null list leaves the view unchanged.
     */
    public final void updateAttachmentView() throws Exception {

        if (attachment!=null && attachment.size()>0) {

            attachmentTextView.setText("" + attachment.get(0).getName());
            attachmentSizeTextView.setText("" + FileUtils.formatFileSize(attachment.get(0).getSize()));

            // No icon resource set: pick one from the file extension
            if (attachment.get(0).getFileType() == 0) {
                attachmentImageView.setImageResource(Utilities.getAttachmentIconByExtension(attachment.get(0).getDescription()));

            } else {
                // A non-zero file type is used directly as a drawable resource id.
                attachmentImageView.setImageResource(attachment.get(0).getFileType());
            }

            showAttachmentView();
        }
    }

    /**
     * Chains to the four-argument constructor with defStyleAttr as the style attribute and zero as
     * the style resource.
     */
    public InteractionUploadMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The cast throws ClassCastException for any context that is not an AppCompatActivity, and
     * that exception is not caught here. Failures inside initViews are only printed, so the view
     * still finishes constructing.
     */
    public InteractionUploadMediaView(Context context, AttributeSet attrs, int defStyle,int defStyleAttr) {
        super(context, attrs, defStyle,defStyleAttr);
        activity = (AppCompatActivity)context;
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
