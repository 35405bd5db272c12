/*
 * Attendee list in which a null entry in the list is shown as a loading row with a spinner and any
 * other entry as a user row. getItemViewType maps each entry to type -1 or 2, and
 * onCreateViewHolder and onBindViewHolder switch on those same two values. A user row shows the
 * attendee's name and profile image, and its title as a subtitle when enabled. Tapping a user row
 * reports the position and the attendee to the listener given to the constructor.
 */
package app.content4;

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

import com.cybenex.content.new_models.Attendee;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import java.util.ArrayList;

public class AttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When false, the title view's visibility is never changed on bind, so it keeps its layout
     * default.
     */
    public boolean showSubtitle;

    public ArrayList<Attendee> attendees;
    public AttendeeAdapter.OnAttendeeClickListener listener;


    public AttendeeAdapter(AttendeeAdapter.OnAttendeeClickListener listener, ArrayList<Attendee> attendees, boolean enableSubtitle) {
        this.attendees = attendees;
        this.showSubtitle = enableSubtitle;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The entry is fetched before the switch; for a loading row it is null and is not used.
        final Attendee m = attendees.get(position);
        if (holder != null) {
            try {
                // The switch uses the holder's view type, so the -1 branch gets a
                // ProgressViewHolder and the 2 branch a UserViewHolder, both created by
                // onCreateViewHolder.
                switch (holder.getItemViewType()) {
                    case -1:
                        ProgressViewHolder progressVH = ((ProgressViewHolder) holder);
                        progressVH.progressBar.setVisibility(View.VISIBLE);
                        break;


                    case 2:
                        UserViewHolder userViewHolder = ((UserViewHolder) holder);
                        userViewHolder.mainLayout.setVisibility(View.VISIBLE);

                        userViewHolder.nameView.setText(Utilities.getUserName(m.getAttendee().getFirstName(), m.getAttendee().getLastName()));
                        userViewHolder.profileImage.setUserProfile(Utilities.getName(m.getAttendee().getFirstName(), m.getAttendee().getLastName()), m.getAttendee().getImageUrl());
                        // The subtitle shows only when the flag is set and the title is non-empty;
                        // an empty title hides the view.
                        if (showSubtitle) {
                            if (!TextUtils.isEmpty(m.getAttendee().getTitle())) {
                                userViewHolder.titleView.setVisibility(View.VISIBLE);
                                userViewHolder.titleView.setText(m.getAttendee().getTitle());
                            } else userViewHolder.titleView.setVisibility(View.GONE);
                        }


                        userViewHolder.mainLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position and attendee are captured at bind time and passed
                                // as they were then.
                                listener.onAttendeeClick(position, m);
                            }
                        }));

                        // The divider is hidden on every bind as well as in the holder
                        // constructor.
                        userViewHolder.dividerView.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View root;
        try {
            // Only 2 and -1 are handled, matching the only two values getItemViewType returns.
            switch (viewType) {
                case 2:
                    root = mInflater.inflate(LayoutRes.user_developers_row, parent, false);
                    holder = new UserViewHolder(root);
                    break;
                case -1:
                    root = mInflater.inflate(LayoutRes.progress_item, parent, false);
                    holder = new ProgressViewHolder(root);
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return attendees != null ? attendees.size() : 0;
    }


    /**
     * A null entry is shown as a loading row (-1), any other as an attendee row (2).
     */

    @Override
    public int getItemViewType(int position) {

        Attendee a = attendees.get(position);
        if (a == null) {
            return -1;
        } else {

            return 2;


        }
    }

    public interface OnAttendeeClickListener {

        void onAttendeeClick(int position, Attendee attendee);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, titleView;
        public RelativeLayout mainLayout;
        public View dividerView;
        public UserProfileImageView profileImage;

        public UserViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.tvTitle);
            nameView = (TextView) itemView.findViewById(ViewIds.firstName);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.top_user_image);
            mainLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlMain);
            RelativeLayout rlSelected = (RelativeLayout) itemView.findViewById(ViewIds.rlSelected);
            ImageView ivStatus = (ImageView) itemView.findViewById(ViewIds.ivStatus);
            dividerView = itemView.findViewById(ViewIds.dividerView);
            dividerView.setVisibility(View.GONE);

        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);

            // The theme button colour tints the spinner unless the helper returns -1, in which
            // case a fixed colour resource is used.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
