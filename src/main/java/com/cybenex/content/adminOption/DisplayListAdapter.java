/*
 * Binds a list of DisplayListModel rows, each showing a display name, a location name and a tinted
 * checkbox, and lets a tap on the row toggle the model's selected flag. The listener is passed in
 * at construction. The list must be supplied through setItems before RecyclerView asks for the
 * count, because getItemCount reads items directly. On each tap the adapter flips the model and
 * sets the checkbox to match. It then reports position, model and new state to the listener; it
 * never calls a notify method itself.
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

public class DisplayListAdapter extends RecyclerView.Adapter<DisplayListAdapter.DisplayListViewHolder> {

    /**
     * Held by reference, not copied: flags flipped on tap are written into the caller's
     * DisplayListModel objects. Null until setItems is called.
     */
    public List<DisplayListModel> items;

    /**
     * When null, row taps change nothing, because the click handler does all its work inside a
     * null check on this field.
     */
    public OnDisplayItemCheckedListener listener;

    public DisplayListAdapter(OnDisplayItemCheckedListener listener) {
        this.listener = listener;
    }

    public class DisplayListViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public RelativeLayout container;
        public CheckBox checkBox;

        public DisplayListViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.tvSocialChannel);
            subtitle = itemView.findViewById(ViewIds.tvSocialChannelSubTitle);
            container = itemView.findViewById(ViewIds.rlParentSocialChannel);
            checkBox = itemView.findViewById(ViewIds.rbAnswer);
            // The unchecked and checked states map to the same button background color, so the
            // tint stays constant and only the check mark shows the state.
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
            // The checkbox cannot toggle itself; selection changes only through the container
            // click handler set in onBindViewHolder.
            checkBox.setClickable(false);
        }
    }

    @NonNull
    @Override
    public DisplayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View displayItem = inflater.inflate(LayoutRes.display_list_item, parent, false);
        return new DisplayListViewHolder(displayItem);
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller has to trigger a
     * refresh if the adapter is already attached.
     */
    public void setItems(List<DisplayListModel> data) {
        this.items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull final DisplayListViewHolder holder, final int position) {
        // Any exception while binding, such as a position outside the list or a null list, is
        // logged and leaves the row partly bound.
        try {
            holder.container.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(items.get(position).getDisplayName());
            holder.subtitle.setText(items.get(position).getLocationName());
            if (items.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // With no change listener on the checkbox, the setChecked calls here and in the click
            // handler report nothing; the row listener below is the only notification path.
            holder.checkBox.setOnCheckedChangeListener(null);

            holder.container.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the handler toggles
                    // whichever model was at that index when the row was bound.
                    if (listener != null) {
                        // Syncs the box with the model first, so the flip below starts from the
                        // model's state even if the box was out of step.
                        if (items.get(position).isSelected()) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                        // Example: a model with selected false becomes true, the box is checked
                        // and the listener gets (position, model, true); a second tap reverses all
                        // three.
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                            holder.checkBox.setChecked(false);
                            listener.onDisplayItemChecked(position, items.get(position), false);
                        } else {
                            items.get(position).setSelected(true);
                            holder.checkBox.setChecked(true);
                            listener.onDisplayItemChecked(position, items.get(position), true);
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
        // Ids are positions, so they follow the index, not the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnDisplayItemCheckedListener {
        void onDisplayItemChecked(int position, DisplayListModel data, Boolean isChecked);
    }
}
