/*
 * Shows the comments of one piece of content, lets the user post, like, edit, delete, flag and
 * translate them, and keeps other screens in step through local broadcasts. setupViews builds the
 * views, registers the broadcast receiver and every ViewModel observer, then either loads the
 * first page or shows comments handed in with the arguments when a notification comment id is
 * given. Each observer writes into the shared `comments` list, which CommentAdapter holds by
 * reference, and then notifies the adapter. Click handlers set selectedIndex and parentSelected
 * before they start a request, and the observers read both fields when the result arrives, so
 * those fields must not change in between. Posting with photos runs uploadMedia,
 * submitMediaUpload, applyUploadResults, the upload dialog, onUploadSucceeded and finally
 * submitComment, while text- or gif-only comments go to submitComment directly.
 */
package app.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.Giphy;
import com.cybenex.R;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.viewmodels.CommentViewModel;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorCommentReplyView;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import adapter.SuggestionSpinnerAdapter;
import app.date.ToolbarStyleHelper;
import app.content4.CommentAdapter;
import app.api.HubApiClient;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;
import callbacks.MenuListener;
import app.comment.edit.EditCommentDialog;
import app.commentevents.CommentListener;
import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;
import app.dialogs.FlagDialog;
import app.dialogs.ProgressListDialog;
import disposables.DisposableManager;
import app.content4.ContentKind;
import upload.UploadCategory;
import app.presenter.ActivityViewModelFactory;
import callbacks.GiphyListener;
import app.gifs.GiphyUrlHelper;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import app.listeners.ThrottledClickListener;
import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import app.prefs.HubPrefs;
import app.preview.MediaPreviewAdapter;
import scroll.EndlessScrollListener;
import app.socialfeed.SortBottomSheet;
import app.listeners2.SortListener;
import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.ValidationException;
import error.WrappedException;
import media.picker.MediaPicker;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment backed by CommentViewModel that is also the callback target for the adapter, the
 * mention editor, the menu sheet, the flag, confirm and upload dialogs, the Giphy panel and the
 * pull-to-refresh layout. Because all of these report back into the same fields, an action from
 * one source can change the selectedIndex or parentSelected that a pending result from another
 * source will read.
 */
