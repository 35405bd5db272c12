/*
 * Shows the signed-out public screen: a single news tab in a pager, a sign-in button and, when the
 * server style lists languages, a language picker. Building starts in onCreateView. getLayoutId
 * runs setupLanguage to work out languageCode. initViews then binds views, reads the fragment
 * arguments, starts the style and error observers and wires the tabs to the pager. When the style
 * arrives, populateLanguages fills the spinner and preselects languageCode. Choosing another
 * language saves it and restarts the host activity so the screen reloads in that language.
 */
package com.cybenex.publiccontent.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.ThrottledClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.ShareIntentData;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.publiccontent.models.PublicLanguage;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;

import core.R;
import app.resources4.StringIds;

import app.publiccontent.LanguageAdapter;
import app.publiccontent.PublicContentPagerAdapter;

import app.listeners2.ContentClickListener;
import locale.LocaleHolder;
import app.prefs.HubPrefs;
import viewmodels.PublicContentViewModel;
import viewmodels.PublicContentViewModelFactory;

import java.util.Locale;

public class PublicContentFragment extends BaseFragment<PublicContentViewModel> implements ContentClickListener {
    public Spinner languageSpinner;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ImageView spinnerOpener;
    public LanguageAdapter languageAdapter;
    public String languageCode;
    public MaterialButton signInButton;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout latestNewsLayout;
    public TextView loginText;
    public AppBarLayout appBarLayout;

