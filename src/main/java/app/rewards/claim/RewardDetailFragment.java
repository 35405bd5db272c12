/*
 * Shows one reward's details and lets the user claim it, with a view model that fetches the reward
 * and submits claims. The arguments set by the factory methods choose the source: either a deep
 * link's target id and params, or a numeric reward id when opened from the menu. They also decide
 * whether the claim button may appear. onViewCreated reads the arguments, binds the views and then
 * registers observers. The initial-reward stream fills the views, the loading stream toggles the
 * loader, and the claim-result and claim-error streams open success or failure dialogs, with a
 * successful claim also sent as a local broadcast. The claim button opens either a one-item
 * confirmation or, for rewards that allow several items, a quantity stepper whose state lives in
 * the quantity fields.
 */
package app.rewards.claim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import error.ErrorDisplayMode;
import error.GeneralException;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import app.rewards.viewmodel.RewardDetailViewModel;
import app.rewards.viewmodel.RewardDetailViewModelFactory;

/**
 * The view model type given to BaseFragment matches getViewModelClass, and getViewModelFactory
 * passes the fragment arguments to its factory.
 */
public class RewardDetailFragment extends BaseFragment<RewardDetailViewModel> {

    private Toolbar rewardToolbar;
    private View rewardRootView;
    /**
     * Numeric id read from the arguments. It is only used for fetching when isFromMenu is set, and
     * is converted to a string for that call.
     */
    private int rewardId;
    /**
     * List position read from the arguments and copied into every reward broadcast.
     */
    private int itemPosition;
    private boolean isFromMenu;
    private TextView title, date, points, description;
    private ListAspectRatioImageViewWithFixedWidth image;
    private Button claimButton;
    /**
     * Checked by onClaimClicked; while true, claim taps are ignored.
     */
    private boolean claimInProgress = false;
    private RelativeLayout claimButtonContainer;
    /**
     * Defaults to true and is only overridden by an EXTRA_SHOW_CLAIM_BUTTON argument, which only
     * newInstanceFromBundle can supply.
     */
    private boolean showClaimButton = true;
    private DeepLinkData deepLinkData;
    private boolean isFromDeepLink;
    /**
     * Latest reward from either the initial fetch or a claim result. It stays null until the first
     * one arrives, which keeps isContentVisible false and lets onRetry fetch again.
     */
    private Reward reward;
    private ProgressBar loader3;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    private String rewardTitle = "";
    /**
     * Stepper state for showQuantityDialog, reset each time the dialog opens; maxQuantity only
     * bounds quantity when isUnlimited is false.
     */
    private int quantity = 1;
    private int maxQuantity = 1;
    private boolean isUnlimited = false;
    /**
     * The reward live data already observed, compared by reference in observeReward.
     */
    private Object observedRewardLiveData;

