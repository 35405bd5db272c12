/*
 * Applies theme colors to toolbars, status bars, buttons and image views, and also holds small
 * helpers for the device id, badge text and search highlighting. Colors come from a JSON map kept
 * in preferences: loadStyleValues parses it into the shared static styleValues, and each
 * load*ToolbarColors method copies the two toolbar colors from that map into the static fields
 * toolbarBackgroundColor and toolbarForegroundColor. Every style*Toolbar method runs its loader on
 * an RxJava io thread, then applies the colors to views in onComplete on the main thread. When a
 * cached color is 0, these methods fall back to resource colors. The statics are shared by every
 * screen, so each screen sees whatever the last load or reset left behind.
 */
package app.date;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.util.Utilities;

import app.resources3.Drawable2;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import java.util.HashMap;

import app.prefs.HubPrefs;

import app.image.ImageLoader;

import app.listeners.ThrottledClickListener;

import androidx.core.content.ContextCompat;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import disposables.DisposableManager;
/**
 * All members are static and the class keeps no instance state. The static fields below are
 * written by loaders on the io scheduler and read by style callbacks on the main thread.
 */
public class ToolbarStyleHelper {

    /**
     * Cached toolbar background color. It starts as a parsed hex constant and is overwritten by
     * any loader that finds app_toolbar_background_color. It becomes 0 after reset(), which the
     * style methods read as "use the resource fallback color".
     */
    public static int toolbarBackgroundColor = Color.parseColor("#1e88e5");
    /**
     * Cached toolbar text and icon color, read through getCachedToolbarTextColor. When it is 0
     * after reset(), the style methods fall back to white.
     */
    public static int toolbarForegroundColor = Color.WHITE;
    /**
     * Parsed style map keyed by names such as app_toolbar_background_color, with color strings as
     * values. loadStyleValues replaces this reference instead of filling the map. It is null
     * whenever Gson parses the stored text to null, which is why every reader checks for null
     * first.
     */
    public static HashMap<String, String> styleValues = new HashMap<>();


    /**
     * Makes sure a persistent device id exists and publishes it in HubPrefs.deviceId. A stored
     * value is reused as is; a new one is generated only when nothing is stored under
     * app_device_id_key. Call this before code that reads HubPrefs.deviceId.
     */
    public static void initDeviceId(Context context) {
        String deviceId = HubPrefs.readSecureString(context, "app_device_id_key");
        if (TextUtils.isEmpty(deviceId)) {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The id joins the platform ANDROID_ID and a random UUID with an underscore, so ids
            // stay distinct even when ANDROID_ID repeats. If ANDROID_ID is null, Java string
            // concatenation makes the id start with "null_".
            deviceId = android_id + "_" + java.util.UUID.randomUUID();
            HubPrefs.saveSecureString(context, "app_device_id_key", deviceId);
        }
        // Runs on both paths, so after this call the in-memory id equals the stored one.
        HubPrefs.deviceId = deviceId;
        Utilities.e("Deviceid_login", deviceId);
    }

    /**
     * Uses the same generation rule as initDeviceId, without the log line. When an id is already
     * stored, it loads that id into HubPrefs.deviceId and writes the same value back, so memory
     * and storage agree afterwards.
     */
    public static void refreshDeviceId(Context context) {

        if (TextUtils.isEmpty(HubPrefs.readSecureString(context, "app_device_id_key"))) {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            HubPrefs.deviceId = android_id + "_" + java.util.UUID.randomUUID();
            HubPrefs.saveSecureString(context, "app_device_id_key", HubPrefs.deviceId);

        } else
            HubPrefs.saveSecureString(context, "app_device_id_key", HubPrefs.deviceId = HubPrefs.readSecureString(context, "app_device_id_key"));
    }

