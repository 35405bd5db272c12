/*
 * Lists users as rows with a name, an optional milestone date, a profile image and a delete
 * button, plus a see-more cell wherever the list holds null. getItemViewType picks the row kind: a
 * non-null UserData gives type 0 and a MilestoneUserHolder, and a null entry gives type 1 and a
 * SeeMoreHolder. Deletes go to OnUserDeleteListener with the holder's current adapter position.
 * Taps on non-editable rows and on the see-more cell go to the see-more OnUserClickListener.
 * itemCount and visibleCount are read when rows are counted and bound, so changes to them show
 * only after the list binds again.
 */
package app.content4;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.content4.RecognizedUsersAdapter.OnUserClickListener;
import app.content4.RecognizedUsersAdapter.OnUserDeleteListener;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import java.util.List;

public class MilestoneUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When nonzero, this replaces the list size as the row count. users must then hold at least
     * this many entries, because getItemViewType and binding index into it.
     */
    private int itemCount = 0;
    /**
     * The number that the user rows before the see-more cell are subtracted from; see the
     * arithmetic in onBindViewHolder.
     */
    private int visibleCount = 0;
    private final List<UserData> users;
    private final boolean editable;
    private RecognizedUserView.RecognitionType recognitionType = RecognizedUserView.RecognitionType.DEFAULT;
    private OnUserDeleteListener userListener;
    /**
     * Name text color. A value of 0 means unset, and the layout's own color is left alone.
     */
    int textColor;
    private OnUserClickListener seeMoreListener;

    public void setUserListener(OnUserDeleteListener userListener) {
        this.userListener = userListener;
    }

    public MilestoneUserAdapter(List<UserData> userData, boolean editable) {
        this.editable = editable;
        this.users = userData;
    }

    public MilestoneUserAdapter(int itemCount, RecognizedUserView.RecognitionType recognitionType, List<UserData> userData, boolean editable) {
        this.editable = editable;
        this.users = userData;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setSeeMoreListener(OnUserClickListener seeMoreListener) {
        this.seeMoreListener = seeMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        try {
            // Type 0 builds a user row and every other type the see-more cell. If inflation
            // throws, the error is logged and null is returned.
            if (viewType == 0) {
                View itemView = inflater.inflate(LayoutRes.row_milestoneuser, parent, false);
                viewHolder = new MilestoneUserHolder(itemView);
            }
            else {

                View itemView = inflater.inflate(LayoutRes.row_milestoneuser_see_more, parent, false);
                viewHolder = new SeeMoreHolder(itemView);
            }
        } catch (final Exception e) {
            BaseActivity.logMessage(String.format("Class name : %1$s, %2$s", MilestoneUserAdapter.class.getName(), e.getMessage()));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            final int view = getItemViewType(position);

            if (view == 0) {
                MilestoneUserHolder milestoneUserHolder = (MilestoneUserHolder) holder;

                if (textColor != 0) {
                    milestoneUserHolder.nameView.setTextColor(textColor);
                }

                milestoneUserHolder.nameView.setVisibility(View.VISIBLE);
                // The check uses getMilestoneDate (UserData.refresh fills it from the recognized
                // date) and formats getRecognizedDate. dateView is hidden otherwise, so a recycled
                // row does not keep an old date.
                if(!TextUtils.isEmpty(users.get(position).getMilestoneDate())){
                    milestoneUserHolder.dateView.setVisibility(View.VISIBLE);
                    String date= DateTimeUtils.formatBirthday(milestoneUserHolder.dateView.getContext(),users.get(position).getRecognizedDate());
                    milestoneUserHolder.dateView.setText(date);
                } else {
                    milestoneUserHolder.dateView.setVisibility(View.GONE);
                }
                milestoneUserHolder.nameView.setText(Utilities.getNameWithLastInitials(users.get(position).getFirstName(), users.get(position).getLastName()));
                milestoneUserHolder.profileImage.setUserProfileWithFlag(Utilities.getName(users.get(position).getFirstName(), users.get(position).getLastName()), users.get(position).getPreferredIdentifier(), false);
                // The delete button shows only when editable. Non-editable rows instead get a
                // throttled tap that passes the position and user to seeMoreListener.
                milestoneUserHolder.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                if (!editable) {
                    milestoneUserHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (seeMoreListener != null)
                                seeMoreListener.onUserClick(position, users.get(position));
                        }
                    }));
                }
            }
            else {
                SeeMoreHolder seeMoreHolder = (SeeMoreHolder) holder;


                seeMoreHolder.nameView.setVisibility(View.GONE);
                // The count is visibleCount minus the itemCount - 1 user rows before this cell.
                // With visibleCount 10 and itemCount 5, that is 10 - 4 = 6, giving "+6" followed
                // directly by the more string with no space.
                seeMoreHolder.countView.setText("+" + (visibleCount - (itemCount - 1)) + seeMoreHolder.itemView.getContext().getString(StringIds.more));
                seeMoreHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null user tells the listener that the see-more cell, not a user, was
                        // tapped.
                        if (seeMoreListener != null)
                            seeMoreListener.onUserClick(position, null);
                    }
                }));
            }
        } catch (final Exception e) {
            // Binding errors are logged with the class name and message instead of being thrown.
            BaseActivity.logMessage(String.format("Class name : %1$s, %2$s", MilestoneUserAdapter.class.getName(), e.getMessage()));
        }
    }


    class SeeMoreHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView nameView;

        public SeeMoreHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvUserName);
            countView = itemView.findViewById(ViewIds.ivCount);
        }
    }

    class MilestoneUserHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        ImageView deleteButton;
        UserProfileImageView profileImage;

        public MilestoneUserHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvUserName);
            dateView = itemView.findViewById(ViewIds.tvMileStoneDate);
            profileImage = itemView.findViewById(ViewIds.ivUserProfile);
            deleteButton = itemView.findViewById(ViewIds.ivDeleteUser);
            // This listener is set once per holder. getAdapterPosition is read at tap time, so it
            // gives the row's current position rather than the one the holder was created for.
            deleteButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userListener != null)
                        userListener.onUserDelete(getAdapterPosition(), users.get(getAdapterPosition()));
                }
            }));
        }
    }

    @Override
    public int getItemCount() {

        // An itemCount of 0 means not set, so the list size is used, and a null list gives zero
        // rows.
        if (itemCount != 0) {
            return itemCount;
        }
        else {
            return users != null ? users.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the see-more slot, and any other entry is a user row.
        if (users.get(position) != null) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
