/*
 * Shows a month calendar above a list of calendar events. The ContentViewModel fetches one month
 * of contents at a time. observeContent files each content under every day it covers in
 * eventsByMonth. The selected day's events, topped by a sticky header item, are copied into
 * contentList, which the RecyclerView adapter shares. The day binder styles each cell from today,
 * selectedDate and the cached month maps, and binding or clicking the selected day reloads the
 * list. Each month change, including those from the arrow buttons, updates the label, clears the
 * list and starts a fetch if none is running. Adapter callbacks arrive in onItemSelected and
 * become transitions, comment screens or local broadcasts, and three receivers patch matching
 * items in contentList.
 */
package app.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.attendees.ContentDetailFragment;
import app.attendees.DialogFragmentMarker;
import app.attendees.RecognitionDetailFragment;
import app.comment.edit.EditCommentDialog;
import app.content4.ContentListAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.layout.StickyHeaderDecoration;
import app.presenter.ApplicationViewModelFactory;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.socialfeed.ProfileFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseFragment;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ContentViewModel;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.network.LoadingState;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.kizitonwose.calendarview.CalendarView;

import io.reactivex.functions.Action;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;



import listener.ActionListener;
import app.listeners2.ContentClickListener;

import app.listeners.ThrottledClickListener;



import error.SdkException;
import error.WrappedException;






import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the adapter's item listener, through onItemSelected, and the click target for the
 * month arrows, through onClick via ThrottledClickListener.
 */
public class CalendarEventFragment extends BaseFragment<ContentViewModel> implements ActionListener, ContentClickListener {
    public RecyclerView recyclerView;
    public ContentListAdapter contentAdapter;
    /**
     * The same list instance is handed to ContentListAdapter in initViews, so every change to it
     * must be followed by an adapter notify call for the screen to match.
     */
    public List<Content> contentList;

    /**
     * Read only by the action-9 branch of contentUpdateReceiver: while true, that broadcast's like
     * and view fields are not copied. The flag is reset to false after any action-9 broadcast that
     * arrives while the list is non-empty.
     */
    public boolean updating;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Both paging values are static, so they are shared by every instance. Each call to
     * newInstance overwrites them, and every loadContents call reads them.
     */
    public static int page;
    public static int pageSize;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * today and selectedDate are assigned in initViews before calendarView.setup, because the day
     * binder dereferences both on every bind.
     */
    public LocalDate today;
    public LocalDate selectedDate;
    public CalendarView calendarView;
    public YearMonth currentMonth = YearMonth.now();
    /**
     * The calendar spans 24 months on each side of the current month, 49 months in all. initViews
     * recomputes this range from YearMonth.now().
     */
    public YearMonth startMonth = currentMonth.minusMonths(24);
    public YearMonth endMonth = currentMonth.plusMonths(24);
    /**
     * Used by the month scroll listener to build the label as the full month name plus the year.
     * The first label, set in initViews, uses the "MMM yyyy" pattern instead.
     */
    public DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMMM"); // Format for month
    private final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM");
    public ImageView previousMonthButton, nextMonthButton;
    public TextView monthYearText;

    /**
     * Outer key is the fetched month. Inner key is the day of the month as a string with no
     * leading zero ("5", not "05"), matching the String.valueOf lookups in the binder and in
     * loadEventsForDate. The value lists every content filed under that day.
     */
    public HashMap<YearMonth, HashMap<String, List<Content>>> eventsByMonth;
    /**
     * The month whose events are being fetched, or null. One month is fetched at a time, so each
     * list that arrives is filed under the month it was asked for; filedContents is the last list
     * filed, which a further observer or a re-observation delivers again.
     */
    public YearMonth loadingMonth;
    public List<Content> filedContents;

    /**
     * The page and size go into static fields rather than fragment arguments, so they affect all
     * instances and the most recent call wins.
     */
    public static CalendarEventFragment newInstance(int pageNumber, int size)
    {
        page=pageNumber;
        pageSize=size;
        return new CalendarEventFragment();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_calender;
    }

    @Override
    public Class<ContentViewModel> getViewModelClass() {
        return ContentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Built from the hosting activity's Application, so this needs the fragment to be attached
        // when the view model is created.
        return new ApplicationViewModelFactory(getActivity().getApplication());
    }


