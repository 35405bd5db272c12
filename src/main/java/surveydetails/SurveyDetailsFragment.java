/*
 * Shows a survey's page in a web view once the view model supplies its url. onViewCreated sets the
 * title, configures the web view, registers the observers and starts a load unless one has already
 * been done. Loading states toggle the progress indicator, errors go to handleError, and a
 * non-empty url hides the empty state and is loaded. A retry clears the loaded flag and loads
 * again.
 */
package surveydetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.network.LoadingState;

import app.interaction2.SurveyDetailsViewModel;
import app.interaction2.SurveyDetailsViewModelFactory;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

/**
 * Details page of a survey, quiz or form: the interaction is loaded again by id and the page its
 * url points to (results, summary) is shown in a web view under the survey's title. The arguments
 * carry the interaction under "survey_details".
 */
public class SurveyDetailsFragment extends BaseFragment<SurveyDetailsViewModel> {

    /**
     * Assigned in onViewCreated and used by the url observer; it is null before the view exists.
     */
    public WebView webView;

    public static SurveyDetailsFragment newInstance(Bundle args) {
        SurveyDetailsFragment fragment = new SurveyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A null or empty title is shown as three spaces instead of an empty string.
            setToolbarTitle(TextUtils.isEmpty(viewModel.getSurveyTitle()) ? "   " : viewModel.getSurveyTitle());
            webView = view.findViewById(ViewIds.webView);
            // These settings let the shown page run scripts and use DOM storage.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this web view instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            observeDetails();
            // The load is skipped when the view model reports it has already loaded, for example
            // when the view is recreated while the view model lives on.
            if (!viewModel.isLoaded()) {
                viewModel.loadSurveyDetails();
            }
        } catch (Exception e) {
            // Any exception above is logged and not rethrown, so the remaining setup steps in the
            // block are skipped.
            logException(e);
        }
    }

    public final void observeDetails() {
        // The observers are bound to the view lifecycle, so they end with the view and do not pile
        // up when onViewCreated runs again.
        viewModel.getSurveyLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                // States other than these two leave the indicator as it is.
                if (state == LoadingState.LOADING) {
                    showLoading();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    hideLoading();
                }
            }
        });
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
            }
        });
        viewModel.getUrlLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // Null or empty urls do nothing; hideEmptyState runs only when there is a page to
                // load.
                if (!TextUtils.isEmpty(url)) {
                    hideEmptyState();
                    webView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_survey_details;
    }

    @Override
    public Class<SurveyDetailsViewModel> getViewModelClass() {
        return SurveyDetailsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The fragment arguments, which hold the interaction under survey_details, are passed to
        // the factory that builds the view model.
        return new SurveyDetailsViewModelFactory(requireActivity().getApplication(), getArguments());
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public boolean isContentVisible() {
        // Content counts as visible only once the view model exists and reports that it has
        // loaded.
        return viewModel != null && viewModel.isLoaded();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        // The loaded flag is cleared first, so isContentVisible reports false until the view model
        // marks the new load as done.
        viewModel.setLoaded(false);
        viewModel.loadSurveyDetails();
    }
}
