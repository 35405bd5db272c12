/*
 * Shows the details of one claimed reward. onViewCreated reads the reward id and title from the
 * fragment arguments, binds and styles the views, asks the view model to load that claim and then
 * attaches three observers. The claim observer stores each non-null result in claim and redraws
 * every section through applyClaimDetails. Each bind step reads that shared field and hides its
 * view when the value is missing. isContentVisible and onRetry also read it. The image arrives
 * asynchronously through ImageLoader, and Glide target callbacks switch the loader, the image and
 * the toolbar colour.
 */
package app.rewards.claim;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.date.ToolbarStyleHelper;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.rewards.viewmodel.RewardClaimViewModel;
import app.rewards.viewmodel.RewardClaimViewModelFactory;

import com.cybenex.base.BaseFragment;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;

/**
 * use the factory method
 */
public class ClaimedRewardDetailsFragment extends BaseFragment<RewardClaimViewModel> {

    /**
     * Id sent to the view model by loadClaim. It is set only from "EXTRA_REWARD_ID", so it stays 0
     * when that key is absent.
     */
    public int rewardId;
    public ProgressBar loader;
    public ListAspectRatioImageViewWithFixedWidth rewardImage;
    public Toolbar toolbar;
    public TextView titleView;
    public TextView dateView;
    public TextView pointsView;
    public TextView descriptionView;
    public AppCompatButton claimButton;
    public RelativeLayout claimButtonContainer;
    public boolean fromMenu = false;
    /**
     * Starts empty so that onViewCreated falls back to the "Rewards" toolbar title when no title
     * argument is given.
     */
    public String title = "";
    public View rootView;
    /**
     * Null until the view model publishes the first non-null claim. isContentVisible, onRetry and
     * every bind step test it.
     */
    public RewardClaim claim;
    
    public ClaimedRewardDetailsFragment() {
    }