    /**
     * The type codes come from the adapter. Every branch runs inside one try, so a wrong item
     * class, a missing comment or reply, or a bad position is logged and the remaining steps of
     * that branch are skipped.
     */
    @Override
    public void onItemSelected(int type, Object item, int pos_1) {
        try {
            // No shared-element pairs are ever added, so every transition request below receives
            // an empty list.
            ArrayList<Pair<View, String>> sharedElements;
            sharedElements = new ArrayList<>();
            if (type == 0) {
                // Navigate to Content detail screen
                Content content = (Content) item;
                content.setPlainText(AppSection.MENU.getValue());
                // Type 7 contents open the recognition detail screen, and all other types open the
                // generic content detail screen.
                if (content.getType() == 7) {
                    transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(content), sharedElements);
                } else
                    transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent(content), sharedElements);
            } else if (type == 1) {
                // The item is written back at pos_1 first, so the broadcast below sends the
                // updated object. contentUpdateReceiver listens on the same action, so this
                // fragment also receives its own action-9 broadcast and copies the like fields
                // onto the matching item.
                refreshContentAt(pos_1, (Content) item);
                broadcastContentUpdate(contentList.get(pos_1), 9);
            } else if (type == 26) {
                // Errors reported through the adapter are handled on the UI thread, and only when
                // the item is a WrappedException; any other item is ignored.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (item instanceof WrappedException) {
                            WrappedException serviceException = (WrappedException) item;
                            handleError(serviceException);
                        }
                    }
                });

            } else if (type == 16) {
                // For type 16 the item is an Integer, and it is passed as the position argument of
                // ProfileFragment.newInstance.
                Integer position = (Integer) item;
                transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), position, false), sharedElements);
            } else if (type == 2) {
                Content content = (Content) item;
                transitionListener.onTransitionRequested(DialogFragmentMarker.newInstance(content.getTitle(), content.getId()), sharedElements);
            } else if (type == 18) {
                // onRetry is empty in this class, so type 18 has no visible effect here.
                onRetry();
            } else if (type == 4) {
                refreshContentAt(pos_1, (Content) item);
                // Action 16 makes receivers copy the translation and RSVP fields of the content.
                broadcastContentUpdate(contentList.get(pos_1), 16);
            } else if (type == 29) {
                // Same steps as type 1, but failures are logged by an inner catch rather than the
                // outer one.
                try {
                    refreshContentAt(pos_1, (Content) item);
                    broadcastContentUpdate(contentList.get(pos_1), 9);
                } catch (Exception e) {
                    logException(e);
                }
            } else if (type == 26) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (item instanceof WrappedException) {
                            WrappedException serviceException = (WrappedException) item;
                            handleError(serviceException);
                        }
                    }
                });
            } else if (type == 31) {
                Content content = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putString("navigated_from", "parent_comment");
                // Type 31 edits the first top-level comment. comments must be non-empty, or get(0)
                // throws and the outer catch logs it before the dialog is shown.
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else if (type == 32) {
                Content content = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putString("navigated_from", "child_comment");
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                // Type 32 edits the first reply of the first comment, so both lists need at least
                // one entry.
                bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else if (type == 33 || type == 30) {
                Content content = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
                // reply_id is written only when the first comment has replies. The later reads of
                // the first reply are unconditional, so the activity is launched only when that
                // reply exists.
                if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
                    bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getCommentId());
                }
                // Picks the first non-empty media URL and falls back to an empty string. For type
                // 7 the order is template image, then image, then video; for other types it is
                // image, then video. Example: a type 7 content with no template but with an image
                // URL sends the image URL.
                String imageURL = "";
                if (content.getType() == 7) {
                    if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
                        imageURL = content.getRecognitionTemplate().getImageUrl();
                    } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                        imageURL = content.getImage().getImageUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        imageURL = content.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", imageURL);
                } else {
                    if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                        imageURL = content.getImage().getImageUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        imageURL = content.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", imageURL);
                }
                bundle.putParcelable("extra_content", content);
                // Concatenates first and last name with one space. A null createdBy throws here
                // and the outer catch logs it.
                bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
                bundle.putString("comment_title", content.getTitle());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
                // Types 33 and 30 share this branch and differ only in the navigated_from value.
                bundle.putString("navigated_from", type == 33 ? "onReplyChildComment" : "child_comment");
                bundle.putString("comment_text", content.getComments().get(0).getReplies().get(0).getCommentText());
                bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());
                NestedCommentsActivity.launch(getActivity(), bundle);
            } else if (type == 43 || type == 28) {
                // Types 43 and 28 open the same nested comments screen for the first top-level
                // comment. Its text comes from getComment rather than from a reply.
                Content content = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
                if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
                    bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getCommentId());
                }
                String imageURL = "";
                if (content.getType() == 7) {
                    if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
                        imageURL = content.getRecognitionTemplate().getImageUrl();
                    } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                        imageURL = content.getImage().getImageUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        imageURL = content.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", imageURL);
                } else {
                    if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                        imageURL = content.getImage().getImageUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        imageURL = content.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", imageURL);
                }
                bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
                bundle.putString("comment_title", content.getTitle());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
                // Type 43 marks a reply to the parent comment; type 28 marks plain parent-comment
                // navigation.
                bundle.putString("navigated_from", type == 43 ? "onReplyParentComment" : "parent_comment");
                bundle.putString("comment_text", content.getComments().get(0).getComment());
                bundle.putParcelable("extra_content", content);
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());
                NestedCommentsActivity.launch(getActivity(), bundle);
            } else if (type == 40) {
                // Type 40 replaces the item and sends action 17, which makes receivers copy only
                // the bookmark flag.
                replaceContentAt(pos_1, (Content) item);
                broadcastContentUpdate(contentList.get(pos_1), 17);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Puts a synthetic header item at index 0 of contentList, whatever list is passed. The count
     * is taken from eventsList before the insert, and loadEventsForDate passes contentList itself,
     * so three events give "Events (3)" and the list ends up with four entries.
     */
    public final void addEventsHeader(List<Content> eventsList) throws Exception {
        if (eventsList == null) {
            throw new SdkException("Contentlist is null");
        }
        Content eventsHeaderContent = new Content();
        // Type -1 marks this item as the header. The action-10 branch of contentUpdateReceiver
        // checks index 0 for this value when it inserts new content.
        eventsHeaderContent.setType(-1);
        StickyHeader stickyHeader = new StickyHeader();
        stickyHeader.setSubtitle("Events " + "(" + String.valueOf(eventsList.size()) + ")");
        stickyHeader.setViewType(0);
        eventsHeaderContent.setStickyHeader(stickyHeader);
        // Add the events header at the start of the list
        contentList.add(0, eventsHeaderContent);
    }

    /**
     * Fields are created before the binder and the scroll listener are installed, because both
     * read eventsByMonth and contentList. The observers are attached last, after the calendar is
     * set up and scrolled to the current month.
     */
    public void initViews() {
        setToolbarTitle("My Calendar Event");
        eventsByMonth = new HashMap<>();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Register receiver
        IntentFilter filter = new IntentFilter("content_object_update_action");
        // All three receivers registered here are unregistered in onDestroy, which depends on
        // localBroadcastManager being set at this point.
        localBroadcastManager.registerReceiver(contentUpdateReceiver, filter);
        localBroadcastManager.registerReceiver(commentEditReceiver, new IntentFilter("action_comment_edited"));
        localBroadcastManager.registerReceiver(commentReplyUpdateReceiver, new IntentFilter("action_comment_reply_update"));
        swipeRefreshLayout = rootView.findViewById(ViewIds.sReFreshLayout);
        // Pull-to-refresh is switched off. The layout only receives the toolbar colours below.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = rootView.findViewById(ViewIds.recyclerView_content);
        ShimmerFrameLayout mShimmerViewContainer = rootView.findViewById(ViewIds.shimmerLayout);

        calendarView = rootView.findViewById(ViewIds.calendarView);
        monthYearText = rootView.findViewById(ViewIds.exFiveMonthYearText);
        nextMonthButton = rootView.findViewById(ViewIds.exFiveNextMonthImage);
        previousMonthButton = rootView.findViewById(ViewIds.exFivePreviousMonthImage);
        contentList=new ArrayList<Content>();
        contentAdapter = new ContentListAdapter(this, contentList, true,true);

        // Both arrows share one throttled listener that forwards to this fragment's onClick, where
        // the two buttons are told apart by reference.
        previousMonthButton.setOnClickListener(new ThrottledClickListener(this));
        nextMonthButton.setOnClickListener(new ThrottledClickListener(this));

        /** RecyclerView  **/
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contentAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView, contentAdapter, this));
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        DividerItemDecoration feedDivider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        feedDivider.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        recyclerView.addItemDecoration(feedDivider);
        recyclerView.addItemDecoration(new app.content2.DividerDecoration(getActivity(), getResources().getColor(ColorIds.app_default_bg_color)));
        recyclerView.addItemDecoration(new app.content2.DividerDecoration(getActivity(), getResources().getColor(ColorIds.app_default_bg_color)));

        /** Swipe layout **/
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }

        //calender config
        calendarView.setDayBinder(new DayBinder<DayViewHolder>() {
            // Called only when a new container is needed.
            @NonNull
            @Override
            public DayViewHolder create(@NonNull View view) {
                return new DayViewHolder(view);
            }

            // Called every time we need to reuse a container.
            @Override
            public void bind(@NonNull DayViewHolder container, CalendarDay day) {
                // Storing the bound day on the container lets the click listener in DayViewHolder
                // know which date the reused view currently shows.
                container.day = day;
                TextView dayText=container.dayText;
               //set the date value into the day text
                dayText.setText(""+day.getDate().getDayOfMonth());
                // Containers are reused across days, so the dots are reset to GONE on every bind.
                // Nothing in this class makes them visible.
                container.dot1.setVisibility(View.GONE);
                container.dot2.setVisibility(View.GONE);
                container.dot3.setVisibility(View.GONE);
                // Only days of the shown month are styled and selectable. Padding days from
                // neighbouring months get the lighter colour and no background.
                if(day.getOwner()==DayOwner.THIS_MONTH){
                    dayText.setTextColor(getResources().getColor(ColorIds.calendar_day));
                    // Today takes precedence over the selection. When today is also selectedDate,
                    // this first pass does not load events for it.
                    if(today.equals(day.getDate())){
                        dayText.setBackgroundResource(DrawableIds.current_day_background);
                        dayText.setTextColor(getResources().getColor(ColorIds.white));
                    }
                    else if(selectedDate.equals(day.getDate())){
                        dayText.setBackgroundResource(DrawableIds.select_day_background);
                        dayText.setTextColor(getResources().getColor(ColorIds.calendar_day));
                        // Load the events of the selected day
                        loadEventsForDate(day.getDate());
                    } else {
                        // The background is cleared explicitly because a reused view may still
                        // carry a previous day's drawable.
                        dayText.setBackgroundResource(0);
                    }
                    // A second pass applies only when the day's month is cached and the day has at
                    // least one event, and it overrides the first pass. A selected day with events
                    // gets selected_event_background, an unselected day with events gets
                    // day_background, and today keeps current_day_background.
                    if(eventsByMonth!=null && eventsByMonth.get(YearMonth.of(day.getDate().getYear(), day.getDate().getMonth()))!=null){
                        HashMap<String, List<Content>> eventsByday = eventsByMonth.get(YearMonth.of(day.getDate().getYear(), day.getDate().getMonth()));
                        if(eventsByday.get(String.valueOf(day.getDate().getDayOfMonth()))!=null && eventsByday.get(String.valueOf(day.getDate().getDayOfMonth())).size()>0){
                            if(today.equals(day.getDate())){
                                dayText.setBackgroundResource(DrawableIds.current_day_background);
                                dayText.setTextColor(getResources().getColor(ColorIds.white));
                                // Binding today's cell loads its events into the list while today
                                // is the selected date.
                                if(selectedDate.equals(day.getDate()))
                                    loadEventsForDate(day.getDate());//today's events are shown by default
                            }
                            else if(selectedDate.equals(day.getDate())){
                                dayText.setBackgroundResource(DrawableIds.selected_event_background);
                                dayText.setTextColor(getResources().getColor(ColorIds.black));
                            }
                            else {
                                dayText.setBackgroundResource(DrawableIds.day_background);
                                dayText.setTextColor(getResources().getColor(ColorIds.black));
                            }

                        }
                    }

                } else{
                    dayText.setTextColor(getResources().getColor(ColorIds.calendar_day_lit));
                    dayText.setBackgroundResource(0);
                }
            }
        });

        today = LocalDate.now();
        selectedDate = LocalDate.now();
        currentMonth = YearMonth.now();
        startMonth = currentMonth.minusMonths(24);
        endMonth = currentMonth.plusMonths(24);
        // The first day of the week follows the device locale, for example Sunday for an American
        // English locale and Monday for many European ones.
        DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM yyyy");
        String formattedString = currentMonth.format(formatter);
        // The initial label is abbreviated ("MMM yyyy"). The scroll listener later writes the full
        // month name.
        monthYearText.setText(formattedString);
        calendarView.setup(startMonth, endMonth, firstDayOfWeek);
        calendarView.scrollToMonth(currentMonth);
        // This runs whenever the visible month changes, including after scrollToMonth from the
        // arrow buttons.
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                String monthYearString = monthFormatter.format(calendarMonth.getYearMonth()) + " " + calendarMonth.getYearMonth().getYear();
                monthYearText.setText(monthYearString);
                // currentMonth is what observeContent reads to chain the next fetch after the
                // running one lands.
                currentMonth = calendarMonth.getYearMonth();
                // A month is fetched only once. After its day map exists in eventsByMonth,
                // scrolling back to it reuses the cached map and does not reload. While another
                // month loads, this one is fetched when that one's events arrive.
                if(eventsByMonth.get(YearMonth.of(calendarMonth.getYear(), calendarMonth.getMonth()))==null && loadingMonth==null) {
                    loadingMonth = calendarMonth.getYearMonth();
                    // YearMonth prints as yyyy-MM, so the range runs from day 01 to the month's
                    // length, both at 00:00:00. For a 30-day month the end string ends in "-30
                    // 00:00:00".
                    viewModel.loadContents(calendarMonth.getYearMonth()+"-01 00:00:00", calendarMonth.getYearMonth()+"-"+calendarMonth.getYearMonth().lengthOfMonth()+" 00:00:00", page, pageSize);
                }
                // Rebinding the visible month redraws the cell styles from the current cache.
                calendarView.notifyMonthChanged(currentMonth);
                // The list is cleared on every month change. Events come back only when the
                // selected day is bound, or when a day is clicked.
                contentList.clear();
                contentAdapter.notifyDataSetChanged();
                return null;
            }
        });
        observeContent();
        observeLoadingState();
    }

    /**
     * True only for a non-null, non-empty list. A list that holds only the header still counts as
     * visible.
     */
    @Override
    public boolean isContentVisible() {
        try {
            return contentList != null && !(contentList != null && contentList.isEmpty());
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    /**
     * An inner (non-static) class, so its click listener reads and writes the fragment's
     * selectedDate and uses its calendarView.
     */
    public class DayViewHolder extends ViewContainer {
        public TextView dayText;
        public ConstraintLayout dayLayout;
        public CalendarDay day;
        public ImageView dot1,dot2,dot3;

        public DayViewHolder(View view) {
            super(view);
            dayText = view.findViewById(ViewIds.exFiveDayText);
            dayLayout = view.findViewById(ViewIds.exFiveDayLayout);
            dot1=view.findViewById(ViewIds.ivDot1);
            dot2=view.findViewById(ViewIds.ivDot2);
            dot3=view.findViewById(ViewIds.ivDot3);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check the calendar day owner to avoid selecting out-dates
                    if (day.getOwner() == DayOwner.THIS_MONTH && selectedDate != day.getDate()) {
                        // Both the new and the old date are notified, so the old cell loses the
                        // selected style and the new cell gains it. Its rebind may also load
                        // events through the binder.
                        LocalDate oldDate = selectedDate;
                        selectedDate = day.getDate();
                        calendarView.notifyDateChanged(day.getDate());
                        calendarView.notifyDateChanged(oldDate);
                        // Loads the clicked day's events directly, without waiting for the rebind.
                        if(eventsByMonth!=null)
                            loadEventsForDate(day.getDate());

                    }
                }
            });
        }
    }

    /**
     * Always empties the list first. When the date's month has no map yet, the list stays empty
     * and no adapter notification is sent from here. Otherwise the day's events are copied in and
     * the header is prepended, giving [header, event1, event2, ...].
     */
    public void loadEventsForDate(LocalDate clickedDate) {
        contentList.clear();
        if(eventsByMonth!=null && eventsByMonth.get(YearMonth.of(clickedDate.getYear(), clickedDate.getMonth()))!=null) {
            HashMap<String, List<Content>> eventsByday = eventsByMonth.get(YearMonth.of(clickedDate.getYear(), clickedDate.getMonth()));
            // Looks up the day with the same unpadded key format that observeContent writes, for
            // example "7" for the 7th.
            if (eventsByday.get(String.valueOf(clickedDate.getDayOfMonth())) != null && eventsByday.get(String.valueOf(clickedDate.getDayOfMonth())).size() > 0) {
                contentList.addAll(eventsByday.get(String.valueOf(clickedDate.getDayOfMonth())));
                try {
                    addEventsHeader(contentList);
                }catch(Exception e){}
            }
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The observer is tied to the view lifecycle. Each state goes through handleLoadingState, and
     * any exception from the loader methods is logged.
     */
    public final void observeLoadingState() throws NullPointerException {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public void observeContent() {
        // This observer is tied to the activity returned by getActivity(), not to the view lifecycle used
        // in observeLoadingState.
        viewModel.getContents().observe(getActivity(), new Observer<List<Content>>() {
            @Override
            public void onChanged(List<Content> contentlist) {
                // A fresh day map is built for each delivered list, so it replaces any map already
                // filed under loadingMonth rather than merging with it.
                HashMap<String, List<Content>> eventsByday = new HashMap<>();
                if(contentlist!=null && loadingMonth!=null && contentlist!=filedContents) {
                    filedContents = contentlist;
                    for(Content content:contentlist){
                        // An event without an end ends on its start day, as its card shows it.
                        String endedOn = TextUtils.isEmpty(content.getEndedOn()) ? content.getStartedOn() : content.getEndedOn();
                        String startDay = DateTimeUtils.formatDayOfMonth(content.getStartedOn(), "d");
                        String endDay = DateTimeUtils.formatDayOfMonth(endedOn, "d");
                        int startMonth = DateTimeUtils.getMonthNumber(content.getStartedOn(), "MM");
                        int endMonth = DateTimeUtils.getMonthNumber(endedOn, "MM");
                        // Only the month number of loadingMonth is compared with the content's
                        // start and end months. The year is not compared, and the same month
                        // number in a different year matches too.
                        int currentMonth_Number = loadingMonth.getMonth().getValue();
                        // A content whose start or end day can't be parsed is skipped silently by
                        // the empty catch; a date that can't be read at all has month -1 and
                        // matches no month. Contents that are already bucketed stay in the map.
                        try{
                            // The defaults cover the whole fetched month: day 1 to its length, for
                            // example 30 for April 2024 or 29 for February 2024. The branches
                            // below narrow them only when the content starts or ends in this
                            // month.
                            int endDay_Number = loadingMonth.lengthOfMonth();
                            int startDay_Number = 1;
                            // Worked cases for the loaded month: start and end both in it, from
                            // the 10th to the 12th, files days 10 to 12. A start on the 25th with
                            // the end in a later month files the 25th to the last day. An end on
                            // the 3rd with the start in an earlier month files days 1 to 3. If
                            // neither month number equals it, every day is filed.
                            if(currentMonth_Number==startMonth){
                                startDay_Number=Integer.parseInt(startDay);
                                if(currentMonth_Number<endMonth)
                                    endDay_Number=loadingMonth.lengthOfMonth();
                                if(currentMonth_Number==endMonth)
                                    endDay_Number=Integer.parseInt(endDay);
                            }
                            else if(currentMonth_Number==endMonth) {
                                endDay_Number=Integer.parseInt(endDay);
                            }
                            // Each content is appended to the list of every day in the range. A
                            // day's list is created on first use and then reused, so within a day
                            // the contents keep their order in the delivered list.
                            for(int i=startDay_Number;i<=endDay_Number;i++){
                                List<Content> contentsList = new ArrayList<>();
                                if(String.valueOf(i)!=null){
                                    if(eventsByday.size()>0 && eventsByday.get(String.valueOf(i))!=null && eventsByday.get(String.valueOf(i)).size()>0){
                                        contentsList = eventsByday.get(String.valueOf(i));
                                    }
                                }
                                contentsList.add(content);
                                eventsByday.put(String.valueOf(i), contentsList);
                            }
                        }catch (Exception e){}
                    }
                    // The map is stored under the month that was requested, even when the user
                    // has scrolled on before the response arrives.
                    eventsByMonth.put(loadingMonth, eventsByday);
                    // This runs after the map is stored so the month is drawn again and picks up
                    // the new event backgrounds.
                    calendarView.notifyMonthChanged(loadingMonth);
                    // Cleared before the chain check, so the scroll listener can start a new fetch
                    // once nothing is pending.
                    loadingMonth = null;
                    // The month scrolled to while that one loaded is fetched now.
                    if(eventsByMonth.get(currentMonth)==null) {
                        loadingMonth = currentMonth;
                        viewModel.loadContents(currentMonth+"-01 00:00:00", currentMonth+"-"+currentMonth.lengthOfMonth()+" 00:00:00", page, pageSize);
                    }
                }
            }
        });
    }
    /**
     * List.set throws for a position outside the list, and callers catch it. Passing the new item
     * as the payload lets the adapter rebind that one row.
     */
    public void replaceContentAt(int location, Content item) throws Exception {
        contentList.set(location, item);
        contentAdapter.notifyItemChanged(location, contentList.get(location));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu; onOptionsItemSelected only defers to
        // the superclass.
        setHasOptionsMenu(true);
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onHeaderTap() {

    }


    @Override
    public void onHeaderRightTap() {

    }

    @Override
    public void onRetry() {
    }


    /**
     * Refresh content at.
     *
     * @param location Location
     * @param item     Content
     */
    public void refreshContentAt(int location, Content item) throws Exception {
        // Same steps as replaceContentAt. onItemSelected uses this one for types 1, 4 and 29, and
        // replaceContentAt for type 40.
        contentList.set(location, item);
        contentAdapter.notifyItemChanged(location, contentList.get(location));
    }


    /**
     * The arrows step from the first visible month, not from the currentMonth field. If June is
     * the first visible month, next scrolls to July. The month scroll listener then updates the
     * label, the list and the fetch.
     */
    @Override
    public void onClick(View view) {
        try {
            if(view==nextMonthButton){
               currentMonth = calendarView.findFirstVisibleMonth().getYearMonth().plusMonths(1);
                calendarView.scrollToMonth(currentMonth);
            } else if(view==previousMonthButton){
                currentMonth = calendarView.findFirstVisibleMonth().getYearMonth().minusMonths(1);
                calendarView.scrollToMonth(currentMonth);
            }
        }catch (Exception e){
            logException(e);
        }
    }

    /**
     * Sends the content and an action code on the content update action. This fragment's own
     * contentUpdateReceiver also hears it, as do any other receivers of that action in the app.
     */
    public final void broadcastContentUpdate(Content content, int action) {
        try {
            Intent openMainActivity = new Intent("content_object_update_action");
            openMainActivity.putExtra("extra_content_item", content);
            openMainActivity.putExtra("extra_content_action", action);
            localBroadcastManager.sendBroadcast(openMainActivity);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Action codes: 9 copies like and view fields, 14 marks as viewed, 16 copies translation and
     * RSVP fields, 10 inserts a new item, and 17 copies the bookmark flag. Matching is by content
     * id, and only the first match is changed.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int action = intent.getIntExtra("extra_content_action", -1);
            final int contentId = intent.getIntExtra("extra_content_id", -1);
            final int commentCount = intent.getIntExtra("extra_content_comment_count", -1);
            // A one-element array lets the anonymous Action store the index that onComplete later
            // reads. It starts at 0, which is the position notified when no item matches.
            final int[] indexUpdated = new int[1];
            // The list changes and the adapter notification both run on the main thread, so the
            // order is: mutate first, then notify in onComplete.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // The updating flag is checked before copying and reset afterwards, so it
                        // holds back at most one action-9 update.
                        if (action == 9) {
                            if (contentList != null && !contentList.isEmpty()) {
                                Content updatedContent = intent.getParcelableExtra("extra_content_item");
                                if (!updating && updatedContent != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (contentList.get(i) != null && updatedContent.getId() == contentList.get(i).getId()) {
                                            indexUpdated[0] = i;
                                            contentList.get(i).setLiked(updatedContent.isLiked());
                                            contentList.get(i).setLikeCount(updatedContent.getLikeCount());
                                            contentList.get(i).setViewed(updatedContent.isViewed());
                                            contentList.get(i).setLikedUsers(updatedContent.getLikedUsers());
                                            contentList.get(i).refresh();
                                            break;
                                        }
                                    }
                                }
                                updating = false;
                            }
                        } else if (action == 14) {
                            if (contentList != null && !contentList.isEmpty()) {
                                Content likeContent = intent.getParcelableExtra("extra_content_item");
                                if (likeContent != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (contentList.get(i) != null && contentList.get(i).getId() == likeContent.getId()) {
                                            indexUpdated[0] = i;
                                            contentList.get(i).setViewed(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (action == 16) {
                            if (contentList != null && !contentList.isEmpty()) {
                                Content updatedContent = intent.getParcelableExtra("extra_content_item");
                                if (updatedContent != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (contentList.get(i) != null && contentList.get(i).getId() == updatedContent.getId()) {
                                            indexUpdated[0] = i;
                                            contentList.get(i).setTranslated(updatedContent.isTranslated());
                                            contentList.get(i).setRsvpStatus(updatedContent.getRsvpStatus());
                                            contentList.get(i).setRsvpCount(updatedContent.getRsvpCount());
                                            contentList.get(i).setRsvpUsers(updatedContent.getRsvpUsers());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (action == 10) {
                            Content newContent = intent.getParcelableExtra("extra_content_item");
                            // New content goes after the header when index 0 is a header item.
                            // [header, a, b] becomes [header, new, a, b] with index 1; a list
                            // without a header gets the item at index 0.
                            if (contentList != null && contentList.size() > 0 && contentList.get(0).getType() == -1) {
                                indexUpdated[0] = 1;
                                contentList.add(1, newContent);
                            } else {
                                indexUpdated[0] = 0;
                                contentList.add(0, newContent);
                            }
                        } else if (action == 17) {
                            if (contentList != null && !contentList.isEmpty()) {
                                Content bookMarkContent = intent.getParcelableExtra("extra_content_item");
                                if (bookMarkContent != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (contentList.get(i) != null && contentList.get(i).getId() == bookMarkContent.getId()) {
                                            indexUpdated[0] = i;
                                            contentList.get(i).setBookmark(bookMarkContent.isBookmark());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        onContentUpdateError(e);
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Empty
                }

                @Override
                public void onComplete() {
                    try {
                        // Each branch notifies the single stored index with the item now at that
                        // position as the payload.
                        if (action == 9 || action == 17) {
                            if (indexUpdated[0] >= 0) {
                                contentAdapter.notifyItemChanged(indexUpdated[0], contentList.get(indexUpdated[0]));
                            }
                        } else if (action == 14 || action == 15) {
                            if (indexUpdated[0] >= 0) {
                                contentAdapter.notifyItemChanged(indexUpdated[0], contentList.get(indexUpdated[0]));
                            }
                        } else if (action == 16) {
                            if (indexUpdated[0] >= 0) {
                                contentAdapter.notifyItemChanged(indexUpdated[0], contentList.get(indexUpdated[0]));
                            }
                        } else if (action == 10) {
                            // The insert is announced to the adapter at the index where the new
                            // item was added, with or without the header.
                            if (contentList != null) {
                                if(indexUpdated[0]>=0)
                                    contentAdapter.notifyItemInserted(indexUpdated[0]);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Exceptions thrown inside run are already caught and logged there, so this
                    // receives only failures that escape that block.
                    onContentUpdateFailed(e);
                }
            });
        }
    };

    private void onContentUpdateError(Throwable e) {
        logException(e);
    }

    private void onContentUpdateFailed(Throwable e) {
        logException(e);
    }

    /**
     * Replaces one top-level comment of the matching content with the comment sent in the intent
     * and sets its reply count. The first content with the matching id is handled, and every
     * comment with the matching comment id in it is replaced.
     */
    public BroadcastReceiver commentReplyUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentID = intent.getIntExtra("extra_content_id", -1);
                        int mainCommentID = intent.getIntExtra("extra_main_comment_id", -1);
                        // Missing extras default to -1. A missing content id matches no content
                        // unless a content itself has id -1.
                        int comment_count_reply = intent.getIntExtra("extra_comment_count", -1);
                        Comment comment = intent.getParcelableExtra("extra_main_comment");
                        if (contentList != null && !contentList.isEmpty()) {
                            for (Content content : contentList) {
                                if (content != null) {
                                    if (contentID == content.getId()) {
                                        for (int i = 0; i < content.getComments().size(); i++) {
                                            if (content.getComments().get(i).getCommentId() == mainCommentID) {
                                                // The content's own comment list is changed in place
                                                // and then set back on the content.
                                                ArrayList<Comment> newMainCommentsList = content.getComments();
                                                content.setCommentCount(comment_count_reply);
                                                newMainCommentsList.set(i, comment);
                                                content.setComments(newMainCommentsList);
                                            }
                                        }
                                        content.refresh();
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        CalendarEventFragment.this.onCommentReplyUpdateError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    contentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    CalendarEventFragment.this.onCommentReplyUpdateFailed(e);
                }
            });
        }
    };

    private void onCommentReplyUpdateError(Throwable e) {
        logException(e);
    }

    private void onCommentReplyUpdateFailed(Throwable e) {
        logException(e);
    }

    /**
     * Replaces the whole comment list and comment count of the first content whose id matches,
     * then refreshes every row. A missing count extra defaults to 0.
     */
    public BroadcastReceiver commentEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentID = intent.getIntExtra("extra_content_id", -1);
                        int comment_count = intent.getIntExtra("extra_comment_count", 0);
                        ArrayList<Comment> mainCommentsList = intent.getParcelableArrayListExtra("extra_comment_list");
                        // Writes the received comment count to the log under the tag "List
                        // CommentCount".
                        Utilities.e("List CommentCount", String.valueOf(comment_count));
                        if (contentList != null && !contentList.isEmpty()) {
                            for (Content content : contentList) {
                                if (content != null && contentID == content.getId()) {
                                    content.setCommentCount(comment_count);
                                    content.setComments(mainCommentsList);
                                    content.refresh();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        CalendarEventFragment.this.onCommentEditError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    contentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    CalendarEventFragment.this.onCommentEditFailed(e);
                }
            });
        }
    };

    private void onCommentEditError(Throwable e) {
        logException(e);
    }

    private void onCommentEditFailed(Throwable e) {
        logException(e);
    }

    public void onPageChanged() {

    }

    @Override
    public void onPermissionsGranted(int permissionRequestCode) {

    }

    /**
     * LOADING and LOADING_COMPLETED drive one loading indicator, and the CIRCULAR pair drives the
     * loader. Any other state does nothing, and a null state throws, which the observer in
     * observeLoadingState logs.
     */
    public final void handleLoadingState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            case CIRCULAR_LOADING:
                startLoader();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                dismissLoader();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The app language from the stored prefs is applied before initViews, which sets the
            // toolbar title and month labels.
            UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
            initViews();
        } catch (Exception e) {
            // A failure during setup is logged and rootView is still returned, leaving the screen
            // wired only up to the failing step.
            logException(e);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // unregister receiver
        localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
        localBroadcastManager.unregisterReceiver(commentEditReceiver);
        localBroadcastManager.unregisterReceiver(commentReplyUpdateReceiver);
        super.onDestroy();
    }
}
