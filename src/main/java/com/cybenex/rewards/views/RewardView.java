/*
 * Shows one reward as a card: it inflates a fixed layout, then fills the title, points, divider,
 * expandable description and image from a RewardClaim through the bind methods it overrides.
 * startPresenter creates a RewardClaimTask with this view as its handler and runs it. Title clicks
 * and the description's view-more link both go to that task's notifyCallback. So startPresenter
 * must run before either click, or the resulting exception is only caught and logged. Images are
 * fetched through ImageLoader straight into the image view.
 */
package com.cybenex.rewards.views;

import callbacks.CommentCallbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ThrottledClickListener;

import app.rewards.RewardClaimHandler;

import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.view.ExpandableTextView;
import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.ViewIds;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.image.BitmapHelper;

import app.util2.ImageLoader;

import rewards.claim.RewardClaimTask;

import app.listeners2.ContentClickListener;

public class RewardView extends RelativeLayout implements RewardClaimHandler, CommentCallbacks, View.OnClickListener {

    public TextView titleView;
    public TextView pointsView;
    public View dividerView;
    public ExpandableTextView descriptionView;
    public ListAspectRatioImageViewWithFixedWidth rewardImage;
    /**
     * Stays null until startPresenter runs, and each later call replaces it with a new task.
     */
    public RewardClaimTask presenter;
    /**
     * Created once in initViews and handed to the description on every bind with index 0, so its
     * state outlives a single bind.
     */
    public SparseBooleanArray expandedStates;

    public RewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflation errors are logged, not thrown, so the child view fields can stay null and later
     * bind calls would then fail.
     */
    public RewardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onViewMoreClick(final int viewCompId, final boolean isChecked) {
        try {
            presenter.notifyCallback();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void bindDescription(RewardClaim reward){
        // A null or empty description leaves the description view with whatever text and listener
        // it already had.
        if(!TextUtils.isEmpty(reward.getDescription())){
            descriptionView.setText(reward.getDescription(),expandedStates,0);
            descriptionView.setViewMoreClickListener(this);
        }
    }

    @Override
    public  void bindTitle(RewardClaim reward){
        // When the reward has a redemption URL, the title shows the currency value instead of the
        // title text.
        if (reward.hasRedemptionUrl()) {
            titleView.setText(reward.getCurrencyValue());
        } else {
            titleView.setText(reward.getTitle());
        }
        // Each bind attaches a fresh throttled wrapper around this view, so title taps arrive in
        // onClick below.
        titleView.setOnClickListener( new ThrottledClickListener(this));

    }

    @Override
    public void bindPoints(RewardClaim reward) throws Exception {
        // getQuantityString uses the count both to pick the plural form and as the format
        // argument. For example, 5 points selects the plural form formatted with 5. Zero hides the
        // points text, and this branch leaves the divider's visibility unchanged.
        if (reward.getPoints() != 0) {
            dividerView.setVisibility(VISIBLE);
            pointsView.setVisibility(VISIBLE);
            String points = (getContext().getResources().getQuantityString(QuantityResources.plurals_points, reward.getPoints(), reward.getPoints()));
            pointsView.setText(points);
        } else {
            pointsView.setVisibility(GONE);
        }

    }

    @Override
    public void bindImage(RewardClaim reward){
        // The image is hidden when there is no image object or its URL is empty. Otherwise it is
        // made visible again, because an earlier bind may have hidden it.
        if (reward.getImage() == null || TextUtils.isEmpty(reward.getImage().getImageUrl())) {
            rewardImage.setVisibility(GONE);
        } else {
            rewardImage.setVisibility(VISIBLE);
            loadImage(getContext(), reward.getImage().getImageUrl(), rewardImage);
        }
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so the lookups on the
     * returned view find its children.
     */
    public final void initViews(Context context) throws NullPointerException {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.layout_reward, this);
        titleView = view.findViewById(ViewIds.text_Title);
        pointsView = view.findViewById(ViewIds.tvPoints);
        dividerView = view.findViewById(ViewIds.view_divider);
        descriptionView = (ExpandableTextView) view.findViewById(ViewIds.expand_text_view);
        rewardImage = (ListAspectRatioImageViewWithFixedWidth) view.findViewById(ViewIds.ivImage);
        expandedStates = new SparseBooleanArray();
    }


    public void loadImage(Context context, String url, ListAspectRatioImageViewWithFixedWidth targetImageView) {
        try {
            // The target is built but not handed to the loader; the loader receives the image view itself.
            new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null && targetImageView != null) {

                        // A zero height or width means the view has not been measured yet, so the
                        // bitmap is set unscaled. Otherwise it is fitted to the view's height and
                        // width.
                        if (targetImageView.getHeight() == 0 || targetImageView.getWidth() == 0) {
                            targetImageView.setImageBitmap(resource);
                        } else {
                            Bitmap fitImage = BitmapHelper.fitToSize(resource,
                                    targetImageView.getHeight(),
                                    targetImageView.getWidth());
                            targetImageView.setImageBitmap(fitImage);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    try {
                        // An error drawable replaces the image; without one the image view is
                        // hidden.
                        if (errorDrawable != null)
                            targetImageView.setImageDrawable(errorDrawable);
                        else {
                            targetImageView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };
            ImageLoader.loadImageWithPalette(context, url, targetImageView);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void startPresenter(ContentClickListener clickCallback, RewardClaim reward,
                               int position) {
        try {
            // The click callback, this view and the position are handed to the task before
            // runClaim starts it; any failure is logged.
            presenter = new RewardClaimTask(clickCallback, this, reward, position);
            presenter.runClaim();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public Activity getCurrentActivity() {
        // An Activity is returned only when the context is directly one of these two activity
        // types; any other context yields null.
        if (getContext() instanceof AppContentActivity)
            return (Activity) getContext();
        else if (getContext() instanceof DashboardActivity)
            return (Activity) getContext();
        return null;
    }

    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void onClick(View v) {
        try {
            // Only clicks on the title reach the presenter, and clicks from other views are
            // ignored.
            if(v == titleView)
                presenter.notifyCallback();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