    /**
     * Attached only after a delay by populateLanguages. A pick saves the language code, then
     * finishes the activity and restarts it with the same intent, so the whole screen is rebuilt
     * under the new locale.
     */
    public final AdapterView.OnItemSelectedListener languageSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> countrySpinner, View convertView, int position, long cursor) {
            PublicLanguage langCountry = (PublicLanguage) countrySpinner.getItemAtPosition(position);
            String language = langCountry.getLanguageCode();
            applyLanguage(language);
            // finish() comes before startActivity. Both use the same getActivity(), so the restart
            // reuses the intent that first opened this screen, along with its extras.
            getActivity().finish();
            startActivity(getActivity().getIntent());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    public int getLayoutId() {
        // Runs the locale setup as a side effect, before the layout id is handed back. The field
        // languageCode is therefore set before populateLanguages needs it.
        setupLanguage();
        return R.layout.fragment_public_content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Class<PublicContentViewModel> getViewModelClass() {
        return PublicContentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new PublicContentViewModelFactory(getActivity().getApplication(), getActivity());
    }

    public final void initViews() throws Exception {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.pager);
        // Swiping is turned off, so pages change only through tab clicks or code. The page-change
        // callback below is reached only that way.
        viewPager.setUserInputEnabled(false);
        signInButton = rootView.findViewById(R.id.btn_sign_in);
        loginText = rootView.findViewById(R.id.login_text);
        loginText.setText(getString(StringIds.msg_public_sign_in, getString(StringIds.application_name)));
        latestNewsLayout = rootView.findViewById(R.id.ll_latest_new);
        collapsingToolbar = rootView.findViewById(R.id.toolbarCollapse);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        languageSpinner = rootView.findViewById(R.id.spinner_language);
        spinnerOpener = rootView.findViewById(R.id.ivSpinnerOpener);
        // The throttled wrapper stops fast repeat taps from opening the dropdown more than once.
        // The icon just forwards its click to the spinner.
        spinnerOpener.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    languageSpinner.performClick();
                } catch (Exception e) {
                    logException(e);
                }
            }
        }));

        // --- Initialize adapter
        FragmentManager fragmentManager = getChildFragmentManager();
        PublicContentPagerAdapter adapter = new PublicContentPagerAdapter(fragmentManager, getLifecycle());

        // --- Read fragment arguments
        boolean isBrandedApp = getArguments().getBoolean("is_branded_app", false);
        // These reads need a non-null arguments bundle. A missing bundle throws here, and
        // onCreateView logs it, so the steps after this point never run.
        ShareIntentData shareData = getArguments().getParcelable("extra_param_result_key");
        String brandedLoginUrl = getArguments().getString("branded_login_url");

        // The three argument values are captured now and passed on unchanged to LoginActivity when
        // the button is tapped.
        signInButton.setOnClickListener(v -> launchLogin(isBrandedApp, brandedLoginUrl, shareData, v));
        viewModel.setPageIndex(0);

        observeErrors();
        observeStyle();

        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText(getString(StringIds.news)));
        // --- Tab click → ViewPager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // --- Swipe → Tab
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the pager when the page changes in code. Only
                // one tab exists, so the position is 0 in practice.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }

    /**
     * The branded flag and login URL are always forwarded, while the share data is added only when
     * present. The host activity is then finished, so Back from login does not come back here.
     */
    private void launchLogin(boolean isBrandedApp, String brandedLoginUrl, ShareIntentData shareData, View view) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("is_branded_app", isBrandedApp);
        intent.putExtra("branded_login_url", brandedLoginUrl);

        if (shareData != null) {
            intent.putExtra("extra_param_result_key", shareData);
        }

        startActivity(intent);
        getActivity().finish();
    }

    public final void observeStyle() throws Exception {
        // The fetch is requested before the observer is attached. populateLanguages runs only for
        // non-null style values.
        viewModel.fetchPublicAppStyle();
        viewModel.getPublicAppStyle().observe(getViewLifecycleOwner(), new Observer<PublicAppStyle>() {
            @Override
            public void onChanged(PublicAppStyle publicAppStyle) {
                if (publicAppStyle != null) {
                    try {
                        populateLanguages(publicAppStyle);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    public final void observeErrors() throws Exception {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    // On any error emission the news section is hidden. The app bar then fills its
                    // parent, centred, and loses its outline shadow. The collapsing toolbar is
                    // also stretched to fill the app bar, leaving a full-screen sign-in panel.
                    latestNewsLayout.setVisibility(View.GONE);
                    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.MATCH_PARENT
                    );
                    params.gravity = Gravity.CENTER;
                    appBarLayout.setLayoutParams(params);
                    appBarLayout.setOutlineProvider(null);

                    AppBarLayout.LayoutParams collapsingtoolbarParams = new AppBarLayout.LayoutParams(
                            AppBarLayout.LayoutParams.MATCH_PARENT,
                            AppBarLayout.LayoutParams.MATCH_PARENT
                    );
                    collapsingtoolbarParams.setScrollFlags(16);
                    collapsingToolbar.setLayoutParams(collapsingtoolbarParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setupLanguage() {
        try {
            // A saved locale wins. Only when none is saved is the system locale used, with "en" as
            // the default if the system language is empty.
            languageCode = HubPrefs.getLocale(getActivity());
            if (!TextUtils.isEmpty(languageCode)) {
                UiHelper.setAppLanguage(getActivity(), languageCode);
            } else {
                languageCode = "en";
                Locale locale = DateTimeUtils.getSystemLocale();
                if (!TextUtils.isEmpty(locale.getLanguage())) {
                    languageCode = locale.getLanguage();
                }
                // Chinese also gets the script from the system locale. For example, language "zh"
                // with script "Hans" gives "zh-Hans".
                if (languageCode.equalsIgnoreCase("zh") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    languageCode = languageCode + "-" + locale.getScript();
                }
                UiHelper.setAppLanguage(getContext(), languageCode);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void populateLanguages(PublicAppStyle style) {
        try {
            if (style.getHubLanguages() != null) {
                rootView.findViewById(R.id.spinnerLayout).setVisibility(View.VISIBLE);
                // The language list is copied into an array because the adapter takes one. The
                // list getter is called again on each pass.
                PublicLanguage[] languages = new PublicLanguage[style.getHubLanguages().size()];
                for (int i = 0; i < style.getHubLanguages().size(); i++) {
                    languages[i] = style.getHubLanguages().get(i);
                }

                languageAdapter = new LanguageAdapter(getActivity(), R.layout.language_item_layout, languages);
                languageSpinner.setAdapter(languageAdapter);
                // The listener is cleared before the selection is set in code. Otherwise selecting
                // the current language would trigger the save-and-restart path at once.
                languageSpinner.setOnItemSelectedListener(null);
                selectCurrentLanguage(languages);
            } else {
                // With no language list, the picker is hidden and the sign-in block's margins are
                // reset to zero so it fills the toolbar area.
                rootView.findViewById(R.id.spinnerLayout).setVisibility(View.GONE);

                LinearLayout signInLayout = rootView.findViewById(R.id.ll_sign_in);
                FrameLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                signInLayout.setLayoutParams(params);
            }
            // The listener is put back one second later, on both branches. The first-layout and
            // setSelection callbacks then fire while no listener is attached, so only real user
            // picks restart the activity.
            languageSpinner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    languageSpinner.setOnItemSelectedListener(languageSelectedListener);
                }
            }, 1000);
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void applyLanguage(String language) {
        try {
            Log.d("PublicContentLang", "PublicContentLang:" + language);
            HubPrefs.saveLocale(getActivity(), language);
            // The choice is stored in prefs and also written into two static holders. Code that
            // reads those holders sees it before the restart.
            HubPrefs.currentLanguage = language;
            LocaleHolder.language = language;
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void selectCurrentLanguage(PublicLanguage[] languages) {
        PublicLanguage currentLanguage = PublicLanguage.findByCode(languageCode, languages);
        // An index of -1 means the adapter could not find the entry for languageCode. In that case
        // the spinner keeps its default selection.
        int selectedIndex = languageAdapter.getPosition(currentLanguage);
        if (selectedIndex != -1) {
            // Passing false for animate sets the position without animation. The adapter also
            // records the position, keeping its own selected state in step with the spinner.
            languageSpinner.setSelection(selectedIndex, false);
            languageAdapter.setSelectedPosition(selectedIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class is expected to inflate rootView here. initViews depends on it, and any
        // exception it throws is logged rather than passed up.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            initViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    @Override
    public boolean isContentVisible() {
        // Always false. This screen does not report its content as shown.
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onItemSelected(int itemId, Object o, int position) {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }
}
