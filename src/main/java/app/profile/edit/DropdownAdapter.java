/*
 * Shows UserProfileAttribute entries as tappable rows, each drawn from one layout and one holder
 * type, with the title colour taken from the attribute's editable flag. A tap flips that flag in
 * the shared list and reports the attribute and its position to the DropdownSelectionListener, if
 * one was given.
 */
package app.profile.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.users.newmodels.UserProfileAttribute;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class DropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<UserProfileAttribute> attributes;
    public DropdownSelectionListener listener;

    public DropdownAdapter(Context context, ArrayList<UserProfileAttribute> attributes, DropdownSelectionListener listener) {
        this.context = context;
        this.attributes = attributes;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DropdownViewHolder) {
            DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) holder;

            // Only a non-empty label is written; with a null or empty label the TextView keeps
            // whatever text it already holds.
            if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                dropdownViewHolder.titleView.setText(attributes.get(position).getAttributeLabel());
            }

            // Editable attributes use the button background colour from ToolbarStyleHelper, and
            // the others use the plain text colour resource.
            if (attributes.get(position).getEditable()) {
                dropdownViewHolder.titleView.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
            } else {
                dropdownViewHolder.titleView.setTextColor(context.getResources().getColor(ColorIds.text_color));
            }

            // A new listener, wrapped in ThrottledClickListener, is set on every bind and replaces
            // the one left on the reused root view; it captures the position passed to this bind.
            dropdownViewHolder.rootView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped in the list before the callback, so the listener
                    // receives the attribute with its new value; the title colour follows the flag
                    // on the next bind of this row.
                    attributes.get(position).setEditable(!attributes.get(position).getEditable());
                    if (listener != null) {
                        listener.onItemSelected(attributes.get(position), position);
                    }
                }
            }));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes.item_dropdown, parent, false);

        return new DropdownViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    public interface DropdownSelectionListener {
        void onItemSelected(UserProfileAttribute userProfileAttribute, int position);
    }

    public class DropdownViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View rootView;
        public DropdownViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(ViewIds.tvTitleView);
        }
    }
}
