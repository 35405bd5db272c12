/*
 * Binds UserSegment items to rows, each with a title and a checkbox, and lets a tap anywhere on
 * the row toggle that segment's selection. Unlike a display-only adapter, it writes the new state
 * into the UserSegment itself, updates the checkbox directly, and then reports the change to a
 * UserSegmentToggleListener. The list is shared by reference with whoever calls setUserSegments,
 * so those flag changes are visible to the caller.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.util.Utilities;

import java.util.List;

public class UserSegmentAdapter2 extends RecyclerView.Adapter<UserSegmentAdapter2.UserSegmentViewHolder> {
    public List<UserSegment> userSegments;
    public UserSegmentToggleListener listener;

    public UserSegmentAdapter2(UserSegmentToggleListener listener) {
        this.listener = listener;
    }


    public interface UserSegmentToggleListener {

        /**
         * isSelected is the segment's new state after the toggle.
         */
        void onUserSegmentToggled( int position, UserSegment segment, boolean isSelected);

    }

    @Override
    public UserSegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each row is inflated from layout_usersegmentitem, and the holder finds its views in it
        // by ID.
        View userSegmentItem = inflater.inflate(LayoutRes.layout_usersegmentitem, parent, false);
        return new UserSegmentViewHolder(userSegmentItem);
    }

    @Override
    public void onBindViewHolder(final UserSegmentViewHolder holder, final int position) {
        try {


            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(userSegments.get(position).getName());
            // The checkbox's own listener is cleared and it is made non-clickable, so only the
            // row's click handler changes the selection. That keeps the model flag and the
            // checkbox in step.
            holder.checkBox.setOnClickListener(null);
            holder.checkBox.setClickable(false);
            // Both branches are needed because a recycled holder may still show an earlier row's
            // state.
            if (userSegments.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When no listener is set, taps change nothing. The model flag is not toggled
                    // either.
                    if (listener != null)
                    {
                        // Flips the stored flag and the checkbox together, then reports the new
                        // value. For example, a selected segment becomes unselected and the
                        // listener receives false.
                        if (userSegments.get(position).isSelected()) {
                            userSegments.get(position).setSelected(false);
                            holder.checkBox.setChecked(false);

                            UserSegment segment = userSegments.get(position);
                            listener.onUserSegmentToggled(position, segment, false);
                        } else {
                            userSegments.get(position).setSelected(true);
                            holder.checkBox.setChecked(true);
                            UserSegment segment = userSegments.get(position);
                            listener.onUserSegmentToggled(position, segment, true);
                        }
                    }
                }
            }));
        }catch (Exception exception)
        {
            Utilities.Log(exception);
        }
    }

    @Override
    public int getItemCount() {
        // userSegments starts as null, so setUserSegments must run before the RecyclerView asks
        // for the count.
        return userSegments.size();
    }

    /**
     * Keeps the caller's list rather than a copy and does not notify the adapter, so the caller
     * must trigger a refresh.
     */
    public void setUserSegments(List<UserSegment> userSegments) {
        this.userSegments = userSegments;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is reused only for the same row.
        return position;
    }

    public class UserSegmentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public CheckBox checkBox;
        public RelativeLayout parentLayout;

        public UserSegmentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tvSocialChannel);
            parentLayout = itemView.findViewById(ViewIds.rlParentSocialChannel);
            // The tint uses the button background color for both checked and unchecked states, so
            // the checkbox color does not change with its state.
            checkBox = itemView.findViewById(ViewIds.rbAnswer);
            //Code for Radio Button Color
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{

                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}

                    },
                    new int[]{
                            ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
                            ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())

                    }
            );

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        }


    }
}
