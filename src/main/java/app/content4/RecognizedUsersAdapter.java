/*
 * Shows recognized users as avatar rows, optionally followed by a "see more" tile with a "+N"
 * badge. getItemViewType returns 0 for a non-null user and 1 for a null entry, and
 * onCreateViewHolder inflates the user row or the tile to match. The row count is totalCount when
 * it has been set, otherwise the list size. Because every position is read from the list, the list
 * must have at least totalCount entries. recognitionType is fixed at construction and is read by
 * both holder constructors for 70dp sizing and by bind for badge color. Row and tile taps go to
 * OnUserClickListener, and delete-icon taps go to OnUserDeleteListener.
 */
package app.content4;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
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

public class RecognizedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserData> users;

    /**
     * When true, each row shows its delete icon and binding sets no row click handler.
     */
    private boolean showDeleteIcon = false;
    /**
     * 0 leaves the badge background as inflated; any other value is passed to setGradientColor.
     */
    private int countStyle = 0;
    /**
     * 0 keeps the name color from the layout.
     */
    private int textColor;
    private OnUserClickListener clickListener;
    /**
     * totalCount 0 falls back to the list size. shownCount is used only for the badge arithmetic.
     */
    private int totalCount = 0;
    private int shownCount = 0;
    private RecognizedUserView.RecognitionType recognitionType = RecognizedUserView.RecognitionType.DEFAULT;
    private OnUserDeleteListener deleteListener;


    /**
     * Keeps recognitionType DEFAULT and countStyle 0, giving bordered-off avatars and no badge
     * gradient.
     */
    public RecognizedUsersAdapter(List<UserData> data, boolean showDelete) {
        this.showDeleteIcon = showDelete;
        this.users = data;
    }

    public RecognizedUsersAdapter(int style, RecognizedUserView.RecognitionType type, List<UserData> data, boolean showDelete) {
        this.showDeleteIcon = showDelete;
        this.users = data;
        recognitionType = type;
        countStyle = style;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            if (viewType == 0) {
                View view = inflater.inflate(LayoutRes.row_recognaizeduser, parent, false);
                return new UserViewHolder(view);
            } else {
                View view = inflater.inflate(LayoutRes.row_recognized_user_see_more, parent, false);
                return new SeeMoreViewHolder(view);
            }
        } catch (Exception exception) {
            BaseActivity.logMessage(String.format("Class name : %1$s, %2$s", RecognizedUsersAdapter.class.getName(), exception.getMessage()));
            // Inflation failure is logged and returns no holder.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The type is derived again from position, so a null entry is always bound as the
            // tile.
            if (getItemViewType(position) == 0) {
                UserViewHolder userHolder = (UserViewHolder) holder;
                if (textColor != 0) {
                    userHolder.nameText.setTextColor(textColor);
                }
                userHolder.nameText.setVisibility(View.VISIBLE);
                // The date row is shown when a milestone date exists, but the text is formatted
                // from the recognized date. A row whose user has no milestone date hides it.
                if (!TextUtils.isEmpty(users.get(position).getMilestoneDate())) {
                    userHolder.dateText.setVisibility(View.VISIBLE);

                    String formattedDate = DateTimeUtils.formatBirthday(userHolder.dateText.getContext(), users.get(position).getRecognizedDate());
                    userHolder.dateText.setText(formattedDate);

                } else {
                    userHolder.dateText.setVisibility(View.GONE);
                }
                // The visible name uses last-name initials, while the avatar gets the full name
                // from getName.
                userHolder.nameText.setText(Utilities.getNameWithLastInitials(users.get(position).getFirstName(), users.get(position).getLastName()));
                userHolder.profileImage.setUserProfileWithFlag(Utilities.getName(users.get(position).getFirstName(), users.get(position).getLastName()), users.get(position).getPreferredIdentifier(), false);
                userHolder.deleteIcon.setVisibility(showDeleteIcon ? View.VISIBLE : View.GONE);
                // With delete icons shown, the row itself is not made clickable here; only the
                // icon acts.
                if (!showDeleteIcon) {
                    userHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // position is the index at bind time, and the user passed is read
                                // from the list when the tap happens.
                                clickListener.onUserClick(position, users.get(position));
                            }
                        }
                    }));
                }
            } else {
                SeeMoreViewHolder seeMoreHolder = (SeeMoreViewHolder) holder;
                seeMoreHolder.titleText.setVisibility(View.VISIBLE);
                seeMoreHolder.titleText.setText(seeMoreHolder.itemView.getContext().getResources().getString(StringIds.see_more));
                seeMoreHolder.titleText.setTextColor(seeMoreHolder.itemView.getContext().getResources().getColor(ColorIds.text_color));
                // The badge text is black for the three enlarged recognition types and white
                // otherwise.
                if (recognitionType == RecognizedUserView.RecognitionType.BIRTHDAY ||
                        recognitionType == RecognizedUserView.RecognitionType.ANNIVERSARY
                        || recognitionType == RecognizedUserView.RecognitionType.RECOGNITION) {
                    seeMoreHolder.countText.setTextColor(seeMoreHolder.itemView.getContext().getResources().getColor(ColorIds.black));
                } else {
                    seeMoreHolder.countText.setTextColor(seeMoreHolder.itemView.getContext().getResources().getColor(ColorIds.white));
                }
                // The badge subtracts the totalCount - 1 other rows from shownCount. For example,
                // totalCount 5 and shownCount 12 give 12 - (5 - 1) = 8, shown as "+8".
                int extraCount = shownCount - (totalCount - 1);
                seeMoreHolder.countText.setText("+" + String.valueOf(extraCount));
                if (countStyle != 0) {
                    ToolbarStyleHelper.setGradientColor(seeMoreHolder.countText, countStyle);
                }
                seeMoreHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // A null user tells the listener that the tap came from the see-more
                            // tile rather than a person.
                            clickListener.onUserClick(position, null);
                        }
                    }
                }));
            }
        } catch (Exception exception) {
            // A failure during bind is logged with the class name, and the row stays partly bound.
            BaseActivity.logMessage(String.format("Class name : %1$s, %2$s", RecognizedUsersAdapter.class.getName(), exception.getMessage()));
        }
    }

    public void setDeleteListener(OnUserDeleteListener listener) {
        deleteListener = listener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;

    }

    public void setClickListener(OnUserClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An explicit totalCount wins. Otherwise the list size is used, or 0 when there is no
        // list.
        return totalCount != 0 ? totalCount : users != null ? users.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (users.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, dateText;
        public UserProfileImageView profileImage;
        public ImageView deleteIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.tvUserName);
            dateText = (TextView) itemView.findViewById(ViewIds.tvMileStoneDate);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.ivUserProfile);
            deleteIcon = itemView.findViewById(ViewIds.ivDeleteUser);
            // Other types turn the avatar border off. BIRTHDAY, ANNIVERSARY and RECOGNITION
            // instead get a fixed 70dp centered avatar.
            if (recognitionType != RecognizedUserView.RecognitionType.BIRTHDAY &&
                    recognitionType != RecognizedUserView.RecognitionType.ANNIVERSARY
                    && recognitionType != RecognizedUserView.RecognitionType.RECOGNITION)
                profileImage.setBorder(false);
            else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utilities.dpToPx(70, itemView.getResources()),
                        Utilities.dpToPx(70, itemView.getResources()));
                lp.gravity = Gravity.CENTER;
                profileImage.setLayoutParams(lp);

            }

            // The delete handler is attached once per holder, not on every bind.
            deleteIcon.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (deleteListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        // Uses getAdapterPosition because the row may have moved since it was
                        // bound. It is -1 while the row is being removed, and such taps are
                        // ignored.
                        deleteListener.onUserDelete(adapterPosition, users.get(adapterPosition));
                    }
                }
            }));
        }
    }

    public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, countText;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.tvUserName);
            countText = (TextView) itemView.findViewById(ViewIds.ivCount);
            if (recognitionType == RecognizedUserView.RecognitionType.BIRTHDAY ||
                    recognitionType == RecognizedUserView.RecognitionType.ANNIVERSARY
                    || recognitionType == RecognizedUserView.RecognitionType.RECOGNITION) {
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Utilities.dpToPx(70, itemView.getResources()),
                        Utilities.dpToPx(70, itemView.getResources()), Gravity.CENTER);
                lp1.gravity = Gravity.CENTER;
                // For the three enlarged types the badge matches the 70dp avatar. Its background
                // must be a GradientDrawable for the 2dp white ring that follows.
                countText.setLayoutParams(lp1);
                ((GradientDrawable) countText.getBackground()).setStroke(Utilities.dpToPx(2, itemView.getResources()), Color.WHITE);
            }
        }
    }

    public interface OnUserDeleteListener {
        /**
         * position comes from getAdapterPosition at tap time, and data is the list entry at that
         * index.
         */
        void onUserDelete(int position, UserData data);
    }

    public interface OnUserClickListener {
        /**
         * data is null when the tap came from the see-more tile.
         */
        void onUserClick(int position, UserData data);
    }
}
