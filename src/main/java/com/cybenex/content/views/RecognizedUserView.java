/*
 * A RecyclerView that shows recognized users and also defines the RecognitionType used by both
 * user views. Its scroll direction and delete mode come from XML attributes. setUsers and
 * setRecognizedUserList wrap the given list directly. setupUsers works out how many 90dp cells fit
 * across the screen, and when there are more users than that it shows a shortened copy ending in a
 * null entry. Deletes from the adapter come back through onUserDelete, which updates the list,
 * refreshes or rebuilds the adapter, hides the view when the list is empty, and then calls the
 * outer listener.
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

import app.content4.RecognizedUsersAdapter;
import app.resources4.ContactChipsStyleable;

import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecognizedUserView extends RecyclerView implements RecognizedUsersAdapter.OnUserDeleteListener, RecognizedUsersAdapter.OnUserClickListener {

  /**
   * In setupUsers, BIRTHDAY and ANNIVERSARY take the shown count from the caller's totalCount; the
   * other types use the list size.
   */
  public enum RecognitionType {
    ANNIVERSARY,
    BIRTHDAY,
    RECOGNITION,
    DEFAULT,
  }

    public int scrollType;
    public boolean deletable;
    /**
     * Holds the caller's list object, not a copy, so deletes here also change the caller's list.
     */
    public List<UserData> userList;
    public RecognizedUsersAdapter adapter;
    public RecognizedUsersAdapter.OnUserDeleteListener listener;
    /**
     * True only while the adapter holds the shortened copy built by setupUsers.
     */
    private boolean showsCopy;
    private int setupColor;
    private RecognitionType setupType;
    private RecognizedUsersAdapter.OnUserClickListener setupClickListener;
    private int setupTotalCount;


    public RecognizedUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognizedUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, context);
    }

    /**
     * Casts the context to Activity, so the view must sit in an Activity context; 20dp is taken
     * off the screen width before the cells are counted.
     */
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
        return userList != null ? userList : new ArrayList<>();
    }

    @Override
    public void onUserDelete(int position, UserData userData) {
        try {
            if (userList != null && userList.size() > position) {
                // In the shortened mode, adapter positions below count-1 line up with userList,
                // because the copies are taken from the front.
                userList.remove(position);
                // A cut-down copy with a fixed count is built again from the shorter list.
                if (showsCopy) {
                    setupUsers(setupColor, setupType, setupClickListener, userList, setupTotalCount);
                } else {
                    // This is valid because in this mode the adapter wraps the same list that was
                    // just shortened.
                    adapter.notifyItemRemoved(position);
                }
                if (userList.size() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
            // The outer listener hears about every delete, including one whose position was out of
            // range.
            if (listener != null) {
                listener.onUserDelete(position, userData);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public final void initAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ContactChipsStyleable.RecognizedUserView);

        scrollType = typedArray.getInt(ContactChipsStyleable.RecognizedUserView_scroll, 2);
        deletable = typedArray.getBoolean(ContactChipsStyleable.RecognizedUserView_isDeletable, false);
        userList = new ArrayList<>();
    }

    /**
     * The only setter here that takes the outer delete listener; it wraps the selected list
     * directly, with no color, type or shortening.
     */
    public void setUsers(List<UserData> selectedUsers, RecognizedUsersAdapter.OnUserDeleteListener listener) {
        this.listener = listener;
        this.userList = selectedUsers;
        showsCopy = false;
        adapter = new RecognizedUsersAdapter(selectedUsers, deletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setDeleteListener(this);
        }

        if (scrollType == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
    }

    public void setupUsers(int color, RecognitionType type, RecognizedUsersAdapter.OnUserClickListener clickListener, List<UserData> userList, int totalCount) {

        this.userList = userList;
        setupColor = color;
        setupType = type;
        setupClickListener = clickListener;
        setupTotalCount = totalCount;
        showsCopy = false;
        // Number of 90dp user cells that fit across the screen
        int count = getWidthOfDisplay() / Utilities.dpToPx(90, getResources());
        // With count 3 and 5 users, copyList holds two clones and a null, the total count is 3,
        // and the shown count is 5 for RECOGNITION.
        if (this.userList.size() > count) {
            // Keep the users that fit and put a null placeholder in the last cell
            ArrayList<UserData> copyList = new ArrayList<>();
            showsCopy = true;
            try {
                for (int i = 0; i < count - 1; i++) {
                    // If a clone throws, the exception is printed and copyList keeps only the
                    // clones made so far, without the null entry.
                    copyList.add((UserData) this.userList.get(i).clone());
                }
                copyList.add(null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            adapter = new RecognizedUsersAdapter(color, type, copyList, deletable);
            // The adapter total is the number of cells that fit, which is one more than the number
            // of cloned users.
            adapter.setTotalCount(count);

            if (type == RecognitionType.BIRTHDAY || type == RecognitionType.ANNIVERSARY) {
                adapter.setShownCount(totalCount);
            } else {
                adapter.setShownCount(this.userList.size());
            }
        } else {
            adapter = new RecognizedUsersAdapter(color, type, this.userList, deletable);
        }



        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setDeleteListener(this);
        }

        // The click listener is set on every path, including when the list is wrapped without
        // shortening.
        adapter.setClickListener(clickListener);

        // A scroll value of 1 gives a four-column grid; any other value gives a horizontal list.
        if (scrollType == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
    }

    public void setRecognizedUserList(List<UserData> userList) {
        this.userList = userList;
        showsCopy = false;

        // The list is wrapped directly, and the outer delete listener set in setUsers is left as
        // it was.
        adapter = new RecognizedUsersAdapter(userList, deletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setDeleteListener(this);
        }

        if (scrollType == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
    }
}
