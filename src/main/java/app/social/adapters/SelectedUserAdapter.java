/*
 * Shows a list of selected users, each with a name, an optional title and an avatar, and shows
 * null entries as progress spinner rows. getItemViewType maps a null entry to -1 and a user to 2.
 * onCreateViewHolder inflates the progress layout or the selected-user row for those types, and
 * onBindViewHolder fills them. Tapping a user's selected area sends the position and user to the
 * SelectedUserClickListener. The public showSubtitles flag, true by default, decides whether
 * titles may show.
 */
package app.social.adapters;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class SelectedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a null list shows no rows, and null entries become spinner rows.
     */
    public ArrayList<UserData> users;
    /**
     * Read on each bind, so changing it takes effect only when rows are bound again.
     */
    public boolean showSubtitles = true;

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            // A button color other than -1 tints the spinner; -1 selects the
            // social_feed_username_color resource instead.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public SelectedUserAdapter(SelectedUserClickListener listener, ArrayList<UserData> users) {
        this.users = users;
        this.showSubtitles = true;
        this.listener = listener;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public UserProfileImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public RelativeLayout selectedContainer;

        public UserViewHolder(View rowView) {
            super(rowView);
            titleView = (TextView) rowView.findViewById(ViewIds.tvTitle);
            nameView = (TextView) rowView.findViewById(ViewIds.firstName);
            avatarView = (UserProfileImageView) rowView.findViewById(ViewIds.top_user_image);
            RelativeLayout rlMainLayout = (RelativeLayout) rowView.findViewById(ViewIds.rlMain);
            selectedContainer = (RelativeLayout) rowView.findViewById(ViewIds.rlSelected);
        }


    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public LocationViewHolder(View itemView) {
            super(itemView);
            TextView tvLocationName = (TextView) itemView.findViewById(ViewIds.LocationName);
            TextView tvCity = (TextView) itemView.findViewById(ViewIds.City);
            TextView tvState = (TextView) itemView.findViewById(ViewIds.state);
            TextView tvDistance = (TextView) itemView.findViewById(ViewIds.tvDistance);
            TextView tvMiles = (TextView) itemView.findViewById(ViewIds.tvMiles);
            ImageView locationImage = (ImageView) itemView.findViewById(ViewIds.location_image);
        }
    }

    /**
     * May be null, in which case taps on the selected area do nothing.
     */
    public SelectedUserClickListener listener;

    public interface SelectedUserClickListener {
        void onUserClicked(int position, UserData user);
    }

    // -1 is the progress row, 2 a user row
    @Override
    public int getItemViewType(int position) {
        // Because the list holds UserData, every non-null entry is a user row and every null entry
        // a progress row.
        if (users.get(position) == null) {
            return -1;
        } else if (users.get(position) instanceof UserData) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // A null holder is skipped, and any exception during binding is only logged.
            if (holder != null) {
                switch (holder.getItemViewType()) {
                    case -1:
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // Declared final so the click handler below can keep the user bound at
                        // this position.
                        final UserData user = users.get(position);
                        UserViewHolder viewHolder = (UserViewHolder) holder;
                        viewHolder.nameView.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));

                        // The title is trimmed and shown only when subtitles are on and the title
                        // is non-empty. Otherwise its view is hidden, so a recycled row does not
                        // keep an old title.
                        if (showSubtitles && !TextUtils.isEmpty(user.getTitle())) {
                            viewHolder.titleView.setVisibility(View.VISIBLE);
                            viewHolder.titleView.setText(user.getTitle().trim());
                        } else {
                            viewHolder.titleView.setVisibility(View.GONE);
                        }
                        // The selected area is made visible on every user bind.
                        viewHolder.selectedContainer.setVisibility(View.VISIBLE);

                        // The avatar gets the name built by Utilities.getName plus the user's
                        // preferred identifier, while the name text above uses
                        // Utilities.getUserName.
                        viewHolder.avatarView.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());

                        // The handler captures the bind-time position and user, so a tap reports
                        // those even if the list has changed since.
                        viewHolder.selectedContainer.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onUserClicked(position, user);
                                }
                            }
                        }));

                        break;
                    default:
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        // Inflates from the parent's context, because this adapter keeps no context of its own.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // A view type other than -1, 1 or 2 leaves the holder null. An exception does the same
            // and is logged with this class's name and its message.
            switch (viewType) {
                case -1:
                    View itemView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    itemViewHolder = new ProgressViewHolder(itemView);
                    break;
                // Type 1 inflates the same selected-user row layout as type 2, but wraps it in a
                // LocationViewHolder.
                case 1:
                    itemView = inflater.inflate(LayoutRes.interaction_selected_user_row, parent, false);
                    itemViewHolder = new LocationViewHolder(itemView);
                    break;
                case 2:
                    itemView = inflater.inflate(LayoutRes.interaction_selected_user_row, parent, false);
                    itemViewHolder = new UserViewHolder(itemView);
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(String.format("Class name : %1$s, %2$s", SelectedUserAdapter.class.getName(), e.getMessage()));
        }
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users != null ? users.size() : 0;
    }

}
