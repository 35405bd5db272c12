/*
 * Shows the user's organisation chart in a WebView, titled from the `extra_label` argument. The
 * view model, built by a factory that gets the fragment's arguments, fetches the chart. Its
 * observer then loads the chart's URL with JavaScript enabled, and errors go to the shared error
 * handling. Refresh and retry fetch the chart again.
 */
package app.socialfeed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.viewmodel2.BundleViewModelFactory;
import app.viewmodel2.OrgChartViewModel;

/**
 * My team: the organisation chart page of the user, shown in a web view.
 */
public class OrgChartFragment extends BaseFragment<OrgChartViewModel> {
    public WebView webView;
    public String chartUrl;

    public static OrgChartFragment newInstance(Bundle bundle) {
        OrgChartFragment fragment = new OrgChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getArguments().getString("extra_label"));
        webView = view.findViewById(ViewIds.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links open inside this view instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        viewModel.getOrgChart().observe(getViewLifecycleOwner(), chart -> {
            // The empty state is hidden on every result, including a null chart or one with no
            // URL.
            hideEmptyState();
            // `chartUrl` is set only for a non-empty URL, so `isContentVisible` stays false until
            // a page has actually been requested.
            if (chart != null && !TextUtils.isEmpty(chart.getUrl())) {
                chartUrl = chart.getUrl();
                webView.loadUrl(chartUrl);
            }
        });
        viewModel.getError().observe(getViewLifecycleOwner(), this::handleError);
        viewModel.fetchOrgChart();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_org_chart;
    }

    @Override
    public Class<OrgChartViewModel> getViewModelClass() {
        return OrgChartViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The fragment's arguments go to the factory, so the view model can read the same bundle.
        return new BundleViewModelFactory(requireActivity().getApplication(), requireActivity(), getArguments());
    }

    @Override
    public void refreshContent() {
        viewModel.fetchOrgChart();
    }

    @Override
    public boolean isContentVisible() {
        return chartUrl != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        viewModel.fetchOrgChart();
    }
}
