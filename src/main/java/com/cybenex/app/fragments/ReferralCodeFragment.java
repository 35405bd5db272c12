/*
 * Shows the user's referral code and lets them share it or copy it to the clipboard. onViewCreated
 * binds the views, colours them, asks ReferralViewModel to fetch the referral, then observes
 * loading state, errors and the referral result. A received referral is stored as JSON in
 * HubPrefs, its code is replaced by the code in the stored user data, and the views are filled in.
 * If the referral is disabled, the screen is closed instead. The share button and the code text
 * both reach onClick through a ThrottledClickListener, build the same text from the referral
 * field, and log the same tracking event.
 */
package com.cybenex.app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.cybenex.app.model.AppReferral;
import com.cybenex.base.BaseFragment;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import app.activitytracking.ActivityTrackingViewModel;
import hub.viewmodel.ReferralViewModel;
import hub.viewmodel.ReferralViewModelFactory;

public class ReferralCodeFragment extends BaseFragment<ReferralViewModel>
{
    public View         referralRootView;
    public Toolbar      referralToolbar;
    public TextView     referralCodeText;
    public RelativeLayout bannerLayout;
    public ImageView bannerIcon;

    public AppReferral  referral;
    public Button       shareButton;

    public ActivityTrackingViewModel   shareViewModel;

