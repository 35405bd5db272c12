/*
 * Shows a leaderboard as rows of users, each with name, rank text, avatar and, for the top three,
 * a medal, plus a trailing spinner row while more items load. The items list is held by reference.
 * addLoadingItem appends a marker item and removeLoadingItem takes it off the end, each with its
 * notify call, and getItemViewType recognises the marker by its rank and null user. Tapping a user
 * row passes code 16, the user's id and the row position to the ContentClickListener.
 */
package app.social.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ContentClickListener;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.LeaderBoardUserModel;
import com.cybenex.users.newmodels.UserLeaderboardItem;

import java.util.ArrayList;

/**
 * Leaderboard adapter; an item whose rank is 3 and whose user is null is the loading row (type 3), every other item is a
 * user row (type 2).
 */
public class LeaderboardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount, getItemViewType and addLoadingItem read it without a
     * null check.
     */
    public ArrayList<UserLeaderboardItem> items;
    public ContentClickListener listener;
    public Context context;

    public LeaderboardAdapter2(Context context, ArrayList<UserLeaderboardItem> items, ContentClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 2:
                LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) holder;

                LeaderBoardUserModel item = items.get(position).getUser();

                // the rank change arrow is only shown on the signed-in user's row
                if(items.get(position).getUser().getId() == HubPrefs.loadUserId(context)){
                    // Both the visibility and the arrow icon come from the user model, so the
                    // model decides whether the arrow actually shows.
                    viewHolder.rankIndicator.setVisibility(item.getVisibility());
                    viewHolder.rankIndicator.setImageResource(item.getArrowIcon());
                }else{
                    viewHolder.rankIndicator.setVisibility(View.GONE);
                }
                // Ranks 1 to 3 each get their own medal drawable. Any other rank gets a white
                // container, the default text color, the plain rank badge background and no medal
                // image.
                if(items.get(position).getUser().getCurrentRank() == 1){
                    viewHolder.rankMedal.setVisibility(View.VISIBLE);
                    viewHolder.rankMedal.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_medal_line1));
                }else if(items.get(position).getUser().getCurrentRank() == 2){
                    viewHolder.rankMedal.setVisibility(View.VISIBLE);
                    viewHolder.rankMedal.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_medal_line2));
                }else if(items.get(position).getUser().getCurrentRank() == 3){
                    viewHolder.rankMedal.setVisibility(View.VISIBLE);
                    viewHolder.rankMedal.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_medal_line3));
                }else{
                    viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, ColorIds.white));
                    viewHolder.nameView.setTextColor(ContextCompat.getColor(context, ColorIds.text_color));
                    viewHolder.rankView.setBackground(ContextCompat.getDrawable(context, DrawableIds.leaderboard_background));
                    viewHolder.rankView.setTextColor(ContextCompat.getColor(context, ColorIds.text_color));
                    viewHolder.rankMedal.setImageDrawable(null);
                }
                viewHolder.nameView.setText(item.getUserName());
                viewHolder.rankView.setText(item.getRankText());

                // An empty or null image URL is passed on as an empty string, so the avatar gets
                // only the display name.
                if (!TextUtils.isEmpty(item.getProfileImageUrl())) {
                    viewHolder.avatarView.setUserProfile(item.getDisplayName(), item.getProfileImageUrl());
                } else {
                    viewHolder.avatarView.setUserProfile(item.getDisplayName(), "");
                }
                // The handler captures the bind-time position and reads items at that index when
                // tapped. If the list changes without a rebind, the tap reports whatever item now
                // sits there.
                viewHolder.rowView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemSelected(16, items.get(position).getUser().getId(), position);
                        }
                    }
                }));
                break;
            // The loading row only shows its spinner, since its marker item has no user to read.
            case 3:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Type 3 gets the spinner layout; every other type, which from getItemViewType means 2,
        // gets the user row.
        switch (viewType) {

            case 3:
                View itemView = inflater.inflate(LayoutRes.progress_item, parent, false);
                itemViewHolder = new LoadingViewHolder(itemView);
                break;
            default:
                itemView = inflater.inflate(LayoutRes.row_leaderboard_item_new, parent, false);
                itemViewHolder = new LeaderboardViewHolder(itemView);
                break;
        }

        return itemViewHolder;
    }

    /**
     * Removes the last item only if it is the marker, so a real user at the end is left alone.
     * Example: ten items with the marker at index 9 become nine, and notifyItemRemoved(9) uses the
     * new size as the removed index.
     */
    public void removeLoadingItem() {
        if (items != null && !items.isEmpty()) {
            if (items.get(items.size() - 1).getRank() == 3 && items.get(items.size() - 1).getUser() == null) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        }
    }

    // the loading row is an item whose rank field is set to 3 and whose user is null
    public void addLoadingItem() {
        // The marker has a null user, so no code may read getUser on the marker; a real user
        // item whose rank field is also 3 has a user and is shown as a user row.
        UserLeaderboardItem item = new UserLeaderboardItem();
        // Nothing checks for an existing marker, so two calls append two markers, and each
        // removeLoadingItem call takes off only the last one.
        item.setRank(3);
        item.setUser(null);
        items.add(item);
        // After the add, the marker's index is the size minus one, e.g. 9 when the list grows to
        // ten.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getRank() == 3 && items.get(position).getUser() == null) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public UserProfileImageView avatarView;
        public RelativeLayout container;
        public TextView rankView;
        public ImageView rankIndicator;
        public ImageView rankMedal;
        public View rowView;

        /**
         * Looks up the row's views once, so each bind only sets their content.
         */
        public LeaderboardViewHolder(View rowView) {
            super(rowView);

            this.rowView = rowView;
            container = (RelativeLayout) rowView.findViewById(ViewIds.rlContainer);
            nameView = (TextView) rowView.findViewById(ViewIds.tvName);
            rankView = (TextView) rowView.findViewById(ViewIds.tvRank);
            avatarView = (UserProfileImageView) rowView.findViewById(ViewIds.ivUserProfile);
            rankIndicator = (ImageView) rowView.findViewById(ViewIds.ivRankIndicator);

            LinearLayout llRank = (LinearLayout) rowView.findViewById(ViewIds.llRank);
            rankMedal = (ImageView) rowView.findViewById(ViewIds.ivRank);

            TextView contentView = (TextView) rowView.findViewById(ViewIds.tvActivityDescription);

        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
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
}
