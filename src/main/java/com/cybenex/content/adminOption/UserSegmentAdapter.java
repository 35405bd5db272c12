/*
 * Shows DisplayGroupModel entries as rows with a name and a tinted checkbox, and toggles an
 * entry's selected flag when its row is tapped. The list comes in through setSegments and is used
 * by reference, so flags changed on tap live in the caller's models. Each tap syncs the box to the
 * model and flips the model and the box together. It then passes position, model and new state to
 * OnSegmentCheckedListener; no notify method is called here.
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

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.util.Utilities;

import java.util.List;
import androidx.core.widget.CompoundButtonCompat;

public class UserSegmentAdapter extends RecyclerView.Adapter<UserSegmentAdapter.UserSegmentViewHolder> {

    /**
     * Null until setSegments runs; getItemCount dereferences it, so it must be set before the
     * adapter is laid out.
     */
    public List<DisplayGroupModel> segments;

    /**
     * A null listener turns row taps into no-ops, since the toggle sits inside the null check.
     */
    public OnSegmentCheckedListener listener;

    public UserSegmentAdapter(OnSegmentCheckedListener listener) {
        this.listener = listener;
    }

    public class UserSegmentViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RelativeLayout container;
        public CheckBox checkBox;

        public UserSegmentViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.tvSocialChannel);
            container = itemView.findViewById(ViewIds.rlParentSocialChannel);
            checkBox = itemView.findViewById(ViewIds.rbAnswer);
            // The same color for both states keeps the tint fixed; the check mark alone shows
            // selection.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{

                            new int[]{-android.R.attr.state_checked}, //unchecked
                            new int[]{android.R.attr.state_checked} //checked
                    },
                    new int[]{
                            ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())
                            , ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())
                    }
            );
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
            checkBox.setClickable(false);
        }
    }

    @NonNull
    @Override
    public UserSegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View userSegmentItem = inflater.inflate(LayoutRes.layout_usersegmentitem, parent, false);
        return new UserSegmentViewHolder(userSegmentItem);
    }

    /**
     * Stores the reference only; RecyclerView is not told that the data changed.
     */
    public void setSegments(List<DisplayGroupModel> data) {
        this.segments = data;
    }

    @Override
    public void onBindViewHolder(@NonNull final UserSegmentViewHolder holder, final int position) {
        // Binding errors, for example a position past the end of the list, are caught and logged
        // through Utilities.Log.
        try {
            holder.container.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(segments.get(position).getName());
            // Binding does not touch the model; it only mirrors isSelected onto the box.
            if (segments.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.container.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The checkbox is not clickable, so a tap on it reaches the container.
                        // Only a container click toggles the row.
                        holder.checkBox.setClickable(false);
                        // Brings the box in line with the model before toggling, so the new state
                        // is always the opposite of the stored flag.
                        if (segments.get(position).isSelected()) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                        // Worked case: a segment stored as selected is set to false, its box is
                        // unchecked and the listener receives (position, segment, false).
                        if (segments.get(position).isSelected()) {
                            segments.get(position).setSelected(false);
                            holder.checkBox.setChecked(false);
                            listener.onSegmentChecked(position, segments.get(position), false);
                        } else {
                            segments.get(position).setSelected(true);
                            holder.checkBox.setChecked(true);
                            listener.onSegmentChecked(position, segments.get(position), true);
                        }
                    }
                }
            }));

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position rather than anything held in DisplayGroupModel.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only for the position it was first
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public interface OnSegmentCheckedListener {
        void onSegmentChecked(int position, DisplayGroupModel segmentModel, Boolean isChecked);
    }
}