    /**
     * Recolors the fill of a view whose background is a GradientDrawable; any other background
     * type is left as it was. mutate() gives this view its own drawable state, so other views
     * inflated from the same resource keep their color.
     */
    public static void setGradientColor(View v, int color) {
        try {
            if (v.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) v
                        .getBackground().mutate();
                gradientDrawable.setColor(color);
                Utilities.e("bg", "" + color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the border of a GradientDrawable background. The width passed is the drawable's
     * intrinsic width, not a separate stroke dimension, so the visible border depends on the size
     * declared on the shape.
     */
    public static void setGradientStroke(View v, int color) {
        try {
            if (v.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) v
                        .getBackground().mutate();
                gradientDrawable.setStroke(gradientDrawable.getIntrinsicWidth(), color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    /**
     * Draws a dashed border with 5dp dashes and 5dp gaps on GradientDrawable backgrounds. For any
     * other background it first tints the whole drawable, then tries a plain stroke. A failed cast
     * in that attempt is caught by the inner handler, so the tint already applied stays.
     */
    public static void setDashedStroke(View v, int color) {
        try {
            if (v.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) v
                        .getBackground().mutate();
                gradientDrawable.setStroke(gradientDrawable.getIntrinsicWidth(), color, Utilities.dpToPx(5, v.getResources()), Utilities.dpToPx(5, v.getResources()));
            } else {
                v.getBackground().mutate().setTint(color);
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) v
                            .getBackground().mutate();
                    gradientDrawable.setStroke(gradientDrawable.getIntrinsicWidth(), color);
                } catch (Exception e1) {
                    Utilities.Log(e1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    /**
     * Looks up the framework dimension status_bar_height in the android package. getIdentifier
     * returns 0 for an unknown name, and in that case the method returns 0 pixels instead of
     * throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Styles a fragment's dashboard toolbar in order: load colors off the main thread, install the
     * toolbar as the support action bar, set the status bar color and icon contrast, then lay out
     * title, logo, background and avatar. An imageORTitle of 0 asks for the dynamic-style logo in
     * place of the text title; any other value forces the text title.
     */
    public static void styleDashboardToolbar(BaseFragment f, Toolbar toolbar, String title, int imageORTitle) {


        // fromAction runs the loader on Schedulers.io(), so the preference read and JSON parse
        // stay off the UI thread. observeOn moves onComplete to the main thread because it touches
        // views.
        Completable.fromAction(() -> ToolbarStyleHelper.loadDashboardToolbarColors(f))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CompletableObserver() {
                    // Runs only if the loader finished without throwing. The statics here hold the
                    // values just loaded, or the earlier values for any key the map lacked.
                    @Override
                    public void onComplete() {
                        try {

                            // The action bar and status bar are changed only when the host is a
                            // DashboardActivity; otherwise only the toolbar's own children are
                            // styled. A detached fragment returns null from getActivity, which
                            // also fails this check.
                            if (f.getActivity() instanceof DashboardActivity) {
                                DashboardActivity dashboardActivity = (DashboardActivity) f.getActivity();
                                if (dashboardActivity != null) {
                                    dashboardActivity.setSupportActionBar(toolbar);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                        // A value of 0 marks a color cleared by reset(), so the
                                        // status bar takes the resource color in that case.
                                        if (toolbarBackgroundColor != 0) {
                                            dashboardActivity.getWindow().setStatusBarColor(toolbarBackgroundColor);
                                        } else
                                            dashboardActivity.getWindow().setStatusBarColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                                        // Picks the status bar icon contrast. A dark background
                                        // clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so icons draw
                                        // light; a light one sets it so icons draw dark. The test
                                        // uses toolbarBackgroundColor even when the fallback color
                                        // was painted. With 0, luminance is 0, so the bar counts
                                        // as dark.
                                        boolean darkColor = ToolbarStyleHelper.isDarkColor(toolbarBackgroundColor);
                                        if (darkColor) {
                                            View decor = dashboardActivity.getWindow().getDecorView();
                                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            View decor = dashboardActivity.getWindow().getDecorView();
                                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        }
                                    }

                                }
                            }

                            // These lookups expect the toolbar layout to contain these ids. A null
                            // result throws at its first use, lands in the generic catch below,
                            // and leaves the rest of the styling undone.
                            RelativeLayout mRLInteractionDetails = toolbar.findViewById(ViewIds.rlInteractionDetails);
                            TextView mTVInteractionTitle = toolbar.findViewById(ViewIds.tvInteractionTitle);
                            ImageView mIVAppBarLogo = toolbar.findViewById(ViewIds.ivAppBarAppBarLogo);
                            // The avatar is nested inside the lay1 LinearLayout, so it is searched
                            // for through that container.
                            UserProfileImageView mivToolbarUser = ((LinearLayout) toolbar.findViewById(ViewIds.lay1))
                                    .findViewById(ViewIds.ivToolbarUser);
                            // The avatar is set only when stored user data exists.
                            UserData user = HubPrefs.loadUserData(f.getContext());
                            if (user != null)
                                mivToolbarUser.setUserProfileWithTheme(Utilities.getName(user.getFirstName(), user.getLastName()), user.getIdentifier());


                            mRLInteractionDetails.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(title))
                                mTVInteractionTitle.setText(title);
                            // Logo mode depends on the dynamic style. If it has a logo, the text
                            // title is hidden and the logo view shown; when the logo URL is empty,
                            // nothing is loaded into that view. If there is no dynamic style, the
                            // title shows instead. A style without a logo leaves both views'
                            // visibility unchanged.
                            if (imageORTitle == 0){
                                try {
                                    AppStyle dynamicStyle = AppHelper.getDynamicStyle(f.getActivity());


                                if (dynamicStyle != null) {

                                    if (dynamicStyle.getLogo() != null) {
                                        if (dynamicStyle.getLogo() != null) {
                                            mTVInteractionTitle.setVisibility(View.GONE);
                                            mIVAppBarLogo.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(dynamicStyle.getLogo().getAndroidLogo())) {
                                                ImageLoader.getInstance().loadImageSimple(f.getActivity(), dynamicStyle.getLogo().getAndroidLogo(), mIVAppBarLogo);
                                            }
                                        }
                                    }
                                } else {
                                    mTVInteractionTitle.setVisibility(View.VISIBLE);
                                    mIVAppBarLogo.setVisibility(View.GONE);
                                }
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                }               
                            } else 
                            {
                                mTVInteractionTitle.setVisibility(View.VISIBLE);
                                mIVAppBarLogo.setVisibility(View.GONE);
                            }

                            // The toolbar and the details layout get the same color, with the
                            // resource color as fallback when the cached value is 0.
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                mRLInteractionDetails.setBackgroundColor(toolbarBackgroundColor);
                            } else {
                                toolbar.setBackgroundColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                                mRLInteractionDetails.setBackgroundColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                            }

                            // The title text uses the cached foreground color, or white when that
                            // is 0.
                            if (getCachedToolbarTextColor() != 0) {
                                mTVInteractionTitle.setTextColor(getCachedToolbarTextColor());
                            } else {
                                mTVInteractionTitle.setTextColor(f.getResources().getColor(android.R.color.white));
                            }

                            // The avatar is visible and clickable only when a user is logged in
                            // and HubPrefs.currentUser is loaded. Tapping it opens the fragment's
                            // navigation drawer through a ThrottledClickListener wrapper.
                            if (HubPrefs.isUserLoggedIn && HubPrefs.currentUser != null) {
                                mivToolbarUser.setVisibility(View.VISIBLE);
                                mivToolbarUser.setOnClickListener(new ThrottledClickListener(view -> f.openNavigationDrawer(f.getActivity())));
                            } else mivToolbarUser.setVisibility(View.GONE);
                        } catch (Resources.NotFoundException e) {
                            // Resource lookup failures are logged and other exceptions printed.
                            // Either way, styling stops at the failing step and the steps before
                            // it stay applied.
                            Utilities.Log(e);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // The subscription is registered with DisposableManager. If it is disposed
                    // before the loader finishes, onComplete never runs.
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    // Loader errors, such as a color string that Color.parseColor rejects, are
                    // dropped here. The toolbar then stays unstyled instead of the error
                    // propagating.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Same flow as styleDashboardToolbar, except the avatar is filled from the userData argument
     * with setUserProfile, not from stored user data. userData must be non-null; otherwise the
     * call throws inside the try and the remaining styling is skipped.
     */
    public static void styleUserDashboardToolbar(BaseFragment f, Toolbar toolbar, String title, int imageORTitle, UserData userData) {


        // Loads colors through loadUserToolbarColors, which copies the same two keys as the
        // dashboard loader.
        Completable.fromAction(() -> ToolbarStyleHelper.loadUserToolbarColors(f))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            if (f.getActivity() instanceof DashboardActivity) {
                                DashboardActivity dashboardActivity = (DashboardActivity) f.getActivity();
                                if (dashboardActivity != null) {
                                    dashboardActivity.setSupportActionBar(toolbar);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                        if (toolbarBackgroundColor != 0) {
                                            dashboardActivity.getWindow().setStatusBarColor(toolbarBackgroundColor);
                                        } else
                                            dashboardActivity.getWindow().setStatusBarColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                                        boolean darkColor = ToolbarStyleHelper.isDarkColor(toolbarBackgroundColor);
                                        if (darkColor) {
                                            View decor = dashboardActivity.getWindow().getDecorView();
                                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            View decor = dashboardActivity.getWindow().getDecorView();
                                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        }
                                    }

                                }
                            }

                            RelativeLayout mRLInteractionDetails = toolbar.findViewById(ViewIds.rlInteractionDetails);
                            TextView mTVInteractionTitle = toolbar.findViewById(ViewIds.tvInteractionTitle);
                            ImageView mIVAppBarLogo = toolbar.findViewById(ViewIds.ivAppBarAppBarLogo);
                            UserProfileImageView mivToolbarUser = ((LinearLayout) toolbar.findViewById(ViewIds.lay1))
                                    .findViewById(ViewIds.ivToolbarUser);
                            mivToolbarUser.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()), userData.getIdentifier());


                            mRLInteractionDetails.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(title))
                                mTVInteractionTitle.setText(title);
                            // Same logo-or-title rule as the dashboard variant: 0 tries the
                            // dynamic-style logo, and any other value keeps the text title
                            // visible.
                            if (imageORTitle == 0){
                                try {
                            AppStyle dynamicStyle = AppHelper.getDynamicStyle(f.getActivity());


                                if (dynamicStyle != null) {

                                    if (dynamicStyle.getLogo() != null) {
                                        if (dynamicStyle.getLogo() != null) {
                                            mTVInteractionTitle.setVisibility(View.GONE);
                                            mIVAppBarLogo.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(dynamicStyle.getLogo().getAndroidLogo())) {
                                                ImageLoader.getInstance().loadImageSimple(f.getActivity(), dynamicStyle.getLogo().getAndroidLogo(), mIVAppBarLogo);
                                            }
                                        }
                                    }
                                } else {
                                    mTVInteractionTitle.setVisibility(View.VISIBLE);
                                    mIVAppBarLogo.setVisibility(View.GONE);
                                }
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                } 
                            } else 
                            {
                                mTVInteractionTitle.setVisibility(View.VISIBLE);
                                mIVAppBarLogo.setVisibility(View.GONE);
                            }

                            // Background and details layout share the cached color, with the
                            // resource color as fallback when it is 0.
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                mRLInteractionDetails.setBackgroundColor(toolbarBackgroundColor);
                            } else {
                                toolbar.setBackgroundColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                                mRLInteractionDetails.setBackgroundColor(f.getResources().getColor(ColorIds.social_feed_username_color));
                            }

                            if (getCachedToolbarTextColor() != 0) {
                                mTVInteractionTitle.setTextColor(getCachedToolbarTextColor());
                            } else {
                                mTVInteractionTitle.setTextColor(f.getResources().getColor(android.R.color.white));
                            }

                            // Avatar visibility and the drawer-opening click follow the login
                            // state, as on the dashboard toolbar.
                            if (HubPrefs.isUserLoggedIn && HubPrefs.currentUser != null) {
                                mivToolbarUser.setVisibility(View.VISIBLE);
                                mivToolbarUser.setOnClickListener(new ThrottledClickListener(view -> f.openNavigationDrawer(f.getActivity())));
                            } else mivToolbarUser.setVisibility(View.GONE);
                        } catch (Resources.NotFoundException e) {
                            Utilities.Log(e);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // Registered with DisposableManager so the pending load can be disposed from
                    // there.
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    // Loader errors are ignored, leaving the toolbar as it was.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sets fill and text color together on a GradientDrawable-backed Button or TextView. Button is
     * itself a TextView, so both branches make the same setTextColor call. A view with any other
     * background is left entirely unchanged, including its text.
     */
    public static void ToggleCreateEvent(android.view.View v, int backgroundColor, int textColor) {
        try {
            if (v.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) v
                        .getBackground().mutate();
                gradientDrawable.setColor(backgroundColor);
                if (v instanceof Button)
                    ((Button) v).setTextColor(textColor);
                else if (v instanceof TextView)
                    ((TextView) v).setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors a GradientDrawable border and gives the text the same color. A strokeColor of -1,
     * which as an ARGB int is opaque white, instead gives the text toolbarBackgroundColor. Each
     * inner else binds to the nearest if, so the TextView branch is reached only for non-Button
     * views.
     */
    public static void toggleBtnStroke(android.view.View v, int strokeColor) {
        try {
            if (v.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) v
                        .getBackground().mutate();
                gradientDrawable.setStroke(gradientDrawable.getIntrinsicWidth(), strokeColor);
                if (v instanceof Button)
                    if (strokeColor != -1)
                        ((Button) v).setTextColor(strokeColor);
                    else ((Button) v).setTextColor(toolbarBackgroundColor);
                else if (v instanceof TextView)
                    if (strokeColor != -1)
                        ((TextView) v).setTextColor(strokeColor);
                    else ((TextView) v).setTextColor(toolbarBackgroundColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    // True when the perceived luminance of the color is at most one half
    public static boolean isDarkColor(int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114 (summing to 1) and scales the
        // result to 0..1; alpha is ignored. Example: grey 127 gives 0.498, so 1 - 0.498 = 0.502 is
        // not below 0.5 and the color counts as dark. Grey 128 gives 0.502 and counts as light;
        // white is light and 0 is dark.
        double luminance = (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0;
        return !(1.0 - luminance < 0.5);
    }

    /**
     * Expects a StateListDrawable background whose first state is a LayerDrawable with a
     * GradientDrawable at layer index 1, and recolors that layer's fill. Any other nesting throws
     * a cast or index exception, which is printed and ignored. The text color changes only when
     * that structure matched.
     */
    public static void ToggleCheckBoxAndRadioButton(View v, int fillColor, int textColor, int tickColor) {
        try {
            if (v.getBackground() instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) v.getBackground();
                LayerDrawable stateDrawable = (LayerDrawable) ((DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState()).getChildren()[0];
                GradientDrawable gradientDrawable = (GradientDrawable) stateDrawable.getDrawable(1);
                gradientDrawable.setColor(fillColor);
                if (v instanceof TextView)
                    ((TextView) v).setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tints the icon with the button foreground color and the button body with the button
     * background color, both read from styleValues with resource defaults. The background tint is
     * set only inside the null check, so a button without an icon keeps its background as well.
     */
    public static void styleFloatingButton(FloatingActionButton floatingActionButton) {
        try {


            Drawable drawable = floatingActionButton.getDrawable();
            if (drawable != null) {
                // The drawable is wrapped and then mutated so the tint lands on this button's own
                // copy, not on a drawable shared with other views.
                Drawable wrap = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrap.mutate(), getButtonForegroundColor(floatingActionButton.getContext()));
                floatingActionButton.setImageDrawable(wrap);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getButtonBackgroundColor(floatingActionButton.getContext())));
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Tints an ImageView's current drawable and does nothing when it has none. The wrapped
     * drawable is set back on the view because DrawableCompat.wrap can return a different object
     * from the one the view holds.
     */
    public static void tintImage(ImageView imageView, int color) {
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                Drawable wrap = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrap.mutate(), color);
                imageView.setImageDrawable(wrap);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Styles an interaction toolbar without installing it as the support action bar. The details
     * layout and title get the cached colors, and the back icon is tinted to match the title.
     * context must be an AppCompatActivity for the status bar cast, and the status bar icon
     * contrast is not adjusted here.
     */
    public static void styleInteractionToolbar(Context context, Toolbar toolbar, String title) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadInteractionToolbarColors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            RelativeLayout mRLInteractionDetails = toolbar.findViewById(ViewIds.rlInteractionDetails);
                            TextView mTVInteractionTitle = toolbar.findViewById(ViewIds.tvInteractionTitle);


                            mRLInteractionDetails.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(title))
                                mTVInteractionTitle.setText(title);
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                mRLInteractionDetails.setBackgroundColor(toolbarBackgroundColor);
                            } else {
                                toolbar.setBackgroundColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                                mRLInteractionDetails.setBackgroundColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }

                            if (getCachedToolbarTextColor() != 0) {
                                mTVInteractionTitle.setTextColor(getCachedToolbarTextColor());
                            } else {
                                mTVInteractionTitle.setTextColor(context.getResources().getColor(android.R.color.white));
                            }
                            // The back icon gets the title's color, or white when no foreground is
                            // cached. If getDrawable returns null, setNavigationIcon receives null
                            // and no navigation icon is shown.
                            Drawable wrap = ContextCompat.getDrawable(context, Drawable2.ic_nav_back);
                            if (getCachedToolbarTextColor() != 0) {
                                if (wrap != null) {
                                    wrap = DrawableCompat.wrap(wrap);
                                    DrawableCompat.setTint(wrap.mutate(), getCachedToolbarTextColor());
                                }
                            } else {
                                if (wrap != null) {
                                    wrap = DrawableCompat.wrap(wrap);
                                    DrawableCompat.setTint(wrap.mutate(), context.getResources().getColor(android.R.color.white));
                                }
                            }


                            toolbar.setNavigationIcon(wrap);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (toolbarBackgroundColor != 0)
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(toolbarBackgroundColor);
                                else
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }
                        } catch (Resources.NotFoundException e) {
                            // Only a missing resource is caught in this callback; the dashboard
                            // variants also catch every other Exception.
                            Utilities.Log(e);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    /**
     * Header variant of the interaction toolbar. Besides colors and title, it shows either a
     * header image loaded from imageUrl or a channel profile image built from title and imageUrl.
     * isCustomTemplate hides that channel profile image.
     */
    public static void styleInteractionHeaderToolbar(Context context, Toolbar toolbar, String title, String imageUrl, boolean isCustomTemplate) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadHeaderToolbarColors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            RelativeLayout mRLInteractionDetails = toolbar.findViewById(ViewIds.rlInteractionDetails);
                            TextView mTVInteractionTitle = toolbar.findViewById(ViewIds.tvInteractionTitle);
                            ImageView mivInteractionHeader = toolbar.findViewById(ViewIds.ivInteractionHeader);
                            ImageView ivClose = toolbar.findViewById(ViewIds.ivClose);
                            UserProfileImageView mivSocialChannelProfile = toolbar.findViewById(ViewIds.ivSocialChannelImage);


                            mRLInteractionDetails.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(title))
                                mTVInteractionTitle.setText(title);
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                mRLInteractionDetails.setBackgroundColor(toolbarBackgroundColor);
                            } else {
                                toolbar.setBackgroundColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                                mRLInteractionDetails.setBackgroundColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }

                            // The close icon is color-filtered only when a foreground color is
                            // cached. With 0 it keeps its own drawable colors while the title
                            // falls back to white.
                            if (getCachedToolbarTextColor() != 0) {
                                mTVInteractionTitle.setTextColor(getCachedToolbarTextColor());
                                if (ivClose != null)
                                    ivClose.setColorFilter(getCachedToolbarTextColor());
                            } else {
                                mTVInteractionTitle.setTextColor(context.getResources().getColor(android.R.color.white));
                            }

                            // The layout type is told apart by which view exists. The header
                            // ImageView takes priority, and an empty imageUrl hides it. The social
                            // channel image is considered only when the header view is absent.
                            if (mivInteractionHeader != null) {
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    mivInteractionHeader.setVisibility(View.VISIBLE);

                                    ImageLoader.getInstance().loadPlaceholderThumbnail(context, imageUrl, mivInteractionHeader);
                                } else mivInteractionHeader.setVisibility(View.GONE);
                            } else if (mivSocialChannelProfile != null) {
                                if (isCustomTemplate) {
                                    mivSocialChannelProfile.setVisibility(View.GONE);

                                } else {
                                    // The title doubles as the display name and is passed with an
                                    // empty last name.
                                    mivSocialChannelProfile.setUserProfile(Utilities.getName(title, ""), imageUrl);
                                    mivSocialChannelProfile.setVisibility(View.VISIBLE);
                                }

                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (toolbarBackgroundColor != 0)
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(toolbarBackgroundColor);
                                else
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }
                        } catch (Resources.NotFoundException e) {
                            Utilities.Log(e);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Installs the toolbar as the support action bar with home, up, title and custom views all
     * disabled, then colors the status bar. The toolbar's own background and text are left
     * unchanged. The status bar work runs only if getSupportActionBar is non-null after
     * installation.
     */
    public static void stylePlainToolbar(Context context, Toolbar toolbar) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadPlainToolbarColors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            ((AppCompatActivity) context).setSupportActionBar(toolbar);
                            if (((AppCompatActivity) context).getSupportActionBar() != null) {
                                ((AppCompatActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(false);
                                ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                ((AppCompatActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);
                                ((AppCompatActivity) context).getSupportActionBar().setDisplayShowCustomEnabled(false);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (toolbarBackgroundColor != 0)
                                        ((AppCompatActivity) context).getWindow().setStatusBarColor(toolbarBackgroundColor);
                                    else
                                        ((AppCompatActivity) context).getWindow().setStatusBarColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                                    // Same icon-contrast rule as the dashboard methods, decided on
                                    // toolbarBackgroundColor.
                                    boolean darkColor = ToolbarStyleHelper.isDarkColor(toolbarBackgroundColor);
                                    if (darkColor) {
                                        View decor = ((AppCompatActivity) context).getWindow().getDecorView();
                                        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                    } else {
                                        View decor = ((AppCompatActivity) context).getWindow().getDecorView();
                                        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    /**
     * Makes the toolbar background transparent, while the status bar still takes the cached
     * toolbar color or the resource fallback. It also shows the title and up button and sets an
     * untinted back icon. Its loader catches its own exceptions, so a bad color string still lets
     * onComplete run with earlier cached values.
     */
    public static void styleTransparentToolbar(Context context, Toolbar toolbar, String title) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadTransparentToolbarColors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            ((AppCompatActivity) context).setSupportActionBar(toolbar);
                            ((AppCompatActivity) context).getSupportActionBar().setTitle(title);
                            // Transparent is set unconditionally, whatever background color is
                            // cached.
                            toolbar.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                            if (getCachedToolbarTextColor() != 0) {
                                toolbar.setTitleTextColor(getCachedToolbarTextColor());
                            } else {
                                toolbar.setTitleTextColor(context.getResources().getColor(android.R.color.white));
                            }
                            ((AppCompatActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(true);
                            ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


                            Drawable wrap = ContextCompat.getDrawable(context, Drawable2.ic_nav_back);

                            toolbar.setNavigationIcon(wrap);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (toolbarBackgroundColor != 0)
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(toolbarBackgroundColor);
                                else
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }
                        } catch (Resources.NotFoundException e) {
                            Utilities.Log(e);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    /**
     * Installs the toolbar as the support action bar, then sets title, background, a tinted back
     * icon and status bar colors. The title text appearance is applied only when a background
     * color is cached. setTitleTextColor runs after it, so the cached color or white overrides any
     * color that style defines.
     */
    public static void styleBackToolbar(Context context, Toolbar toolbar, String title) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadBackToolbarColors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            ((AppCompatActivity) context).setSupportActionBar(toolbar);
                            if (!TextUtils.isEmpty(title))
                                ((AppCompatActivity) context).getSupportActionBar().setTitle(title);
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                toolbar.setTitleTextAppearance(context, StyleIds.Style_Base_Header);
                            } else
                                toolbar.setBackgroundColor(context.getResources().getColor(ColorIds.social_feed_username_color));

                            if (getCachedToolbarTextColor() != 0) {
                                toolbar.setTitleTextColor(getCachedToolbarTextColor());
                            } else {
                                toolbar.setTitleTextColor(context.getResources().getColor(android.R.color.white));
                            }
                            ((AppCompatActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(true);

                            Drawable wrap = ContextCompat.getDrawable(context, Drawable2.ic_nav_back);

                            if (getCachedToolbarTextColor() != 0) {
                                if (wrap != null) {
                                    wrap = DrawableCompat.wrap(wrap);
                                    DrawableCompat.setTint(wrap.mutate(), getCachedToolbarTextColor());
                                }
                            } else {
                                if (wrap != null) {
                                    wrap = DrawableCompat.wrap(wrap);
                                    DrawableCompat.setTint(wrap.mutate(), context.getResources().getColor(android.R.color.white));
                                }
                            }

                            toolbar.setNavigationIcon(wrap);

                            // The action bar also gets the cached color as a ColorDrawable. When
                            // the cached value is 0 this step is skipped, and only the toolbar
                            // view's fallback color applies.
                            if (toolbarBackgroundColor != 0) {
                                ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarBackgroundColor));
                            }


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                if (toolbarBackgroundColor != 0)
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(toolbarBackgroundColor);
                                else
                                    ((AppCompatActivity) context).getWindow().setStatusBarColor(context.getResources().getColor(ColorIds.social_feed_username_color));


                                // Same light or dark status bar icon rule as the other toolbar
                                // methods.
                                boolean darkColor = ToolbarStyleHelper.isDarkColor(toolbarBackgroundColor);
                                if (darkColor) {
                                    View decor = ((AppCompatActivity) context).getWindow().getDecorView();
                                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                } else {
                                    View decor = ((AppCompatActivity) context).getWindow().getDecorView();
                                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            Utilities.Log(e);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    /**
     * Activity counterpart of styleBackToolbar, with the same title, background, text color and
     * status bar rules. The tinted back icon is added only when showBackButton is true; when it is
     * false, the toolbar keeps any navigation icon it already has.
     */
    public static void styleActivityToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean showBackButton) {

        Completable.fromAction(() -> ToolbarStyleHelper.loadActivityToolbarColors(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {

                            activity.setSupportActionBar(toolbar);
                            TextView titleTV = toolbar.findViewById(ViewIds.tvInteractionTitle);
                            if (!TextUtils.isEmpty(title))
                                activity.getSupportActionBar().setTitle(title);
                            if (toolbarBackgroundColor != 0) {
                                toolbar.setBackgroundColor(toolbarBackgroundColor);
                                toolbar.setTitleTextAppearance(activity, StyleIds.Style_Base_Header);
                            } else
                                toolbar.setBackgroundColor(activity.getResources().getColor(ColorIds.social_feed_username_color));

                            if (getCachedToolbarTextColor() != 0) {
                                toolbar.setTitleTextColor(getCachedToolbarTextColor());
                            } else {
                                toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
                            }
                            // Tints the back icon with the cached foreground color, or white when
                            // that is 0, before installing it.
                            if (showBackButton) {
                                Drawable wrap = ContextCompat.getDrawable(activity, Drawable2.ic_nav_back);

                                if (getCachedToolbarTextColor() != 0) {
                                    if (wrap != null) {
                                        wrap = DrawableCompat.wrap(wrap);
                                        DrawableCompat.setTint(wrap.mutate(), getCachedToolbarTextColor());
                                    }
                                } else {
                                    if (wrap != null) {
                                        wrap = DrawableCompat.wrap(wrap);
                                        DrawableCompat.setTint(wrap.mutate(), activity.getResources().getColor(android.R.color.white));
                                    }
                                }

                                toolbar.setNavigationIcon(wrap);
                            }


                            // Status bar color and icon contrast follow the cached background
                            // color, as in styleBackToolbar.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (toolbarBackgroundColor != 0)
                                    activity.getWindow().setStatusBarColor(toolbarBackgroundColor);
                                else
                                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(ColorIds.social_feed_username_color));
                                boolean darkColor = ToolbarStyleHelper.isDarkColor(toolbarBackgroundColor);
                                if (darkColor) {
                                    View decor = activity.getWindow().getDecorView();
                                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                } else {
                                    View decor = activity.getWindow().getDecorView();
                                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            Utilities.Log(e);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    /**
     * Scales only the alpha channel and keeps red, green and blue. Example: opaque alpha 255 with
     * factor 0.4 gives round(102.0) = 102. A factor between 0 and 1 keeps the result within the
     * 0..255 alpha range.
     */
    public static int adjustAlpha(int color, float factor) {
        int a = Math.round(Color.alpha(color) * factor);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * Returns the cached field unchanged, so after reset() it returns 0, which callers treat as
     * "no color, use white".
     */
    public static int getCachedToolbarTextColor() {
        return toolbarForegroundColor;
    }

    /**
     * Returns the map's button foreground color when present, else the ColorIds.white resource. It
     * reads styleValues as already loaded and never loads it, so a call before any loader sees
     * only defaults or stale values. A malformed string is logged and the default kept.
     */
    public static int getButtonForegroundColor(Context context) {
        int color = context.getResources().getColor(ColorIds.white);
        try {
            if (styleValues != null && styleValues.containsKey("app_button_foreground_color"))
                color = Color.parseColor(styleValues.get("app_button_foreground_color"));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return color;
    }

    /**
     * Same lookup rule for app_button_background_color, defaulting to ColorIds.blue_default.
     */
    public static int getButtonBackgroundColor(Context context) {
        int color = context.getResources().getColor(ColorIds.blue_default);
        try {
            if (styleValues != null && styleValues.containsKey("app_button_background_color"))
                color = Color.parseColor(styleValues.get("app_button_background_color"));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return color;
    }

    /**
     * Reads the map on each call, independent of the cached toolbarBackgroundColor field. After
     * reset() this returns the resource default while the field is 0.
     */
    public static int getToolbarBackgroundColor(Context context) {
        int color = context.getResources().getColor(ColorIds.blue_default);
        try {
            if (styleValues != null && styleValues.containsKey("app_toolbar_background_color"))
                color = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return color;
    }

    /**
     * Same rule for app_toolbar_foreground_color, with ColorIds.white as the default.
     */
    public static int getToolbarForegroundColor(Context context) {
        int color = context.getResources().getColor(ColorIds.white);
        try {
            if (styleValues != null && styleValues.containsKey("app_toolbar_foreground_color"))
                color = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return color;
    }


    /**
     * Zeroes both cached colors and empties the map in place. When styleValues is null, nothing is
     * reset, the colors included. Later style calls reload the map through their loaders and fall
     * back to resource colors for any key still absent.
     */
    public static void reset() {
        if (styleValues != null) {
            toolbarBackgroundColor = 0;
            toolbarForegroundColor = 0;
            styleValues.clear();
        }
    }

    /**
     * Parses the JSON text stored in preferences into a map, assigns it to styleValues and returns
     * it. Gson receives the raw HashMap class from styleValues.getClass(), so an empty map is
     * created first to supply that class. A parse failure leaves the previous map in place, while
     * text that Gson reads as null makes styleValues null.
     */
    public static HashMap<String, String> loadStyleValues(Context context) {

        try {
            Gson gson = new Gson();
            String jsonData = HubPrefs.readDynamicStyleHashMap(context);
            if (styleValues == null)
                styleValues = new HashMap<>();
            styleValues = gson.fromJson(jsonData, styleValues.getClass());

        } catch (Exception e) {
            Utilities.d("style", e.getMessage());
            Utilities.Log(e);

        }
        return styleValues;

    }

    /**
     * Counts 1 to 99 print as the number, anything above 99 as "99+", and 0 or any negative count
     * as "0". Example: 7 gives "7", 150 gives "99+", -3 gives "0".
     */
    public static String formatBadgeCount(int count) {
        if (count > 0 && count < 100)
            return count + "";
        else if (count > 99)
            return "99+";
        else return "0";
    }

    /**
     * Colors every non-overlapping, case-sensitive occurrence of query in input, scanning left to
     * right and resuming each search at the end of the last match. Example: "aaaa" with query "aa"
     * gets spans 0-2 and 2-4, while "aaa" gets only 0-2. Both strings must be non-null.
     */
    public static Spannable highlight(String input, final String query, final int highlightColor) {
        Spannable spannable = new SpannableString(input);
        // An empty query has to return early. indexOf would find it at searchFrom itself, end
        // would equal start, and the loop would never advance.
        if (query.isEmpty())
            return spannable;
        int wordLen = query.length();
        int searchFrom = 0;
        while (true) {
            int start = input.indexOf(query, searchFrom);
            if (start < 0)
                return spannable;
            int end = start + wordLen;

            spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Resuming at end, not start + 1, is what keeps matches from overlapping.
            searchFrom = end;
        }

    }


    /**
     * Builds a new Typeface from the asset path on each call without caching, so repeated calls
     * for the same font create separate objects.
     */
    public static Typeface getTypeface(Context context, String fontPath) {

        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * Reloads the map and copies each toolbar color only when its key is present, so an absent key
     * keeps the previous cached value. Exceptions are caught and logged here. A bad background
     * string also skips the foreground copy, but the Completable still completes.
     */
    public static void loadTransparentToolbarColors(Context context) throws Exception {

        try {
            styleValues = loadStyleValues(context);
            if (styleValues != null)
                if (styleValues.containsKey("app_toolbar_background_color"))
                    toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
            if (styleValues != null)
                if (styleValues.containsKey("app_toolbar_foreground_color"))
                    toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Same copying rule, without a catch. Color.parseColor throws IllegalArgumentException for an
     * unrecognised string, which reaches the Completable's empty onError and skips the style
     * callback.
     */
    public static void loadPlainToolbarColors(Context context) throws Exception {
        styleValues = loadStyleValues(context);
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * Loader for styleInteractionToolbar. Keys and the effect of an absent or malformed value are
     * the same as in loadPlainToolbarColors.
     */
    public static void loadInteractionToolbarColors(Context context) throws Exception {
        styleValues = loadStyleValues(context);
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * Loader for styleInteractionHeaderToolbar, with the same keys and failure behaviour.
     */
    public static void loadHeaderToolbarColors(Context context) throws Exception {
        styleValues = loadStyleValues(context);
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * The fragment must be attached, because its getContext() supplies the context for the
     * preference read.
     */
    public static void loadUserToolbarColors(BaseFragment f) throws Exception {
        styleValues = loadStyleValues(f.getContext());
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * Loader for styleDashboardToolbar. It uses the fragment's context and copies the same two
     * keys into the shared fields.
     */
    public static void loadDashboardToolbarColors(BaseFragment f) throws Exception {
        styleValues = loadStyleValues(f.getContext());
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * Loader for styleActivityToolbar. The activity itself serves as the context.
     */
    public static void loadActivityToolbarColors(AppCompatActivity context) throws Exception {
        styleValues = loadStyleValues(context);
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }

    /**
     * Loader for styleBackToolbar. A parse failure here also leaves the back toolbar unstyled
     * through the empty onError.
     */
    public static void loadBackToolbarColors(Context context) throws Exception {
        styleValues = loadStyleValues(context);
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(styleValues.get("app_toolbar_background_color"));
        if (styleValues != null)
            if (styleValues.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(styleValues.get("app_toolbar_foreground_color"));
    }


}
