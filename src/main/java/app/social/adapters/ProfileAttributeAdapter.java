/*
 * Lists a user's profile attributes as label and value rows and reports a tap on a row to an
 * AttributeClickListener, with the attribute and its position. The attribute list is held by
 * reference and must be non-null, since getItemCount reads its size. The context is used both for
 * inflation and for the location text color.
 */
package app.social.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;

public class ProfileAttributeAdapter extends RecyclerView.Adapter<ProfileAttributeAdapter.AttributeViewHolder> {

    public ArrayList<UserProfileAttribute> attributes;
    public Context context;
    public AttributeClickListener listener;

    public ProfileAttributeAdapter(ArrayList<UserProfileAttribute> attributes, Context context, AttributeClickListener listener) {
        this.attributes = attributes;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AttributeViewHolder holder, final int position) {
        try {

            // An empty label or value empties its text view, so a recycled row does not show the
            // previous attribute's text.
            if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                holder.titleView.setText(attributes.get(position).getAttributeLabel());
            } else {
                holder.titleView.setText("");
            }

            // Non-empty values go through UiHelper.setContactText, and an attribute named
            // location, in any letter case, also gets blue text.
            if (!TextUtils.isEmpty(attributes.get(position).getDisplayValue())) {
                UiHelper.setContactText(holder.contentView, attributes.get(position).getDisplayValue());
                // The name is checked for emptiness first, so a null name never reaches
                // equalsIgnoreCase.
                if (!TextUtils.isEmpty(attributes.get(position).getAttributeName()) &&
                        attributes.get(position).getAttributeName().equalsIgnoreCase("location")) {
                    holder.contentView.setTextColor(context.getResources().getColor(ColorIds.blue));
                }
            } else {
                holder.contentView.setText("");
            }

            // The handler reads attributes at the bind-time position when tapped, and does nothing
            // when no listener was given.
            holder.rowView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAttributeClicked(attributes.get(position), position);
                    }
                }
            }));
        } catch (Exception e) {
            // Any failure while binding is only printed, which can leave the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public ProfileAttributeAdapter.AttributeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.row_profile_text_layout, parent, false);
        return new AttributeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    public class AttributeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView nextIcon;
        public View rowView;

        public AttributeViewHolder(View v) {
            super(v);
            rowView = v;
            titleView = (TextView) v.findViewById(ViewIds.tvTextTitle);
            contentView = (TextView) v.findViewById(ViewIds.tvTextContent);
            nextIcon = (ImageView) v.findViewById(ViewIds.ivNext);
            // The next arrow is hidden once when the row is created, and the bind method never
            // shows it again.
            nextIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the tapped attribute from the list together with its position.
     */
    public interface AttributeClickListener {
        void onAttributeClicked(UserProfileAttribute item, int position);
    }
}