    /**
     * Stores the values under the keys that readArguments looks for. Of these, readArguments keeps
     * only the reward id and the title.
     */
    public static ClaimedRewardDetailsFragment newInstance(int rewardId, int itemPosition, boolean fromMenu, String title){
        ClaimedRewardDetailsFragment frag = new ClaimedRewardDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_REWARD_ID", rewardId);
        args.putInt("EXTRA_REWARD_ITEM_POSITION", itemPosition);
        args.putBoolean("EXTRA_REWARD_IS_FROM_MENU", fromMenu);
        args.putString("EXTRA_REWARD_TITLE", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Uses the bundle as given, for example one carrying "extra_deep_link_data". The same bundle
     * also reaches the view model through getViewModelFactory.
     */
    public static ClaimedRewardDetailsFragment newInstanceFromBundle(Bundle arguments) {
        ClaimedRewardDetailsFragment fragment = new ClaimedRewardDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Class<RewardClaimViewModel> getViewModelClass() {
        return RewardClaimViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_claimed_reward_details_new;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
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
    public ViewModelProvider.Factory getViewModelFactory() {
        // Passes the fragment arguments to the factory, so the view model is built from the same
        // bundle that readArguments reads.
        return new RewardClaimViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void onRetry() {
        // A retry reloads only while no claim has arrived. Once a claim is shown, retries do
        // nothing.
        if (!isContentVisible()) {
            loadClaim();
        }
    }

    @Override
    public boolean isContentVisible() {
        return claim != null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A failure to apply the stored locale is logged and does not stop the screen from being
        // built.
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception localeException) {
            logException(localeException);
        }
        rootView = view;
        // The order matters: the arguments supply the title, bindViews fills the fields that
        // applyStyling and the toolbar use, and loadClaim needs rewardId. An exception skips the
        // rest of this block, but the observers below are still attached.
        try {
            readArguments();
            bindViews();
            applyStyling();
            if (TextUtils.isEmpty(title)){
                setToolbarTitle("Rewards");
            } else {
                setToolbarTitle(title);
            }
            loadClaim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observers are attached after loadClaim. LiveData hands its latest value to a newly
        // active observer, so a result published before this point still arrives.
        observeLoadingState();
        observeErrors();
        observeClaim();
    }

    public final void loadClaim() {
        viewModel.loadClaim(rewardId);
    }

    /**
     * Only the id and the title are stored in fields. If the title key holds null, title becomes
     * null, TextUtils.isEmpty treats it as empty, and the toolbar shows "Rewards".
     */
    public final void readArguments() throws Exception {
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_REWARD_ID")) {
                rewardId = getArguments().getInt("EXTRA_REWARD_ID");
            }

            if (getArguments().containsKey("EXTRA_REWARD_ITEM_POSITION")) {
                int pos = getArguments().getInt("EXTRA_REWARD_ITEM_POSITION", 0);
            }

            if (getArguments().containsKey("EXTRA_REWARD_IS_FROM_MENU")) {
                boolean fromMenu = getArguments().getBoolean("EXTRA_REWARD_IS_FROM_MENU", false);
            }

            if (getArguments().containsKey("extra_deep_link_data")) {
                boolean isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                DeepLinkData deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }

            if (getArguments().containsKey("EXTRA_REWARD_TITLE")) {
                title = getArguments().getString("EXTRA_REWARD_TITLE");
            }
        }
    }

    /**
     * The views must be bound before applyStyling or any bind step runs. Both the claim button and
     * its container start hidden.
     */
    public final void bindViews() throws Exception {
        toolbar = rootView.findViewById(ViewIds.app_bar);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        titleView = rootView.findViewById(ViewIds.tvTitle);
        dateView = rootView.findViewById(ViewIds.tvDate);
        pointsView = rootView.findViewById(ViewIds.tvPoint);
        descriptionView = rootView.findViewById(ViewIds.tvDescription);
        claimButton = rootView.findViewById(ViewIds.btnClaim);
        TextView claimText = rootView.findViewById(ViewIds.claimText);
        rewardImage = rootView.findViewById(ViewIds.ivImage);
        loader = rootView.findViewById(ViewIds.loader);

        claimButtonContainer = rootView.findViewById(ViewIds.rlClaimButtonContainer);
        claimButtonContainer.setVisibility(View.GONE);

        // This needs toolbar to be bound already, and it runs before onViewCreated sets the
        // toolbar title.
        setupToolbar();

        // Clicks go through ThrottledClickListener before reaching onClaimClicked.
        claimButton.setOnClickListener(new ThrottledClickListener(this::onClaimClicked));
        claimButton.setVisibility(View.GONE);
        handleError(new GeneralException(ErrorDisplayMode.ERROR_VIEW));
    }

    /**
     * A null claim or an empty title hides the title view instead of showing stale text.
     */
    public final void bindTitle() throws Exception {
        if (claim != null && !TextUtils.isEmpty(claim.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(claim.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public final void bindDescription() throws Exception {
        if (claim != null && !TextUtils.isEmpty(claim.getDescription())){
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(claim.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * The redeemed date takes priority. A claim with both dates shows only the redeemed date, one
     * with only a claimed date shows that date, and one with neither hides the view. Both dates
     * use the pattern "dd MMM, yyyy" after the string label. A null claim leaves the view as it
     * is, and formatting errors are logged.
     */
    public final void bindDateText() throws Exception {
        try {
            if (claim!=null){
                if (TextUtils.isEmpty(claim.getRedeemedOn())){
                    if (TextUtils.isEmpty(claim.getClaimedOn())){
                        dateView.setVisibility(View.GONE);
                    } else {
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setText(getString(StringIds.claimed_on) + DateTimeUtils.formatDateInPattern(claim.getClaimedOn(), "dd MMM, yyyy"));
                    }
                } else {
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(getString(StringIds.redeemed_on) + DateTimeUtils.formatDateInPattern(claim.getRedeemedOn(), "dd MMM, yyyy"));
                }
            }

        }catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Zero or negative points hide the view. The count serves both to pick the plural form and as
     * the format argument: 1 picks the singular form, and 5 picks the plural form with 5 filled
     * in.
     */
    public final void bindPoints() throws Exception { 
        if (claim != null && claim.getPoints()>0) {
            pointsView.setVisibility(View.VISIBLE);
            if (claim.getPoints()==1){
                String quantityString = getResources().getQuantityString(QuantityResources.plurals_points, claim.getPoints(), claim.getPoints());
                pointsView.setText(quantityString);
            } else {
                String quantityString = getResources().getQuantityString(QuantityResources.plurals_points, claim.getPoints(), claim.getPoints());
                pointsView.setText(quantityString);
            }
        } else {
            pointsView.setVisibility(View.GONE);
        }
    }

    /**
     * Only media type 0 is handled. A null image or any other media type leaves rewardImage
     * untouched. An empty URL hides the image and gives the toolbar its plain background colour.
     */
    public final void bindImage() throws Exception {
        try {
            if (claim != null && claim.getImage()!=null && claim.getImage().getMediaType() == 0) {
                if (!TextUtils.isEmpty(claim.getImage().getImageUrl())){
                    rewardImage.setVisibility(View.VISIBLE);
                    double aspectRatio = claim.getImage().getAspectRatio();
                    // Glide calls onLoadStarted first, which shows the loader. It then calls
                    // either onResourceReady, which applies the bitmap, or onLoadFailed, which
                    // falls back to a toolbar with no image.
                    com.bumptech.glide.request.target.CustomTarget<Bitmap> imageTarget = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            applyBitmapToImage(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            super.onLoadFailed(drawable);
                            onImageNotFound();
                        }

                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            super.onLoadStarted(drawable);
                            onLoadingImage();
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    };
                    ImageLoader.getInstance().loadBitmap(getActivity(), claim.getImage().getImageUrl(), imageTarget);
                } else {
                    rewardImage.setVisibility(View.GONE);
                    toolbar.setBackgroundColor(getToolbarBackgroundColor());
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    private void onLoadingImage() {
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loader and the image, paints the toolbar with the background colour and sets the
     * toolbar title to the reward string. Errors are logged.
     */
    private void onImageNotFound() {
        try {
            loader.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
            rewardImage.setVisibility(View.GONE);
            toolbar.setTitle(getString(StringIds.reward));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The prepared bitmap is set first. Blurry then blurs another prepared copy off the main
     * thread (radius 10, sampling 8) and draws the result into the same view, so the sharp image
     * is replaced once blurring finishes. A null bitmap changes nothing, and the loader stays
     * visible.
     */
    private void applyBitmapToImage(Bitmap image) {
        if (image != null) {
            try {
                loader.setVisibility(View.GONE);
                rewardImage.setImageBitmap(BitmapHelper.prepareBitmap(image));
                jp.wasabeef.blurry.Blurry.with(getActivity())
                        .async()
                        .radius(10)
                        .sampling(8)
                        .from(BitmapHelper.prepareBitmap(image))
                        .into(rewardImage);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Installs the toolbar as the host's support action bar with an empty title and a back arrow,
     * and gives the status bar the toolbar colour. The casts require an AppCompatActivity host,
     * and failures are printed rather than thrown.
     */
    public final void setupToolbar() throws Exception {
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(DrawableIds.ic_back_arrow_shadow));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            ((AppCompatActivity) getActivity()).getWindow().setStatusBarColor(getToolbarBackgroundColor());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs toolbar, claimButton and pointsView from bindViews. If they are missing, the resulting
     * exception is logged.
     */
    public final void applyStyling() throws Exception {
        try {
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
            ToolbarStyleHelper.ToggleCreateEvent(claimButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()), ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
            ToolbarStyleHelper.ToggleCreateEvent(pointsView, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()), ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
        } catch (Exception exception) {
            logException(exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host route menu selections to onOptionsItemSelected, which passes every item
        // on to the superclass.
        setHasOptionsMenu(true);
    }

    private void onClaimClicked(View v) {

    }

    /**
     * Runs again on every claim the observer receives. The button and its container are hidden
     * each time before the sections are redrawn, and each bind step handles a null claim on its
     * own.
     */
    public final void applyClaimDetails() throws Exception {
        claimButtonContainer.setVisibility(View.GONE);
        claimButton.setVisibility(View.GONE);
        bindTitle();
        bindImage();
        bindDateText();
        bindPoints();
        bindDescription();
        setupClaimRedemption();
    }

    public final void setupClaimRedemption() throws Exception {

    }

    public final void observeClaim() {
        // Null values are ignored. hideEmptyState runs before the claim is stored and drawn, and
        // bind errors are printed.
        viewModel.claimResult().observe(this, new Observer<RewardClaim>() {
            @Override
            public void onChanged(RewardClaim rewardClaim) {
                if (rewardClaim != null) {
                    try {
                        hideEmptyState();
                        claim = rewardClaim;
                        applyClaimDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void observeLoadingState() {
        // Only LOADING, which clears the empty state and shows progress, and LOADING_COMPLETED,
        // which hides it, have an effect. Other states are ignored.
        viewModel.loadStateData().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            hideEmptyState();
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                    }
                }
            }
        });
    }

    public final void observeErrors() {
        // Every published error is passed to the base handleError without filtering.
        viewModel.errors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
            }
        });
    }
}
