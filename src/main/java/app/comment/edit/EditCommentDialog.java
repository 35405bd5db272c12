/*
 * Lets the user edit one of their own comments or replies inside a bottom sheet, then reports the
 * result to the rest of the app through local broadcasts. onCreate reads the comment from the
 * arguments, and onCreateView then calls setupViews, which wires the editor, mention search, GIF
 * and media pickers and LiveData observers, and fills in the existing text, media and GIF. On
 * Update, local files are first sent through HubApiClient and a ProgressListDialog;
 * onUploadSucceeded then gathers the media ids and calls submitComment, which asks
 * CommentViewModel to edit the comment or the reply. The reply observers clear the editor, dismiss
 * the sheet and broadcast the edited item. albumFiles, originalAlbumFiles, selectedGiphy and
 * uploadMediaTypes are shared by all these steps.
 */
package app.comment.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.viewmodels.CommentViewModel;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.customview.views.RichEditorCommentReplyView;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.prefs.HubPrefs;
import app.listeners.ThrottledClickListener;
import app.date.ToolbarStyleHelper;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import app.api.HubApiClient;
import app.dialogs.ProgressListDialog;
import app.presenter.ActivityViewModelFactory;
import disposables.DisposableManager;
import upload.UploadCategory;
import app.preview.MediaPreviewAdapter;
import media.picker.MediaPicker;
import error.ErrorDisplayMode;
import error.WrappedException;
import adapter.SuggestionSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import callbacks.MenuListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.themes.GPHCustomTheme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * This  dialog is open when the user decided to edit his/her own comment or reply.
 */
public class EditCommentDialog extends BottomSheetDialogFragment implements View.OnClickListener, MediaPreviewAdapter.PhotoGridListener, MediaUploadItemView.UploadCallback, QueryTokenReceiver, GiphyDialogFragment.GifSelectionListener, MenuListener {
    public Bundle arguments;
    public View rootView;
    public RichEditorCommentReplyView editorView;
    public String navigatedFrom;
    /**
     * Set in onCreate in both modes; a reply edit also needs it for the parent id, the replies
     * list and the broadcast extras.
     */
    public Comment parentComment;
    /**
     * Filled only when editing a reply; stays null for a parent comment edit.
     */
    public CommentReplies childComment;
    public int contentId;
    /**
     * childCommentId keeps its default 0 when a parent comment is being edited.
     */
    public int parentCommentId, childCommentId;
    /**
     * True only when the "navigated_from" argument equals "parent_comment", ignoring case; it
     * chooses between editComment and editReply and between the two broadcasts.
     */
    public boolean isParentComment;
    public ColorStateList defaultCountColor;
    public MediaPreviewAdapter mediaAdapter;
    public LinearLayoutManager photosLayoutManager;
    /**
     * Non-null means a GIF is attached; it counts as content, so the Update button stays usable
     * with empty text.
     */
    public GiphyMedia selectedGiphy;
    /**
     * Entries that came with the comment when the dialog opened, as the same objects added to
     * albumFiles; onUploadSucceeded uses it to keep server ids of files that are still attached.
     */
    public ArrayList<AlbumFile> originalAlbumFiles;
    public CommentViewModel commentViewModel;
    public ProgressListDialog uploadDialog;
    public LocalBroadcastManager localBroadcastManager;
    public MentionSuggestionsBuilder peopleAdapter;
    /**
     * Collects the mention suggestions across result pages; observePeople clears it only when
     * searchOffset is 0.
     */
    public List<Person> people;
    public MentionEditor mentionEditor;
    /**
     * Last token given to onQueryReceived; the scroll listener reads its text again to ask for
     * further pages.
     */
    public QueryToken queryToken;
    public ListView suggestionsList;
    /**
     * Page number passed to loadUsers: reset to 0 for each new query and raised by one for each
     * extra page.
     */
    public int searchOffset = 0;
    /**
     * Set by a touch scroll and cleared right after a page request, so one drag asks for at most
     * one more page.
     */
    public boolean canLoadMore;
    /**
     * Current attachments. A fileId containing "http" is treated as already stored on the server;
     * any other fileId is treated as a local path that still needs uploading.
     */
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    public ProgressBar progressBar;
    /**
     * Media of the comment being edited; populateMedia turns it into AlbumFile entries.
     */
    public ArrayList<MediaData> mediaDataList = new ArrayList<>();
    /**
     * Only index 0 is filled and read, by uploadLocalMedia, uploadMedia, setUploadResults and
     * onUploadSucceeded.
     */
    public ArrayList<UploadMediaType> uploadMediaTypes = new ArrayList<>();
    public ArrayList<Integer> uploadedMediaIds = new ArrayList<>();
    public GiphySelectionView giphySelectionView;
    /**
     * Position of the edited reply in the parent's replies list, from the arguments; 0 when not
     * given.
     */
    public int childCommentIndex = 0;

