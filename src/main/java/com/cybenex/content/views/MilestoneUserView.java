/*
 * Shows a list of users for a milestone in a RecyclerView, with its scroll direction and delete
 * mode read from XML attributes when it is built. setupUsers either wraps the caller's list
 * directly (fewer than three users) or shows a fixed three-entry preview: clones of the first two
 * users, a null entry, and a visible count. It stores its own arguments so that onUserDelete can
 * rebuild the preview after a removal. When the view is deletable, the adapter reports deletes
 * back here, and the view then passes them on to the outer listener.
 */
package com.cybenex.content.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content4.MilestoneUserAdapter;
import app.content4.RecognizedUsersAdapter;
import app.resources4.ContactChipsStyleable;

import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class MilestoneUserView extends RecyclerView implements RecognizedUsersAdapter.OnUserDeleteListener, RecognizedUsersAdapter.OnUserClickListener {

    /**
     * Comes from the scroll attribute, with 2 as the default; setupUsers gives 2 a horizontal list
     * and any other value a vertical one, while setRecognizedUserList gives 1 a four-column grid.
     */
    public int scrollType;
    public boolean deletable;
    /**
     * Holds the caller's list object itself, not a copy, so the removals in onUserDelete also
     * shorten the caller's list.
     */
    public List<UserData> userList;
    public RecognizedUsersAdapter.OnUserDeleteListener listener;
    public MilestoneUserAdapter adapter;
    /**
     * True while the adapter holds the preview copy instead of userList; onUserDelete uses it to
     * choose between rebuilding and notifying one removal.
     */
    private boolean showsCopy;
    /**
     * This field and the three below keep the last setupUsers arguments so a delete can call
     * setupUsers again with the same settings.
     */
    private int setupColor;
    private RecognizedUserView.RecognitionType setupType;
    private RecognizedUsersAdapter.OnUserClickListener setupClickListener;
    private int setupTotalCount;


    public MilestoneUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, context);
    }

    private int getWidthOfDisplay() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels - Utilities.dpToPx(20, getResources());
        return screenWidth;
    }


    @Override
    public void onUserClick(int position, UserData userData) {



    }

    public List<UserData> getRecognizedUserList() {
        // A null list yields a fresh empty list, and that list is not stored back into the view.
        return userList != null ? userList : new ArrayList<>();
    }

    @Override
    public void onUserDelete(int position, UserData userData) {
        try {
            // The bounds check compares against the real list; in preview mode, adapter positions
            // 0 and 1 line up with userList 0 and 1 because the copies are taken from the front.
            if (userList != null && userList.size() > position) {
                userList.remove(position);
                if (showsCopy) {
                    // Rebuilding resizes the preview: with 4 users, deleting one leaves 3, so a
                    // new preview of two clones and a null follows; deleting another leaves 2 and
                    // the adapter wraps the list directly.
                    setupUsers(setupColor, setupType, setupClickListener, userList, setupTotalCount);
                } else {
                    // This works because in this mode the adapter wraps the same list object that
                    // was just shortened.
                    adapter.notifyItemRemoved(position);
                }
                if (userList.size() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
            // The outer listener is told even when the position was out of range and nothing was
            // removed.
            if (listener != null) {
                listener.onUserDelete(position, userData);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public final void initAttributes(AttributeSet attrs, Context context) {
        // Uses the same styleable as RecognizedUserView, so both views accept the same scroll and
        // isDeletable attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ContactChipsStyleable.RecognizedUserView);

        scrollType = typedArray.getInt(ContactChipsStyleable.RecognizedUserView_scroll, 2);
        deletable = typedArray.getBoolean(ContactChipsStyleable.RecognizedUserView_isDeletable, false);
        userList = new ArrayList<>();
    }

    public void setupUsers(int color, RecognizedUserView.RecognitionType type, RecognizedUsersAdapter.OnUserClickListener clickListener, List<UserData> userList, int totalCount) {


        this.userList = userList;
        setupColor = color;
        setupType = type;
        setupClickListener = clickListener;
        setupTotalCount = totalCount;
        // The threshold is three: with 3 or more users the preview is built, so 3 users still show
        // two of them and a null entry.
        showsCopy = this.userList.size() >= 3;
        if (this.userList.size() < 3) {
            adapter = new MilestoneUserAdapter(color, type, this.userList, deletable);
        } else {
            // Show copies of the first two users followed by a null placeholder entry
            ArrayList<UserData> copyList = new ArrayList<>();
            try {
                for (int i = 0; i < 2; i++) {
                    // If a clone throws, the exception is printed and copyList keeps only the
                    // clones made so far, without the null entry.
                    copyList.add((UserData) this.userList.get(i).clone());
                }
                copyList.add(null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            adapter = new MilestoneUserAdapter(color, type, copyList, deletable);
            // The adapter count is fixed at 3 to match the two copies and the null entry.
            adapter.setItemCount(3);
            // Birthday and anniversary previews show the caller's totalCount; other types show the
            // real list size, so 7 users give 7.
            if (type == RecognizedUserView.RecognitionType.BIRTHDAY || type == RecognizedUserView.RecognitionType.ANNIVERSARY) {
                adapter.setVisibleCount(totalCount);
            } else {
                adapter.setVisibleCount(this.userList.size());
            }
        }



        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Delete events go through this view only in deletable mode, so the list is kept in step
        // before the outer listener hears about it.
        if (deletable) {
            adapter.setUserListener(this);
        }

        // The click listener passed in is attached as the see-more listener every time, whether or
        // not the preview is used.
        adapter.setSeeMoreListener(clickListener);

        if (scrollType == 1) {
            setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else if (scrollType == 2) {
            setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
    }

    public void setRecognizedUserList(List<UserData> userList) {
        this.userList = userList;
        showsCopy = false;

        // This adapter is built without a color or type and has no see-more listener, unlike the
        // one built in setupUsers.
        adapter = new MilestoneUserAdapter(userList, deletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setUserListener(this);
        }

        if (scrollType == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
    }
}
