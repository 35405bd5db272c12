/*
 * Runs the caption screen. It binds the toolbar, a height-wrapping image pager, a horizontal
 * thumbnail strip and a mention-aware caption editor, and reports edits to a GroupView through
 * getView(). setEditMode has to run after onCreateMenu, because in UI style 1 it retints cropItem,
 * and before onAlbumsLoaded, because it creates thumbnailAdapter. Caption text goes from the
 * editor into the current AlbumFile and to the view, and a daemon Timer updates the 250-character
 * counter on the UI thread. A mention query reaches onQueryReceived, which filters the stored
 * group participants by first name and hands the matches back to the editor.
 */
package album.caption;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.album.ui.SelectedAlbumAdapter;
import app.click.ItemClickListener;
import app.click.ValueChangeListener;
import app.mediapicker.view.GroupPresenter;
import app.mediapicker.view.GroupView;
import app.prefs.HubPrefs;
import app.listeners.ClickThrottle;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.widget.ColorProgressBar;
import com.cybenex.hemediapicker.album.widget.HeightWrappingViewPager;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorChatView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.util.Utilities;

import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import helper.ActivityUtils;
import helper.IconTinter;
import helper.ViewUtils;
import adapter.SuggestionSpinnerAdapter;
import resources.R;
import statusbar.StatusBarColorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CaptionPage<Data> extends GroupPresenter<Data> implements View.OnClickListener, RichEditorChatView.MentionUserListener, QueryTokenReceiver {

    public Activity activity;
    public MenuItem cropItem, deleteItem, doneItem;
    public AppCompatCheckBox selectBox;
    public Widget widget;


    public Toolbar toolbar;
    public HeightWrappingViewPager viewPager;
    public TextView durationView;
    public RichEditorChatView editor;
    public RichEditText commentEditor;
    public TextView lengthView;

    /**
     * Final because it is found once in the constructor. The layout manager and thumbnail adapter
     * set on it are created later, in setEditMode.
     */
    public final RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SelectedAlbumAdapter thumbnailAdapter;
    /**
     * Set by setEditMode and read by onCreateMenu. The crop item shows only when this is true,
     * mediaType is not 3 and editLocked is false.
     */
    public boolean cropAllowed;
    public GroupDetails groupDetails;
    public int mediaType;
    /**
     * Set by setLoading. While it is true, onCreateMenu hides the crop item.
     */
    public boolean editLocked;
    public MentionEditor mentionEditor;
    /**
     * Captured from lengthView before the counter ever changes colour, so updateCounter can
     * restore the normal colours after showing the over-limit red.
     */
    public ColorStateList defaultTextColors;
    /**
     * Null until the first mention search succeeds. Each successful search replaces it with a
     * builder for that query's token.
     */
    public MentionSuggestionsBuilder mentionDatabase;

    /**
     * Shared list that every mention search result clears and refills.
     */
    public List<Person> people;

    public FrameLayout layerLayout;
    public LinearLayout loadingLayout;

    public CaptionPage(Activity activity, Widget widget, GroupView view) {
        super(activity, widget, view);

        this.widget = widget;

        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar);
        viewPager = activity.findViewById(R.id.view_pager);
        LinearLayout footerLayout = activity.findViewById(R.id.layout_bottom);
        durationView = activity.findViewById(R.id.tv_duration);

        editor = activity.findViewById(R.id.editor);
        commentEditor = activity.findViewById(R.id.etComment);
        lengthView = activity.findViewById(R.id.tvLength);
        layerLayout = activity.findViewById(R.id.layout_layer);
        loadingLayout = activity.findViewById(R.id.layout_loading);
        ColorProgressBar progressBar = activity.findViewById(R.id.progress_bar);
        defaultTextColors = lengthView.getTextColors();
        layerLayout.setOnClickListener(this);

        recyclerView = activity.findViewById(R.id.recycler_view);


        // Weight 8 and a 3 dp margin on every side size the editor inside its LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                8);
        params.setMargins(Utilities.dpToPx(3, activity.getResources()),
                Utilities.dpToPx(3, activity.getResources()),
                Utilities.dpToPx(3, activity.getResources()),
                Utilities.dpToPx(3, activity.getResources()));
        editor.setLayoutParams(params);
        editor.setPadding(Utilities.dpToPx(10, activity.getResources()));
        editor.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        editor.setTextColor(activity.getResources().getColor(R.color.white));
        editor.setTextHintColor(activity.getResources().getColor(R.color.albumSemiWhite));
        editor.setLines(1);
        editor.setMaxLength(250);
        editor.setHorizontalScroll(true);
        editor.setImeOption(EditorInfo.IME_ACTION_DONE);
        editor.setHint(activity.getResources().getString(R.string.add_caption));
        // This page answers the editor's mention queries through onQueryReceived and its mention
        // actions through onMentionUserAction.
        editor.setQueryTokenReceiver(this);
        editor.setMentionUserListener(this);
        editor.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());
        mentionEditor = editor;


        people = new ArrayList<>();

        if (mentionDatabase != null) {
            editor.onQueryReady(mentionDatabase, "people-database");
        }


    }

    /**
     * These static accessors let the static nested CaptionTextWatcher and the mention search
     * classes reach the page's state through a CaptionPage reference.
     */
    public static int getMediaType(CaptionPage page) {
        return page.mediaType;
    }

    public static Activity getActivity(CaptionPage page) {
        return page.activity;
    }

    public static HeightWrappingViewPager getViewPager(CaptionPage page) {
        return page.viewPager;
    }

    public static void refreshCounter(CaptionPage page, String s) {
        page.updateCounter(s);
    }

    public static GroupDetails getGroupDetails(CaptionPage page) {
        return page.groupDetails;
    }

    public static List getPeople(CaptionPage page) {
        return page.people;
    }

    public static Context getAppContext(CaptionPage page) {
        return page.getContext();
    }

    public static MentionSuggestionsBuilder getMentionDatabase(CaptionPage page) {
        return page.mentionDatabase;
    }

    public static MentionSuggestionsBuilder setMentionDatabase(CaptionPage page, MentionSuggestionsBuilder database) {
        page.mentionDatabase = database;
        return database;
    }

    public static MentionEditor getMentionEditor(CaptionPage page) {
        return page.mentionEditor;
    }

    /**
     * Replaces the pager's adapter and the thumbnail strip's items with the loaded album. The
     * strip is visible only when position is 1 and GONE otherwise. thumbnailAdapter is created in
     * setEditMode, so that method must have run first.
     */
    @Override
    public void onAlbumsLoaded(int position, MediaPagerAdapter<Data> adapter, ArrayList<AlbumFile> list) {
        refresh();
        viewPager.setAdapter(adapter);
        thumbnailAdapter.setItems(list);
        thumbnailAdapter.notifyDataSetChanged();
        if (position == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAlbumSelected(AlbumFile file) {
        // The bucket id holds the post text and the path holds the raw text; onAlbumItemChanged
        // writes them that way. The caret goes to the end of the text shown in the editor.
        if (!TextUtils.isEmpty(file.getBucketId())) {
            commentEditor.setTextWithMentions(file.getPath(), file.getMentionedUsers());
            commentEditor.setSelection(commentEditor.getText().length());
        } else {
            commentEditor.setText("");
        }
    }

    /**
     * Stores the editor's post text, raw text and mentioned users into the file so onAlbumSelected
     * can restore them later. It then redraws every pager page and reports the same three values
     * to the view for this position.
     */
    @Override
    public void onAlbumItemChanged(int position, AlbumFile file) {
        file.setBucketId(commentEditor.getPostText());
        file.setPath(commentEditor.getRawText());
        file.setMentionedUsers(commentEditor.getMentionedUsers());
        viewPager.getAdapter().notifyDataSetChanged();
        getView().onMessageEdited(position, commentEditor.getPostText());
        getView().onNameChanged(position, commentEditor.getRawText());
        getView().onMembersUpdated(position, commentEditor.getMentionedUsers());
    }

    /**
     * Keeps the pager page, the thumbnail highlight and the strip's scroll position on the same
     * index. The whole thumbnail adapter is rebound, not just the newly selected item.
     */
    @Override
    public void onPositionChanged(int position) {
        viewPager.setCurrentItem(position);
        thumbnailAdapter.setSelectedPosition(position);
        thumbnailAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }

    /**
     * Shows the file's height as a formatted duration when it is positive. Otherwise it formats
     * the last-modified value with the same formatter.
     */
    @Override
    public void onAlbumDeselected(AlbumFile file) {
        if (file.getHeight() > 0) {
            durationView.setText(ViewUtils.formatDuration(file.getHeight()));
        } else {
            durationView.setText(ViewUtils.formatDuration(file.getLastModified()));
        }
    }


    /**
     * true makes the duration label visible. false sets it GONE, so it takes no layout space.
     */
    @Override
    public void setSelectAll(boolean selectAll) {
        durationView.setVisibility(selectAll ? View.VISIBLE : View.GONE);
    }

    /**
     * MentionSearchTask later reads participants and room type from the stored details. The
     * participant count is only logged, and only when the list is non-empty.
     */
    @Override
    public void applyGroupDetails(GroupDetails groupDetails) {
        this.groupDetails = groupDetails;
        if (groupDetails != null && groupDetails.getParticipants() != null && !groupDetails.getParticipants().isEmpty()) {
            Utilities.e("Number of participant for caption", String.valueOf(this.groupDetails.getParticipants().size()));

        }
    }

    @Override
    public void setMultiSelect(boolean multiSelect) {
        layerLayout.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike onAlbumItemChanged, this writes nothing into the file. It only redraws the pager and
     * reports the editor's three values for the page currently shown.
     */
    @Override
    public void onMentionUserAction() {
        viewPager.getAdapter().notifyDataSetChanged();
        getView().onMessageEdited(viewPager.getCurrentItem(), commentEditor.getPostText());
        getView().onNameChanged(viewPager.getCurrentItem(), commentEditor.getRawText());
        getView().onMembersUpdated(viewPager.getCurrentItem(), commentEditor.getMentionedUsers());

    }

    @Override
    public void setPlaying(boolean playing) {
        loadingLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * onCreateMenu reads mediaType to pick the crop icon (2 gives the video crop icon) and to hide
     * crop for 3. refresh() follows the change.
     */
    @Override
    public void setMediaType(int type) {
        this.mediaType = type;
        refresh();
    }

    /**
     * editLocked keeps the crop item hidden in onCreateMenu until setLoading(false) is called.
     */
    @Override
    public void setLoading(boolean loading) {
        editLocked = loading;
        refresh();
    }

    /**
     * Styles the bars and wires the pager, caption watcher and thumbnail strip. It reads cropItem
     * in UI style 1, so onCreateMenu must have run first. Each call adds another page-change
     * listener and text watcher instead of replacing the earlier ones.
     */
    @Override
    public void setEditMode(boolean isView, boolean cropAllowed) {
        this.cropAllowed = cropAllowed;

        StatusBarColorHelper.applyBarColor(activity, widget.getBarColor());
        int statusBar = widget.getStatusBarColor();
        // In UI style 1, the widget's status bar colour is used only when the status bar is light;
        // otherwise the black primary colour is used. The back and crop icons are tinted dark in
        // this style.
        if (widget.getUiStyle() == 1) {
            if (StatusBarColorHelper.isLightStatusBar(activity, true)) {
                StatusBarColorHelper.setStatusBarColor(activity, statusBar);
            } else {
                StatusBarColorHelper.setStatusBarColor(activity, getColor(R.color.albumColorPrimaryBlack));
            }
            Drawable iconBackDraw = getDrawable(R.drawable.ic_nav_back);
            ViewUtils.tint(iconBackDraw, getColor(R.color.albumIconDark));
            setNavigationIcon(iconBackDraw);

            Drawable iconCropDraw = cropItem.getIcon();
            ViewUtils.tint(iconCropDraw, getColor(R.color.albumIconDark));
            cropItem.setIcon(iconCropDraw);


        } else {
            StatusBarColorHelper.setStatusBarColor(activity, statusBar);
            setNavigationIcon(R.drawable.ic_nav_back);
        }
        toolbar.setBackgroundColor(widget.getToolbarColor());

        // View mode shows the caption editor with scrolling, plus the counter. Otherwise both are
        // GONE.
        if (isView) {
            commentEditor.setVisibility(View.VISIBLE);
            commentEditor.setMovementMethod(new ScrollingMovementMethod());
            lengthView.setVisibility(View.VISIBLE);
        } else {
            commentEditor.setVisibility(View.GONE);
            lengthView.setVisibility(View.GONE);
        }


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // ViewPager reports 2 for SCROLL_STATE_SETTLING and 1 for SCROLL_STATE_DRAGGING.
                // Settling reports the current page as deselected, dragging reports it as
                // selected, and idle (0) reports nothing.
                if (state == 2) {
                    getView().onMemberDeselected(getViewPager(CaptionPage.this).getCurrentItem());
                } else if (state == 1) {
                    getView().onMemberSelected(getViewPager(CaptionPage.this).getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each change of page is reported through onMemberRemoved with the new position.
                // This includes swipes and setCurrentItem calls from onPositionChanged that move
                // to another page.
                getView().onMemberRemoved(position);
            }
        });


        commentEditor.addTextChangedListener(new CaptionTextWatcher(this));

        // Horizontal strip with fixed size and no item animator, so the full rebind in
        // onPositionChanged is not animated.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        thumbnailAdapter = new SelectedAlbumAdapter(getContext(), widget);
        thumbnailAdapter.setSelectionListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }


        });
        thumbnailAdapter.setCheckListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int count, int value) {
            }
        });

        // Tapping a thumbnail reports its adapter position to the view through onMemberAdded.
        thumbnailAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getView().onMemberAdded(position);
            }
        });

        recyclerView.setAdapter(thumbnailAdapter);
        refresh();
    }

    /**
     * Static, so it holds the page only through its page field. Each watcher owns one daemon
     * Timer, which does not keep the process alive on its own.
     */
    public static class CaptionTextWatcher implements TextWatcher {
        private final CaptionPage page;
        private final Timer timer = new Timer(true);

        public CaptionTextWatcher(CaptionPage page) {
            this.page = page;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Each keystroke schedules a task on the single shared daemon Timer thread, with no
            // cancel. Every change therefore refreshes the counter after 300 ms, using the text as
            // it was at that change; the updates run in the order of the changes.
            timer.schedule(new CaptionUpdateTask(this, s), 300);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made while the editor's isUpdatingText flag is set are not reported. Any
            // other change reports the current page through onMemberSelected.
            if (!page.commentEditor.isUpdatingText) {
                ((GroupView) page.getView()).onMemberSelected(getViewPager(page).getCurrentItem());
            }
        }

        public class CaptionUpdateTask extends TimerTask {
            private final CharSequence text;
            private final CaptionTextWatcher watcher;

            public CaptionUpdateTask(CaptionTextWatcher watcher, CharSequence s) {
                this.watcher = watcher;
                text = s;
            }

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread. The counter update is
                // therefore posted to the UI thread, where views may be changed.
                getActivity(watcher.page).runOnUiThread(new CaptionUpdateRunnable(this));
            }

            public class CaptionUpdateRunnable implements Runnable {
                private final CaptionUpdateTask task;

                public CaptionUpdateRunnable(CaptionUpdateTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    refreshCounter(task.watcher.page, task.text.toString());
                }
            }
        }
    }

    /**
     * Redraws the pager and reports the editor's post text, raw text and mentioned users to the
     * view for the given position.
     */
    public void updateMentionsAt(int position, DocFile file) {
        viewPager.getAdapter().notifyDataSetChanged();
        getView().onMessageEdited(position, commentEditor.getPostText());
        getView().onNameChanged(position, commentEditor.getRawText());
        getView().onMembersUpdated(position, commentEditor.getMentionedUsers());

    }

    /**
     * Shows the counter only when the text has 1 or more characters. Up to 250 characters it shows
     * the remaining count in the default colours; above 250 it shows the excess in dark red. For
     * example, 248 characters gives 2 with the plural label, 250 gives 0 with the singular label,
     * and 251 gives 1 extra with the singular label.
     */
    public final void updateCounter(String s) {
        try {
            int textLength = s.length();
            if (textLength >= 1) {
                lengthView.setVisibility(View.VISIBLE);
            } else {
                lengthView.setVisibility(View.GONE);
            }
            if (textLength <= 250) {

                int remaining = 250 - textLength;
                String characters = remaining == 1 || remaining == 0 ? getString(R.string.character) : getString(R.string.characters);
                String remainingLabel = getString(R.string.remaining);
                // The remaining text is the number, then the character label, then the remaining
                // label. The over-limit text below puts the extra label before the character
                // label.
                String remainingText = String.valueOf(remaining) + String.valueOf(characters) + remainingLabel;
                lengthView.setText(remainingText);
                lengthView.setTextColor(defaultTextColors);

            } else if (textLength > 250) {
                int extra = textLength - 250;
                String characters = (extra == 1 || extra == 0) ? getString(R.string.character) : getString(R.string.characters);
                String extraLabel = getString(R.string.extra);
                String extraText = String.valueOf(extra) + extraLabel + String.valueOf(characters);
                lengthView.setText(extraText);
                lengthView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides loading only when the clicked view is selectBox. Clicks on the layer layout,
     * registered in the constructor, also arrive here.
     */
    @Override
    public void onClick(View v) {
        if (v == selectBox) {
            getView().hideLoading();
        }
    }

    /**
     * Clearing the menu first stops repeated calls from stacking duplicate items. Icons are tinted
     * with the widget's icon colour when a widget is set, and used as they are otherwise.
     */
    @Override
    public void onCreateMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.album_menu_crop, menu);
        cropItem = menu.findItem(R.id.album_menu_crop);
        deleteItem = menu.findItem(R.id.album_menu_delete);
        doneItem = menu.findItem(R.id.album_menu_done);

        if (widget != null) {
            deleteItem.setIcon(IconTinter.tint(activity, R.drawable.ic_delete_icon, widget.getIconColor()));
            doneItem.setIcon(IconTinter.tint(activity, R.drawable.ic_tick_icon, widget.getIconColor()));
        } else {
            deleteItem.setIcon(R.drawable.ic_delete_icon);
            doneItem.setIcon(R.drawable.ic_tick_icon);

        }
        if (mediaType == 2) {
            if (widget != null) {
                cropItem.setIcon(IconTinter.tint(activity, R.drawable.album_ic_crop_video_icon, widget.getIconColor()));
            } else {
                cropItem.setIcon(R.drawable.album_ic_crop_video_icon);
            }
        } else {
            if (widget != null) {
                cropItem.setIcon(IconTinter.tint(activity, R.drawable
                        .album_ic_crop_icon, widget.getIconColor()));
            } else {
                cropItem.setIcon(R.drawable
                        .album_ic_crop_icon);
            }
        }
        // For example, mediaType 1 with editLocked false and cropAllowed true shows crop.
        // mediaType 3 hides it whatever cropAllowed is.
        if (mediaType == 3 || editLocked) {
            cropItem.setVisible(false);
        } else {
            if (cropAllowed) {
                cropItem.setVisible(true);
            } else {
                cropItem.setVisible(false);
            }

        }
    }

    /**
     * The action runs through ClickThrottle. Done shows loading and delete calls delete. For crop,
     * mediaType 2 opens group info. Any other type calls ActivityUtils.prepare and then re-tests
     * the same item id, which is still crop with a type other than 2, so it ends at
     * showMentionList.
     */
    @Override
    public void onMenuItemSelected(MenuItem item) {
        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
            @Override
            public void run() {


                if (item.getItemId() == R.id.album_menu_done) {

                    getView().showLoading();

                } else if (item.getItemId() == R.id.album_menu_delete) {
                    getView().delete();

                } else if (item.getItemId() == R.id.album_menu_crop) {
                    if (mediaType == 2) {
                        getView().showGroupInfo();
                    } else {
                        ActivityUtils.prepare(activity);
                        if (item.getItemId() == R.id.album_menu_done) {
                            getView().showLoading();
                        } else if (item.getItemId() == R.id.album_menu_delete) {
                            getView().delete();
                        } else if (item.getItemId() == R.id.album_menu_crop) {
                            if (mediaType == 2) {
                                getView().showGroupInfo();
                            } else {
                                getView().showMentionList();
                            }
                        }
                    }

                }
            }
        });

    }

    /**
     * Returns the bucket name at once and posts the participant search to the main looper 2 ms
     * later. The results reach the editor through onQueryReady under the same "people-database"
     * bucket.
     */
    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        List<String> buckets = new ArrayList<>();
        new Handler(Looper.getMainLooper()).postDelayed(new MentionSearchTask(this, queryToken), 2);


        buckets.add("people-database");

        return buckets;
    }

    /**
     * Searches the stored group participants for one query token. It does nothing when there are
     * no group details or no participants.
     */
    public class MentionSearchTask implements Runnable {
        private final QueryToken token;
        private final CaptionPage page;

        public MentionSearchTask(CaptionPage page, QueryToken queryToken) {
            this.page = page;
            token = queryToken;
        }

        @Override
        public void run() {
            if (getGroupDetails(page) != null && getGroupDetails(page).getParticipants() != null && !getGroupDetails(page).getParticipants().isEmpty()) {
                // For room type "group" in any letter case, a user with id -1 named All is
                // inserted at index 0 of the group's own participant list. This is skipped when
                // contains, using UserData's equals, already finds such a user. The list is
                // changed in place, so later searches see the entry too.
                if (!TextUtils.isEmpty(getGroupDetails(page).getRoomType()) && getGroupDetails(page).getRoomType().equalsIgnoreCase("group")) {
                    // Group rooms offer an "All" entry at the top of the participant list
                    UserData all = new UserData();
                    all.setId(-1);
                    all.setFirstName("All");
                    if (!getGroupDetails(page).getParticipants().contains(all)) {
                        getGroupDetails(page).getParticipants().add(0, all);
                    }
                }
                // observeOn comes before filter, so the iteration starts on a computation thread
                // but the filtering, toList and the observer all run on the main thread.
                Observable.fromIterable(getGroupDetails(page).getParticipants()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                        .filter(new UserNameFilter(this))
                        .toList()
                        .subscribe(new MentionUsersObserver(this));
            }
        }


        public class UserNameFilter implements Predicate<UserData> {

            private final MentionSearchTask task;

            public UserNameFilter(MentionSearchTask task) {
                this.task = task;
            }

            @Override
            public boolean test(UserData component) throws Exception {


                // Drops the token's first character and compares the rest case-insensitively as a
                // first-name prefix. For example, token text "@Jo" matches "john" and "Joan". An
                // empty remainder matches everyone.
                return component.getFirstName().toLowerCase().
                        startsWith(task.token.getText().substring(1, task.token.getText().length()).toLowerCase());

            }

        }

        public class MentionUsersObserver implements SingleObserver<List<UserData>> {

            private final MentionSearchTask task;

            public MentionUsersObserver(MentionSearchTask task) {
                this.task = task;
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<UserData> filteredAlbumuserList) {
                // Rebuilds the shared people list from scratch for each result. It leaves out the
                // user whose id equals HubPrefs.loadUserId.
                getPeople(task.page).clear();
                for (UserData i : filteredAlbumuserList) {
                    if (i.getId() != HubPrefs.loadUserId(getAppContext(task.page))) {
                        Person user = new Person(i.getFirstName(), i.getLastName(), i.getId(),
                                i.getPreferredIdentifier());
                        getPeople(task.page).add(user);
                    }
                }
                // Makes a new suggestions builder for this token and hands it to the editor under
                // the bucket name that onQueryReceived returned.
                setMentionDatabase(page, new MentionSuggestionsBuilder(task.token, getPeople(task.page)));
                getMentionEditor(task.page).onQueryReady(getMentionDatabase(task.page), "people-database");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the people list and the editor's suggestions stay as
                // they were.
                Utilities.Log(e);
            }

        }


    }


}
