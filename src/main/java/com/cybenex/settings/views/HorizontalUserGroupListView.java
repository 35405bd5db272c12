/*
 * A RecyclerView that shows user-group attributes either in a four-column grid or in a horizontal
 * row, chosen by a styled attribute read at construction. Callers pass a list to setUserGroupList
 * or setSelectedUserGroupsList, and each builds a fresh UserGroupAdapter over that list. When the
 * view is deletable it serves as the adapter's item listener: it removes the chosen entry from the
 * shared list, hides itself once the list is empty and forwards the event to the caller's
 * listener.
 */
package com.cybenex.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.edit.UserGroupAdapter;
import app.resources4.ContactChipsStyleable;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HorizontalUserGroupListView extends RecyclerView implements UserGroupAdapter.OnGroupItemListener {


    public UserGroupAdapter adapter;
    public List<UserProfileAttribute> userGroups;
    public int layoutMode;
    public boolean deletable;
    public UserGroupAdapter.OnGroupItemListener removeListener;


    public HorizontalUserGroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalUserGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);

    }

    /**
     * Never returns null: a null list yields a new empty list that is not stored.
     */
    public List<UserProfileAttribute> getUserGroupList() {
        if (userGroups == null) {
            return new ArrayList<>();
        }
        return userGroups;

    }

    public final void readAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ContactChipsStyleable.RecognizedUserView);

        // Defaults are layout mode 2 and not deletable. Only mode 1 selects the grid; every other
        // value gives the horizontal row.
        layoutMode = typedArray.getInt(ContactChipsStyleable.RecognizedUserView_scroll, 2);
        deletable = typedArray.getBoolean(ContactChipsStyleable.RecognizedUserView_isDeletable,
                false);

        userGroups = new ArrayList<>();
    }

    /**
     * Replaces the adapter on every call. The item listener is attached only when deletable, so
     * removals reach onGroupItemSelected only in that case. It then scrolls to the last item so
     * the newest entry is in view.
     */
    public void setUserGroupList(List<UserProfileAttribute> userGroupList, UserGroupAdapter.OnGroupItemListener removeListener) {
        this.removeListener = removeListener;
        userGroups = userGroupList;
        adapter = new UserGroupAdapter(userGroups, deletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setListener(this);
        }

        if (layoutMode == 1) {
            RecyclerView.LayoutManager lm = new GridLayoutManager(getContext(), 4);
            setLayoutManager(lm);
        } else {

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            setLayoutManager(llm);
        }
        try {
            if (adapter != null) {
                scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }

    }

    /**
     * Same setup as setUserGroupList, but it keeps the earlier removeListener and does not scroll.
     */
    public void setSelectedUserGroupsList(List<UserProfileAttribute> userGroupList) {
        userGroups = userGroupList;
        adapter = new UserGroupAdapter(userGroups, deletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (deletable) {
            adapter.setListener(this);
        }

        if (layoutMode == 1) {
            RecyclerView.LayoutManager lm = new GridLayoutManager(getContext(), 4);
            setLayoutManager(lm);
        } else {

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            setLayoutManager(llm);
        }

    }


    @Override
    public void onGroupItemSelected(int position, UserProfileAttribute attribute) {
        try {
            // The bounds check skips removal for positions past the end, such as position 3 in a
            // three-item list. Removing the only remaining item, position 0 of one, leaves size 0
            // and hides the view. The caller's listener is called either way.
            if (userGroups != null && userGroups.size() > position) {
                userGroups.remove(position);
                if (userGroups.size() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }

            }
            if (removeListener != null) {
                removeListener.onGroupItemSelected(position, attribute);
            }
        } catch (Exception e) {
            Utilities.Log(String.format("Class name : %1$s, %2$s", HorizontalUserGroupListView.class.getName(), e.getMessage()));
        }
    }
}
