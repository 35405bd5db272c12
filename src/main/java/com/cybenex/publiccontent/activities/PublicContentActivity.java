/*
 * Shows branded public content to a user who has not signed in, with a navigation drawer, a styled
 * toolbar and a sign-in button. On creation the view model fetches the public style, and its
 * observer picks a language through selectInitialLanguage or selectLanguage. Each of those paths
 * ends in loadPublicContent, which binds views, reads the branded-app extras, adds
 * PublicContentFragment, wires the drawer and starts applying styles. A deep link whose stream
 * holds a user token, and the sign-in button, both forward the same extras to LoginActivity and
 * close this screen. View fields stay null until loadPublicContent runs, which is why onResume and
 * the back callback check them.
 */
package com.cybenex.publiccontent.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.ShareIntentData;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.customviews.CustomDrawerLayout;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.publiccontent.fragments.PublicContentFragment;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.publiccontent.models.PublicLanguage;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.image.ImageLoader;
import locale.LocaleHolder;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import java.util.HashMap;

import viewmodels.PublicContentViewModel;
import viewmodels.PublicContentViewModelFactory;

/**
 * Activity for displaying public content without authentication.
 * Shows branded app content for users who haven't logged in yet.
 */
public class PublicContentActivity extends BaseActivity<PublicContentViewModel> {
    
