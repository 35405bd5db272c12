/*
 * Shows a paged, pull-to-refresh list of claimable rewards and lets the user claim one, either
 * directly or with a chosen quantity. setupViews builds the list, swipe layout and adapter, and
 * then onViewCreated attaches observers to the view model's LiveData streams: list pages,
 * list-load state, list-load failures, claim progress, claim errors and claim results. Page
 * numbers live in the page field, which the scroll listener advances and refresh or retry reset to
 * 0. Rows are kept in sync both by claim results from the view model and by local broadcasts, and
 * a row is dropped once its available quantity reaches zero. Claim outcomes are reported in custom
 * success or failure dialogs.
 */
package app.rewards.claim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.listeners.ThrottledClickListener;
import kotlin.Pair;
import app.prefs.HubPrefs;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.rewards.RewardsAdapter;
import scroll.EndlessScrollListener;
import statusbar.StatusBarColorHelper;
import app.date.ToolbarStyleHelper;
import app.rewards.viewmodel.RewardsViewModel;
import app.rewards.viewmodel.ViewModelFactory;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class ClaimRewardListFragment extends BaseFragment<RewardsViewModel>
        implements SwipeRefreshLayout.OnRefreshListener,RewardsAdapter.RewardActionListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar claimsProgressBar;
    public ArrayList<Reward> rewards;
    public RewardsAdapter adapter;
    public View claimsRootView;
    public LinearLayoutManager layoutManager;
    public LocalBroadcastManager broadcastManager;
    /**
     * Index of the page most recently requested; 0 makes observeRewardList replace the rows
     * instead of appending to them.
     */
    public int page = 0;
    /**
     * Toolbar title, set in onCreate from the "extra_label" argument; it stays empty when the
     * fragment has no arguments.
     */
    public String label = "";

    /**
     * Stepper state for showQuantityDialog, reset each time that dialog opens; when noMaxLimit is
     * true, maxQuantity is ignored and the count can grow without bound.
     */
    public int quantity = 1;
    public int maxQuantity = 1;
    public boolean noMaxLimit = false;

    public ClaimRewardListFragment() {
    }


    /**
     * The label is stored under "extra_label" so that onCreate can restore it as the toolbar title.
     * Without it, onCreate falls back to the claim_rewards string.
     */
    public static ClaimRewardListFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("extra_label", label);
        ClaimRewardListFragment fragment = new ClaimRewardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
