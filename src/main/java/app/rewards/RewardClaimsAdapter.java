/*
 * Shows reward claims in a RecyclerView, where a null entry in the claims list stands for a
 * loading row at the end. getItemViewType maps each entry to a progress row or a claim row, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills claim rows with date,
 * title, image and points and sends taps to the ClaimActionListener. A caller fetching more data
 * calls addLoadingItem before the fetch and removeLoadingItem when results arrive. The list
 * belongs to the caller and is read directly on every bind.
 */
package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RewardClaimsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, held by reference. A null entry marks the loading row, so any code
     * reading it must allow for null.
     */
    public ArrayList<RewardClaim> claims;
    public Activity activity;
    /**
     * Receives claim-button and row taps from bound rows. It is dereferenced only inside the click
     * handlers, so it must be non-null before a row is tapped.
     */
    public ClaimActionListener listener;

    public RewardClaimsAdapter(Context context,
                          ArrayList<RewardClaim> claims,
                          ClaimActionListener listener,
                          boolean showExpiry) {

        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // then used to inflate rows and to read strings and resources.
        this.activity = (Activity) context;
        this.claims = claims;
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clear any pending image load of the recycled row
        if (holder instanceof ClaimViewHolder) {
            ClaimViewHolder claimViewHolder = (ClaimViewHolder) holder;
            try {
                if (claimViewHolder.rewardImage != null) {
                    // Glide's clear cancels any load still aimed at this view and releases what it
                    // held. Without it, a load finishing for an old claim could land on a row
                    // reused for another claim. Errors here are only logged.
                    Glide.with(claimViewHolder.rewardImage.getContext()).clear(claimViewHolder.rewardImage);
                }
            }catch (Exception e){
                Utilities.Log(e);
            }

        }
    }

    public void removeLoadingItem() {
        // Removes only a trailing null; a real claim at the end is left alone. After the removal,
        // size equals the old last index. For example, with four entries and a null at index 3,
        // the list shrinks to three and index 3 is reported removed.
        if (claims != null && !claims.isEmpty() && claims.get(claims.size() - 1) == null) {
            claims.remove(claims.size() - 1);
            notifyItemRemoved(claims.size());
        }

    }

    public void addLoadingItem() {
        // Appends a null sentinel and reports its index. The list must be non-null here, unlike in
        // removeLoadingItem. Calling this twice adds two loading rows.
        claims.add(null);
        notifyItemInserted(claims.size() - 1);
    }

    @Override
    public int getItemCount() {
        // Counts loading sentinels too, so ten claims plus a sentinel report eleven.
        return claims.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry gives 0, the progress row; any claim gives 1, the claim row.
        // onCreateViewHolder and onBindViewHolder depend on exactly these two values.
        if (claims.get(position) == null)
            return 0;
        else
            return 1;
        //0 progress, 1 reward
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than 1 gets the progress layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(LayoutRes.item_reward_list, parent, false);
            return new ClaimViewHolder(view);

        }
        else {
            View view = LayoutInflater.from(activity).inflate(LayoutRes.progress_item, parent, false);
            return new ClaimProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder != null) {

            // Uses the holder's own view type rather than checking the list again, so the cast
            // below matches the holder created for that type.
            if (viewHolder.getItemViewType() == 1) {
                ClaimViewHolder claimViewHolder = (ClaimViewHolder) viewHolder;
                RewardClaim claim = claims.get(position);
                // The redeemed date takes precedence over the claimed date, and with neither set
                // the date line is hidden. The localized label is joined to the date formatted
                // with the pattern "dd MMM, yyyy".
                if (TextUtils.isEmpty(claim.getRedeemedOn())) {
                    if (TextUtils.isEmpty(claim.getClaimedOn()))
                        claimViewHolder.dateText.setVisibility(View.GONE);
                    else {
                        claimViewHolder.dateText.setVisibility(View.VISIBLE);
                        claimViewHolder.dateText.setText(activity.getString(StringIds.claimed_on) + DateTimeUtils.formatDateInPattern(claim.getClaimedOn(), "dd MMM, yyyy"));
                    }
                }
                else {
                    claimViewHolder.dateText.setVisibility(View.VISIBLE);
                    claimViewHolder.dateText.setText(activity.getString(StringIds.redeemed_on) + DateTimeUtils.formatDateInPattern(claim.getRedeemedOn(), "dd MMM, yyyy"));
                }

                // Claims with a redemption URL show their currency value in place of the title.
                if (claim.hasRedemptionUrl())
                    claimViewHolder.titleText.setText(claim.getCurrencyValue());
                else
                    claimViewHolder.titleText.setText(claim.getTitle());
                // Both branches clear the old bitmap and background first, so a recycled row does
                // not keep showing the previous claim's image while the new one loads. Only an
                // image with media type 0 has its URL loaded. A missing image or any other type
                // gets the reward placeholder through the singleton loader, with an empty URL.
                if(claim.getImage()!=null && claim.getImage().getMediaType()==0) {
                    claimViewHolder.rewardImage.setImageBitmap(null);
                    claimViewHolder.rewardImage.setBackground(null);
                    app.util2.ImageLoader.loadImageWithPlaceholder(activity, claim.getImage().getImageUrl(), claimViewHolder.rewardImage, DrawableIds.reward_default2);
                }else{
                    claimViewHolder.rewardImage.setImageBitmap(null);
                    claimViewHolder.rewardImage.setBackground(null);
                    app.image.ImageLoader.getInstance().loadImageWithPlaceholder(activity,"",claimViewHolder.rewardImage,DrawableIds.reward_default2);
                }

                // getQuantityString picks the plural form for the count and formats the count into
                // it, so both branches below make the same call. Zero or negative points hide the
                // line.
                if (claim.getPoints() > 0){
                    claimViewHolder.pointsText.setVisibility(View.VISIBLE);
                    if (claim.getPoints() == 1) {
                        String points = activity.getResources().getQuantityString(
                                QuantityResources.plurals_points, claim.getPoints(), claim.getPoints());
                        claimViewHolder.pointsText.setText(points);
                    } else {
                        String points = activity.getResources().getQuantityString(
                                QuantityResources.plurals_points, claim.getPoints(), claim.getPoints());
                        claimViewHolder.pointsText.setText(points);
                    }
                }
                else
                    claimViewHolder.pointsText.setVisibility(View.GONE);

                // The text is set on every bind, whatever the points value; the visibility set
                // above decides whether it shows.
                String points = activity.getResources().getQuantityString(
                        QuantityResources.plurals_points, claim.getPoints(), claim.getPoints());
                claimViewHolder.pointsText.setText(points);

                // Claim rows always hide the claim button; the listener below is still attached.
                claimViewHolder.claimButton.setVisibility(View.GONE);

                // position is captured at bind time and passed on as is. If the list changes
                // without a rebind, the listener receives the old index.
                claimViewHolder.claimButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClaimButtonClicked(claim, position);
                    }
                }));

                // A tap anywhere on the row's main layout reports the claim through
                // onClaimItemClicked.
                claimViewHolder.mainLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClaimItemClicked(claim, position);
                    }
                }));
            }

            else {
                // Progress rows carry no data, so binding only makes the bar visible.
                ClaimProgressViewHolder progressViewHolder = (ClaimProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the views of one claim row, looked up once for each inflated item_reward_list view.
     */
    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        public TextView pointsText;
        public Button claimButton;
        public TextView dateText;
        public UserProfileImageView rewardImage;
        public TextView titleText;
        public RelativeLayout mainLayout;

        public ClaimViewHolder(View itemView) {
            super(itemView);

            pointsText = itemView.findViewById(ViewIds.tvPoints);
            claimButton = itemView.findViewById(ViewIds.claim_rewards);
            dateText = itemView.findViewById(ViewIds.tvDate);
            rewardImage = itemView.findViewById(ViewIds.rewards_img);
            titleText = itemView.findViewById(ViewIds.rewards_title);
            mainLayout = itemView.findViewById(ViewIds.rlMain);
            LinearLayout titleLayout = itemView.findViewById(ViewIds.rlTitle);
        }

    }

    public class ClaimProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ClaimProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(ViewIds.progressBar);
            // Tint the progress bar with the button background colour when one is set
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {

                // Any colour other than -1 is used as the tint. SRC_IN replaces the drawable's
                // colour but keeps its shape. The tint is applied only when the holder is created,
                // so a later colour change reaches only newly created progress rows.
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            else
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Implemented by the screen showing the list. Both callbacks receive the claim and its
     * bind-time position.
     */
    public interface ClaimActionListener {
        void onClaimButtonClicked(RewardClaim rewardClaim, int position);
        void onClaimItemClicked(RewardClaim rewardClaim, int position);
    }
}