public class CommentFragment extends BaseFragment<CommentViewModel> implements
        QueryTokenReceiver,
        SwipeRefreshLayout.OnRefreshListener,
        FlagDialog.FlagListener,
        GiphyListener,
        SortListener,
        CommentClickListener,
        MediaPreviewAdapter.PhotoGridListener,
        CommentInteractionListener,
        MediaUploadItemView.UploadCallback,
        ConfirmListener,
        CommentListener,
        MenuListener,
        UiHelper.DialogCallback {

    /**
     * Packs every value into the argument bundle under the keys that onCreate reads back. A
     * notificationCommentId of -1 selects the normal paged load in setupViews. Any other value
     * makes setupViews build the list from content, or else from socialFeedData, and scroll to
     * that comment. A pageNumber above 0 makes both page counters start at that page instead of 0.
     */
    public static CommentFragment newInstance(int contentId, boolean canComment, boolean canViewComment, boolean canLike, UserData user, int fromSource, int contentType, String commentTitle, String postedUserImage, String postedUserName, int notificationCommentId, int pageNumber, Content content, SocialFeedDataModel socialFeedData) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_id", contentId);
        bundle.putInt("notification_comment_id", notificationCommentId);
        bundle.putInt("page_number", pageNumber);
        bundle.putBoolean("extra_can_comment", canComment);
        bundle.putBoolean("extra_can_view_comment", canViewComment);
        bundle.putBoolean("extra_can_like", canLike);
        bundle.putParcelable("extra_user", user);
        bundle.putInt("extra_from", fromSource);
        bundle.putString("comment_title", commentTitle);
        bundle.putParcelable("extra_content", content);
        bundle.putParcelable("extra_social_feed", socialFeedData);
        bundle.putString("posted_user_image", postedUserImage);
        bundle.putString("posted_user_name", postedUserName);
        bundle.putInt("CONTENT_TYPE", contentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CommentAdapter commentsAdapter;
    public RecyclerView commentsRecycler;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The rows shown by CommentAdapter, which receives this same list object, so every add, set or
     * remove here must be followed by an adapter notify. Index 0 is drawn at the bottom because
     * the layout manager is reversed, which is why a newly posted comment is inserted at 0.
     */
    public ArrayList<Comment> comments;
    /**
     * Files picked for the next comment; a non-empty list makes the send button upload them before
     * the comment is created.
     */
    public ArrayList<AlbumFile> mediaFiles = new ArrayList<>();
    /**
     * Copy of the picked files shown in the preview strip; onMediaRemoved removes from it by
     * object and from mediaFiles by position, so both lists must keep the same order.
     */
    public ArrayList<AlbumFile> selectedAlbumFiles;
    /**
     * Holds the single upload batch built by uploadMedia; applyUploadResults fills its ids and
     * onUploadSucceeded reads them back.
     */
    public ArrayList<UploadMediaType> uploadTypes = new ArrayList<>();
    public ArrayList<Integer> uploadedMediaIds = new ArrayList<>();
    public ProgressListDialog mediaUploadDialog;
    public GiphyMedia selectedGiphy;

    public int contentId;
    /**
     * Row in `comments` that the last menu, like, translate or long-press action targeted; delete,
     * flag, like and translation results are applied to this row.
     */
    public int selectedIndex;
    /**
     * -1 when there is no comment to jump to; scrollToComment and scrollToIndex set it back to -1
     * after the first jump.
     */
    public int notificationCommentId;
    public int pageNumber;
    /**
     * Page counter that grows when the adapter asks for more via onLoadPaginationComment; page 0
     * means the next result replaces the whole list.
     */
    public int currentPage = 0;
    /**
     * Page counter that shrinks when the user reaches the bottom or taps see more; each step loads
     * the page below it and prepends it. Example: starting at page 3 it loads 2, then 1, then 0.
     */
    public int pageIndex = 0;
    /**
     * Page of mention suggestions; 0 replaces the people list, higher values append to it.
     */
    public int suggestionOffset = 0;
    /**
     * Reply index used when applying reply like results; nothing in this class changes it from 0,
     * so those updates go to the first reply.
     */
    public int childPosition = 0;
    public int adapterFlags = 37;
    public int fromSource;
    public int contentType;

    public boolean viewCommentsEnabled;
    public boolean commentsEnabled;
    public boolean likeEnabled;
    public boolean isLoading = false;
    /**
     * True when the current action targets a parent comment, false when it targets that comment's
     * first reply; it is unboxed wherever it is tested.
     */
    public Boolean parentSelected = Boolean.TRUE;
    /**
     * Set for like requests so the comment and reply observers only patch like state in place;
     * submitComment clears it so a posted comment is inserted and the composer is reset.
     */
    public boolean silentRefresh = false;
    /**
     * Set just before this fragment sends its own edit broadcast, so processCommentUpdate ignores
     * that broadcast once it comes back through the receiver and then clears the flag.
     */
    public boolean commentEdited;
    public boolean adminChecked;
    /**
     * Chooses how a loaded page is merged: true appends it after the existing rows, false inserts
     * it in front of them.
     */
    public boolean canPaginate = true;
    /**
     * Armed by a user drag on the suggestions list and cleared after one extra page request, so
     * each drag asks for at most one more page.
     */
    public boolean canLoadMoreSuggestions;

    public QueryToken queryToken;
    public UserData postUser;
    public Content content;
    public SocialFeedDataModel socialFeedData;
    public String postedUserImage;
    public String postedUserName;
    /**
     * Comma-joined ids of parent comments the user expanded, for example ",12,40", checked by
     * substring when a page is reloaded so those rows come back expanded; onRefresh clears it.
     */
    public String expandedCommentIds = "";
    /**
     * Same as expandedCommentIds but for the first reply of each row.
     */
    public String expandedReplyIds = "";
    public String commentTitle;

    public MentionSuggestionsBuilder mentionSuggestions;
    public MentionEditor mentionHost;

    /**
     * Parent comment removed by the last delete; the broadcast with action 33 sends it as the main
     * comment because the row is already gone from the list.
     */
    public Comment mainComment = null;

    public RichEditorCommentReplyView commentEditor;
    public ListView suggestionsList;
    public RelativeLayout chatLayout;
    public RichEditText commentInput;
    public List<Person> people;
    /**
     * Receives reply-update, edit and reply-edit broadcasts registered in setupViews and hands
     * them to processCommentUpdate.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCommentUpdate(intent);
        }
    };
    public LocalBroadcastManager broadcastManager;
    public TextView commentCountView;
    public RelativeLayout commentCountLayout;
    public ProgressBar loadingBar;
    public GiphySelectionView giphySelection;

    public TextView seeMoreBottom;
    public RelativeLayout attachmentLayout;
    public MediaPreviewAdapter mediaAdapter;
    public LinearLayout bottomButtons;
    public LinearLayoutManager mediaLayoutManager;

    /**
     * Jumps to the given position only the first time after a notification, then clears
     * notificationCommentId so later calls go to row 0 at the bottom.
     */
    private void scrollToComment(int position) {
        if (notificationCommentId != -1) {
            notificationCommentId = -1;
            commentsRecycler.scrollToPosition(position);
        } else {
            commentsRecycler.scrollToPosition(0);
        }
    }

    @Override
    public void onGifSelected(String sessionId, Media media) {
        giphySelection.setVisibility(View.GONE);
        commentEditor.getIvCamera().setVisibility(View.GONE);
        commentEditor.getIvSend().setVisibility(View.VISIBLE);
        updateSendButton(Boolean.TRUE);
        selectedGiphy = new GiphyMedia();
        selectedGiphy.setUrl(sessionId);
        selectedGiphy.setId(media.getId());
        selectedGiphy.setUrl(GiphyUrlHelper.getMediaUrl(media));
        commentEditor.getGphSelectedMediaView().setVisibility(View.VISIBLE);
        commentEditor.getGphSelectedMediaView().bindMedia(selectedGiphy, "parent_comment", 0, 0, this);
        commentEditor.getGphSelectedMediaView().setVisibility(View.VISIBLE);
        commentEditor.getRlGphSelected().setVisibility(View.VISIBLE);
    }

    // kind 35 refers to the parent comment, any other kind to its first reply
    public void showReactions(int kind, int position) {
        // Any failure, such as a row whose replies list is empty when kind is not 35, is logged
        // and the reactions screen does not open.
        try {
            Bundle args = new Bundle();
            args.putInt("argument_id", contentId);
            // Example: kind 36 at position 4 sends the id of the first reply of row 4 and marks
            // the source as child_comment; kind 35 sends row 4's own id.
            args.putInt("comment_id", kind == 35
                    ? comments.get(position).getCommentId()
                    : comments.get(position).getReplies().get(0).getCommentId());
            args.putString("navigated_from", kind == 35 ? "parent_comment" : "child_comment");
            // Sent as 35 whichever kind was requested; only the id, liked flag and source string
            // differ between parent and reply.
            args.putInt("extra_milestone_type", 35);
            args.putBoolean("extra_is_liked", kind == 35
                    ? comments.get(position).isLiked()
                    : comments.get(position).getReplies().get(0).isLiked());
            args.putParcelable("extra_content", null);
            args.putInt("extra_id", contentId);
            args.putBoolean("extra_is_for_comment", false);
            args.putBoolean("extra_can_comment", false);
            args.putBoolean("extra_can_like", likeEnabled);
            args.putBoolean("extra_can_view_comment", false);
            args.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            args.putInt("CONTENT_TYPE", contentType);
            args.putString("extra_label", getContext().getResources().getString(R.string.people_who_reacted));
            CommentsAndLikesActivity.start(getActivity(), args);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void translate(int position, boolean commentClicked) {
        selectedIndex = position;
        // parentSelected must be set before the request because observeTranslations picks parent
        // or reply from it.
        parentSelected = !commentClicked;

        if (commentClicked) {
            Log.e("tvCommentChild", "tvCommentChild clicked");
            if (comments.get(position).getReplies().get(0).isTranslated()) {
                new BaseModel<>();
                comments.get(position).getReplies().get(0).setTranslated(false);
                commentsAdapter.notifyItemChanged(selectedIndex);
            } else if (!TextUtils.isEmpty(comments.get(position).getReplies().get(0).getTranslatedText())) {
                new BaseModel<>();
                comments.get(position).getReplies().get(0).setTranslated(true);
                commentsAdapter.notifyItemChanged(selectedIndex);
            } else if (UiHelper.isNetworkConnected(getContext())) {
                if (!comments.get(position).getReplies().get(0).isTranslating()) {
                    viewModel.translateComment(contentId, comments.get(position).getReplies().get(0).getCommentId());
                }
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("expCommentTextView", "expCommentTextView clicked");
            if (comments.get(position).isRendered()) {
                new BaseModel<>();
                comments.get(position).setRendered(false);
                commentsAdapter.notifyItemChanged(selectedIndex);
            } else if (!TextUtils.isEmpty(comments.get(position).getTranslatedText())) {
                new BaseModel<>();
                comments.get(position).setRendered(true);
                commentsAdapter.notifyItemChanged(selectedIndex);
            } else if (UiHelper.isNetworkConnected(getContext())) {
                if (!comments.get(position).isTranslating()) {
                    viewModel.translateComment(contentId, comments.get(position).getCommentId());
                }
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void setSeeMoreVisible(boolean visible) {
        if (visible) {
            seeMoreBottom.setVisibility(View.GONE);
        } else {
            seeMoreBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadFailed() {
        ProgressListDialog dialog = mediaUploadDialog;
        if (dialog != null) {
            dialog.setCloseVisible(true);
        }
    }

    @Override
    public void onUploadSucceeded(UploadCategory category, List<UploadedMedia> uploads) {
        mediaUploadDialog.dismiss();
        uploadedMediaIds.clear();
        for (int i = 0; i < uploadTypes.size(); i++) {
            for (int j = 0; j < uploadTypes.get(i).getIds().size(); j++) {
                uploadedMediaIds.add(uploadTypes.get(i).getIds().get(j));
            }
        }
        submitComment(uploadedMediaIds);
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    /**
     * Applies an edit, delete or reply change coming from another screen to the local list. The
     * work runs on the main thread, where the receiver is called, and the adapter is refreshed
     * afterwards.
     */
    public final void processCommentUpdate(Intent intent) {
        // A one-element array lets the action report the row index to the completion callback.
        final int[] targetPosition = {0};
        // No scheduler is set, so the action and then onComplete run synchronously on the thread
        // that delivered the broadcast.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    // Skips the change when it is this fragment's own broadcast coming back;
                    // commentEdited is cleared afterwards in every case.
                    if (!commentEdited) {
                        // For an edit, the first comment in the payload replaces the row with the
                        // same id, but keeps that row's current replies. An empty or missing
                        // payload clears the whole list.
                        if (intent != null && intent.getAction() != null
                                && intent.getAction().equalsIgnoreCase("action_comment_edited")) {
                            ArrayList<Comment> received = intent.getParcelableArrayListExtra("extra_comment_list");
                            if (received != null && received.size() > 0) {
                                Comment updated = received.get(0);
                                if (updated != null) {
                                    updated.refresh();
                                    updated.refreshDisplay(getActivity(), true);
                                }
                                if (comments != null) {
                                    for (int i = 0; i < comments.size(); i++) {
                                        if (comments.get(i).getCommentId() == updated.getCommentId()) {
                                            updated.setReplies(comments.get(i).getReplies());
                                            comments.set(i, updated);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                comments.clear();
                            }
                        } else {
                            // For reply broadcasts the row is found by extra_main_comment_id. With
                            // no updated comment the row is removed, otherwise it is replaced and
                            // its index is kept for the scroll below.
                            int removeCommentId = intent.getIntExtra("extra_main_comment_id", -1);
                            Comment updated = intent.getParcelableExtra("extra_main_comment");
                            if (updated != null) {
                                updated.refresh();
                                updated.refreshDisplay(getActivity(), true);
                            }
                            // When the only remaining row has no replacement the list is simply
                            // emptied.
                            if (comments != null && comments.size() == 1 && updated == null) {
                                comments.clear();
                            } else if (comments != null) {
                                new ArrayList<>();
                                ArrayList<Comment> filtered = comments;
                                for (int i = 0; i < comments.size(); i++) {
                                    if (comments.get(i) == null) {
                                        filtered.remove(i);
                                    }
                                }
                                comments = filtered;
                                for (int i = 0; i < comments.size(); i++) {
                                    if (comments.get(i) == null) {
                                        comments.remove(i);
                                    }
                                    if (comments.get(i) != null && comments.get(i).getCommentId() == removeCommentId) {
                                        if (updated == null) {
                                            comments.remove(i);
                                            break;
                                        }
                                        targetPosition[0] = i;
                                        comments.set(i, updated);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    commentEdited = false;
                } catch (Exception e) {
                    logException(e);
                }
            }
        }).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable inner) {
            }

            // Runs on the main thread right after the action, so adapter and view updates are
            // done here.
            @Override
            public void onComplete() {
                // Runs even when the change was skipped, which also redraws the list after this
                // fragment's own broadcasts.
                commentsAdapter.notifyDataSetChanged();
                try {
                    UiHelper.hideKeyboard(getActivity());
                    // The header count follows the number of rows after the change, and a count of
                    // 0 shows the empty state.
                    showCommentCount(comments.size());
                    // Scrolls and re-broadcasts only for reply changes outside a like refresh. The
                    // re-broadcast uses action 33, which carries mainComment, and it sets
                    // commentEdited so the echo is ignored.
                    if (!silentRefresh && !intent.getAction().equalsIgnoreCase("action_comment_edited")) {
                        // The 300 ms delay lets the refreshed rows lay out before the scroll
                        // position is applied.
                        commentsRecycler.postDelayed(() -> {
                            commentsRecycler.scrollToPosition(targetPosition[0]);
                            try {
                                sendCommentEditBroadcast(33);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, 300L);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                logException(error);
            }
        });
    }

    @Override
    public void onGiphyClick(String url, int position, int count, View view) {
    }

    public void onAvatarClick(int position) {
        // Opens the profile of the parent comment's author at that row.
        UiHelper.openUserDetails(getActivity(), comments.get(position).getCommentedBy().getId(), false);
    }

    /**
     * TRUE forces the send button on; FALSE does not force it off but re-checks the composer.
     * Example: FALSE with blank text, no files and no gif disables it and shows the gray icon,
     * while FALSE with one picked file leaves it enabled.
     */
    public final void updateSendButton(Boolean enabled) {
        if (enabled) {
            commentEditor.getIvSend().setEnabled(true);
            commentEditor.getIvSend().setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_send));
        } else {
            if (commentInput.getText().toString().trim().length() == 0
                    && mediaFiles.size() == 0
                    && selectedGiphy == null) {
                commentEditor.getIvSend().setEnabled(false);
                commentEditor.getIvSend().setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_send_gray));
            } else {
                commentEditor.getIvSend().setEnabled(true);
                commentEditor.getIvSend().setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_send));
            }
        }
    }

    public final void hideProgress() {
        // Safe to call before setupViews has found the bar; exceptions are logged and ignored.
        try {
            ProgressBar bar = loadingBar;
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Must run after the base class has inflated rootView and created viewModel, because it starts
     * by reading both. It finds the views, wires composer buttons, registers the broadcast
     * receiver, builds the adapter on a reversed list, attaches the scroll and suggestion
     * listeners, registers every observer and only then starts the first load or shows preloaded
     * comments. Any exception stops setup and is logged by onCreateView.
     */
    public final void setupViews() throws Exception {
        viewModel.setCommentContext(fromSource, commentsEnabled, viewCommentsEnabled, postUser);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        commentCountLayout = rootView.findViewById(R.id.rlCommentCount);
        swipeRefresh = rootView.findViewById(R.id.swipLayout);
        commentCountView = rootView.findViewById(R.id.tvCommentCount);
        chatLayout = rootView.findViewById(R.id.rlChat);
        commentEditor = rootView.findViewById(R.id.editor);
        suggestionsList = commentEditor.findViewById(R.id.suggestions_list);
        loadingBar = rootView.findViewById(R.id.commentPb);
        giphySelection = rootView.findViewById(R.id.giphySelectionView);
        giphySelection.setGiphySelectionListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_comment_reply_update");
        filter.addAction("action_comment_edited");
        filter.addAction("action_comment_reply_edited");
        // Unregistering first keeps a repeated setup from registering the same receiver twice.
        broadcastManager.unregisterReceiver(commentReceiver);
        broadcastManager.registerReceiver(commentReceiver, filter);
        seeMoreBottom = rootView.findViewById(R.id.tvSeeMoreComments_bottom);
        seeMoreBottom.setOnClickListener(new ThrottledClickListener(this));
        seeMoreBottom.setVisibility(View.GONE);
        attachmentLayout = rootView.findViewById(R.id.rel_attachment);
        // Picking photos clears any chosen gif first, so a comment carries either files or a gif
        // from the composer.
        commentEditor.getIvCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedGiphy = null;
                commentEditor.getGphSelectedMediaView().setItemAvailble(false);
                giphySelection.setVisibility(View.GONE);
                UiHelper.hideKeyboard(getActivity());
                openGalleryPicker();
            }
        });
        commentEditor.getIvGif().setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditor.getIvCamera().setVisibility(View.GONE);
                UiHelper.hideKeyboard(getActivity());
                giphySelection.openGiphyDialog("parent_comment");
            }
        }));
        bottomButtons = rootView.findViewById(R.id.llBottomButtons);
        bottomButtons.setVisibility(View.GONE);
        // Removing the chosen gif restores the camera button and re-checks the send button, which
        // stays on only if text or files remain.
        commentEditor.getIvDeleteGph().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditor.getIvCamera().setVisibility(View.VISIBLE);
                selectedGiphy = null;
                commentEditor.getGphSelectedMediaView().setItemAvailble(false);
                commentEditor.getRlGphSelected().setVisibility(View.GONE);
                updateSendButton(Boolean.FALSE);
            }
        });
        attachmentLayout.setVisibility(View.VISIBLE);
        mediaLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        commentEditor.getRvMorePhotos().setLayoutManager(mediaLayoutManager);
        // Mirrors the switch into adminChecked; submitComment reads the switch itself when
        // building the request.
        commentEditor.getSwitch_admin().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adminChecked = true;
                } else {
                    adminChecked = false;
                }
            }
        });
        Log.e("noti_page_number", String.valueOf(pageNumber));
        Log.e("noti_comment_id", String.valueOf(notificationCommentId));
        // With a page number from a notification both counters start there, so bottom scrolls load
        // the pages below it and pagination taps load the pages above it.
        if (pageNumber > 0) {
            currentPage = pageNumber;
            pageIndex = currentPage;
        }
        try {
            // The admin switch appears only when the saved user is an admin; a failure to read
            // that user is printed and the switch keeps its layout state.
            setAdminSwitchVisible(HubPrefs.loadUserData(getContext()).isAdmin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentEditor.setQueryTokenReceiver(this);
        commentEditor.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());
        mentionHost = commentEditor;
        // When commenting is disabled the composer is hidden and the user is told with a toast,
        // but the list is still loaded.
        if (commentsEnabled) {
            chatLayout.setVisibility(View.VISIBLE);
            commentEditor.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.replies_has_disable), Toast.LENGTH_SHORT).show();
            chatLayout.setVisibility(View.GONE);
            commentEditor.setVisibility(View.GONE);
        }
        commentInput = rootView.findViewById(R.id.etComment);
        people = new ArrayList<>();
        // Reuses suggestions built before the view was recreated so the editor has them before the
        // next query.
        if (mentionSuggestions != null) {
            commentEditor.onQueryReady(mentionSuggestions, "people-database");
        }
        // Returning false lets the touch still reach the text field, so it keeps focus and the
        // keyboard while the gif panel closes.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                giphySelection.setVisibility(View.GONE);
                return false;
            }
        });
        commentsRecycler = rootView.findViewById(R.id.rvComments);
        // In the notification path the list is built further down and the adapter is created again
        // with it, so this first adapter is replaced.
        if (notificationCommentId == -1) {
            comments = new ArrayList<>();
        }
        commentsAdapter = new CommentAdapter(
                getActivity(),
                comments,
                this,
                this,
                this,
                this,
                adapterFlags,
                contentType,
                viewModel.isHasNext(),
                notificationCommentId,
                commentsEnabled,
                likeEnabled
        );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack-from-end puts position 0 at the bottom next to the composer
        // and fills the list from there.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        commentsRecycler.setLayoutManager(layoutManager);
        commentsRecycler.setAdapter(commentsAdapter);
        updateHint();
        commentsRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean hasMore() {
                return viewModel.isHasNext();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the list cannot scroll further down and the user is dragging
                // downward, and loads the next lower pageIndex once no load is running.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    if (pageIndex >= 0 && viewModel.getLoadingStateLiveData().getValue() != LoadingState.LOADING && !isLoading) {
                        isLoading = true;
                        canPaginate = false;
                        // Decrements before checking, so from pageIndex 0 no request is made.
                        pageIndex = pageIndex - 1;
                        if (pageIndex >= 0) {
                            viewModel.loadCommentsPage(contentId, pageIndex);
                        }
                    }
                } else {
                    recyclerView.canScrollVertically(-1);
                }
            }

            @Override public void onLoadMore() { }
            @Override public void onScrollUp() { }
            @Override public void onScrollDown() { }
            @Override public void onFirstItemVisible() { }
            @Override public void onLastItemVisible() { }
        });
        suggestionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a user drag arms the next load, so scroll callbacks caused by filling the
                // list do not request pages.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    canLoadMoreSuggestions = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the last row becomes visible and the server reports more users, the next
                // offset is requested with the query text minus its first character, for example
                // "@ann" becomes "ann".
                if (canLoadMoreSuggestions && viewModel.isHasNextUsers() && firstVisibleItem + visibleItemCount == totalItemCount) {
                    suggestionOffset++;
                    viewModel.loadUsers(queryToken.getText().substring(1, queryToken.getText().length()), suggestionOffset);
                    canLoadMoreSuggestions = false;
                }
            }
        });
        observeSwipeStatus();
        observeErrors();
        observeCommentsList();
        observeCommentChanges();
        observeReplyChanges();
        observeDeletedComments();
        observeCountChanges();
        observeMentionUsers();
        observeFlagResults();
        observeTranslations();
        // Normal path: the first page comes through observeCommentsList; if viewing is not allowed
        // the error view is shown instead.
        if (notificationCommentId == -1) {
            if (viewCommentsEnabled) {
                viewModel.loadCommentsPage(contentId, currentPage);
            } else {
                handleError(new GeneralException(ErrorDisplayMode.ERROR_VIEW));
            }
        } else {
            // Builds the list from the comments passed in, content first and socialFeedData only
            // if content has none. Inserting each at 0 reverses the order, so source index i ends
            // at size - 1 - i. Example: three comments with the target at index 0 puts it at
            // position 2.
            int targetPosition = 0;
            if (content != null && content.getComments() != null && content.getComments().size() > 0) {
                comments = new ArrayList<>();
                for (int i = 0; i < content.getComments().size(); i++) {
                    comments.add(0, content.getComments().get(i));
                    if (content.getComments().get(i).getCommentId() == notificationCommentId) {
                        targetPosition = content.getComments().size() - 1 - i;
                    }
                    comments.get(0).refreshDisplay(getActivity(), false);
                    comments.get(0).refreshTranslated(getActivity(), false);
                }
                showCommentCount(content.getCommentCount());
                // Row 0 is now the last source comment; its next-comments flag tells the view
                // model that more pages exist.
                if (comments.get(0).isNextComments()) {
                    viewModel.setHasNext(true);
                }
            } else if (socialFeedData != null && socialFeedData.getComments() != null && socialFeedData.getComments().size() > 0) {
                comments = new ArrayList<>();
                for (int i = 0; i < socialFeedData.getComments().size(); i++) {
                    comments.add(0, socialFeedData.getComments().get(i));
                    if (socialFeedData.getComments().get(i).getCommentId() == notificationCommentId) {
                        targetPosition = socialFeedData.getComments().size() - 1 - i;
                    }
                    comments.get(0).refreshDisplay(getActivity(), false);
                    comments.get(0).refreshTranslated(getActivity(), false);
                }
                showCommentCount(socialFeedData.getCommentCount());
                if (comments.get(0).isNextComments()) {
                    viewModel.setHasNext(true);
                }
            }
            commentsAdapter = new CommentAdapter(
                    getActivity(),
                    comments,
                    this,
                    this,
                    this,
                    this,
                    adapterFlags,
                    contentType,
                    viewModel.isHasNext(),
                    notificationCommentId,
                    commentsEnabled,
                    likeEnabled
            );
            commentsRecycler.setAdapter(commentsAdapter);
            setSeeMoreVisible(pageIndex > 0);
            final int targetPositionFinal = targetPosition;
            // The delayed scroll runs once the new adapter has laid out its rows.
            commentsRecycler.postDelayed(() -> scrollToComment(targetPositionFinal), 300L);
        }
        commentEditor.getIvSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects an empty comment, meaning blank text with no files and no gif, and text
                // longer than 1000 characters after trimming. Example: 1001 trimmed characters
                // shows the length error and nothing is sent.
                if (commentInput.getText().toString().trim().length() == 0
                        && mediaFiles.size() == 0
                        && selectedGiphy == null) {
                    Toast.makeText(getActivity(), getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                } else if (commentInput.getText().toString().trim().length() > 1000) {
                    String message = getString(R.string.error_length, getString(R.string.comment), 1000);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled while the request is out; later updateSendButton calls, after
                    // posting or after an upload error, set it again.
                    commentEditor.getIvSend().setEnabled(false);
                    // With picked files the upload runs first and submitComment is called from
                    // onUploadSucceeded; otherwise the comment is posted at once.
                    if (mediaFiles != null && mediaFiles.size() > 0) {
                        try {
                            UiHelper.hideKeyboard(getActivity());
                            uploadMedia();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        submitComment(null);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getToolbarBackgroundColor());
        }
        // Starts with send in its re-checked state, which for an empty composer is disabled.
        updateSendButton(Boolean.FALSE);
    }

    public final void showUploadDialog() {
        try {
            // The dialog gets the current upload batches and this fragment as the callback that
            // receives onUploadSucceeded, onUploadFailed and onRetry.
            mediaUploadDialog = new ProgressListDialog((AppCompatActivity) getActivity(), uploadTypes, this);
            mediaUploadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a created or liked parent comment from the reply stream. In a like refresh only the
     * liked flag and count of the row at selectedIndex change. Otherwise the new comment goes to
     * row 0 and the composer is emptied of text, mentions, files and gif and the admin switch is
     * reset. Both paths end with a broadcast using action 28 that carries the row at
     * selectedIndex.
     */
    public final void observeCommentChanges() {
        observeLoadStatus();
        viewModel.getReplyLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                try {
                    UiHelper.hideKeyboard(getActivity());
                    if (!silentRefresh) {
                        commentInput.setText("");
                        commentInput.getMentionedUsers().clear();
                    }
                    if (viewCommentsEnabled) {
                        hideEmptyState();
                        if (silentRefresh) {
                            Comment refreshed = comments.get(selectedIndex);
                            refreshed.setLiked(comment.isLiked());
                            refreshed.setLikeCount(comment.getLikeCount());
                            comments.set(selectedIndex, refreshed);
                            commentsAdapter.notifyItemChanged(selectedIndex);
                        } else {
                            comments.add(0, comment);
                            commentsRecycler.scrollToPosition(0);
                            commentsAdapter.notifyDataSetChanged();
                        }
                        if (!silentRefresh) {
                            if (selectedAlbumFiles != null && selectedAlbumFiles.size() > 0) {
                                selectedAlbumFiles.clear();
                            }
                            if (mediaFiles != null && mediaFiles.size() > 0) {
                                mediaFiles.clear();
                            }
                            if (commentEditor.getRvMorePhotos() != null) {
                                commentEditor.getRvMorePhotos().setVisibility(View.GONE);
                            }
                            commentEditor.getRlGphSelected().setVisibility(View.GONE);
                            commentEditor.getIvCamera().setVisibility(View.VISIBLE);
                            commentEditor.getIvGif().setVisibility(View.VISIBLE);
                            selectedGiphy = null;
                            commentEditor.getGphSelectedMediaView().setItemAvailble(false);
                            updateSendButton(Boolean.FALSE);
                            commentEditor.getSwitch_admin().setChecked(false);
                        }
                        sendCommentEditBroadcast(28);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Handles a reply result. In a like refresh the liked flag and count are copied into the reply
     * at childPosition of the selected row and that row is redrawn. A posted reply only sends the
     * action 28 broadcast.
     */
    public final void observeReplyChanges() {
        observeLoadStatus();
        viewModel.getRepliesLiveData().observe(getViewLifecycleOwner(), new Observer<CommentReplies>() {
            @Override
            public void onChanged(CommentReplies reply) {
                try {
                    UiHelper.hideKeyboard(getActivity());
                    if (!silentRefresh) {
                        commentInput.setText("");
                        commentInput.getMentionedUsers().clear();
                    }
                    if (viewCommentsEnabled) {
                        hideEmptyState();
                        if (silentRefresh) {
                            ArrayList<CommentReplies> replies = comments.get(selectedIndex).getReplies();
                            CommentReplies refreshed = replies.get(childPosition);
                            refreshed.setLiked(reply.isLiked());
                            refreshed.setLikeCount(reply.getLikeCount());
                            replies.set(childPosition, refreshed);
                            Comment parent = comments.get(selectedIndex);
                            parent.setReplies(replies);
                            comments.set(selectedIndex, parent);
                            commentsAdapter.notifyItemChanged(selectedIndex);
                        } else {
                            sendCommentEditBroadcast(28);
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeCountChanges() {
        // The header count is updated only while the last action targeted a parent comment.
        viewModel.getCountLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                try {
                    if (parentSelected) {
                        showCommentCount(count);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public void onMediaClick(int mediaIndex, View view, String itemType, int parent, int child) {
        if (itemType.equalsIgnoreCase("isComments")) {
            try {
                if (comments.get(parent).getMedias() != null && comments.get(parent).getMedias().size() == 1) {
                    if (comments.get(parent).getMedias().get(0).isVideo()) {
                        VideoPlayerActivity.start(rootView.getContext(), comments.get(parent).getMedias().get(0).getVideoUrl());
                    } else {
                        ArrayList<com.cybenex.dragtodismiss.MediaData> medias = new ArrayList<>();
                        for (int i = 0; i < comments.get(parent).getMedias().size(); i++) {
                            com.cybenex.dragtodismiss.MediaData media = new com.cybenex.dragtodismiss.MediaData();
                            media.setUrl(comments.get(parent).getMedias().get(i).getVideoUrl());
                            media.setPath(comments.get(parent).getMedias().get(i).getThumbnailUrl());
                            if (comments.get(parent).getMedias().get(i).isVideo()) {
                                media.setVideo(true);
                                media.setUrl(comments.get(parent).getMedias().get(i).getVideoUrl());
                            }
                            medias.add(media);
                        }
                        if (medias.size() > 1) {
                            DragToDismissActivity.start((FragmentActivity) getContext(), medias, comments.get(parent).getCommentId(), mediaIndex, view);
                        } else {
                            DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getCommentId(), mediaIndex, view);
                        }
                    }
                } else if (comments.get(parent).getMedias() != null && !comments.get(parent).getMedias().isEmpty()) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> medias = new ArrayList<>();
                    for (int i = 0; i < comments.get(parent).getMedias().size(); i++) {
                        com.cybenex.dragtodismiss.MediaData media = new com.cybenex.dragtodismiss.MediaData();
                        media.setUrl(comments.get(parent).getMedias().get(i).getVideoUrl());
                        media.setPath(comments.get(parent).getMedias().get(i).getThumbnailUrl());
                        if (comments.get(parent).getMedias().get(i).isVideo()) {
                            media.setVideo(true);
                            media.setUrl(comments.get(parent).getMedias().get(i).getVideoUrl());
                        }
                        medias.add(media);
                    }
                    if (medias.size() > 1) {
                        DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getCommentId(), mediaIndex, view);
                    } else {
                        DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getCommentId(), mediaIndex, view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (comments.get(parent).getReplies().get(child).getMedias() != null && comments.get(parent).getReplies().get(child).getMedias().size() == 1) {
                    if (comments.get(parent).getReplies().get(child).getMedias().get(0).isVideo()) {
                        VideoPlayerActivity.start(rootView.getContext(), comments.get(parent).getReplies().get(child).getMedias().get(0).getVideoUrl());
                    } else {
                        ArrayList<com.cybenex.dragtodismiss.MediaData> medias = new ArrayList<>();
                        for (int i = 0; i < comments.get(parent).getReplies().get(child).getMedias().size(); i++) {
                            com.cybenex.dragtodismiss.MediaData media = new com.cybenex.dragtodismiss.MediaData();
                            media.setUrl(comments.get(parent).getReplies().get(child).getMedias().get(i).getVideoUrl());
                            media.setPath(comments.get(parent).getReplies().get(child).getMedias().get(i).getThumbnailUrl());
                            if (comments.get(parent).getReplies().get(child).getMedias().get(i).isVideo()) {
                                media.setVideo(true);
                                media.setUrl(comments.get(parent).getReplies().get(child).getMedias().get(i).getVideoUrl());
                            }
                            medias.add(media);
                        }
                        if (medias.size() > 1) {
                            DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getReplies().get(child).getCommentId(), mediaIndex, view);
                        } else {
                            DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getReplies().get(child).getCommentId(), mediaIndex, view);
                        }
                    }
                } else if (comments.get(parent).getReplies().get(child).getMedias() != null && !comments.get(parent).getReplies().get(child).getMedias().isEmpty()) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> medias = new ArrayList<>();
                    for (int i = 0; i < comments.get(parent).getReplies().get(child).getMedias().size(); i++) {
                        com.cybenex.dragtodismiss.MediaData media = new com.cybenex.dragtodismiss.MediaData();
                        media.setUrl(comments.get(parent).getReplies().get(child).getMedias().get(i).getVideoUrl());
                        media.setPath(comments.get(parent).getReplies().get(child).getMedias().get(i).getThumbnailUrl());
                        if (comments.get(parent).getReplies().get(child).getMedias().get(i).isVideo()) {
                            media.setVideo(true);
                            media.setUrl(comments.get(parent).getReplies().get(child).getMedias().get(i).getVideoUrl());
                        }
                        medias.add(media);
                    }
                    if (medias.size() > 1) {
                        DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getReplies().get(child).getCommentId(), mediaIndex, view);
                    } else {
                        DragToDismissActivity.start(getActivity(), medias, comments.get(parent).getReplies().get(child).getCommentId(), mediaIndex, view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges a loaded page into the list. Page 0 clears the list first. Expanded states are
     * restored from the stored id strings, and the page is appended or, when canPaginate is false,
     * put in front in its own order. Example: a page [a, b, c] in front of [x] gives [a, b, c, x].
     * With more pages the last row is marked so the adapter can offer the next one.
     */
    public final void observeCommentsList() {
        viewModel.getCommentsLiveData().observe(getViewLifecycleOwner(), new Observer<List<Comment>>() {
            @Override
            public void onChanged(List<Comment> loaded) {
                try {
                    hideEmptyState();
                    swipeRefresh.setRefreshing(false);
                    commentsAdapter.removeLoadingItem();
                    if (currentPage == 0 && comments != null) {
                        comments.clear();
                    }
                    int targetPosition = 0;
                    for (int i = 0; i < loaded.size(); i++) {
                        if (expandedCommentIds.contains(String.valueOf(loaded.get(i).getCommentId()))) {
                            loaded.get(i).setExpanded(true);
                        }
                        if (loaded.get(i).getReplies() != null && loaded.get(i).getReplies().size() > 0
                                && expandedReplyIds.contains(String.valueOf(loaded.get(i).getReplies().get(0).getCommentId()))) {
                            loaded.get(i).getReplies().get(0).setExpanded(true);
                        }
                        if (canPaginate) {
                            comments.add(loaded.get(i));
                        } else {
                            comments.add(0, loaded.get(loaded.size() - 1 - i));
                        }
                        // The target index is taken from the page, which equals the list position
                        // only when the page fills the list from its start.
                        if (loaded.get(i).getCommentId() == notificationCommentId) {
                            targetPosition = i;
                        }
                    }
                    if (viewModel.isHasNext()) {
                        Comment last = comments.get(comments.size() - 1);
                        last.setNextComments(true);
                        comments.set(comments.size() - 1, last);
                    }
                    setSeeMoreVisible(pageIndex > 0);
                    // After a first-page load the recycled views are dropped and the list scrolls
                    // to the notification comment or to the bottom.
                    if (currentPage == 0) {
                        try {
                            if (commentsRecycler != null && commentsRecycler.getRecycledViewPool() != null) {
                                commentsRecycler.getRecycledViewPool().clear();
                                commentsRecycler.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                            }
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                        final int targetPositionFinal = targetPosition;
                        commentsRecycler.postDelayed(() -> scrollToIndex(targetPositionFinal), 300L);
                    }
                    commentsAdapter.notifyDataSetChanged();
                    // Cleared on success and on failure so the next bottom scroll may load again.
                    isLoading = false;
                } catch (Exception e) {
                    isLoading = false;
                    logException(e);
                }
            }

            private void scrollToIndex(int position) {
                if (notificationCommentId != -1) {
                    notificationCommentId = -1;
                    commentsRecycler.scrollToPosition(position);
                } else {
                    commentsRecycler.scrollToPosition(0);
                }
            }
        });
    }

    public final void observeLoadStatus() {
        // Drives the small progress bar from the loading state; showProgress skips it during like
        // refreshes and pull-to-refresh.
        viewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                try {
                    handleLoadingState(state);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public void onFlagSubmitted(String reason) throws Exception {
        try {
            if (parentSelected) {
                viewModel.flagComment(comments.get(selectedIndex).getCommentId(), reason, 2);
            } else {
                viewModel.flagComment(comments.get(selectedIndex).getReplies().get(0).getCommentId(), reason, 4);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void observeErrors() {
        // Stops the refresh spinner and clears isLoading before showing the error, so the user can
        // scroll or pull again.
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                swipeRefresh.setRefreshing(false);
                isLoading = false;
                handleError(error);
            }
        });
    }

    public final void observeDeletedComments() {
        // Applies a delete result to the row at selectedIndex. A parent delete keeps the row in
        // mainComment for the action 33 broadcast and removes it. A reply delete clears the row's
        // replies and takes the reply count from the returned parent when it is -1 or more. A
        // returned id of 0 changes no rows, but the adapter is still redrawn and the broadcast is
        // still sent.
        viewModel.getDeletedLiveData().observe(getViewLifecycleOwner(), new Observer<DeletedComment>() {
            @Override
            public void onChanged(DeletedComment deleted) {
                try {
                    if (parentSelected) {
                        if (deleted.getCommentId() != 0) {
                            mainComment = new Comment();
                            mainComment = comments.get(selectedIndex);
                            comments.remove(selectedIndex);
                        }
                    } else if (deleted.getCommentId() != 0) {
                        Comment parent = comments.get(selectedIndex);
                        parent.setReplies(null);
                        if (deleted.getParent() != null && deleted.getParent().getReplyCount() > -1) {
                            parent.setReplyCount(deleted.getParent().getReplyCount());
                        }
                        comments.set(selectedIndex, parent);
                    }
                    commentsAdapter.notifyDataSetChanged();
                    // An emptied list shows the empty-state error view.
                    if (comments.isEmpty()) {
                        handleError(new GeneralException(viewModel.buildEmptyMessage(), ErrorDisplayMode.ERROR_VIEW));
                    }
                    if (parentSelected) {
                        sendCommentEditBroadcast(33);
                    } else {
                        sendCommentEditBroadcast(34);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeFlagResults() {
        // Shows the success toast, copies the flagged state onto the parent or its first reply at
        // selectedIndex and broadcasts with action 2.
        viewModel.getUpdatedCommentLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.success_flag_comment), Toast.LENGTH_SHORT)
                        .show();
                if (parentSelected) {
                    comments.get(selectedIndex).setFlagged(comment.isFlagged());
                } else {
                    comments.get(selectedIndex).getReplies().get(0).setFlagged(comment.isFlagged());
                }
                try {
                    sendCommentEditBroadcast(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void observeSwipeStatus() {
        // Feeds the status stream to handleSwipeStatus, which chooses between the full loading
        // view and the pull-to-refresh spinner.
        viewModel.getStatusLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                try {
                    handleSwipeStatus(state);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeMentionUsers() {
        // Turns each page of users into Person entries, replacing the list for offset 0 and
        // appending otherwise, and rebuilds the suggestion source with the whole list under the
        // "people-database" bucket that onQueryReceived returns.
        viewModel.getUsersLiveData().observe(getViewLifecycleOwner(), new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> users) {
                try {
                    if (suggestionOffset == 0) {
                        people.clear();
                    }
                    for (UserData user : users) {
                        Person person = new Person(user.getFirstName(), user.getLastName(), user.getId().intValue(), user.getImageUrl());
                        people.add(person);
                    }
                    mentionSuggestions = new MentionSuggestionsBuilder(queryToken, people);
                    mentionHost.onQueryReady(mentionSuggestions, "people-database");
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeTranslations() {
        // Applies a translation to the row at selectedIndex, or to its first reply. An empty
        // translated text falls back to the original text and sets the item's visibility value to
        // GONE. Either way the translation is marked as shown and the row is redrawn.
        viewModel.getTranslationLiveData().observe(getViewLifecycleOwner(), new Observer<BaseModel<Translation>>() {
            @Override
            public void onChanged(BaseModel<Translation> model) {
                if (parentSelected) {
                    if (model.getData().getTranslatedText().equalsIgnoreCase("")) {
                        comments.get(selectedIndex).setRendered(true);
                        comments.get(selectedIndex).setTranslatedText(comments.get(selectedIndex).getComment());
                        comments.get(selectedIndex).refreshTranslated(getActivity(), true);
                        comments.get(selectedIndex).setVisibility(View.GONE);
                    } else {
                        comments.get(selectedIndex).setRendered(true);
                        comments.get(selectedIndex).setTranslatedText(model.getData().getTranslatedText());
                        comments.get(selectedIndex).refreshTranslated(getActivity(), true);
                    }
                    commentsAdapter.notifyItemChanged(selectedIndex);
                } else {
                    if (model.getData().getTranslatedText().equalsIgnoreCase("")) {
                        comments.get(selectedIndex).getReplies().get(0).setTranslated(true);
                        comments.get(selectedIndex).getReplies().get(0)
                                .setTranslatedText(comments.get(selectedIndex).getReplies().get(0).getCommentText());
                        comments.get(selectedIndex).getReplies().get(0).buildTranslatedText(getActivity(), true);
                        comments.get(selectedIndex).getReplies().get(0).setVisibility(View.GONE);
                    } else {
                        comments.get(selectedIndex).getReplies().get(0).setTranslated(true);
                        comments.get(selectedIndex).getReplies().get(0).setTranslatedText(model.getData().getTranslatedText());
                        comments.get(selectedIndex).getReplies().get(0).buildTranslatedText(getActivity(), true);
                    }
                    commentsAdapter.notifyItemChanged(selectedIndex);
                }
            }
        });
    }

    /**
     * Reopens the picker at the tapped file with the current selection. The result replaces
     * mediaFiles with a new list object and refreshes the preview. If picking fails with nothing
     * selected, the gif button comes back.
     */
    public final void editMedia(int position) throws Exception {
        try {
            MediaPicker.pickAlbumWithSelection(getActivity(), position, false, null, mediaFiles, new MediaPicker.PickResultListener() {
                @Override
                public void onResult(MediaPicker.MediaType2 type, ArrayList files) {
                    try {
                        mediaFiles.clear();
                        mediaFiles = new ArrayList<>(files);
                        showSelectedMedia(mediaFiles);
                    } catch (Exception e) {
                        logException(e);
                    }
                }

                @Override
                public void onError(String error) {
                    if (mediaFiles.size() == 0) {
                        commentEditor.getIvGif().setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onMediaRemoved(int position, AlbumFile file) {
        ArrayList<AlbumFile> selected = selectedAlbumFiles;
        if (selected != null && selected.size() > 0) {
            mediaFiles.remove(position);
            selectedAlbumFiles.remove(file);
            mediaAdapter = new MediaPreviewAdapter(this, selectedAlbumFiles);
            mediaAdapter.notifyDataSetChanged();
            commentEditor.getRvMorePhotos().setAdapter(mediaAdapter);
        }
        ArrayList<AlbumFile> remaining = selectedAlbumFiles;
        if (remaining != null && remaining.size() == 0) {
            commentEditor.getRvMorePhotos().setVisibility(View.GONE);
            commentEditor.getIvGif().setVisibility(View.VISIBLE);
            updateSendButton(Boolean.FALSE);
        }
    }

    /**
     * Builds one upload batch from the picked files whose id does not contain "http", so files
     * that are already remote are not uploaded. Example: ids "/storage/a.jpg" and one containing
     * "http" give a batch with just the first. With no local paths the method returns without
     * starting an upload.
     */
    public final void uploadMedia() throws Exception {
        ArrayList<UploadMediaType> types = uploadTypes;
        if (types != null) {
            types.clear();
        }
        UploadMediaType type = new UploadMediaType(UploadCategory.CONTENTCOMMENT, getString(R.string.media));
        ArrayList<String> localPaths = new ArrayList<>();
        if (mediaFiles != null) {
            for (int i = 0; i < mediaFiles.size(); i++) {
                if (!mediaFiles.get(i).getFileId().contains("http")) {
                    localPaths.add(mediaFiles.get(i).getFileId());
                }
            }
        }
        if (uploadTypes != null && !localPaths.isEmpty()) {
            try {
                type.setPaths(localPaths);
                uploadTypes.add(type);
                if (uploadTypes != null) {
                    try {
                        submitMediaUpload(0, UploadCategory.CONTENTCOMMENT.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public int getLayoutId() {
        Giphy.INSTANCE.configure(getContext(), "YOUR_GIPHY_API_KEY", false);
        return R.layout.fragment_comment;
    }

    // Numbers the selected files 1..n in their current order
    public final void renumberMediaFiles() {
        // Example: three files get selection indexes 1, 2 and 3; openGalleryPicker calls this
        // before the picker opens with these files.
        int next;
        for (int i = 0; i < mediaFiles.size(); i = next) {
            AlbumFile file = mediaFiles.get(i);
            next = i + 1;
            file.setSelectionIndex(next);
            mediaFiles.set(i, file);
        }
    }

    public final void sendCommentEditBroadcast(int action) throws Exception {
        // The flag must be set before sending so that the receiver in this fragment ignores the
        // echo of this broadcast.
        commentEdited = true;
        Intent intent = new Intent("action_comment_edited");
        // Parses the count view's text, which showCommentCount keeps numeric; a non-numeric text
        // throws NumberFormatException to the caller.
        intent.putExtra("extra_comment_count", Integer.valueOf(commentCountView.getText().toString()));
        intent.putParcelableArrayListExtra("extra_comment_list", comments);
        intent.putExtra("extra_content_id", contentId);
        intent.putExtra("action_comment_edited", action);
        // Action 33 sends the removed parent kept in mainComment; the other actions used here (28,
        // 34 and 2) send the row at selectedIndex.
        if (action == 33) {
            intent.putExtra("extra_main_comment", mainComment);
        } else {
            intent.putExtra("extra_main_comment", comments.get(selectedIndex));
        }
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Copies signed urls and media ids from the upload response onto the first batch, in path
     * order, but only when the response has one item per path. With a mismatch both lists stay
     * empty and the comment is posted without media ids. Label and count are overwritten on each
     * step, so they end with the last item's values.
     */
    public final void applyUploadResults(List<MediaItem> items) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        if (uploadTypes.get(0).getPaths().size() == items.size()) {
            for (int i = 0; i < uploadTypes.get(0).getPaths().size(); i++) {
                uploadTypes.get(0).setLabel(items.get(i).getSignedUrl());
                uploadTypes.get(0).setCount(items.get(i).getMediaId());
                urls.add(items.get(i).getSignedUrl());
                ids.add(items.get(i).getMediaId());
            }
        }
        uploadTypes.get(0).setIds(ids);
        uploadTypes.get(0).setTags(urls);
    }

    public final void setAdminSwitchVisible(Boolean visible) {
        // Both branches uncheck the switch, so each call starts with posting as a regular user.
        if (visible) {
            commentEditor.getSwitch_admin().setChecked(false);
            commentEditor.getRel_comment_as_admin().setVisibility(View.VISIBLE);
            commentEditor.getView_divider_admin().setVisibility(View.VISIBLE);
        } else {
            commentEditor.getSwitch_admin().setChecked(false);
            commentEditor.getRel_comment_as_admin().setVisibility(View.GONE);
            commentEditor.getView_divider_admin().setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        try {
            // Skipped during like refreshes and while pull-to-refresh already shows its spinner,
            // so only one indicator is visible.
            if (!silentRefresh) {
                SwipeRefreshLayout layout = swipeRefresh;
                if (layout != null && !layout.isRefreshing()) {
                    ProgressBar bar = loadingBar;
                    if (bar != null) {
                        bar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onEditMedia(int position) {
        try {
            editMedia(position);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public Class<CommentViewModel> getViewModelClass() {
        return CommentViewModel.class;
    }

    /**
     * Builds the row menu for the parent comment when replyIndex is -1, otherwise for that reply.
     * The author gets delete and edit, anyone else gets flag. Each Sort item carries the
     * MenuAction ordinal as its value and an icon resource in its position field. The choice comes
     * back through onSortChanged.
     */
    public final void showCommentMenu(Comment comment, int replyIndex) throws Exception {
        try {
            ArrayList<Sort> menuItems = new ArrayList<>();
            if ((replyIndex >= 0 ? comment.getReplies().get(replyIndex).getCommentedBy().getId().intValue() : comment.getCommentedBy().getId().intValue())
                    == HubPrefs.getCurrentUserId()) {
                Sort delete = new Sort();
                delete.setSortValue(SocialFeedView.MenuAction.DELETE.ordinal());
                delete.setSortText(getResources().getString(R.string.delete));
                delete.setPosition(R.drawable.ic_delete_post);
                Sort edit = new Sort();
                edit.setSortValue(SocialFeedView.MenuAction.EDIT.ordinal());
                edit.setSortText(getResources().getString(R.string.edit));
                edit.setPosition(R.drawable.ic_edit_post);
                menuItems.add(delete);
                menuItems.add(edit);
            } else {
                Sort flag = new Sort();
                flag.setSortValue(SocialFeedView.MenuAction.FLAG.ordinal());
                flag.setSortText(getResources().getString(R.string.flag_comment));
                flag.setPosition(R.drawable.ic_flag_post);
                menuItems.add(flag);
            }
            SortBottomSheet menu = SortBottomSheet.newInstance(menuItems);
            menu.show(getActivity().getSupportFragmentManager(), "Menus");
            menu.setSortListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the activity, so the view model can be scoped to it rather than to
        // this fragment.
        return new ActivityViewModelFactory(getActivity().getApplication(), getActivity());
    }

    /**
     * For LOADING the full loading view is shown unless rows are already visible and the refresh
     * spinner is running or missing. Example: an empty list always gets showLoading, while a
     * filled list during a pull refresh does not.
     */
    public final void handleSwipeStatus(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (isContentVisible()) {
                    SwipeRefreshLayout layout = swipeRefresh;
                    if (layout == null || layout.isRefreshing()) {
                        break;
                    }
                }
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSortChanged(Sort sort, int position) {
        if (sort.getSortValue() == SocialFeedView.MenuAction.EDIT.ordinal()) {
            if (commentsEnabled) {
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", contentId);
                bundle.putParcelable("parent_comment", comments.get(selectedIndex));
                if (parentSelected) {
                    bundle.putString("navigated_from", "parent_comment");
                } else {
                    bundle.putString("navigated_from", "child_comment");
                    bundle.putParcelable("child_comment", (Parcelable) comments.get(selectedIndex).getReplies().get(0));
                }
                bundle.putInt("CONTENT_TYPE", contentType);
                UiHelper.hideKeyboard(getActivity());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.editing_has_disable), Toast.LENGTH_SHORT).show();
            }
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.DELETE.ordinal()) {
            FragmentActivity activity = getActivity();
            String title = getContext().getResources().getString(R.string.delete);
            Context context;
            int messageId;
            if (parentSelected) {
                context = getContext();
                messageId = R.string.want_to_delete_comment;
            } else {
                context = getContext();
                messageId = R.string.delete_reply;
            }
            // Only the message differs between deleting a comment and deleting a reply; the title
            // is the same.
            String message = context.getString(messageId);
            new CustomAlertDialog(activity, title, message, this).show();
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.FLAG.ordinal()) {
            if (parentSelected.booleanValue() ? !comments.get(selectedIndex).isFlagged() : !comments.get(selectedIndex).getReplies().get(0).isFlagged()) {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
                flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                flagDialog.setListener(this::onFlagSubmitted);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.comment_already_flagged), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void updateHint() {
        // The hint is changed only when the post's author is someone other than the current user.
        UserData user = postUser;
        if (user != null && user.getId().intValue() != HubPrefs.getCurrentUserId()) {
            String hint = getContext().getResources().getString(R.string.wish) + " " + postUser.getFirstName();
            commentInput.setHint(hint);
        }
    }

    @Override
    public void onGiphyAction(int position, String action, View view) {
        UiHelper.hideKeyboard(getActivity());
        if (action.equalsIgnoreCase("onGiphyChildComment")) {
            parentSelected = Boolean.FALSE;
            DragToDismissGiphyActivity.start(getActivity(), comments.get(position).getReplies().get(0).getGiphy().getUrl(), position, view);
        } else if (action.equalsIgnoreCase("onGiphyParentComment")) {
            parentSelected = Boolean.TRUE;
            DragToDismissGiphyActivity.start(getActivity(), comments.get(position).getGiphy().getUrl(), position, view);
        }
    }

    @Override
    public void onPositive() {
        viewModel.deleteComment(comments.get(selectedIndex).getCommentId());
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        expandedCommentIds = "";
        expandedReplyIds = "";
        isLoading = false;
        if (viewCommentsEnabled) {
            viewModel.loadCommentsPage(contentId, 0);
        }
    }

    @Override
    public boolean isContentVisible() {
        boolean hasData = false;
        try {
            ArrayList<Comment> list = comments;
            if (list != null && !list.isEmpty()) {
                hasData = true;
            }
            return hasData;
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    @Override
    public void onCommentAction(int position, String action) {
        selectedIndex = position;
        if (action.equalsIgnoreCase("onUserParentComment")) {
            if (!comments.get(position).isPostedAsAdmin()) {
                UiHelper.openUserDetails(getActivity(), comments.get(position).getCommentedBy().getId(), false);
            }
        } else if (action.equalsIgnoreCase("onLikeParentComment")) {
            parentSelected = Boolean.TRUE;
            // Marks the request as a like so the reply observer only patches that row.
            silentRefresh = true;
            LikeRequest request = new LikeRequest();
            request.setLike(!comments.get(position).isLiked());
            viewModel.likeComment(comments.get(position), contentId, comments.get(position).getCommentId(), request);
        } else if (action.equalsIgnoreCase("onReplyParentComment")) {
            parentSelected = Boolean.TRUE;
            openNestedComments(comments.get(position).getCommentId(),
                    comments.get(position).getReplies() != null && comments.get(position).getReplies().size() > 0
                            ? comments.get(position).getReplies().get(0).getCommentId() : 0,
                    comments.get(position).getComment(), "onReplyParentComment", comments.get(position).getComment(), comments.get(position));
        } else if (action.equalsIgnoreCase("onMenuParentComment")) {
            parentSelected = Boolean.TRUE;
            try {
                showCommentMenu(comments.get(position), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!action.equalsIgnoreCase("onTranslationParentComment")) {
            if (action.equalsIgnoreCase("onUser")) {
                if (comments.get(position).getReplies().size() > 0 && !comments.get(position).getReplies().get(0).isPostedAsAdmin()) {
                    UiHelper.openUserDetails(getActivity(), comments.get(position).getReplies().get(0).getCommentedBy().getId(), false);
                }
            } else if (action.equalsIgnoreCase("onLikeChildComment")) {
                parentSelected = Boolean.FALSE;
                LikeRequest request = new LikeRequest();
                request.setLike(!comments.get(selectedIndex).getReplies().get(childPosition).isLiked());
                silentRefresh = true;
                viewModel.likeReplies(comments.get(selectedIndex).getReplies().get(childPosition), contentId,
                        comments.get(selectedIndex).getReplies().get(childPosition).getCommentId(), request);
            } else if (action.equalsIgnoreCase("onReplyChildComment")) {
                parentSelected = Boolean.FALSE;
                openNestedComments(comments.get(position).getCommentId(),
                        comments.get(position).getReplies() != null && comments.get(position).getReplies().size() > 0
                                ? comments.get(position).getReplies().get(0).getCommentId() : 0,
                        comments.get(position).getComment(), "onReplyChildComment", comments.get(position).getComment(), comments.get(position));
            } else if (action.equalsIgnoreCase("onMenuChildComment")) {
                try {
                    parentSelected = Boolean.FALSE;
                    showCommentMenu(comments.get(selectedIndex), 0);
                } catch (Exception e) {
                }
            } else if (!action.equalsIgnoreCase("onTranslationChildComment")) {
                if (action.equalsIgnoreCase("onLoadMoreComment")) {
                    openNestedComments(comments.get(position).getCommentId(),
                            comments.get(position).getReplies() != null && comments.get(position).getReplies().size() > 0
                                    ? comments.get(position).getReplies().get(0).getCommentId() : 0,
                            comments.get(position).getComment(), "onLoadMoreComment", comments.get(position).getComment(), comments.get(position));
                } else if (action.equalsIgnoreCase("onLoadPaginationComment")) {
                    // Loads the next higher page and appends it. Example: from currentPage 0, page
                    // 1 is requested.
                    canPaginate = true;
                    if (viewModel.isHasNext()) {
                        int page = ++currentPage;
                        viewModel.loadCommentsPage(contentId, page);
                    }
                } else if (action.equalsIgnoreCase("onLikeCountComment")) {
                    showReactions(35, position);
                } else if (action.equalsIgnoreCase("onLikeCountChildComment")) {
                    showReactions(36, position);
                } else if (action.equalsIgnoreCase("onViewMoreParentComment")) {
                    // Remembers the expansion so a reload keeps the row open, then redraws only
                    // that row.
                    expandedCommentIds = expandedCommentIds + "," + String.valueOf(comments.get(position).getCommentId());
                    Comment comment = comments.get(selectedIndex);
                    comment.setExpanded(true);
                    comments.set(selectedIndex, comment);
                    commentsAdapter.notifyItemChanged(selectedIndex);
                } else if (action.equalsIgnoreCase("onViewMoreChildComment")) {
                    Comment comment = comments.get(selectedIndex);
                    expandedReplyIds = expandedReplyIds + "," + String.valueOf(comment.getReplies().get(0).getCommentId());
                    comment.getReplies().get(0).setExpanded(true);
                    comments.set(selectedIndex, comment);
                    commentsAdapter.notifyItemChanged(selectedIndex);
                } else if (action.equalsIgnoreCase("onGiphyChildComment")) {
                    parentSelected = Boolean.FALSE;
                    UiHelper.hideKeyboard(getActivity());
                    DragToDismissGiphyActivity.start(getActivity(), comments.get(selectedIndex).getReplies().get(0).getGiphy().getUrl(), position, commentsRecycler);
                } else if (action.equalsIgnoreCase("onGiphyParentComment")) {
                    parentSelected = Boolean.TRUE;
                    UiHelper.hideKeyboard(getActivity());
                    DragToDismissGiphyActivity.start(getActivity(), comments.get(selectedIndex).getGiphy().getUrl(), position, commentsRecycler);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getArguments().getInt("argument_id");
        notificationCommentId = getArguments().getInt("notification_comment_id");
        pageNumber = getArguments().getInt("page_number");
        commentsEnabled = getArguments().getBoolean("extra_can_comment", true);
        likeEnabled = getArguments().getBoolean("extra_can_like", true);
        viewCommentsEnabled = getArguments().getBoolean("extra_can_view_comment", true);
        postUser = getArguments().getParcelable("extra_user");
        fromSource = getArguments().getInt("extra_from");
        contentType = getArguments().getInt("CONTENT_TYPE");
        commentTitle = getArguments().getString("comment_title");
        content = getArguments().getParcelable("extra_content");
        socialFeedData = getArguments().getParcelable("extra_social_feed");
        postedUserImage = getArguments().getString("posted_user_image");
        postedUserName = getArguments().getString("posted_user_name");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            if (view == seeMoreBottom) {
                canPaginate = false;
                pageIndex = pageIndex - 1;
                if (pageIndex >= 0) {
                    viewModel.loadCommentsPage(contentId, pageIndex);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onDismissed() {
        commentEditor.getIvCamera().setVisibility(View.VISIBLE);
        selectedGiphy = null;
        commentEditor.getGphSelectedMediaView().setItemAvailble(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
            setupViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(commentReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Builds and sends a new parent comment. Clearing silentRefresh first makes the reply observer
     * insert the result and reset the composer. A blank trimmed raw text is sent as a null
     * comment, so a media- or gif-only comment has no text, and media ids are set only when some
     * were uploaded.
     */
    public final void submitComment(ArrayList<Integer> uploadedIds) {
        silentRefresh = false;
        CommentRequest request = new CommentRequest();
        request.setPostedAsAdmin(commentEditor.getSwitch_admin().isChecked());
        GiphyMedia giphy = selectedGiphy;
        if (giphy != null) {
            request.setGiphy(giphy);
        }
        if (commentInput.getRawText().trim().equalsIgnoreCase("")) {
            request.setComment(null);
        } else {
            request.setComment(commentInput.getRawText().trim());
        }
        if (uploadedIds != null && uploadedIds.size() > 0) {
            request.setMediaIds(uploadedIds);
        }
        if (commentInput.getMentionedUsers() != null && !commentInput.getMentionedUsers().isEmpty()) {
            // Mentions are keyed by user id, so a user mentioned several times is sent once;
            // types are reset to 0.
            HashMap<Object, MentionedUser> mentions = new HashMap<>();
            for (MentionedUser user : commentInput.getMentionedUsers()) {
                user.setType(0);
                mentions.put(user.getUserId(), user);
            }
            request.setMentionUsers(new ArrayList<>(mentions.values()));
        }
        viewModel.createComment(contentId, request);
    }

    /**
     * Rebuilds the preview strip from a copy of the picked files. With files the gif button hides
     * and send is forced on; with none, send is re-checked and the gif button returns. The strip
     * is made visible in both cases.
     */
    public final void showSelectedMedia(ArrayList<AlbumFile> selectedMedia) throws Exception {
        try {
            new UploadMediaType(UploadCategory.CONTENT, UploadCategory.MEDIA_GALLERY, getString(R.string.media));
            new ArrayList<>();
            selectedAlbumFiles = new ArrayList<>();
            if (selectedMedia != null && selectedMedia.size() > 0) {
                commentEditor.getIvGif().setVisibility(View.GONE);
                commentEditor.getIvSend().setVisibility(View.VISIBLE);
                updateSendButton(Boolean.TRUE);
                selectedAlbumFiles.addAll(selectedMedia);
            } else {
                updateSendButton(Boolean.FALSE);
                commentEditor.getIvGif().setVisibility(View.VISIBLE);
            }
            mediaAdapter = new MediaPreviewAdapter(this, selectedAlbumFiles);
            mediaAdapter.notifyDataSetChanged();
            commentEditor.getRvMorePhotos().setAdapter(mediaAdapter);
            commentEditor.getRvMorePhotos().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Asks the server for upload targets for the batch at `index`, sending only the last path
     * segment of each file. Example: "/storage/DCIM/a.jpg" is sent as "a.jpg". On success the
     * returned items are stored by applyUploadResults and the upload dialog is shown. A failure
     * shows a toast and re-checks the send button.
     */
    public void submitMediaUpload(int index, String fileType) throws Exception {
        String[] fileNames = new String[uploadTypes.get(index).getPaths().size()];
        for (int i = 0; i < uploadTypes.get(index).getPaths().size(); i++) {
            List<String> parts = Arrays.asList(uploadTypes.get(index).getPaths().get(i).split("/"));
            if (parts.size() > 0) {
                fileNames[i] = parts.get(parts.size() - 1);
            }
        }
        MediaLocation location = new MediaLocation();
        location.setLocation(fileType);
        location.setModule(uploadTypes.get(index).getSource().getValue());
        location.setMediaNames(Arrays.asList(fileNames));
        HubApiClient.getInstance().getUserFilters(location)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<BaseModel<List<MediaItem>>>>() {
                    @Override
                    public io.reactivex.ObservableSource<BaseModel<List<MediaItem>>> apply(Throwable throwable) throws Exception {
                        // A failure is passed on as it is. onError wraps it and shows its message,
                        // so no dialog opens.
                        new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        return io.reactivex.Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseModel<List<MediaItem>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is handed to DisposableManager rather than kept here.
                        DisposableManager.add(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<List<MediaItem>> response) {
                        if (response != null && response.getData() != null) {
                            try {
                                applyUploadResults(response.getData());
                                showUploadDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        handleError(new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST));
                        updateSendButton(Boolean.FALSE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the image and video picker with the current files, renumbered first, and passes 5
     * along with them. The result is copied into the same mediaFiles object before the preview is
     * rebuilt, unlike editMedia, which swaps in a new list.
     */
    public final void openGalleryPicker() {
        try {
            if (mediaFiles != null) {
                renumberMediaFiles();
                MediaPicker.startImageVideoLimited(getActivity(), true, false, true, 5, mediaFiles,
                        ToolbarStyleHelper.loadStyleValues(getContext()), new MediaPicker.PickResultListener() {
                            @Override
                            public void onResult(MediaPicker.MediaType2 type, ArrayList files) {
                                try {
                                    mediaFiles.clear();
                                    mediaFiles.addAll(files);
                                    showSelectedMedia(mediaFiles);
                                } catch (Exception e) {
                                    logException(e);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (mediaFiles.size() == 0) {
                                    commentEditor.getIvGif().setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void handleLoadingState(LoadingState state) throws Exception {
        // Maps the loading stream to the small progress bar; other states leave it unchanged.
        switch (state) {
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

    @Override
    public List<String> onQueryReceived(QueryToken token) {
        List<String> buckets = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        buckets.add("people-database");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryToken = token;
                suggestionOffset = 0;
                if (queryToken.getText().length() > 1) {
                    viewModel.loadUsers(queryToken.getText().substring(1, queryToken.getText().length()), suggestionOffset);
                }
            }
        }, 2L);
        return buckets;
    }

    @Override
    public void onConfirm() {
        if (parentSelected) {
            viewModel.deleteComment(comments.get(selectedIndex).getCommentId());
        } else {
            viewModel.deleteReply(comments.get(selectedIndex).getCommentId(), comments.get(selectedIndex).getReplies().get(0).getCommentId());
        }
    }

    public final void showCommentCount(Integer count) throws Exception {
        // A count of 0 shows the empty-state view and hides the count header. The text is set in
        // every case because sendCommentEditBroadcast parses it back.
        if (count.intValue() == 0) {
            handleError(new ValidationException(viewModel.buildEmptyMessage(), ErrorDisplayMode.ERROR_VIEW));
            commentCountLayout.setVisibility(View.GONE);
        } else {
            commentCountLayout.setVisibility(View.VISIBLE);
        }
        commentCountView.setText(String.valueOf(count));
    }

    public void onCommentLongPress(int position) {
        // Long press always targets the parent comment. The author is asked to confirm a delete, a
        // flagged comment gets a toast, and anyone else gets the flag dialog.
        int userId = comments.get(position).getCommentedBy().getId();
        selectedIndex = position;
        parentSelected = Boolean.TRUE;
        if (userId == HubPrefs.getCurrentUserId()) {
            UiHelper.showConfirmDialog(getActivity(), this, getString(R.string.delete),
                    getString(R.string.want_to_delete_comment), getString(R.string.yes), getString(R.string.no));
        } else if (comments.get(position).isFlagged()) {
            Toast.makeText(getActivity(), getString(R.string.comment_already_flagged), Toast.LENGTH_SHORT).show();
        } else {
            FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
            flagDialog.setListener(this);
            flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
        }
    }

    /**
     * Opens the reply thread of one comment with the permissions, content and row data of this
     * screen. The key comment_title is put twice, so the value that arrives is the fragment's
     * commentTitle.
     */
    public final void openNestedComments(int commentId, int replyId, String body, String navigateFrom, String headerText, Comment commentData) {
        try {
            UiHelper.hideKeyboard(getActivity());
            Bundle args = new Bundle();
            args.putInt("content_id", contentId);
            args.putInt("comment_id", commentId);
            args.putInt("reply_id", replyId);
            args.putString("comment_title", body);
            args.putBoolean("extra_can_comment", commentsEnabled);
            args.putBoolean("extra_can_like", likeEnabled);
            args.putBoolean("extra_can_view_comment", viewCommentsEnabled);
            args.putString("navigated_from", navigateFrom);
            args.putString("comment_text", headerText);
            args.putString("comment_title", commentTitle);
            args.putString("posted_user_image", postedUserImage);
            args.putString("posted_user_name", postedUserName);
            args.putInt("CONTENT_TYPE", contentType);
            args.putParcelable("extra_content", content);
            args.putParcelable("extra_social_feed", socialFeedData);
            args.putParcelable("extra_main_comment", commentData);
            NestedCommentsActivity.launch(getActivity(), args);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override public void onCancel() { }
    @Override public void refreshContent() { }
    public void onLinkClick(String text, int start, int end, View view) { }
    public void onDismiss() { }
    @Override public void onNegative() { }
    @Override public void onPermissionsGranted(int notificationId) { }
    @Override public void onSocketConnected() throws Exception { }
    public void onAttachmentCleared() { }
    @Override public void onSocketDisconnected() throws Exception { }

    /**
     * Pairs each milestone name with a number, 1 and 2, returned by getValue.
     */
    public enum MilestoneType {
        Recognition(1),
        MILESTONE(2);

        public int value;

        MilestoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
