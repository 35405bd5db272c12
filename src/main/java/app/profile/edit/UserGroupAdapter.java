/*
 * Shows a list of group attributes as rows with a name, an avatar and a delete icon. Tapping the
 * icon reports the row's position and attribute to an optional OnGroupItemListener.
 */
package app.profile.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import app.resources4.ViewIds;
import app.resources4.LayoutRes;

import java.util.List;

public class UserGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnGroupItemListener listener;
    public List<UserProfileAttribute> groups;


    /**
     * Keeps the caller's list as given. A null list is allowed, and getItemCount counts it as zero
     * rows.
     */
    public UserGroupAdapter(List<UserProfileAttribute> groups, boolean enableScrollColor) {
        this.groups = groups;

    }

    /**
     * Every view type inflates the same row. If inflation throws, the exception is printed and
     * null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        try {
            View v = inflater.inflate(LayoutRes.row_usergroup_horizontal_select, parent, false);

            holder = new GroupViewHolder(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            final UserProfileAttribute attribute = groups.get(position);
            groupHolder.nameView.setText(groups.get(position).getAttributeLabel());
            groupHolder.deleteButton.setVisibility(View.VISIBLE);

            groupHolder.deleteButton.bringToFront();
            // The avatar comes from Utilities.getName applied to the label with an empty second
            // argument.
            groupHolder.avatarView.setUserProfile(Utilities.getName(groups.get(position).getAttributeLabel(), ""), "");

            // The listener is checked at click time, so setListener can be called after rows are
            // bound. It receives the position and attribute captured at bind time.
            groupHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupItemSelected(position, attribute);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnGroupItemListener listener) {
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnGroupItemListener {
        void onGroupItemSelected(int position, UserProfileAttribute attribute);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public UserProfileImageView avatarView;
        public ImageView deleteButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvLocationName);
            avatarView = itemView.findViewById(ViewIds.iv_LocationImage);
            deleteButton = itemView.findViewById(ViewIds.ivDelete);
        }
    }
}