    public static ReferralCodeFragment newInstance()
    {
        return new ReferralCodeFragment();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId(){
        return LayoutRes.activity_referral_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The stored locale is applied before initViews and the getString calls that follow read
        // localised resources.
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        referralRootView = view;
        // One try covers every setup step, so an exception in initViews skips the fetch and all
        // three observers. The fetch can come before the observers because LiveData hands its
        // latest value to an observer that registers later.
        try {
            initViews();
            refreshContent();
            viewModel.fetchReferral();
            observeLoading();
            observeErrors();
            observeReferral();
        } catch (Exception err) {
            logException(err);
        }

    }

    public final void observeReferral()
    {
        viewModel.getReferralLiveData().observe(this, new Observer<AppReferral>()
        {
            @Override
            public void onChanged(AppReferral res)
            {
                try {
                    if (res != null) {

                        referral = res;
                        // The old value under "app_referral" is removed before the new JSON is
                        // saved. The JSON is built before setReferralCode runs below, so the
                        // stored copy keeps the server's code.
                        HubPrefs.removePref(getActivity(),"app_referral");
                        Gson gson       = new Gson();
                        String json     = gson.toJson(referral);
                        HubPrefs.saveStringPref(getActivity(), "app_referral", json);

                        // The referral code comes from the stored user data
                        if(getActivity() != null && HubPrefs.loadUserData(getActivity()) != null)
                        {
                            // Only a non-empty stored code replaces the referral's code. If the
                            // stored code is empty or no user data exists, an alert is shown but
                            // the server's code is kept and still displayed.
                            if(!TextUtils.isEmpty(HubPrefs.loadUserData(getActivity()).getReferralCode()))
                                referral.setReferralCode(HubPrefs.loadUserData(getActivity()).getReferralCode());
                            else
                                handleError(new GeneralException(getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_ALERT));
                        }
                        else
                        {
                            handleError(new GeneralException(getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_ALERT));
                        }

                        // This runs whether or not an error alert was raised above, so the screen
                        // still updates from whatever referral it holds.
                        applyReferralViews();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
    }

    public final void observeLoading() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                // Only LOADING and LOADING_COMPLETED change the spinner; any other state leaves it
                // as it is.
                if (state != null) {
                    switch (state) {
                        case LOADING:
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

    @Override
    public void onRetry() {

    }

    @Override
    public Class<ReferralViewModel> getViewModelClass() {
        return ReferralViewModel.class;
    }

    @Override
    public void onSocketConnected() throws Exception
    {

    }

    @Override
    public void onSocketDisconnected() throws Exception
    {

    }

    @Override
    public void refreshContent()
    {
        try {

            // Each view is null-checked, so calling this before initViews has bound the fields
            // does nothing for the missing views instead of throwing.
            if(bannerLayout != null)
                bannerLayout.setBackgroundColor(getToolbarBackgroundColor());

            if(shareButton != null) {
                ToolbarStyleHelper.ToggleCreateEvent(shareButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()), ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
            }

            if(bannerIcon != null)
                bannerIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));

        } catch (Exception err){
            err.printStackTrace();
        }
    }

    @Override
    public boolean isContentVisible() {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        try {
            // The click target is matched by identity against the bound fields. Sharing waits for
            // a referral to have arrived, because buildShareText reads it.
            if(v == shareButton) {

                if(referral != null) {

                    AppHelper.shareText(getActivity(), buildShareText(getActivity()));
                    shareViewModel.trackAppEvent(null, "app-share");
                }
            }
            else if(v == referralCodeText){
                // Copying has no null check on the referral. Before one arrives, buildShareText
                // throws inside copyReferralCode and the exception is only logged.
                copyReferralCode();
            }
        } catch (Exception err) {
            logException(err);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    public final void copyReferralCode(){
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", buildShareText(getActivity()));
            clipboard.setPrimaryClip(clip);
            // Copying logs the same "app-share" event as the share button.
            shareViewModel.trackAppEvent(null, "app-share");
            Toast.makeText(getActivity(), getResources().getString(StringIds.copied), Toast.LENGTH_SHORT).show();

        } catch (Exception err) {
            logException(err);
        }
    }

    public final String buildShareText(Context ctx)
    {
        // The result is the referral text, a blank line, then share_description formatted with the
        // URL as the first argument and the code as the second. It throws if referral is null.
        return referral.getReferralText() + "\n\n" + ctx.getString(StringIds.share_description, referral.getReferralUrl(), referral.getReferralCode());
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public final void initViews() {

        referralToolbar = referralRootView.findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(getActivity(), referralToolbar, "");
        referralCodeText = referralRootView.findViewById(ViewIds.tvReferralCode);
        bannerLayout = referralRootView.findViewById(ViewIds.rlReferBanner);
        shareButton = referralRootView.findViewById(ViewIds.btnReferShareCode);
        bannerIcon = referralRootView.findViewById(ViewIds.ivReferBannerIcon);

        // Both clickable views send their clicks to this fragment's onClick.
        shareButton.setOnClickListener(new ThrottledClickListener(this));
        referralCodeText.setOnClickListener(new ThrottledClickListener(this));
        referralCodeText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));

        TextView bannerTitle = referralRootView.findViewById(ViewIds.tvReferBannerTitle);
        TextView bannerDescription = referralRootView.findViewById(ViewIds.tvReferBannerDescription);
        TextView referCodeTitle = referralRootView.findViewById(ViewIds.tvTitleReferCode);
        bannerTitle.setTextColor(getToolbarForegroundColor());
        bannerDescription.setTextColor(getToolbarForegroundColor());


        // shareViewModel is obtained last, so if any lookup above fails it stays null and later
        // share or copy calls fail inside their try blocks.
        shareViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                handleError(error);
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory()
    {
        // The factory receives the application, the activity and this fragment's arguments.
        return new ReferralViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    public final void applyReferralViews()
    {

        try {
            AppReferral ref = referral;

            if(ref != null) {
                // An enabled referral fills the toolbar title and code text only when those values
                // are non-empty, then reveals the share button. A disabled one closes the screen
                // with a back press and shows data_not_valid.
                if(ref.getReferralEnabled()) {

                    if(!TextUtils.isEmpty(ref.getReferralTitle()))
                        ToolbarStyleHelper.styleBackToolbar(getActivity(), referralToolbar, ref.getReferralTitle());

                    if(!TextUtils.isEmpty(ref.getReferralCode()))
                        referralCodeText.setText(ref.getReferralCode());

                    shareButton.setVisibility(View.VISIBLE);
                } else {

                    if(getActivity() != null)
                        getActivity().onBackPressed();

                    Toast.makeText(getActivity(), getString(StringIds.data_not_valid), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
