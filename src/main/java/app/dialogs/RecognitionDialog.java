/*
 * Shows a recognition template in a dialog: an optional image, the title, an optional scrollable
 * description and a row describing the points and reward the template carries. The template
 * reaches the dialog through its arguments and is restored in onCreate. onCreateView then inflates
 * the layout and runs initViews, which looks up views, wires clicks and calls bindViews. The
 * submit button dismisses the dialog and passes the template to a RewardClickListener taken from
 * the host activity, while tapping the reward tile opens the reward details screen. onCreateDialog
 * fixes the window width and the rounded background.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.customview.EventAspectRatioImage;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.util.Utilities;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RecognitionDialog extends DialogFragment implements View.OnClickListener {

    public EventAspectRatioImage typeImage;
    public TextView titleView;
    public TextView captionView;
    public Activity activity;
    /**
     * Source of every bound value; bindViews needs it to be non-null, otherwise the resulting
     * exception is caught and logged in onCreateView.
     */
    public RecognitionTemplet templet;
    /**
     * Set only when the host activity implements RewardClickListener.
     */
    public RewardClickListener listener;
    public RelativeLayout rewardAndPointLayout;
    public TextView pointsText;
    public TextView pointsLabel;
    public TextView rewardTitle;
    public View rootView;
    public ImageView closeButton;
    public Button submitButton;
    public FrameLayout pointLayout;
    public FrameLayout rewardLayout;
    public View centerView;
    public ImageView rewardImage;

    public RecognitionDialog() {
        // Required empty public constructor
    }

    /**
     * Used by newInstance; the listener is picked up here when the activity implements the
     * interface. After recreation the empty constructor is used instead, and onAttach sets both
     * fields again.
     */
    public RecognitionDialog(Activity activity, RecognitionTemplet templet) {
        this.activity = activity;
        this.templet = templet;
        if (activity instanceof RewardClickListener) {
            listener = (RewardClickListener) activity;
        }
    }

    public static RecognitionDialog newInstance(Activity activity, RecognitionTemplet templet) {
        RecognitionDialog dialog = new RecognitionDialog(activity, templet);
        Bundle bundle = new Bundle();
        // Parcelling the template into the arguments is what lets onCreate restore it after the
        // system recreates the fragment through the empty constructor.
        bundle.putParcelable("extra_template", templet);
        dialog.setArguments(bundle);
        return dialog;

    }

    /**
     * A dialog that the system recreates gets its activity and listener back from the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        if (context instanceof RewardClickListener) {
            listener = (RewardClickListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Example: if Utilities.getWidth returns 1080, the window is 1030 wide; the height wraps
        // the content.
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity()) - 50, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The window itself is made transparent and the rounded drawable goes on the decor view,
        // so only the rounded shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));
        return dialog;
    }

    public final void bindCaption() {
        // An empty or null description leaves the caption at whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(templet.getDescription())) {
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(templet.getDescription());
        }
    }

    public final void bindTypeImage() {
        // With an image URL, the view takes the aspect ratio from the template's image object
        // before loading, so its shape is set before the bitmap arrives; without a URL the view is
        // removed.
        if (!TextUtils.isEmpty(templet.getImageUrl())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setAspectRatio(templet.getImage().getAspectRatio());
            loadImage(templet.getImageUrl(), typeImage);
        } else {
            typeImage.setVisibility(View.GONE);
        }
    }

    public final void bindReward() {

        // The row is shown first and is hidden again only by the final branch. Branches are tried
        // in order, so later ones rely on earlier conditions having failed: the second runs only
        // without a reward object, and the fourth and fifth run only with a reward type other than
        // 2.
        rewardAndPointLayout.setVisibility(View.VISIBLE);

        // Points and a reward object: both tiles and the centre view are shown. Example: 5 points
        // with a reward that has an image shows 5 with the plural label, loads the image, and
        // draws the reward title over it in at most two bottom-aligned lines.
        if (templet.getTempPoints() != 0 && templet.getReward() != null) {
            pointLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);

            pointsText.setText(String.valueOf(templet.getTempPoints()));
            // A count of exactly 1 takes the singular label; every other non-zero count takes the
            // plural.
            if (templet.getTempPoints() == 1) {
                pointsLabel.setText(activity.getString(StringIds.point));
            } else {
                pointsLabel.setText(activity.getString(StringIds.points));
            }

            // Without an image, the old drawable is cleared and the title is centred over up to
            // four lines.
            if (!TextUtils.isEmpty(templet.getReward().getImageUrl())) {

                ImageLoader.getInstance().loadImage(getContext(), templet.getReward().getImageUrl(), rewardImage);
                rewardTitle.setMaxLines(2);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                rewardTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rewardTitle.setLayoutParams(params);

            } else {
                rewardImage.setImageDrawable(null);
                rewardTitle.setMaxLines(4);
                rewardTitle.setGravity(Gravity.CENTER);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                rewardTitle.setLayoutParams(params);
            }

            // The reward's own title wins; an empty one falls back to the template title.
            if (!TextUtils.isEmpty(templet.getReward().getTitle())) {
                rewardTitle.setText(templet.getReward().getTitle());
            } else {
                rewardTitle.setText(templet.getTitle());
            }
        } else if (templet.getTempPoints() != 0 && templet.getRewardType() == 2) {

            // Points with reward type 2 and no reward object: the tile shows the template's value
            // text centred instead of a reward title. Example: 1 point gives "1" with the singular
            // label beside the value.
            pointLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);

            pointsText.setText(String.valueOf(templet.getTempPoints()));
            if (templet.getTempPoints() == 1) {
                pointsLabel.setText(activity.getString(StringIds.point));
            } else {
                pointsLabel.setText(activity.getString(StringIds.points));
            }
            rewardImage.setImageDrawable(null);
            rewardTitle.setMaxLines(4);
            rewardTitle.setGravity(Gravity.CENTER);
            rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rewardTitle.setLayoutParams(params);
            rewardTitle.setText(templet.getValue());

        } else if (templet.getRewardType() == 2 && templet.getTempPoints() == 0) {

            // Reward type 2 without points: only the reward tile is shown, with the value text;
            // this branch does not touch the centre view.
            rewardLayout.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.GONE);
            rewardImage.setImageDrawable(null);
            rewardTitle.setMaxLines(4);
            rewardTitle.setGravity(Gravity.CENTER);
            rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rewardTitle.setLayoutParams(params);
            rewardTitle.setText(templet.getValue());
            pointLayout.setVisibility(View.GONE);
        } else if (templet.getTempPoints() != 0 && templet.getReward() == null) {
            // Points with neither a reward object nor reward type 2: only the points tile is
            // shown.
            pointLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.GONE);
            pointsText.setText(String.valueOf(templet.getTempPoints()));
            if (templet.getTempPoints() == 1) {
                pointsLabel.setText(activity.getString(StringIds.point));
            } else {
                pointsLabel.setText(activity.getString(StringIds.points));
            }
            rewardLayout.setVisibility(View.GONE);

        } else if (templet.getReward() != null && templet.getTempPoints() == 0) {

            // A reward object without points: the image loads when it has a URL, otherwise the
            // image view is removed, and the title falls back as in the first branch.
            rewardLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(templet.getReward().getImageUrl())) {
                ImageLoader.getInstance().loadImage(getContext(), templet.getReward().getImageUrl(), rewardImage);
                rewardTitle.setMaxLines(2);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                rewardTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rewardTitle.setLayoutParams(params);
                pointLayout.setVisibility(View.GONE);
            } else {
                rewardImage.setVisibility(View.GONE);
            }


            pointLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(templet.getReward().getTitle())) {
                rewardTitle.setText(templet.getReward().getTitle());
            } else {
                rewardTitle.setText(templet.getTitle());
            }

        } else {
            // No points, no reward object and a reward type other than 2: the whole row is hidden.
            rewardAndPointLayout.setVisibility(View.GONE);
        }
    }

    public final void bindTitle() {
        titleView.setText(templet.getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces any template given to the constructor with the copy from the arguments,
            // which is also the only source after recreation.
            templet = getArguments().getParcelable("extra_template");
        }
    }

    public final void initViews() throws Exception {
        typeImage = (EventAspectRatioImage) rootView.findViewById(ViewIds.ivRecognitionType);
        titleView = (TextView) rootView.findViewById(ViewIds.tvTitle);
        captionView = (TextView) rootView.findViewById(ViewIds.tvCaption);
        rewardAndPointLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlRewardAndPoint);
        // Lets a long description be scrolled within the caption view.
        captionView.setMovementMethod(new ScrollingMovementMethod());
        pointsText = (TextView) rootView.findViewById(ViewIds.tvPoint);
        pointsLabel = (TextView) rootView.findViewById(ViewIds.mTvPointLabel);
        rewardTitle = (TextView) rootView.findViewById(ViewIds.tvRewardTitle);
        pointLayout = (FrameLayout) rootView.findViewById(ViewIds.rlPoint);
        rewardLayout = (FrameLayout) rootView.findViewById(ViewIds.rlReward);
        centerView = rootView.findViewById(ViewIds.centerView);
        closeButton = (ImageView) rootView.findViewById(ViewIds.ivClose);
        submitButton = (Button) rootView.findViewById(ViewIds.btnSubmit);
        rewardImage = (ImageView) rootView.findViewById(ViewIds.ivReward);

        // Tints the close icon with the themed button colour by multiplying that colour into the
        // image.
        closeButton.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(activity), PorterDuff.Mode.MULTIPLY);

        closeButton.setOnClickListener(new ThrottledClickListener(this));
        submitButton.setOnClickListener(new ThrottledClickListener(this));
        // All three clickable views share this fragment's onClick, each wrapped in a
        // ThrottledClickListener.
        rewardLayout.setOnClickListener(new ThrottledClickListener(this));

        ToolbarStyleHelper.ToggleCreateEvent(submitButton, ToolbarStyleHelper.getButtonBackgroundColor(getContext()), ToolbarStyleHelper.getButtonForegroundColor(getContext()));

        // Binding runs last because it needs every view looked up above.
        bindViews();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == submitButton) {
            dismiss();
            // The dialog closes before the listener receives the template.
            listener.onRewardClicked(templet);
        } else if (v == rewardLayout) {
            // Opens reward details for the reward's id, marked as opened from the menu and with
            // the claim button hidden. The dialog stays open, and nothing happens when there is no
            // reward object, as in the type-2 branches.
            if (templet != null && templet.getReward() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_REWARD_ID", templet.getReward().getId());
                bundle.putBoolean("EXTRA_REWARD_IS_FROM_MENU", true);
                bundle.putBoolean("EXTRA_SHOW_CLAIM_BUTTON", false);
                AppContentActivity.startScreen(activity, AppContentActivity.ScreenType.REWARD_DETAILS, bundle);
            }

        }
    }

    public final void loadImage(String url, EventAspectRatioImage imageView) {
        try {
            if (imageView != null) {
                // Clearing both the drawable and the bitmap keeps the previous image from showing
                // while the new one loads; a failure here is only printed, and loading still
                // proceeds.
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadImageInto(getContext(), url, imageView);
    }

    public void loadImageInto(Context context, String imageUrl, EventAspectRatioImage imageView) {
        try {
            // The target is created but never attached; loading goes through ImageLoader below.
            CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null && imageView != null) {
                        imageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    try {
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            };
            // The actual load is delegated to the shared ImageLoader for the given view; any
            // exception is logged and the view stays cleared.
            ImageLoader.getInstance().loadImage(context, imageUrl, imageView);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void bindViews() throws Exception {
        // Each binder reads the template on its own; bindReward runs last and sets every tile
        // visibility itself.
        bindTypeImage();
        bindTitle();
        bindCaption();
        bindReward();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_recognition_type, container, false);
        try {
            // A failure during lookup or binding is logged, and the partly bound layout is still
            // returned.
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return rootView;
    }


    /**
     * Receives the template when the user presses submit.
     */
    public interface RewardClickListener {
        void onRewardClicked(RecognitionTemplet templet);
    }
}