    /**
     * The toolbar and drawer views below stay null until initViews runs inside loadPublicContent.
     */
    public MaterialToolbar toolbar;
    public NavigationView navigationView;
    public CustomDrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Last style delivered by the view model, set in observeStyle; handleNavigationItem opens
     * About or Terms only when it and its description are non-null.
     */
    public PublicAppStyle appStyle;
    public MaterialButton signInButton;
    public TextView footerMessage;
    public ImageView headerLogo;
    public TextView headerTitle;
    /**
     * Toolbar colors returned by ToolbarStyleHelper.loadStyleValues, keyed by the app_toolbar_*
     * names read in applyToolbarColors.
     */
    public HashMap<String, String> styleMap;
    /**
     * The branded flag, login URL and deep-link data are read from the launching intent and passed
     * on to the fragment and to LoginActivity.
     */
    public boolean isBrandedApp = false;
    public String brandedLoginUrl;
    public ShareIntentData shareIntentData = null;
    
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_public_content;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new PublicContentViewModelFactory(getApplication(), this);
    }

    @Override
    public Class<PublicContentViewModel> getViewModelClass() {
        return PublicContentViewModel.class;
    }

    @Override
    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content loads only from the observer registered next, so the style fetch and that
        // observer together drive the whole screen; without them loadPublicContent is never
        // called.
        viewModel.fetchPublicAppStyle();
        observeLoginState();
        // The back callback is registered before any views are bound, so it has to cope with a
        // null drawer.
        setOnBackPressed();
    }

    /**
     * Loads the public content screen
     */
    public final void loadPublicContent() {
        // Apply saved language
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        
        // The locale is applied before views are bound, so the strings set in initViews and
        // setupNavigation use the language chosen by selectInitialLanguage or selectLanguage. Any
        // exception below is logged and leaves the screen partly built.
        try {
            // Progress is hidden through the override, which is empty in this class.
            setProgressVisible(false);

            // Initialize UI components
            initViews();
            
            // Get branded app data from intent
            isBrandedApp = getIntent().getBooleanExtra("is_branded_app", false);
            // extra_param_result_key carries ShareIntentData from a deep link; for a launch
            // without it the value is null and the token check below is skipped.
            shareIntentData = getIntent().getParcelableExtra("extra_param_result_key");
            brandedLoginUrl = getIntent().getStringExtra("branded_login_url");
            
            // Check if deep link contains user token - if yes, navigate directly to LoginActivity
            if (shareIntentData != null && shareIntentData.getStream() != null) {
                // A non-empty token sends the user straight to LoginActivity with the same three
                // extras launchLogin passes, and this activity is finished.
                String userToken = DeepLinkHandler.extractUserToken(shareIntentData.getStream());
                if (!TextUtils.isEmpty(userToken)) {
                    // Deep link contains user token, navigate directly to LoginActivity
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("is_branded_app", isBrandedApp);
                    loginIntent.putExtra("branded_login_url", brandedLoginUrl);
                    loginIntent.putExtra("extra_param_result_key", shareIntentData);
                    startActivity(loginIntent);
                    finish();
                }
            }
            
            // Add PublicContentFragment to activity
            PublicContentFragment fragment = new PublicContentFragment();
            // The tagged fragment hosts the public content; its arguments repeat the three intent
            // values, with the deep-link data added only when present.
            addFragment(ViewIds.framelayout_fragment_container, fragment, ".PUBLIC_CONTENT_FRAGMENT_TAG");
            
            // Pass data to fragment
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("branded_login_url", brandedLoginUrl);
            fragmentArgs.putBoolean("is_branded_app", isBrandedApp);
            if (shareIntentData != null) {
                fragmentArgs.putParcelable("extra_param_result_key", shareIntentData);
            }
            fragment.setArguments(fragmentArgs);
            
            // Initialize navigation
            initNavigation();
            
            // Observe style changes
            observeStyle();
        } catch (Exception e) {
            logError(e);
        }
    }
    
    public final void initViews() {
        navigationView = findViewById(ViewIds.nav_view);
        drawerLayout = findViewById(ViewIds.public_drawer_layout);
        toolbar = findViewById(ViewIds.material_toolbar);
        signInButton = findViewById(ViewIds.btn_sign_in);
        footerMessage = findViewById(ViewIds.footer_login_message);
        // Footer sign-in message with the app name
        String appName = getString(StringIds.app_name);
        // The footer text comes from the msg_public_sign_in format, with the app name as its
        // single argument.
        footerMessage.setText(getString(StringIds.msg_public_sign_in, appName));
        
        headerLogo = findViewById(ViewIds.header_logo);
        headerTitle = findViewById(ViewIds.header_title);

        // Attach the arrow_menu_layout actionLayout to the menu items
        navigationView.getMenu().findItem(ViewIds.newsFragment).setActionView(LayoutRes.arrow_menu_layout);
        // News, About and Terms all get the same trailing arrow layout as their action view.
        navigationView.getMenu().findItem(ViewIds.aboutFragment).setActionView(LayoutRes.arrow_menu_layout);
        navigationView.getMenu().findItem(ViewIds.tosFragment).setActionView(LayoutRes.arrow_menu_layout);
    }
    
    @Override
    public boolean isDarkColor(int color) {
        // Perceived brightness weights red, green and blue at 0.299, 0.587 and 0.114; a color
        // counts as dark when one minus that brightness over 255 is at least 0.5. Pure red gives 1
        // - 0.299 = 0.701, so dark; gray 128 gives about 0.498, so light; gray 127 gives about
        // 0.502, so dark.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255 >= 0.5;
    }

    /**
     * Picks the language from the received style, then loads the content
     */
    public final void observeLoginState() {
        // Each non-null style chooses the language: an empty stored locale means first launch, so
        // the hub default is adopted; otherwise the stored code is checked against the offered
        // ones. A null style skips language selection and loads content with the stored locale.
        viewModel.getPublicAppStyle().observe(this, new Observer<PublicAppStyle>() {
            @Override
            public void onChanged(PublicAppStyle publicAppStyle) {
                try {
                    if (publicAppStyle != null) {
                        if (HubPrefs.getLocale(PublicContentActivity.this).isEmpty()) {
                            selectInitialLanguage(publicAppStyle);
                        } else {
                            selectLanguage(publicAppStyle);
                        }
                    } else {
                        loadPublicContent();
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        });
    }

    /**
     * Check if terms of service is available
     */
    public void observeTermsOfService() {
        // Each call starts a new fetch and adds an observer; the Terms item is shown for a
        // non-null response and hidden for null.
        viewModel.fetchTermsOfService();
        viewModel.getTermsOfService().observe(this, new Observer<AppTermsOfService>() {
            @Override
            public void onChanged(AppTermsOfService response) {
                try {
                    if (response != null) {
                        navigationView.getMenu().findItem(ViewIds.tosFragment).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(ViewIds.tosFragment).setVisible(false);
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    public final void observeStyle() {
        // Second observer on the same style LiveData, registered from loadPublicContent, so
        // styling starts only once content has been loaded; null values are ignored.
        viewModel.getPublicAppStyle().observe(this, new Observer<PublicAppStyle>() {
            @Override
            public void onChanged(PublicAppStyle publicAppStyle) {
                if (publicAppStyle != null) {
                    try {
                        appStyle = publicAppStyle;

                        // Save and apply the style
                        saveAndApplyStyle(publicAppStyle);
                        applyHeaderStyle(publicAppStyle);

                    } catch (Exception ex) {
                        logError(ex);
                    }
                }
            }
        });
    }

    public void saveAndApplyStyle(PublicAppStyle model) {
        try {
            // The previous JSON is removed before the new model is written under the same key.
            HubPrefs.removePref(this, "app_dynamic_style");
            String json = new Gson().toJson(model);
            HubPrefs.saveStringPref(this, "app_dynamic_style", json);

            // Apply public background and colors
            AppHelper.applyPublicBackground(getApplicationContext(), model);
            // Colors come from the nested app style, and HubPrefs.publicStyle is set to this model
            // before applyToolbarColors runs.
            AppHelper.applyStyleColors(this, model.getAppStyle());
            HubPrefs.publicStyle = model;
            applyToolbarColors();
            // styleApplied is posted only after every step above succeeds; an exception in any of
            // them skips it.
            viewModel.getStyleApplied().postValue(true);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Apply header style (logo, colors) from PublicAppStyle
     */
    public final void applyHeaderStyle(PublicAppStyle publicAppStyle) {
        if (publicAppStyle != null) {
            try {

                // Toolbar and title colors change only when both header colors are non-empty.
                // Color.parseColor throws IllegalArgumentException on an unparsable string; it is
                // caught below, and the logo loading is then skipped too.
                if (toolbar != null && !TextUtils.isEmpty(publicAppStyle.getAppStyle().getHeaderBackgroundColor()) && !TextUtils.isEmpty(publicAppStyle.getAppStyle().getHeaderForegroundColor())) {
                    toolbar.setBackgroundColor(Color.parseColor(publicAppStyle.getAppStyle().getHeaderBackgroundColor()));
                    headerTitle.setTextColor(Color.parseColor(publicAppStyle.getAppStyle().getHeaderForegroundColor()));
                }
                // The Android logo URL is loaded into both the toolbar header logo and the logo in
                // the first drawer header view.
                if (publicAppStyle.getAppStyle().getLogo() != null && !TextUtils.isEmpty(publicAppStyle.getAppStyle().getLogo().getAndroidLogo())) {
                    ImageLoader.getInstance().loadImageSimple(this,publicAppStyle.getAppStyle().getLogo().getAndroidLogo(),headerLogo);
                    ImageView imageView = navigationView.getHeaderView(0).findViewById(ViewIds.nav_header_logo);
                    ImageLoader.getInstance().loadImage(this, publicAppStyle.getAppStyle().getLogo().getAndroidLogo(), imageView);
                }
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public final void applyToolbarColors() throws Exception {
        styleMap = ToolbarStyleHelper.loadStyleValues(this);
        // Without a toolbar background entry nothing is recolored. The foreground entry has no
        // separate check, and any parse exception goes to the catch in saveAndApplyStyle.
        if (styleMap == null || !styleMap.containsKey("app_toolbar_background_color"))
            return;

        // The status bar, the drawer background and the drawer item text and icon tint follow the
        // toolbar colors; the footer takes the foreground color.
        applyStatusBarColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
        navigationView.setBackgroundColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor(styleMap.get("app_toolbar_foreground_color"))));
        navigationView.setItemIconTintList(ColorStateList.valueOf(Color.parseColor(styleMap.get("app_toolbar_foreground_color"))));
        footerMessage.setTextColor(Color.parseColor(styleMap.get("app_toolbar_foreground_color")));
    }

    public void applyStatusBarColor(int backgroundColor) throws Exception {

        // A dark background clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so status icons are drawn
        // light; a light one sets it so they are drawn dark. Masking the current value keeps the
        // other flags.
        if (isDarkColor(backgroundColor)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Both version branches set the same color; below Lollipop the status bar color is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(backgroundColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(backgroundColor);
        }
    }

    public final void initNavigation() {
        try {
            // Failures while wiring navigation are logged through Utilities.Log rather than
            // logError.
            setupNavigation();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void setupNavigation() {
        // Raising the drawer's z-order draws it above its sibling views.
        navigationView.bringToFront();

        MenuItem newsItem = navigationView.getMenu().findItem(ViewIds.newsFragment);
        // News is the default checked item. All three titles are reset from string ids, so they
        // follow the locale applied in loadPublicContent.
        newsItem.setChecked(true);
        navigationView.getMenu().findItem(ViewIds.newsFragment).setTitle(StringIds.news);

        navigationView.getMenu().findItem(ViewIds.aboutFragment).setTitle(StringIds.about);

        navigationView.getMenu().findItem(ViewIds.tosFragment).setTitle(StringIds.terms_of_service);

        signInButton.setText(StringIds.sign_in);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // After routing, Terms visibility is refreshed; returning true marks the item as
                // selected.
                handleNavigationItem(item.getItemId());
                observeTermsOfService();
                item.getItemId();
                return true;
            }
        });

        // The toolbar must be the action bar before getSupportActionBar is used here; the header
        // title is cleared.
        setSupportActionBar(toolbar);
        headerTitle.setText("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opening the drawer refreshes Terms visibility. syncState, called after the listener is
        // added, makes the hamburger indicator match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, StringIds.navigation_drawer_open, StringIds.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                observeTermsOfService();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                observeTermsOfService();
                // With the indicator enabled, the icon toggles the start drawer; otherwise it acts
                // as back through the dispatcher and reaches the callback from setOnBackPressed.
                if (drawerToggle.isDrawerIndicatorEnabled()) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);

                    } else drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });

        signInButton.setOnClickListener(view -> {
            launchLogin(view);
        });
    }

    public void handleNavigationItem(int itemId) {
        // News needs no action because its content is already on screen; every branch ends by
        // closing the drawer.
        if (itemId == ViewIds.newsFragment) {
        } else if (itemId == ViewIds.aboutFragment) {
            Bundle bundle = new Bundle();
            // About and Terms both need a loaded style with a description. They pass the whole
            // style under the same extra key and differ only in screen type. The item is unchecked
            // so News stays highlighted; without a description nothing opens.
            if (appStyle != null && appStyle.getDescription() != null) {
                bundle.putParcelable("PUBLIC_CONTENT_ABOUT_EXTRA", appStyle);
                navigationView.getMenu().findItem(ViewIds.aboutFragment).setChecked(false);
                AppContentActivity.startScreen(this, AppContentActivity.ScreenType.PUBLIC_ABOUT_SCREEN, bundle);
            }
        } else if (itemId == ViewIds.tosFragment) {
            Bundle bundle = new Bundle();
            if (appStyle != null && appStyle.getDescription() != null) {
                bundle.putParcelable("PUBLIC_CONTENT_ABOUT_EXTRA", appStyle);
                navigationView.getMenu().findItem(ViewIds.tosFragment).setChecked(false);
                AppContentActivity.startScreen(this, AppContentActivity.ScreenType.PUBLIC_TERMS_OF_SERVICE, bundle);
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Select initial language from public API preferred languages (first launch only)
     */
    public final void selectInitialLanguage(PublicAppStyle response) {
        if (response.getHubLanguages() != null && response.getHubLanguages().size() > 0) {
            PublicLanguage defaultLanguage = null;
            // The loop does not stop at the first match, so the last default wins: for en
            // (default), fr and de (default), the code becomes de.
            for (int i = 0; i < response.getHubLanguages().size(); i++) {
                if (response.getHubLanguages().get(i).isDefault()) {
                    defaultLanguage = response.getHubLanguages().get(i);
                }
            }
            // The empty-locale check is repeated. The chosen code is stored as both the default
            // and the current locale and copied into HubPrefs.currentLanguage and
            // LocaleHolder.language, so loadPublicContent applies it.
            if (defaultLanguage != null && HubPrefs.getLocale(this).isEmpty()) {
                String defaultLang = defaultLanguage.getCode();
                try {
                    HubPrefs.saveDefaultLocale(this,defaultLang);
                    HubPrefs.saveLocale(this,defaultLang);
                    HubPrefs.currentLanguage = defaultLang;
                    LocaleHolder.language = defaultLang;
                    loadPublicContent();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                // Every branch ends in loadPublicContent, except an exception while saving, which
                // is logged and leaves the content unloaded.
                loadPublicContent();
            }
        } else {
            loadPublicContent();
        }
    }

    /**
     * Select language from public content data
     */
    public final void selectLanguage(PublicAppStyle response) {
        if (response.getHubLanguages() != null && response.getHubLanguages().size() > 0) {
            String currentLanguage = HubPrefs.getLocale(this);
            PublicLanguage defaultLanguage = null;
            boolean isLanguageCodeAvailableInReceivedStyle = false;
            // One pass records whether the stored code is offered and which entry is the default,
            // the last one winning. Example: a stored fr with en (default) and de offered switches
            // to en, while a stored de keeps de.
            for (int i = 0; i < response.getHubLanguages().size(); i++) {
                if (response.getHubLanguages().get(i).getCode().equals(currentLanguage)) {
                    isLanguageCodeAvailableInReceivedStyle = true;
                }
                if (response.getHubLanguages().get(i).isDefault()) {
                    defaultLanguage = response.getHubLanguages().get(i);
                }
            }
            if (isLanguageCodeAvailableInReceivedStyle) {
                loadPublicContent();
            } else if (defaultLanguage != null) {
                String defaultLang = defaultLanguage.getCode();
                try {
                    HubPrefs.saveDefaultLocale(this,defaultLang);
                    HubPrefs.saveLocale(this,defaultLang);
                    HubPrefs.currentLanguage = defaultLang;
                    LocaleHolder.language = defaultLang;
                    loadPublicContent();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                // When no default is offered, the stored locale is kept even though the hub does
                // not list it.
                loadPublicContent();
            }

        } else {
            loadPublicContent();
        }
    }

    /**
     * Socket, retry and permission callbacks do nothing here, and shouldShowToast turns toasts
     * off.
     */
    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {
    }

    @Override
    public void setProgressVisible(boolean isProgressVisible) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // navigationView is null until loadPublicContent runs; on return from About or Terms, News
        // is checked again.
        if (navigationView != null) {
            navigationView.getMenu().findItem(ViewIds.newsFragment).setChecked(true);
        }
    }

    public final void setOnBackPressed() {
        // The callback is enabled from the start. An open drawer closes first; otherwise the
        // screen finishes. Before content loads drawerLayout is null, so back simply finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Deep-link data is forwarded only when present, and finishing removes this screen from the
     * back stack once login starts.
     */
    private void launchLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_branded_app", isBrandedApp);
        intent.putExtra("branded_login_url", brandedLoginUrl);
        if (shareIntentData != null) {
            intent.putExtra("extra_param_result_key", shareIntentData);
        }
        startActivity(intent);
        finish();

    }
}