    /**
     * Marks the fragment as driven by a deep link. readArguments only reads is_from_deep_link when
     * the deep link parcel key is present, and loadRewardDetails then fetches by the link's target
     * id and params.
     */
    public static RewardDetailFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        RewardDetailFragment fragment = new RewardDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_deep_link_data", deepLinkData);
        args.putBoolean("is_from_deep_link", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before a reward has loaded or while a claim is flagged in progress. Otherwise,
     * rewards that allow several items get the quantity stepper and all others get a confirmation
     * for one item.
     */
    private void onClaimClicked(View v) {

        if (claimInProgress == false && reward != null) {
            if (reward.isClaimMultipleItems()) {
                showQuantityDialog(reward);
            } else {
                showClaimDialog(reward);
            }
        }
    }

    /**
     * Menu entry point: isFromMenu true is what enables both fetching by rewardId and showing the
     * claim button. A null or empty title falls back to the literal Rewards toolbar title.
     */
    public static RewardDetailFragment newInstance(int rewardId, int position, boolean isFromMenu, String rewardTitle) {
        RewardDetailFragment fragment = new RewardDetailFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_REWARD_ID", rewardId);
        args.putInt("EXTRA_REWARD_ITEM_POSITION", position);
        args.putBoolean("EXTRA_REWARD_IS_FROM_MENU", isFromMenu);
        args.putString("EXTRA_REWARD_TITLE", rewardTitle);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys in args must match those readArguments looks for. This is the only factory through
     * which EXTRA_SHOW_CLAIM_BUTTON can arrive.
     */
    public static RewardDetailFragment newInstanceFromBundle(Bundle args) {
        RewardDetailFragment fragment = new RewardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_claimed_reward_details_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Locale failures are logged so the rest of the setup still runs.
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        this.rewardRootView = view;
        // Order matters here. The arguments decide toolbar and button visibility in bindViews, and
        // the views must be bound before the theme colors are applied and the fetch starts. Any
        // exception skips the remaining steps and is only printed.
        try {
            readArguments();
            bindViews();
            applyThemeColors();
            if (TextUtils.isEmpty(rewardTitle)) {
                setToolbarTitle("Rewards");
            } else {
                setToolbarTitle(rewardTitle);
            }
            loadRewardDetails();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // The observers are registered outside the try block, so they attach even if setup failed.
        // They use the fragment itself as the lifecycle owner.
        observeLoadingState();
        observeError();
        observeErrorMessage();
        observeClaimedReward();
        observeReward();
    }

    @Override
    public boolean isContentVisible() {
        return reward != null;
    }

    @Override
    public Class<RewardDetailViewModel> getViewModelClass() {
        return RewardDetailViewModel.class;
    }

    /**
     * Passing getArguments lets the factory configure the view model from the same bundle the
     * fragment reads.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new RewardDetailViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        // A retry refetches only while no reward has been stored; once a reward is shown it does
        // nothing.
        if (!isContentVisible()) {
            loadRewardDetails();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that options item selections, including the toolbar home button, reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    private void observeReward() {
        // Registered once per live data, so a recreated view does not replay the last claim result.
        if (viewModel.getRewardLiveData() == observedRewardLiveData) {
            return;
        }
        observedRewardLiveData = viewModel.getRewardLiveData();
        // A non-null value is the result of a successful claim: the stored reward is replaced,
        // listeners are notified and the success dialog opens. The detail views are not redrawn
        // here.
        viewModel.getRewardLiveData().observe(this, new Observer<Reward>() {
            @Override
            public void onChanged(Reward reward) {
                if (reward != null) {
                    RewardDetailFragment.this.reward = reward;
                    // action code sent to listeners after a successful claim
                    broadcastRewardAction(reward, 107);
                    showRewardSuccessDialog(reward);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is passed on to the superclass.
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    private void observeError() {
        // Errors from the view model's general error stream go to handleError, the same method
        // bindViews calls for its initial error view.
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                RewardDetailFragment.this.handleError(throwable);
            }
        });
    }

    private void observeClaimedReward() {
        // Listens to the initial-reward stream. Each non-null reward replaces the field, clears
        // the empty state and redraws every view through refreshViews; redraw errors are printed.
        viewModel.getInitialRewardLiveData().observe(this, new Observer<Reward>() {
            @Override
            public void onChanged(Reward reward) {
                if (reward != null) {
                    try {
                        hideEmptyState();
                        RewardDetailFragment.this.reward = reward;
                        refreshViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void observeLoadingState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                // Null and any state other than LOADING or LOADING_COMPLETED are ignored. LOADING
                // also hides the empty state so the loader is not shown on top of it.
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            hideEmptyState();
                            showLoading();
                            break;

                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void observeErrorMessage() {
        // Handles claim failures. UiHelper.getErrorMessage receives the throwable's cause, and the
        // second entry of the returned array becomes the dialog text. A null throwable or a
        // shorter array throws, which is caught and printed, so no dialog appears.
        viewModel.getClaimErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    String[] errors = UiHelper.getErrorMessage(getContext(), throwable.getCause());
                    showRewardFailDialog(errors[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadRewardDetails() {
        // The deep link takes priority over the menu flag. When neither is set nothing is fetched
        // and the views stay empty.
        if (isFromDeepLink) {
            viewModel.fetchReward(deepLinkData.getTargetId(), deepLinkData.getParams());
        } else if (isFromMenu) {
            // Menu rewards have no extra params, so null is passed.
            viewModel.fetchReward(String.valueOf(rewardId), null);
        }
    }

    private void setupToolbar() throws Exception {
        // The casts require an AppCompatActivity host. Any failure, including a missing action
        // bar, is printed and the toolbar keeps its layout defaults. The status bar gets the same
        // color as the toolbar background.
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(rewardToolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(DrawableIds.ic_back_arrow_shadow));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getWindow().setStatusBarColor(getToolbarBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a local, in-process broadcast whose Intent action string is also used as the extra key
     * for the action code. Example: a successful claim of the reward at position 3 sends the
     * reward, its id, 3 and code 107. Failures, such as a broadcast manager that bindViews never
     * obtained, are logged.
     */
    private void broadcastRewardAction(Reward reward, int action) {
        try {
            Intent intent = new Intent("extra_reward_action");
            intent.putExtra("extra_reward", reward);
            intent.putExtra("extra_reward_id", reward.getId());
            intent.putExtra("extra_reward_position", itemPosition);
            intent.putExtra("extra_reward_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The toolbar gets the fragment's toolbar color, and the button colors come from
     * ToolbarStyleHelper for the current context. A missing view is logged rather than thrown.
     */
    public void applyThemeColors() throws Exception {
        try {
            rewardToolbar.setBackgroundColor(getToolbarBackgroundColor());
            claimButton.setBackgroundColor(ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
            claimButton.setTextColor(ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Called for each initial reward. The container and button show only for menu rewards with
     * showClaimButton set. Within that case, a known available quantity of zero or less hides just
     * the button: availableQuantity 0 gives a visible container with no button, while null keeps
     * the button visible.
     */
    private void refreshViews() throws Exception {
        if (isFromMenu && showClaimButton) {
            claimButtonContainer.setVisibility(View.VISIBLE);
            claimButton.setVisibility(View.VISIBLE);
            if (reward != null) {
                if (reward.getAvailableQuantity() != null && reward.getAvailableQuantity().intValue() <= 0) {
                    claimButton.setVisibility(View.GONE);
                }
            }
        } else {
            claimButtonContainer.setVisibility(View.GONE);
            claimButton.setVisibility(View.GONE);
        }
        // Each of these updaters handles a null reward itself.
        updateTitle();
        loadRewardImage();
        updateDateText();
        updatePoints();
        updateDescription();
        setupExtras();
    }

    /**
     * Menu rewards show only their expiry date. Otherwise the redeemed date takes precedence over
     * the claimed date, and the view is hidden when the chosen date is empty. Each date is
     * formatted with the dd MMM, yyyy pattern after a localized label. Formatting errors are
     * logged and leave the previous text in place.
     */
    private void updateDateText() throws Exception {
        try {
            if (reward != null) {
                if (isFromMenu) {
                    if (TextUtils.isEmpty(reward.getExpiresOn())) {
                        date.setVisibility(View.GONE);
                    } else {
                        date.setVisibility(View.VISIBLE);
                        date.setText(getString(StringIds.expires_on) + DateTimeUtils.formatDateInPattern(reward.getExpiresOn(), "dd MMM, yyyy"));
                    }
                } else {
                    if (TextUtils.isEmpty(reward.getRedeemedOn())) {
                        if (TextUtils.isEmpty(reward.getClaimedOn())) {
                            date.setVisibility(View.GONE);
                        } else {
                            date.setVisibility(View.VISIBLE);
                            date.setText(getString(StringIds.claimed_on) + DateTimeUtils.formatDateInPattern(reward.getClaimedOn(), "dd MMM, yyyy"));
                        }
                    } else {
                        date.setVisibility(View.VISIBLE);
                        date.setText(getString(StringIds.redeemed_on) + DateTimeUtils.formatDateInPattern(reward.getRedeemedOn(), "dd MMM, yyyy"));
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Hidden for a null reward or an empty description.
     */
    private void updateDescription() throws Exception {
        if (reward != null && !TextUtils.isEmpty(reward.getDescription())) {
            description.setVisibility(View.VISIBLE);
            description.setText(reward.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Only media type 0 is handled here; other types, a null image or a null reward leave the
     * image view unchanged. An empty URL hides the image and reapplies the toolbar color.
     */
    private void loadRewardImage() throws Exception {
        try {
            com.bumptech.glide.request.target.CustomTarget<Bitmap> target;
            if (reward != null && reward.getImage() != null && reward.getImage().getMediaType() == 0) {
                if (!TextUtils.isEmpty(reward.getImage().getImageUrl())) {
                    image.setVisibility(View.VISIBLE);
                    target = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                try {
                                    loader3.setVisibility(View.GONE);
                                    image.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                                    jp.wasabeef.blurry.Blurry.with(RewardDetailFragment.this.getActivity()).async().radius(10).sampling(8).from(BitmapHelper.prepareBitmap(bitmap)).into(image);
                                } catch (Exception e) {
                                    logException(e);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            try {
                                loader3.setVisibility(View.GONE);
                                rewardToolbar.setBackgroundColor(getToolbarBackgroundColor());
                                image.setVisibility(View.GONE);
                                rewardToolbar.setTitle(RewardDetailFragment.this.getString(StringIds.reward));
                            } catch (Exception e) {
                                logException(e);
                            }

                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            loader3.setVisibility(View.VISIBLE);
                        }
                    };
                    // ImageLoader delivers the bitmap into the custom target rather than straight
                    // into the view, which is what allows the blur step.
                    ImageLoader.getInstance().loadBitmap(getActivity(), reward.getImage().getImageUrl(), target);

                } else {
                    image.setVisibility(View.GONE);
                    rewardToolbar.setBackgroundColor(getToolbarBackgroundColor());
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Points are shown only when positive. getQuantityString picks the plural form from the count
     * and also formats the count into the text, so 1 gives the singular text and 5 the plural.
     */
    private void updatePoints() throws Exception {
        if (reward != null && reward.getPoints() > 0) {
            points.setVisibility(View.VISIBLE);
            if (reward.getPoints() == 1) {
                String text = getResources().getQuantityString(QuantityResources.plurals_points, reward.getPoints(), reward.getPoints());
                points.setText(text);
            } else {
                String text = getResources().getQuantityString(QuantityResources.plurals_points, reward.getPoints(), reward.getPoints());
                points.setText(text);
            }
        } else {
            points.setVisibility(View.GONE);
        }
    }

    private void setupExtras() throws Exception {
    }

    /**
     * Hidden for a null reward or an empty title.
     */
    private void updateTitle() throws Exception {
        if (reward != null && !TextUtils.isEmpty(reward.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(reward.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Each key is read only when present, so absent keys keep the field defaults: showClaimButton
     * true, rewardTitle empty, the numbers zero and the flags false. Null arguments keep all of
     * these defaults.
     */
    private void readArguments() throws Exception {
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_REWARD_ID")) {
                rewardId = getArguments().getInt("EXTRA_REWARD_ID");
            }
            if (getArguments().containsKey("EXTRA_REWARD_ITEM_POSITION")) {
                itemPosition = getArguments().getInt("EXTRA_REWARD_ITEM_POSITION", 0);
            }
            if (getArguments().containsKey("EXTRA_REWARD_IS_FROM_MENU")) {
                isFromMenu = getArguments().getBoolean("EXTRA_REWARD_IS_FROM_MENU", false);
            }
            if (getArguments().containsKey("EXTRA_SHOW_CLAIM_BUTTON")) {
                showClaimButton = getArguments().getBoolean("EXTRA_SHOW_CLAIM_BUTTON", true);
            }
            if (getArguments().containsKey("extra_deep_link_data")) {
                // The deep-link flag is read only together with the parcel, and is false when that
                // boolean key is absent.
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }
            if (getArguments().containsKey("EXTRA_REWARD_TITLE")) {
                // If the key is present, getString can return null here. The isEmpty check in onViewCreated
                // still falls back to the default title in that case.
                rewardTitle = getArguments().getString("EXTRA_REWARD_TITLE");
            }
        }
    }

    private void bindViews() throws Exception {
        // The broadcast manager is obtained here, so broadcasts depend on bindViews having run.
        rewardToolbar = rewardRootView.findViewById(ViewIds.app_bar);
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        title = rewardRootView.findViewById(ViewIds.tvTitle);
        date = rewardRootView.findViewById(ViewIds.tvDate);
        points = rewardRootView.findViewById(ViewIds.tvPoint);
        description = rewardRootView.findViewById(ViewIds.tvDescription);
        claimButton = rewardRootView.findViewById(ViewIds.btnClaim);
        TextView claimText = rewardRootView.findViewById(ViewIds.claimText);

        image = rewardRootView.findViewById(ViewIds.ivImage);
        loader3 = rewardRootView.findViewById(ViewIds.loader);
        claimButtonContainer = rewardRootView.findViewById(ViewIds.rlClaimButtonContainer);
        // The container stays hidden until refreshViews decides on the first reward.
        claimButtonContainer.setVisibility(View.GONE);
        setupToolbar();
        claimButton.setOnClickListener(new ThrottledClickListener(view -> {
            onClaimClicked(view);
        }));
        // Same visibility rule as refreshViews. The reward is still null on first creation, so the
        // stock check only matters when this fragment instance kept a reward from an earlier view.
        if (isFromMenu && showClaimButton) {
            claimButton.setVisibility(View.VISIBLE);
            if (reward != null) {
                if (reward.getAvailableQuantity() != null && reward.getAvailableQuantity().intValue() <= 0) {
                    claimButton.setVisibility(View.GONE);
                }
            }
        } else {
            claimButton.setVisibility(View.GONE);
        }
        // Passes a general exception in error-view display mode to handleError before anything
        // loads. The LOADING state and the first reward both call hideEmptyState afterwards.
        handleError(new GeneralException(ErrorDisplayMode.ERROR_VIEW));
    }

    /**
     * Only a positive button is set and the dialog is cancelable, so back or an outside tap closes
     * it without claiming. OK claims exactly one item.
     */
    private void showClaimDialog(Reward rewards) {
        if (rewards != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(StringIds.claim_dialog_message));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClaimRewardRequest request = new ClaimRewardRequest();
                    request.setRewardId(rewards.getId());
                    request.setQuantity(1);
                    viewModel.claimReward(request);
                    dialog.dismiss();
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /**
     * Not cancelable: only its button or close icon dismiss it. The message view is shown only for
     * a non-empty message; otherwise it keeps the layout's own visibility.
     */
    private void showRewardFailDialog(String message) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_reward_fail);
        ImageView closeButton = (ImageView) dialog.findViewById(ViewIds.ivClose);
        Button btnClaim = (AppCompatButton) dialog.findViewById(ViewIds.btnClaim);
        ToolbarStyleHelper.ToggleCreateEvent(btnClaim, ToolbarStyleHelper.getButtonBackgroundColor(getContext()), ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        TextView description = (TextView) dialog.findViewById(ViewIds.tvDescription);
        if (!TextUtils.isEmpty(message)) {
            description.setVisibility(View.VISIBLE);
            description.setText(message);
        }
        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        closeButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        }));
        dialog.show();
        // Window size and background are set after show(). The width is the screen width from
        // Utilities minus 100, and the transparent background lets the rounded drawable define the
        // visible shape.
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity()) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));

    }

    /**
     * Stepper state is reset on every open, so an earlier closed dialog leaves nothing behind. A
     * known available quantity becomes the upper bound and is shown in the limit text; null means
     * unlimited and hides that text.
     */
    private void showQuantityDialog(Reward reward) {
        this.quantity = 1;
        this.maxQuantity = 1;
        this.isUnlimited = false;
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_stepper_dialog);
        TextView title = dialog.findViewById(ViewIds.tvTitle);
        title.setText(getString(StringIds.claim_quantity_message));

        TextView text = dialog.findViewById(ViewIds.tvQuantity);
        TextView tvLimit = dialog.findViewById(ViewIds.tvLimit);
        ImageView btnMinus = dialog.findViewById(ViewIds.ivMinus);
        ImageView btnPlus = dialog.findViewById(ViewIds.ivPlus);
        ImageView btnClose = dialog.findViewById(ViewIds.ivClose);
        Button btnClaim = (AppCompatButton) dialog.findViewById(ViewIds.btnClaim);
        ToolbarStyleHelper.ToggleCreateEvent(btnClaim, ToolbarStyleHelper.getButtonBackgroundColor(getContext()), ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        text.setText(String.valueOf(this.quantity));
        if (reward.getAvailableQuantity() != null) {
            this.maxQuantity = reward.getAvailableQuantity();
        } else {
            isUnlimited = true;
        }

        if (!isUnlimited) {
            tvLimit.setText(getString(StringIds.reward_max_claim_message, maxQuantity));
            tvLimit.setVisibility(View.VISIBLE);
        } else {
            tvLimit.setVisibility(View.GONE);
        }

        // The count never goes below 1.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity > 1) {
                    quantity--;
                    text.setText(String.valueOf(quantity));
                }
            }
        });

        // With a limit, plus stops at maxQuantity: for availableQuantity 3 the count goes 1, 2, 3
        // and further taps are ignored. Unlimited rewards have no upper bound.
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isUnlimited) {
                    if (quantity < maxQuantity) {
                        quantity++;
                        text.setText(String.valueOf(quantity));
                    }
                } else {
                    quantity++;
                    text.setText(String.valueOf(quantity));
                }
            }
        });
        // A request with the chosen quantity is sent only when the count is positive; the dialog
        // closes either way.
        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity > 0) {
                    ClaimRewardRequest request = new ClaimRewardRequest();
                    request.setRewardId(reward.getId());
                    request.setQuantity(quantity);
                    viewModel.claimReward(request);
                }
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.show();
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity()) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));
    }

    /**
     * Shown for each non-null claim result. The claim message, when present, can scroll inside its
     * text view. The dialog is not cancelable, so only its button or close icon dismiss it.
     */
    private void showRewardSuccessDialog(Reward reward) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_reward_success);
        ImageView closeButton = (ImageView) dialog.findViewById(ViewIds.ivClose);
        Button btnClaim = (AppCompatButton) dialog.findViewById(ViewIds.btnClaim);
        ToolbarStyleHelper.ToggleCreateEvent(btnClaim, ToolbarStyleHelper.getButtonBackgroundColor(getContext()), ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        TextView description = (TextView) dialog.findViewById(ViewIds.tvDescription);
        description.setMovementMethod(new ScrollingMovementMethod());
        if (!TextUtils.isEmpty(reward.getClaimMessage())) {
            description.setVisibility(View.VISIBLE);
            description.setText(reward.getClaimMessage());
        }
        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity()) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));

    }
}