    /**
     * The bundle is read in onCreate under the keys "navigated_from", "content_id",
     * "parent_comment", "child_comment" and "child_comment_index".
     */
    public static EditCommentDialog newInstance(Bundle args) {
        EditCommentDialog fragment = new EditCommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes without saving; passing parentComment to broadcastCommentEdit sends the unchanged
     * comment, so listeners receive the same data they already had.
     */
    private void onCancelClicked(View view) {
        try {

            editorView.requestFocus(0);
            dismiss();
            broadcastCommentEdit(parentComment);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Validates the displayed text before saving. Example: text "   " with no files and no GIF
     * shows the enter-comment toast; 1001 characters after trimming shows the length error;
     * anything else is saved.
     */
    private void onUpdateClicked(View view) {
        try {
            if (editorView.getText().toString().trim().length() == 0 && albumFiles.size() == 0 && selectedGiphy == null) {
                Toast.makeText(getActivity(), getString(StringIds.enter_comment), Toast.LENGTH_SHORT).show();
            } else if (editorView.getText().toString().trim().length() > 1000) {
                String error = getString(StringIds.error_length, getString(StringIds.comment), 1000);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            } else {
                // With at least one local file the save continues asynchronously: uploadLocalMedia
                // starts the upload and submitComment runs later from onUploadSucceeded, not here.
                if (albumFiles != null&&albumFiles.size()>0&&hasLocalMedia()) {
                    uploadLocalMedia();
                }else if(albumFiles != null&&!albumFiles.isEmpty()){
                    // Every attached file here is already on the server, so no upload is needed.
                    // Each file's getPosition value is sent as its media id. Values of 0 or less
                    // are skipped.
                    ArrayList<Integer>mediaList = new ArrayList<>();
                    for (AlbumFile item : albumFiles) {
                        if (item.getPosition() > 0) {
                            mediaList.add(item.getPosition());
                        }
                    }
                    submitComment(mediaList);
                }else {
                    // No attachments: null leaves the media ids unset on the request.
                    submitComment(null);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Builds the edit request from the editor state and hands it to the view model; the result
     * comes back through the LiveData watched in observeComments or observeReplies, not as a
     * return value.
     */
    public final void submitComment(ArrayList<Integer> uploadedMediaIds) {
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setPostedAsAdmin(editorView.getSwitch_admin().isChecked());
        if (selectedGiphy != null) {
            commentRequest.setGiphy(selectedGiphy);
        }
        // Uses the raw text rather than the displayed text; a blank value sends a null comment, so
        // a media-only or GIF-only edit carries no text.
        if (editorView.getEtComment().getRawText().trim().equalsIgnoreCase("")) {
            commentRequest.setComment(null);
        }else {
            commentRequest.setComment(editorView.getEtComment().getRawText().trim());
        }
        if (uploadedMediaIds != null && uploadedMediaIds.size() > 0) {
            commentRequest.setMediaIds(uploadedMediaIds);
        }
        if (editorView.getEtComment().getMentionedUsers() != null && !editorView.getEtComment().getMentionedUsers().isEmpty()) {
            // Keyed by user id, so a user mentioned twice is sent once; for id 7 appearing twice,
            // the later entry replaces the earlier one. Each entry's type is set to 0 before it is
            // stored.
            HashMap<Integer, MentionedUser> map = new HashMap<>();
            for (MentionedUser item : editorView.getEtComment().getMentionedUsers()) {
                item.setType(0);
                map.put(item.getUserId(), item);
            }
            commentRequest.setMentionUsers(new ArrayList<MentionedUser>(map.values()));
        }
        // parentCommentId is sent in both cases; a reply edit also needs childCommentId to pick
        // the reply.
        if (isParentComment) {
            commentViewModel.editComment(contentId, parentCommentId, commentRequest);
        } else {
            commentViewModel.editReply(contentId, parentCommentId, childCommentId, commentRequest);
        }
    }
    /**
     * Replaces the adapter on each call instead of updating the old one. While any file is
     * attached the GIF button is hidden, so media and a GIF are not offered together from here.
     */
    public final void showMediaPreview(ArrayList<AlbumFile> mediaFiles) {
        try {
            mediaAdapter = new MediaPreviewAdapter(this, mediaFiles);
            mediaAdapter.notifyDataSetChanged();
            editorView.getRvMorePhotos().setAdapter(mediaAdapter);
            editorView.getRvMorePhotos().setVisibility(View.VISIBLE);
            if (mediaFiles.size() > 0) {
                updatePostButton(true);

                editorView.getIvGif().setVisibility(View.GONE);
            } else {
                
                editorView.getIvGif().setVisibility(View.VISIBLE);
                updatePostButton(false);

            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Asks the server for upload targets for every path of the upload entry at
     * uploadMediaPosition. On a non-null response with data, setUploadResults stores the returned
     * ids and URLs and showUploadDialog opens the progress dialog that carries out the upload. The
     * subscription is registered with DisposableManager.
     */
    public void uploadMedia(int uploadMediaPosition, String categoryName) throws Exception {
        String[] fileNames = new String[uploadMediaTypes.get(uploadMediaPosition).getPaths().size()];
        for (int i = 0; i < uploadMediaTypes.get(uploadMediaPosition).getPaths().size(); i++) {
            // Keeps the last path segment as the file name: "a/b/c.jpg" gives "c.jpg", and "a/b/"
            // gives "b" because split drops trailing empty strings. A path made only of slashes
            // splits to an empty list, and that name stays null.
            List<String> pathParts = Arrays.asList(uploadMediaTypes.get(uploadMediaPosition).getPaths().get(i).split("/"));
            if (pathParts.size() > 0) {
                fileNames[i] = pathParts.get(pathParts.size() - 1);
            }
        }
        MediaLocation mediaLocation = new MediaLocation();
        mediaLocation.setLocation(categoryName);
        // The module is the key of the upload entry's source category.
        mediaLocation.setModule(uploadMediaTypes.get(uploadMediaPosition).getSource().getKey());
        mediaLocation.setMediaNames(Arrays.asList(fileNames));

        HubApiClient.getInstance().getUserFilters(mediaLocation).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).onErrorReturn(new Function<Throwable, BaseModel<List<MediaItem>>>() {
            @Override
            public BaseModel<List<MediaItem>> apply(Throwable throwable) throws Exception {
                // Errors are wrapped with the ERROR_TOAST display mode and replaced by a null
                // result; onNext ignores a null model.
                new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);

                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseModel<List<MediaItem>>>() {
                                                                                         @Override
                                                                                         public void onSubscribe(Disposable disposable) {
                                                                                             DisposableManager.add(disposable);
                                                                                         }

                                                                                         @Override
                                                                                         public void onNext(BaseModel<List<MediaItem>> model) {

                                                                                             if (model != null && model.getData() != null) {

                                                                                                 try {
                                                                                                     setUploadResults(model.getData());
                                                                                                     showUploadDialog();
                                                                                                 } catch (Exception e) {
                                                                                                     e.printStackTrace();
                                                                                                 }
                                                                                             }
                                                                                         }

                                                                                         @Override
                                                                                         public void onError(Throwable e) {
                                                                                             e.printStackTrace();
                                                                                         }

                                                                                         @Override
                                                                                         public void onComplete() {
                                                                                         }
                                                                                     }
        );
    }
    /**
     * Opens the picker limited to 5 items, passing the current attachments so they show as already
     * selected.
     */
    public final void openMediaPicker() {
        try {
            // Limit 5 photos.
            if (albumFiles != null) {

                // Numbers the current files 1..n in list order first, so the picker receives their
                // selection order.
                reindexMedia();
                MediaPicker.startImageVideoLimited(getActivity(), true, false, true, 5, albumFiles, ToolbarStyleHelper.loadStyleValues(getContext()), new MediaPicker.PickResultListener<AlbumFile>() {
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onResult(MediaPicker.MediaType2 mediaType, ArrayList<AlbumFile> albums) {
                        try {
                            // The picker result replaces the contents of the existing list object
                            // instead of assigning a new list.
                            albumFiles.clear();
                            albumFiles.addAll(albums);
                            showMediaPreview(albumFiles);
                        } catch (Exception ex) {
                            Utilities.Log(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Removes the file at the preview position from albumFiles and, when it has that index, from
     * originalAlbumFiles too; this assumes both lists share an order, as populateMedia builds
     * them. The preview is then rebuilt.
     */
    @Override
    public void onMediaRemoved(int position, AlbumFile albumFile) {
        if (albumFiles != null && albumFiles.size() > 0) {
            albumFiles.remove(position);
            if(originalAlbumFiles!=null&&originalAlbumFiles.size()>position){
                originalAlbumFiles.remove(position);

            }

            mediaAdapter = new MediaPreviewAdapter(this, albumFiles);
            mediaAdapter.notifyDataSetChanged();

            editorView.getRvMorePhotos().setAdapter(mediaAdapter);
        }
        // Once the last file is gone the preview row is hidden, the GIF button comes back and the
        // button state is worked out again from the text and GIF.
        if (albumFiles != null && albumFiles.size() == 0) {
            editorView.getRvMorePhotos().setVisibility(View.GONE);
            editorView.getIvGif().setVisibility(View.VISIBLE);
            updatePostButton(false);
        }

    }
    /**
     * Must run after onCreate has read the arguments and after rootView is inflated, since it
     * reads parentComment, childComment and views from rootView. setCancelable(false) means back
     * or an outside tap does not close the sheet; only Cancel, a successful save or other code
     * paths call dismiss.
     */
    public final void setupViews() throws Exception {
        setCancelable(false);

        // Configures the Giphy SDK before the GIF button can open its picker.
        Giphy.INSTANCE.configure(getContext(), "YOUR_API_KEY", false);

        editorView = (RichEditorCommentReplyView) rootView.findViewById(ViewIds.editor);
        giphySelectionView = (GiphySelectionView) rootView.findViewById(ViewIds.giphySelectionView);
        editorView.setmShowSendButton(false);
        editorView.setNestedScrollingEnabled(true);
        progressBar = (ProgressBar) editorView.findViewById(ViewIds.commentPb);

        suggestionsList = (ListView) editorView.findViewById(ViewIds.suggestions_list);

        // The view model is scoped to this fragment and built through ActivityViewModelFactory
        // with the application and the activity.
        commentViewModel = ViewModelProviders.of(this, new ActivityViewModelFactory(getActivity().getApplication(), getActivity())).get(CommentViewModel.class);
        // Prepare the list of people used for the mention suggestions.
        people = new ArrayList<>();

        // peopleAdapter is assigned only in observePeople, so on first setup it is null and this
        // step is skipped.
        if (peopleAdapter != null) {
            editorView.onQueryReady(peopleAdapter, "people-database");
        }

        // Enable real-time mentions auto-completion using the QueryTokenReceiver. Pass to it any object
        // implementing QueryTokenReceiver interface.
        editorView.setQueryTokenReceiver(this);

        // Register the SuggestionsListBuilder, which will be used to customize the items of the suggestions list.
        editorView.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());

        mentionEditor = editorView;
        // Pages the mention suggestions. Example: first visible 0, 10 visible and 10 in total
        // means the end is showing; if a touch scroll happened and the view model reports more
        // users, searchOffset goes from 0 to 1 and the next page is requested.
        suggestionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    canLoadMore = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //what is the bottom item that is visible
                // is the bottom item visible & not loading more already ? Load more !
                if (canLoadMore && commentViewModel.isHasNextUsers() && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    searchOffset++;
                    // substring(1) drops the first character of the token, so a token "@ann"
                    // searches for "ann".
                    commentViewModel.loadUsers(queryToken.getText().substring(1, queryToken.getText().length()), searchOffset);
                    canLoadMore = false;
                }
            }
        });
        // Observers are attached with the view lifecycle owner, so they stop when the view is
        // destroyed.
        observePeople();
        observeComments();
        observeErrors();
        observeReplies();


        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (isParentComment) {
            // A GIF is taken over only when its URL is present and not empty.
            if (parentComment.getGiphy() != null && parentComment.getGiphy().getUrl() != null && !parentComment.getGiphy().getUrl().equals("")) {
                selectedGiphy = parentComment.getGiphy();
            }
            mediaDataList = parentComment.getMedias();

        } else {
            if (childComment.getGiphy() != null && childComment.getGiphy().getUrl() != null && !childComment.getGiphy().getUrl().equals("")) {
                selectedGiphy = childComment.getGiphy();
            }
            mediaDataList = childComment.getMedias();
        }

        // The bottom row with Cancel and Update is shown; the send icon is hidden because Update
        // takes its place.
        editorView.getLlBottomButtons().setVisibility(View.VISIBLE);
        editorView.getIvSend().setVisibility(View.GONE);
        // The attached-media row scrolls horizontally.
        photosLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        editorView.getRvMorePhotos().setLayoutManager(photosLayoutManager);

        // Hides the keyboard, then opens the Giphy dialog with a black background and the listed
        // content types; this fragment is the selection listener, so a choice arrives in
        // onGifSelected.
        editorView.getIvGif().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.hideKeyboard(getActivity());
                GPHCustomTheme.INSTANCE.setBackgroundColor(Color.BLACK);
                GPHSettings gphSettings = new GPHSettings();
                gphSettings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.sticker, GPHContentType.gif, GPHContentType.text,
                        GPHContentType.emoji, GPHContentType.recents});
                gphSettings.setShowConfirmationScreen(true);

                GiphyDialogFragment gifsDialog = GiphyDialogFragment.Companion.newInstance(gphSettings);
                gifsDialog.setGifSelectionListener(EditCommentDialog.this);


                gifsDialog.show(getActivity().getSupportFragmentManager(), "giphy_dialog");
            }
        });

        // Removing the GIF brings back the camera button and recomputes the Update button, which
        // turns off if no text or files remain.
        editorView.getIvDeleteGph().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorView.getIvCamera().setVisibility(View.VISIBLE);
                selectedGiphy = null;
                editorView.getGphSelectedMediaView().setItemAvailble(false);
                editorView.getRlGphSelected().setVisibility(View.GONE);
                updatePostButton(false);
            }
        });
        UserData userData = HubPrefs.loadUserData(getActivity());
        // The post-as-admin row is shown only when the stored user data marks the user as admin.
        if (userData != null && userData.isAdmin()) {
            editorView.getRel_comment_as_admin().setVisibility(View.VISIBLE);
        } else {
            editorView.getRel_comment_as_admin().setVisibility(View.GONE);
        }
        // resolve mentions and display the comment text

        if (isParentComment) {
            // Parent comments read their text with getComment and replies with getCommentText; the
            // mentioned users are passed so mentions are restored in the editor.
            editorView.getEtComment().setTextWithMentions(parentComment.getComment(), parentComment.getMentionedUsers());
        } else {
            editorView.getEtComment().setTextWithMentions(childComment.getCommentText(), childComment.getMentionedUsers());
        }
        try {

            editorView.getEtComment().setMinLines(5);
            editorView.getEtComment().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            editorView.getEtComment().setGravity(2);
            editorView.getEtComment().setBackground(getActivity().getDrawable(DrawableIds.bg_darkgray_border));
            // Puts the cursor after the existing text before focusing and asking for the keyboard.
            editorView.getEtComment().setSelection(editorView.getEtComment().length());
            editorView.getEtComment().requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editorView.getEtComment(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        // Runs after the text is set, because populateMedia ends by updating the character count
        // from the editor text.
        populateMedia();
        if (isParentComment) {
            // Starts from the stored admin flag, which submitComment sends back unchanged unless
            // the user flips it.
            editorView.getSwitch_admin().setChecked(parentComment.isPostedAsAdmin());
        } else {
            editorView.getSwitch_admin().setChecked(childComment.isPostedAsAdmin());
        }
        // set up listeners
        editorView.getIvCamera().setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMediaPicker();
            }
        }));
        editorView.getTvCancelComment().setOnClickListener(this::onCancelClicked);
        editorView.getTvUpdateComment().setOnClickListener(this::onUpdateClicked);
        // Keeps the Update button in step with typing, on the untrimmed display text. Example:
        // 1001 characters disable it; 1 to 1000 enable it; an empty field disables it only when no
        // file and no GIF are attached. Otherwise its state is left unchanged.
        editorView.getEtComment().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (s.length() <= 1000) {
                        editorView.getTvUpdateComment().setTextColor(ContextCompat.getColor(getContext(), ColorIds.title_color));
                        editorView.getTvUpdateComment().setEnabled(true);
                    } else if (s.length() > 1000) {
                        editorView.getTvUpdateComment().setTextColor(ContextCompat.getColor(getContext(), ColorIds.color_switch_disabled));
                        editorView.getTvUpdateComment().setEnabled(false);
                    }
                } else {
                    // A missing adapter and an adapter with no items are both taken as no
                    // attachments.
                    if (editorView.getRvMorePhotos().getAdapter() == null) {
                        if (editorView.getGphSelectedMediaView().isItemAvailable()) {
                            // keep the button enabled as a giphy is selected
                        } else {
                            editorView.getTvUpdateComment().setEnabled(false);
                            editorView.getTvUpdateComment().setTextColor(getContext().getResources().getColor(ColorIds.color_switch_disabled));
                        }

                    } else if (editorView.getRvMorePhotos().getAdapter().getItemCount() <= 0) {

                        if (editorView.getGphSelectedMediaView().isItemAvailable()) {
                            // keep the button enabled as a giphy is selected
                        } else {
                            editorView.getTvUpdateComment().setEnabled(false);
                            editorView.getTvUpdateComment().setTextColor(getContext().getResources().getColor(ColorIds.color_switch_disabled));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // While the editor is touched, the parent is told not to intercept the touch, so the
        // editor can scroll inside the sheet; on ACTION_UP the parent may intercept again.
        // Returning false lets the editor handle the event as usual.
        editorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view
                if (view.getId() == ViewIds.editor) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // Passing false makes the button follow the prefilled content: a comment that already has
        // text, files or a GIF starts with Update enabled.
        updatePostButton(false);
    }

    public final boolean hasLocalMedia(){
        for (int i = 0; i < albumFiles.size(); i++) {
            if(!albumFiles.get(i).getFileId().contains("http")){
                return true;
            }
        }
        return false;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to come before super.onCreateDialog, since the dialog takes its theme when
        // it is created.
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Builds the final id list: first the original server files still attached (fileId starting
     * with "http", position above 0), then the ids from the new upload. Example: originals 11 and
     * 12 with 12 removed, plus new id 40, gives [11, 40].
     */
    @Override
    public void onUploadSucceeded(UploadCategory category, List<UploadedMedia> mediaItems) {
        uploadDialog.dismiss();
        // Cleared first so ids from an earlier attempt are not sent again.
        uploadedMediaIds.clear();
        if(originalAlbumFiles!=null){
            for (int i = 0; i < originalAlbumFiles.size(); i++) {
                if(originalAlbumFiles.get(i).getFileId().startsWith("http") && originalAlbumFiles.get(i).getPosition()>0 && albumFiles.contains(originalAlbumFiles.get(i))){
                    uploadedMediaIds.add(originalAlbumFiles.get(i).getPosition());
                }
            }
        }
        for (int i = 0; i < uploadMediaTypes.size(); i++) {
            for (int j = 0; j < uploadMediaTypes.get(i).getIds().size(); j++) {
                uploadedMediaIds.add(uploadMediaTypes.get(i).getIds().get(j));
            }
        }
        submitComment(uploadedMediaIds);
    }

    /**
     * After a successful parent edit, clears the editor, mentions and attachments, then
     * broadcastCommentEdit dismisses the sheet and announces the result.
     */
    public final void observeComments() {
        observeRequestState();
        commentViewModel.getReplyLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                try {
                    editorView.getEtComment().setText("");
                    editorView.getEtComment().getMentionedUsers().clear();
                    if (originalAlbumFiles != null && originalAlbumFiles.size() > 0) {
                        originalAlbumFiles.clear();
                    }
                    if (albumFiles != null && albumFiles.size() > 0) {
                        albumFiles.clear();
                    }
                    if (editorView.getRvMorePhotos() != null) {
                        editorView.getRvMorePhotos().setVisibility(View.GONE);
                    }
                    broadcastCommentEdit(comment);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }

    /**
     * Same reset as observeComments, but for a successful reply edit, announced through
     * broadcastChildCommentEdit.
     */
    public final void observeReplies() {
        observeRequestState();
        commentViewModel.getRepliesLiveData().observe(getViewLifecycleOwner(), new Observer<CommentReplies>() {
            @Override
            public void onChanged(CommentReplies comment) {
                try {
                    editorView.getEtComment().setText("");
                    editorView.getEtComment().getMentionedUsers().clear();
                    if (originalAlbumFiles != null && originalAlbumFiles.size() > 0) {
                        originalAlbumFiles.clear();
                    }
                    if (albumFiles != null && albumFiles.size() > 0) {
                        albumFiles.clear();
                    }
                    if (editorView.getRvMorePhotos() != null) {
                        editorView.getRvMorePhotos().setVisibility(View.GONE);
                    }
                    broadcastChildCommentEdit(comment);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }

    public final void observeRequestState() {
        // Loading changes are routed through handleRequestStateChange; an exception there is
        // logged so the observer keeps running.
        commentViewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleRequestStateChange(loadingState);

                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }

    /**
     * LOADING shows the progress bar and LOADING_COMPLETED hides it; any other state leaves it as
     * it is.
     */
    public final void handleRequestStateChange(final LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING:
                showProgress();
                break;
            case LOADING_COMPLETED:
                hideProgress();
                break;
            default:
                break;
        }
    }

    public final void observeErrors() {
        // Any error gives the same generic toast and leaves the sheet open, so the user can try
        // Update again.
        commentViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                Toast.makeText(getActivity(), getString(StringIds.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void observePeople() {
        // When searchOffset is 0 the results replace the list; otherwise they are added to it.
        // Example: 10 users on page 0 and 10 more on page 1 give 20 suggestions. A new builder
        // with the current token is given to the editor each time.
        commentViewModel.getUsersLiveData().observe(getViewLifecycleOwner(), new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> users) {
                try {
                    if (searchOffset == 0) {
                        people.clear();
                    }
                    Person person;
                    for (UserData data : users) {
                        person = new Person(data.getFirstName(), data.getLastName(), data.getId().intValue(), data.getImageUrl());
                        people.add(person);

                    }
                    peopleAdapter = new MentionSuggestionsBuilder(queryToken, people);

                    mentionEditor.onQueryReady(peopleAdapter, "people-database");
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }


    /**
     * Collects only local paths (without "http") into a single upload entry at index 0 under
     * CONTENTCOMMENT; remote files are not uploaded and are added back in onUploadSucceeded. With
     * no local path nothing is sent and no save happens.
     */
    public final void uploadLocalMedia() throws Exception {

        if (uploadMediaTypes != null) {
            // Cleared so index 0 always holds this attempt's entry.
            uploadMediaTypes.clear();
        }
        UploadMediaType uploadMediaType = new UploadMediaType(UploadCategory.CONTENTCOMMENT, getString(StringIds.media));
        ArrayList<String> mediaPaths = new ArrayList<>();
        if (albumFiles != null) {
            for (int i = 0; i < albumFiles.size(); i++) {
                if (!albumFiles.get(i).getFileId().contains("http")) {
                    mediaPaths.add(albumFiles.get(i).getFileId());
                }
            }
        }

        if (uploadMediaTypes != null && !mediaPaths.isEmpty()) {
            try {
                uploadMediaType.setPaths(mediaPaths);
                uploadMediaTypes.add(uploadMediaType);
                if (uploadMediaTypes != null) {
                    try {
                        uploadMedia(0, UploadCategory.CONTENTCOMMENT.getKey());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    }

    /**
     * Nothing happens on failure: no request is sent and the editor keeps its content.
     */
    @Override
    public void onUploadFailed() {

    }

    @Override
    public List<String> onQueryReceived(final QueryToken queryToken) {
        List<String> buckets = new ArrayList<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        buckets.add("people-database");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditCommentDialog.this.queryToken = queryToken;
                // A new token restarts paging, so observePeople replaces the list instead of
                // adding to it.
                searchOffset = 0;
                // A token of one character, such as "@" alone, starts no search because nothing
                // follows the first character.
                if (EditCommentDialog.this.queryToken.getText().length() > 1) {
                    commentViewModel.loadUsers(EditCommentDialog.this.queryToken.getText().substring(1, EditCommentDialog.this.queryToken.getText().length()), searchOffset);
                }
            }
        }, 2);

        return buckets;
    }

    @Override
    public void didSearchTerm(String s) {

    }


    /**
     * Gives each attachment its list position plus one as selection index: three files get 1, 2
     * and 3.
     */
    public final void reindexMedia() {
        for (int i = 0; i < albumFiles.size(); i++) {
            AlbumFile albumFile = albumFiles.get(i);
            albumFile.setSelectionIndex(i + 1);
            albumFiles.set(i, albumFile);
        }
    }

    /**
     * Dismisses the sheet, then sends "action_comment_edited" with a one-item comment list and the
     * content id. The parent's reply count and replies are copied onto the edited comment first.
     */
    public final void broadcastCommentEdit(Comment editedComment) throws Exception {

        editorView.requestFocus(0);
        dismiss();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_comment_edited");
        Intent intent = new Intent("action_comment_edited");
        ArrayList<Comment> commentList = new ArrayList<>();
        editedComment.setReplyCount(parentComment.getReplyCount());
        editedComment.setReplies(parentComment.getReplies());
        commentList.add(editedComment);
        // A comment count of 0 on the edited comment falls back to the parent's count. Example:
        // edited 0 and parent 5 sends 5.
        Comment comment = editedComment.getCommentCount() == 0 ? parentComment : editedComment;
        intent.putExtra("extra_comment_count", comment.getCommentCount());
        intent.putParcelableArrayListExtra("extra_comment_list", commentList);
        intent.putExtra("extra_content_id", contentId);
        localBroadcastManager.sendBroadcast(intent);

    }

    /**
     * Dismisses the sheet, writes the edited reply into the parent's replies list, then sends
     * "action_comment_reply_edited" with the parent, the reply, the content id, the index and the
     * parent id.
     */
    public final void broadcastChildCommentEdit(CommentReplies editedComment) throws Exception {
        editorView.requestFocus(0);
        dismiss();
        if (parentComment != null) {

            // When childCommentIndex is 0 and replies exist, the first reply is replaced. For any
            // other index, the first reply is replaced only if its id matches the edited reply; no
            // other position is changed here.
            if (parentComment.getReplies() != null && parentComment.getReplies().size() > 0 && childCommentIndex == 0) {
                if (parentComment.getReplies() != null && parentComment.getReplies().size() > childCommentIndex) {
                    parentComment.getReplies().set(childCommentIndex, editedComment);
                    parentComment.setReplies(parentComment.getReplies());
                }
            } else if (parentComment.getReplies() != null && parentComment.getReplies().size() > 0 && parentComment.getReplies().get(0).getCommentId() == editedComment.getCommentId()) {
                parentComment.getReplies().set(0, editedComment);
            }
        }
        Intent intent = new Intent("action_comment_reply_edited");
        intent.putExtra("extra_main_comment", parentComment);
        intent.putExtra("extra_child_comment", editedComment);
        intent.putExtra("extra_content_id", contentId);
        intent.putExtra("child_comment_index", childCommentIndex);
        intent.putExtra("extra_main_comment_id", parentComment.getCommentId());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Copies the server response into the upload entry only when the response has as many items as
     * there are paths. Example: two paths and items with ids 40 and 41 give ids [40, 41]; label
     * and count end up with the last item's values. On a size mismatch, empty id and tag lists are
     * stored.
     */
    public final void setUploadResults(List<MediaItem> uploadedMedia) {
        ArrayList<String> label = new ArrayList<>();
        ArrayList<Integer> count = new ArrayList<>();


        if (uploadMediaTypes.get(0).getPaths().size() == uploadedMedia.size()) {
            for (int x = 0; x < uploadMediaTypes.get(0).getPaths().size(); x++) {
                uploadMediaTypes.get(0).setLabel(uploadedMedia.get(x).getSignedUrl());
                uploadMediaTypes.get(0).setCount(uploadedMedia.get(x).getMediaId());
                label.add(uploadedMedia.get(x).getSignedUrl());
                count.add(uploadedMedia.get(x).getMediaId());
            }
        }


        uploadMediaTypes.get(0).setIds(count);
        uploadMediaTypes.get(0).setTags(label);
    }

    /**
     * Turns the comment's media into AlbumFile entries, numbered 1..n, and puts the same objects
     * into albumFiles and originalAlbumFiles. It then sets the preview adapter, shows an existing
     * GIF and updates the character count.
     */
    public final void populateMedia() throws Exception {
        try {
            editorView.getIvGif().setVisibility(View.VISIBLE);
            if (mediaDataList != null && mediaDataList.size() > 0) {
                editorView.getRvMorePhotos().setVisibility(View.VISIBLE);
                editorView.getIvGif().setVisibility(View.GONE);
                // albumFiles is given a new list here, so anything holding the old list no longer
                // sees changes made through this field.
                albumFiles.clear();
                albumFiles = new ArrayList<>();
                originalAlbumFiles = new ArrayList<>();
                for (int i = 0; i < mediaDataList.size(); i++) {
                    try {
                        AlbumFile albumFile = new AlbumFile();
                        // Type 2 marks a video and type 1 marks an image. An image only gets its
                        // paths when its image is visible (status 0), and is otherwise added without them.
                        if (mediaDataList.get(i).isVideo()) {
                            albumFile.setRotation(2);
                            if (mediaDataList.get(i).isVideo()) {

                                albumFile.setThumbnailPath(mediaDataList.get(i).getThumbnailUrl());
                                albumFile.setDuration(mediaDataList.get(i).getDuration());
                                albumFile.setPath(mediaDataList.get(i).getVideoUrl());
                                albumFile.setUrl(mediaDataList.get(i).getVideoUrl());
                            }
                        } else {
                            albumFile.setRotation(1);
                            if (mediaDataList.get(i).getImageVisibility() == View.VISIBLE) {
                                albumFile.setPath(mediaDataList.get(i).getVideoUrl());
                                albumFile.setUrl(mediaDataList.get(i).getVideoUrl());
                                albumFile.setThumbnailPath(mediaDataList.get(i).getThumbnailUrl());
                            }

                        }
                        albumFile.setSelectionIndex(i + 1);
                        albumFiles.add(albumFile);
                        originalAlbumFiles.add(albumFile);
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            } else {
                editorView.getRvMorePhotos().setVisibility(View.GONE);
            }
            // The adapter is set even when there are no files, so the text watcher finds an
            // adapter reporting zero items.
            mediaAdapter = new MediaPreviewAdapter(this, albumFiles);
            editorView.getRvMorePhotos().setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();
            // An existing GIF hides the camera button and is bound to the selected-GIF view.
            if (selectedGiphy != null) {
                editorView.getIvGif().setVisibility(View.VISIBLE);
                editorView.getIvCamera().setVisibility(View.GONE);
                editorView.getRlGphSelected().setVisibility(View.VISIBLE);
                editorView.getGphSelectedMediaView().setVisibility(View.VISIBLE);
                editorView.getGphSelectedMediaView().bindMedia(selectedGiphy, "parent_comment", 0, 0, this);
            }
            updateCharCount(editorView.getEtComment().getText().toString());
        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    public final void showProgress() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void hideProgress() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Stores the GIF's original-size URL and id, hides the camera button so no media can be added
     * next to it, enables Update and shows the GIF preview.
     */
    @Override
    public void onGifSelected(Media media, String searchTerm, GPHContentType contentType) {
        giphySelectionView.setVisibility(View.GONE);
        editorView.getIvCamera().setVisibility(View.GONE);
        selectedGiphy = new GiphyMedia();
        selectedGiphy.setUrl(media.getImages().getOriginal().getGifUrl());
        selectedGiphy.setId(media.getId());
        selectedGiphy.setUrl(media.getImages().getOriginal().getGifUrl());
        updatePostButton(true);

        editorView.getRlGphSelected().setVisibility(View.VISIBLE);
        editorView.getGphSelectedMediaView().setVisibility(View.VISIBLE);
        editorView.getGphSelectedMediaView().bindMedia(selectedGiphy, "parent_comment", 0, 0, this);
    }

    @Override
    public void onGiphyClick(String url, int position, int count, View view) {

    }

    @Override
    public void onDismissed(GPHContentType contentType) {

    }

    /**
     * true forces the button on. false works it out: it is disabled only when the trimmed text is
     * empty, no file is attached and no GIF is selected. Example: text "  " plus one file leaves
     * it enabled.
     */
    public final void updatePostButton(Boolean setEnableFromOutside) {
        if (setEnableFromOutside) {
            editorView.getTvUpdateComment().setEnabled(true);
            editorView.getTvUpdateComment().setTextColor(getContext()
                    .getResources().getColor(ColorIds.title_color));
        } else if (editorView.getEtComment().getText().toString().trim().length() == 0 && albumFiles.size() == 0 && selectedGiphy == null) {
            editorView.getTvUpdateComment().setEnabled(false);
            editorView.getTvUpdateComment().setTextColor(getContext().getResources().getColor(ColorIds.color_switch_disabled));
        } else {
            editorView.getTvUpdateComment().setEnabled(true);
            editorView.getTvUpdateComment().setTextColor(getContext()
                    .getResources().getColor(ColorIds.title_color));
        }
    }

    /**
     * Shows "n / 1000" once there is at least one character and hides the counter when empty. Up
     * to 1000 the current text color is kept; above 1000 the counter turns red and the send icon
     * is hidden.
     */
    public final void updateCharCount(String s) throws Exception {
        try {
            int count = s.length();
            if (count >= 1) {
                editorView.getTvCount().setVisibility(View.VISIBLE);
            } else {
                editorView.getTvCount().setVisibility(View.GONE);
            }
            if (count <= 1000) {
                defaultCountColor = editorView.getTvCount().getTextColors();
                editorView.getTvCount().setText(count + " / 1000");
                editorView.getTvCount().setTextColor(defaultCountColor);
            } else if (count > 1000) {
                editorView.getTvCount().setTextColor(getResources().getColor(ColorIds.red));
                editorView.getTvCount().setText(count + " / 1000");
                editorView.getIvSend().setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }


    

    /**
     * Reads the mode and the comment data from the arguments. Any "navigated_from" other than
     * "parent_comment", including a missing one, means reply mode, which needs a "child_comment"
     * for its id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
        arguments = getArguments();
        navigatedFrom = arguments.getString("navigated_from");
        contentId = arguments.getInt("content_id");
        if (!TextUtils.isEmpty(navigatedFrom) && navigatedFrom.equalsIgnoreCase("parent_comment")) {
            this.parentComment = arguments.getParcelable("parent_comment");
            isParentComment = true;
        } else {
            this.parentComment = arguments.getParcelable("parent_comment");
            this.childComment = arguments.getParcelable("child_comment");
            this.childCommentIndex = arguments.getInt("child_comment_index", 0);
            isParentComment = false;
            childCommentId = childComment.getCommentId();
        }
        // Runs in both modes, so "parent_comment" must be present.
        parentCommentId = parentComment.getCommentId();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Inflates the layout and runs setupViews; an exception during setup is logged and the view is
     * still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Giphy.INSTANCE.configure(getContext(), "YOUR_API_KEY", false);
        rootView = inflater.inflate(LayoutRes.dialog_edit_comment, container, false);

        // When the sheet appears it is set to fully expanded, so the editor does not start in the
        // collapsed height; the coordinator's parent is then asked to lay out again.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(ViewIds.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                coordinatorLayout.getParent().requestLayout();
            }
        });
        try {
            setupViews();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        return rootView;
    }

    /**
     * Clicks are handled by the listeners set in setupViews, so this shared handler does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The progress dialog receives the upload entries and this fragment as callback, so the
     * results come back through onUploadSucceeded or onUploadFailed.
     */
    public final void showUploadDialog() {
        try {
            uploadDialog = new ProgressListDialog((AppCompatActivity) getActivity(), uploadMediaTypes, this);
            uploadDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
