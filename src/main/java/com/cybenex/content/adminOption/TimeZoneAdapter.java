/*
 * Binds a list of TimeZoneContent items to rows, each with a title and a radio button, and reports
 * taps to a TimeZoneSelectListener. The adapter only reflects each item's isSelected flag. It
 * never changes that flag itself, so the listener must update the data and refresh the adapter for
 * the radio buttons to move.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.util.Utilities;

import java.util.List;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder> {
    public List<TimeZoneContent> timeZones;
    public TimeZoneSelectListener listener;

    public TimeZoneAdapter(TimeZoneSelectListener listener) {
        this.listener = listener;
    }


    public interface TimeZoneSelectListener {

        /**
         * The position is the adapter index captured at bind time. This adapter always passes
         * isSelected as true.
         */
        void onTimeZoneSelected(int position, TimeZoneContent timeZone, boolean isSelected);

    }

    @Override
    public TimeZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the shared item_category layout; the holder looks up its views by ID inside it.
        View timeZoneItem = inflater.inflate(LayoutRes.item_category, parent, false);
        return new TimeZoneViewHolder(timeZoneItem);
    }

    @Override
    public void onBindViewHolder(final TimeZoneViewHolder holder, final int position) {
        try {


            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(timeZones.get(position).getName());
            // Both branches are needed, because a recycled holder may still show the checked state
            // of an earlier row.
            if (timeZones.get(position).isSelected()) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

            holder.parentLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is optional: when it is null, taps do nothing.
                    if (listener != null)
                        listener.onTimeZoneSelected(position, timeZones.get(position), true);
                }
            }));
        }catch (Exception exception)
        {
            Utilities.Log(exception);
        }
    }

    @Override
    public int getItemCount() {
        // timeZones starts as null, so setTimeZones must supply a list before the RecyclerView
        // asks for the count.
        return timeZones.size();
    }

    /**
     * Only replaces the reference. The caller must notify the adapter for the rows to change.
     */
    public void setTimeZones(List<TimeZoneContent> timeZones) {
        this.timeZones = timeZones;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so RecyclerView reuses a holder only for the
        // same position it was created for.
        return position;
    }

    public class TimeZoneViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public AppCompatRadioButton radioButton;
        public RelativeLayout parentLayout;

        public TimeZoneViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tvSocialChannel);
            parentLayout = itemView.findViewById(ViewIds.rlParentSocialChannelInner);
            // The tint below uses the button background color for both the checked and unchecked
            // states, so the radio button keeps one color either way.
            radioButton = itemView.findViewById(ViewIds.rbAnswer);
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

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
        }


    }
}