//not in use
    }

    @Override
    public void onSocketConnected() throws Exception {
        //not in use
    }

    @Override
    public void onSocketDisconnected() throws Exception {
        //not in use
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_claim_reward_list;
    }


    @Override
    public Class<RewardsViewModel> getViewModelClass() {
        return RewardsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The fragment's argument bundle is handed to the factory together with the application
        // and activity.
        return new ViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void refreshContent() {
        try {
            if (toolbar != null){
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }

            StatusBarColorHelper.setStatusBarColor((AppContentActivity) getActivity(), getToolbarBackgroundColor());
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
            }

        } catch (Exception e) {
                logException(e);
        }
    }
    // Applies broadcast reward changes to the matching list entry
    public BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int action = intent.getIntExtra("extra_reward_action", -1);
                int rewardId = intent.getIntExtra("extra_reward_id", -1);

                // Only action code 107 is handled; other codes are ignored.
                if (action == 107) {
                    Reward reward = intent.getParcelableExtra("extra_reward");
                    int position = intent.getIntExtra("extra_reward_position", -1);
                    // The row at the broadcast position must exist and still carry the same id, so
                    // a stale position does nothing; for example, position 3 in a three-row list
                    // is skipped.
                    if (position != -1 && reward!=null && rewards!=null && !rewards.isEmpty() && rewards.size() > position && rewards.get(position).getId() == reward.getRewardId()) {
                        rewards.get(position).setAvailableClaims(reward.getAvailableClaims());
                        rewards.get(position).setAvailableQuantity(reward.getAvailableQuantity());
                        rewards.get(position).setClaimMultipleItems(reward.isClaimMultipleItems());

                        // A null quantity keeps the row; zero or less removes it, so a fully
                        // claimed reward disappears from the list.
                        if (rewards.get(position).getAvailableQuantity() != null &&
                                rewards.get(position).getAvailableQuantity() <= 0) {
                            rewards.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    @Override
    public void onRetry() {
        // Resetting page to 0 makes the next result replace the current rows rather than being
        // appended to them.
        hideEmptyState();
        page = 0;
        viewModel.loadRewards(page);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped in observeRewardList when page 0 arrives, or its swipe gesture is
        // disabled in observeFailures.
        page = 0;
        viewModel.loadRewards(0);
    }

    @Override
    public boolean isContentVisible() {
        // Used to decide whether the full-screen loader is shown, whether pull-to-refresh is
        // re-enabled on scroll, and whether a failure removes the loading footer.
        return rewards!=null && !rewards.isEmpty();
    }
    @Override
    public void onClaimClicked(Reward reward, int position) {
        // Rewards that allow multiple items get the quantity stepper; the others get a confirm
        // dialog that always claims a quantity of 1.
        if(reward.isClaimMultipleItems()){
            showQuantityDialog(reward);
        }else{
            showClaimConfirmDialog(reward);
        }
    }

    @Override
    public void onRewardClicked(Reward reward, int position) {
        // The shared-element list stays empty, so the detail screen opens with no shared views;
        // the reward id, list position, a true flag and the title are passed to it.
        ArrayList<Pair<View, String>> pairs = new ArrayList<>();
        transitionListener.onTransitionRequested(RewardDetailFragment.newInstance(reward.getId(),position, true,reward.getTitle()), pairs);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
                logException(e);
        }
        try {
            // setupViews must run before the observers, because their callbacks use rewards,
            // adapter and swipeRefreshLayout, which it creates.
            this.claimsRootView = v;
            setToolbarTitle(label);
            setupViews();
            refreshContent();
            page = 0;
            viewModel.loadRewards(page);
            observeLoading();
            observeProgress();
            observeFailures();
            observeErrors();
            observeRewardList();
            observeRewardUpdates();
        }catch (Exception e){
            logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, label keeps its empty default and no fallback title is used.
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_label")) {
                label = getArguments().getString("extra_label");
            } else {
                label = getString(StringIds.claim_rewards);
            }
        }
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hooks paging and pull-to-refresh to scroll position; page only advances when the view model
     * reports more items, so scrolling past the last page requests nothing.
     */
    public final EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager){
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore()) {
                    // The page number is incremented before the request, so a failed load leaves
                    // page pointing at the page that failed.
                    page++;
                    try {
                        viewModel.loadRewards(page);
                    } catch (Exception e) {
                        logException(e);
                    }
                }

            }
            @Override
            public void onScrolledToTop() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setActivated(false);
                }
            }
            @Override
            public void onScrolledFromTop() {
                // Leaving the top re-enables pull-to-refresh only when rows are shown.
                if (isContentVisible() && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setActivated(true);
                }
            }

            @Override
            public boolean hasMore() {
                return viewModel.hasMoreItems();
            }

            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {

            }


        };
    }
    public final void setupViews() throws Exception {
        // A new list is created on every view creation, so rows from an earlier view are not
        // carried over.
        rewards = new ArrayList<>();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in both onPause and onDestroyView. The null and exception guards there
        // tolerate a second unregister.
        broadcastManager.registerReceiver(rewardReceiver, new IntentFilter("extra_reward_action"));

        swipeRefreshLayout = (SwipeRefreshLayout) claimsRootView.findViewById(ViewIds.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setActivated(true);
        // The progress bar is looked up from rootView rather than claimsRootView and is
        // null-checked, then tinted with the toolbar background color.
        claimsProgressBar = (ProgressBar) rootView.findViewById(ViewIds.progress_bar);
        if (claimsProgressBar != null) {
            claimsProgressBar.setVisibility(View.GONE);
            claimsProgressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        recyclerView = (RecyclerView) claimsRootView.findViewById(ViewIds.rvClaimRewards);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(createScrollListener(layoutManager));
        // rewards is passed to the adapter, and later code edits rewards and then calls
        // notifyDataSetChanged.
        adapter = new RewardsAdapter(getActivity(), rewards,this, true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * The full-screen loader is shown only when no rows exist and no swipe refresh is running, so
     * refreshes and later pages leave the list visible; it is hidden again on completion.
     */
    public final void observeLoading() {
        viewModel.getSurveyLoadingData().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state != null) {
                    try {
                        switch (state) {
                            case LOADING:
                                if (swipeRefreshLayout != null) {
                                    if (!swipeRefreshLayout.isRefreshing() && !isContentVisible()) {
                                        showLoading();
                                    }
                                } else if (!isContentVisible()) {
                                    showLoading();
                                }
                                break;
                            case LOADING_COMPLETED:
                                hideLoading();
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });

    }
    @Override
    public void onPause() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(rewardReceiver);
            }
        } catch (Exception e) {
        logException(e);
        }
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(rewardReceiver);
            }
        } catch (Exception e) {
           logException(e);
        }
        super.onDestroyView();
    }


    /**
     * Claim failures show the failure dialog with the second entry of the array that
     * UiHelper.getErrorMessage builds from the throwable's cause. Exceptions here are printed, not
     * logged.
     */
    public final void observeErrors() {
        viewModel.claimErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    String[] errors = UiHelper.getErrorMessage(getContext(), throwable.getCause());
                    showFailDialog(errors[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While a claim request runs, the small progress bar is shown, and it is hidden when the
     * request completes.
     */
    public final void observeProgress() {
        viewModel.claimLoadStateData().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state != null) {
                    try {
                        switch (state) {
                            case LOADING:
                                if (claimsProgressBar != null)
                                    claimsProgressBar.setVisibility(View.VISIBLE);
                                break;
                            case LOADING_COMPLETED:
                                if (claimsProgressBar != null)
                                    claimsProgressBar.setVisibility(View.GONE);
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    public final void observeRewardUpdates() {
        // Bound to the view lifecycle, unlike the other observers, which use the fragment itself.
        viewModel.reward().observe(getViewLifecycleOwner(), new Observer<Reward>() {
            @Override
            public void onChanged(Reward reward) {
                if (reward != null) {
                    try {
                        if (rewards!=null && !rewards.isEmpty()) {
                            // Only the first row with a matching id is updated; for example, a
                            // result with available quantity 0 removes that row before the adapter
                            // is refreshed.
                            for (int i = 0; i < rewards.size(); i++) {
                                if (rewards.get(i).getId() == reward.getRewardId()) {
                                    rewards.get(i).setAvailableClaims(reward.getAvailableClaims());
                                    rewards.get(i).setAvailableQuantity(reward.getAvailableQuantity());
                                    rewards.get(i).setClaimMultipleItems(reward.isClaimMultipleItems());
                                    if (rewards.get(i).getAvailableQuantity() != null &&
                                            rewards.get(i).getAvailableQuantity() <= 0) {
                                        rewards.remove(i);
                                    }
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // The success dialog appears for every non-null result, even when no row
                        // matched.
                        showSuccessDialog(reward);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }
    public final void observeFailures() {
        // A list-load failure disables pull-to-refresh and passes the error to handleError. The
        // loading footer is removed only when rows exist.
        viewModel.errorData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setActivated(false);
                    handleError(throwable);
                    if (adapter != null) {
                        if (isContentVisible()) {
                            adapter.removeLoadingItem();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }
    /**
     * Null or empty pages are ignored entirely, so an empty later page leaves the list and its
     * loading footer as they are.
     */
    public final void observeRewardList() {
        viewModel.rewards().observe(this, new Observer<ArrayList<Reward>>() {
            @Override
            public void onChanged(ArrayList<Reward> rewardList) {
                try {
                    if (rewardList != null && !rewardList.isEmpty()) {

                        // The list is cleared only for page 0. Later pages are appended to the
                        // rows already shown.
                        if (page ==0) {
                            rewards.clear();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setActivated(true);
                        // The footer row is removed before new rows are appended and then re-added
                        // at the end when more pages remain, so at most one footer trails the
                        // list.
                        adapter.removeLoadingItem();

                        rewards.addAll(rewardList);
                        adapter.notifyDataSetChanged();

                        if (viewModel.hasMoreItems()) {
                            adapter.addLoadingItem();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }
    /**
     * Claims a single unit after the user confirms. Because the dialog is cancelable, backing out
     * sends no request.
     */
    public final void showClaimConfirmDialog(Reward reward) {
        if(reward!=null) {
            AlertDialog alertDialog = new AlertDialog.Builder(
                    getActivity()).create();
            alertDialog.setMessage(getString(StringIds.claim_dialog_message));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    ClaimRewardRequest request = new ClaimRewardRequest();
                    request.setRewardId(reward.getId());
                    request.setQuantity(1);
                    viewModel.claimReward(request);
                    dialog.dismiss();
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.show();
        }


    }

    public final void showQuantityDialog(Reward reward) {
        // Values from a previous dialog are cleared so a new reward starts at 1.
        quantity = 1;
        maxQuantity = 1;
        noMaxLimit = false;

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_stepper_dialog);

        TextView tvTitle = (TextView)dialog.findViewById(ViewIds.tvTitle);

        tvTitle.setText(getString(StringIds.claim_quantity_message));

        final TextView quantityTextView = (TextView)dialog.findViewById(ViewIds.tvQuantity);
        final TextView limitTextView = (TextView)dialog.findViewById(ViewIds.tvLimit);

        final ImageView decrementQuantity = (ImageView)dialog.findViewById(ViewIds.ivMinus);
        final ImageView incrementQuantity = (ImageView)dialog.findViewById(ViewIds.ivPlus);
        final ImageView close = (ImageView)dialog.findViewById(ViewIds.ivClose);

        AppCompatButton claimButton = (AppCompatButton)dialog.findViewById(ViewIds.btnClaim);
        // The claim button receives the configured button background and foreground colors.
        ToolbarStyleHelper.ToggleCreateEvent(claimButton,
                ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));

        quantityTextView.setText(String.valueOf(quantity));

        // A null available quantity means no upper limit, so the limit text is hidden; otherwise
        // the limit is shown and caps the stepper. For example, with an available quantity of 3
        // the plus button stops at 3 and the minus button stops at 1.
        if(reward.getAvailableQuantity()!=null) {
            maxQuantity = reward.getAvailableQuantity();
        }else{
            noMaxLimit = true;
        }

        if(!noMaxLimit) {
            limitTextView.setText(getString(StringIds.reward_max_claim_message, maxQuantity));
            limitTextView.setVisibility(View.VISIBLE);
        }else{
            limitTextView.setVisibility(View.GONE);
        }

        decrementQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    quantityTextView.setText(String.valueOf(quantity));
                }
            }
        });
        incrementQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noMaxLimit){
                    quantity++;
                    quantityTextView.setText(String.valueOf(quantity));
                }else{
                    if (quantity < maxQuantity) {
                        quantity++;
                        quantityTextView.setText(String.valueOf(quantity));
                    }
                }

            }
        });

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the stepper count; the dialog is dismissed whether or not a
                // request is sent.
                if(quantity>0){
                    ClaimRewardRequest request = new ClaimRewardRequest();
                    request.setRewardId(reward.getId());
                    request.setQuantity(quantity);
                    viewModel.claimReward(request);
                }

                dialog.dismiss();
            }
        });
        // The close icon's click goes through ThrottledClickListener; it only dismisses the
        // dialog.
        close.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   dialog.dismiss();
                                                               }
                                                           }
        ));

        // Window size and background are set after show(); the width is the value from
        // Utilities.getWidth minus 100, and the window is transparent so the rounded drawable on
        // the decor view sets the dialog's shape.
        dialog.show();
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity())-100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));

    }
    /**
     * Shown after a successful claim. The description becomes visible only when the reward has a
     * non-empty claim message, and it scrolls so long messages fit.
     */
    public final void showSuccessDialog(Reward reward) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_reward_success);

        ImageView close = (ImageView)dialog.findViewById(ViewIds.ivClose);

        AppCompatButton btnClose = (AppCompatButton)dialog.findViewById(ViewIds.btnClaim);
        ToolbarStyleHelper.ToggleCreateEvent(btnClose,
                ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        TextView tvDesc = (TextView)dialog.findViewById(ViewIds.tvDescription);
        tvDesc.setMovementMethod(new ScrollingMovementMethod());

        if(!TextUtils.isEmpty(reward.getClaimMessage())) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(reward.getClaimMessage());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
        ));
        dialog.show();

        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(Utilities.getWidth(getActivity())-100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));

    }
    /**
     * Shows the claim failure dialog; an empty message leaves the description at its layout
     * default. Both the button and the close icon only dismiss it.
     */
    public final void showFailDialog(String message) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutRes.layout_reward_fail);

        ImageView close = (ImageView)dialog.findViewById(ViewIds.ivClose);

        AppCompatButton button = (AppCompatButton)dialog.findViewById(ViewIds.btnClaim);
        ToolbarStyleHelper.ToggleCreateEvent(button,
                ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));

        TextView tvDesc = (TextView)dialog.findViewById(ViewIds.tvDescription);

        if(!TextUtils.isEmpty(message)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(message);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
        ));
        dialog.show();

        dialog.getWindow().setLayout(Utilities.getWidth(getActivity())-100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), DrawableIds.rounded_corner_for_dialog));
    }

}
