/*
 * Shows a pageable list of rewards in a RecyclerView, where null entries mark a loading row at the
 * end. getItemViewType sorts entries into progress rows and reward rows, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills reward rows and sends taps to the
 * RewardActionListener. The showExpiry flag, fixed at construction, switches every bound row
 * between an expiry-and-claim mode and a claimed-or-redeemed history mode. A caller fetching
 * another page calls addLoadingItem first and removeLoadingItem when results arrive. The list is
 * the caller's own and is read on every bind.
 */
package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.bumptech.glide.Glide;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference. Null entries are loading sentinels, so every reader
     * must allow for null.
     */
    public ArrayList<Reward> rewards;
    public Activity activity;
    public RewardActionListener listener;
    /**
     * When true, rows show the expiry date and may show the claim button. When false, rows show
     * the claimed or redeemed date and the claim button is always hidden.
     */
    public boolean showExpiry;

    public RewardsAdapter(Context context,
                          ArrayList<Reward> rewards,
                          RewardActionListener listener,
                          boolean showExpiry) {


        // Fails with ClassCastException unless the context is an Activity. The activity is then
        // used for inflation, strings and image loading.
        this.activity = (Activity) context;
        this.rewards = rewards;
        this.listener = listener;
        this.showExpiry = showExpiry;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clear any pending image load of the recycled row
        if (holder instanceof RewardViewHolder) {
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
            try {
                if (rewardViewHolder.rewardImage != null) {
                    // Glide's clear cancels any load still aimed at this view, so an old reward's
                    // image cannot arrive on a reused row. Any exception here is only logged.
                    Glide.with(rewardViewHolder.rewardImage.getContext()).clear(rewardViewHolder.rewardImage);
                }
            }catch (Exception e){
                Utilities.Log(e);
            }

        }
    }

    public void removeLoadingItem() {
        // Only a trailing null is removed. Reporting rewards.size() after the removal gives the
        // old last index. For example, with six entries and a sentinel at index 5, index 5 is
        // reported removed.
        if (rewards != null && !rewards.isEmpty() && rewards.get(rewards.size() - 1) == null) {
            rewards.remove(rewards.size() - 1);
            notifyItemRemoved(rewards.size());
        }

    }

    public void addLoadingItem() {
        // Needs a non-null list. Each call adds another sentinel, so two calls with no removal in
        // between show two loading rows.
        rewards.add(null);
        notifyItemInserted(rewards.size() - 1);
    }

    @Override
    public int getItemCount() {
        // The count includes loading sentinels.
        return rewards.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Gives 0 for a sentinel and 1 for a reward; the other adapter methods test for exactly
        // these values.
        if (rewards.get(position) == null)
            return 0;
        else
            return 1;
        //0 progress, 1 reward
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every type other than 1 falls back to the progress layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(LayoutRes.item_reward_list, parent, false);
            return new RewardViewHolder(view);

        }
        else {
            View view = LayoutInflater.from(activity).inflate(LayoutRes.progress_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder != null) {

            if (viewHolder.getItemViewType() == 1) {
                RewardViewHolder rewardViewHolder = (RewardViewHolder) viewHolder;
                Reward reward = rewards.get(position);
                // In expiry mode only the expiry date counts. Otherwise the redeemed date wins
                // over the claimed date, and with neither set the line is hidden. Each shown date
                // is formatted as "dd MMM, yyyy" after its localized label.
                if (showExpiry) {
                    if (TextUtils.isEmpty(reward.getExpiresOn()))
                        rewardViewHolder.dateText.setVisibility(View.GONE);
                    else {
                        rewardViewHolder.dateText.setVisibility(View.VISIBLE);
                        rewardViewHolder.dateText.setText(activity.getString(StringIds.expires_on) + DateTimeUtils.formatDateInPattern(reward.getExpiresOn(), "dd MMM, yyyy"));
                    }
                }
                else if (TextUtils.isEmpty(reward.getRedeemedOn())) {
                    if (TextUtils.isEmpty(reward.getClaimedOn()))
                        rewardViewHolder.dateText.setVisibility(View.GONE);
                    else {
                        rewardViewHolder.dateText.setVisibility(View.VISIBLE);
                        rewardViewHolder.dateText.setText(activity.getString(StringIds.claimed_on) + DateTimeUtils.formatDateInPattern(reward.getClaimedOn(), "dd MMM, yyyy"));
                    }
                }
                else {
                    rewardViewHolder.dateText.setVisibility(View.VISIBLE);
                    rewardViewHolder.dateText.setText(activity.getString(StringIds.redeemed_on) + DateTimeUtils.formatDateInPattern(reward.getRedeemedOn(), "dd MMM, yyyy"));
                }
                // Rewards always show their title here; there is no currency-value case as there
                // is for claims.
                rewardViewHolder.titleText.setText(reward.getTitle());
                // Clearing the bitmap and background first keeps a recycled row from showing the
                // previous reward's image. Only an image of media type 0 has its URL loaded. No
                // image, or any other type, gets the placeholder through the singleton loader with
                // an empty URL.
                if(reward.getImage()!=null && reward.getImage().getMediaType()==0) {
                    rewardViewHolder.rewardImage.setImageBitmap(null);
                    rewardViewHolder.rewardImage.setBackground(null);
                    app.util2.ImageLoader.loadImageWithPlaceholder(activity, reward.getImage().getImageUrl(), rewardViewHolder.rewardImage, DrawableIds.reward_default2);
                }else{
                    rewardViewHolder.rewardImage.setImageBitmap(null);
                    rewardViewHolder.rewardImage.setBackground(null);
                    app.image.ImageLoader.getInstance().loadImageWithPlaceholder(activity,"",rewardViewHolder.rewardImage,DrawableIds.reward_default2);
                }

                // getQuantityString chooses the plural form for the count and fills the count in,
                // so both branches make the same call. Zero or fewer points hide the line.
                if (reward.getPoints() > 0){
                    rewardViewHolder.pointsText.setVisibility(View.VISIBLE);
                    if (reward.getPoints() == 1) {
                        String points = activity.getResources().getQuantityString(
                                QuantityResources.plurals_points, reward.getPoints(), reward.getPoints());
                        rewardViewHolder.pointsText.setText(points);
                    } else {
                        String points = activity.getResources().getQuantityString(
                                QuantityResources.plurals_points, reward.getPoints(), reward.getPoints());
                        rewardViewHolder.pointsText.setText(points);
                    }
                }
                else
                    rewardViewHolder.pointsText.setVisibility(View.GONE);

                // The text is set for every reward, even when the line is hidden.
                String points = activity.getResources().getQuantityString(
                        QuantityResources.plurals_points, reward.getPoints(), reward.getPoints());
                rewardViewHolder.pointsText.setText(points);

                // The button is reset on every bind, because a recycled holder may still carry the
                // visibility of its previous reward.
                if (showExpiry) {
                    rewardViewHolder.claimButton.setVisibility(View.VISIBLE);
                    // A null available quantity leaves the button shown, and a count of 0 or below
                    // hides it. For example, 3 keeps it visible and 0 hides it.
                    if (reward.getAvailableQuantity() != null && reward.getAvailableQuantity() <= 0)
                        rewardViewHolder.claimButton.setVisibility(View.GONE);
                }
                else
                    rewardViewHolder.claimButton.setVisibility(View.GONE);

                // The bind-time position is captured here. If the list changes without a rebind,
                // the listener receives the old index.
                rewardViewHolder.claimButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClaimClicked(reward, position);
                    }
                }));

                // In either mode, a tap on the main layout reports the reward through
                // onRewardClicked.
                rewardViewHolder.mainLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRewardClicked(reward, position);
                    }
                }));

                // This keeps the earlier decision: the claim button stays visible only when it
                // was shown above, whatever the points text shows.
                if (rewardViewHolder.claimButton != null && rewardViewHolder.claimButton.getVisibility() == View.VISIBLE)
                    rewardViewHolder.claimButton.setVisibility(View.VISIBLE);
                else if (rewardViewHolder.pointsText != null && rewardViewHolder.pointsText.getVisibility() == View.VISIBLE)
                    rewardViewHolder.claimButton.setVisibility(View.GONE);
                else
                    rewardViewHolder.claimButton.setVisibility(View.GONE);
            }

            else {
                // Progress rows carry no data, so binding only makes the bar visible.
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView pointsText;
        public AppCompatButton claimButton;
        public TextView dateText;
        public UserProfileImageView rewardImage;
        public TextView titleText;
        public RelativeLayout mainLayout;

        public RewardViewHolder(View itemView) {
            super(itemView);

            pointsText = itemView.findViewById(ViewIds.tvPoints);
            claimButton = itemView.findViewById(ViewIds.claim_rewards);
            // Styles the claim button with the helper's button background and foreground colours.
            // This happens once, when the holder is created, not on each bind.
            ToolbarStyleHelper.ToggleCreateEvent(claimButton, ToolbarStyleHelper.getButtonBackgroundColor(claimButton.getContext()), ToolbarStyleHelper.getButtonForegroundColor(claimButton.getContext()));
            dateText = itemView.findViewById(ViewIds.tvDate);
            rewardImage = itemView.findViewById(ViewIds.rewards_img);
            titleText = itemView.findViewById(ViewIds.rewards_title);
            mainLayout = itemView.findViewById(ViewIds.rlMain);
            LinearLayout titleLayout = itemView.findViewById(ViewIds.rlTitle);
        }

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(ViewIds.progressBar);
            // Tint the progress bar with the button background colour when one is set
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {

                // SRC_IN replaces the indeterminate drawable's colour while keeping its shape. A
                // value of -1 from the helper selects the fallback colour below instead.
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            else
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Both callbacks receive the reward and its bind-time position.
     */
    public interface RewardActionListener {
        void onRewardClicked(Reward rewardModel, int position);
        void onClaimClicked(Reward rewardModel, int position);
    }
}
