/*
 * Shows a full-screen greeting picked from the current hour, followed by the user's name, then
 * closes itself after a fixed delay. onCreate applies the saved language, then initGreetingScreen
 * reads the intent flag, binds the views and applies the style colours. It picks the message and
 * hands it to showGreeting, which uses a background thread only to wait before finishing. It also
 * writes the device time-zone ID into HubPrefs and records the time the screen was shown.
 */
package com.cybenex.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import androidx.core.content.ContextCompat;
import app.image.ImageLoader;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Activity that shows a time-of-day greeting and then closes itself.
 */
public class GreetingActivity extends BaseActivity<InteractionDetailViewModel> {
    public TextView messageView;
    /**
     * Device time zone taken from a Calendar instance in initGreetingScreen; its ID is also copied
     * into HubPrefs.timeZoneId.
     */
    public TimeZone timeZone;
    public String timeZoneId;
    public ImageView backgroundImage;
    public RelativeLayout greetingsLayout;
    /**
     * Defaults to true, so the greeting text shows unless the launching intent turns it off.
     */
    public boolean showGreetingText = true;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_greeting;
    }

    @Override
    public Class<InteractionDetailViewModel> getViewModelClass() {
        return InteractionDetailViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initGreetingScreen, so the getString calls that build the greeting come
        // after the saved locale has been applied.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        initGreetingScreen();
        HubPrefs.saveGreetingsScreenTime(this);
    }

    public final void loadShowGreetingFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra, or a null intent, leaves the flag true.
            showGreetingText = intent.getBooleanExtra(
                "extra_show_greeting_text",
                true
            );
        }
    }

    public final void initGreetingScreen() {
        loadShowGreetingFlag();

        Calendar calendar = Calendar.getInstance();
        timeZone = calendar.getTimeZone();
        timeZoneId = timeZone.getID();
        HubPrefs.timeZoneId = timeZoneId;
        // An empty or null URL means showGreeting loads no image and keeps the style colours.
        String bgImage = HubPrefs.getBackgroundImageUrl(this);
        HubPrefs.getStyleName(this);
        String message;
        greetingsLayout = (RelativeLayout) findViewById(ViewIds.rlGreetings);
        messageView = (TextView) findViewById(ViewIds.tvGreetings);
        backgroundImage = (ImageView) findViewById(ViewIds.ivGreetings);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/notosans_regular.ttf");
        // The bundled Noto Sans asset is loaded for each screen; a missing asset makes
        // createFromAsset throw during onCreate.
        messageView.setTypeface(tf);
        // Apply dynamic toolbar colors to greeting screen
        applyToolbarColors();
        //Determine greetings from hr of day
        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        Utilities.v("Greetings Hour", hr + "");
        // Hour ranges are half-open, for example 11 gives good morning and 12 gives good
        // afternoon; 19 through 4 falls to the generic hello.
        if (hr >= 5 && hr < 12) {
            message = getString(StringIds.good_morning);
        } else if (hr >= 12 && hr < 17) {
            message = getString(StringIds.good_afternoon);
        } else if (hr >= 17 && hr < 19) {
            message = getString(StringIds.good_evening);
        } else {
            message = getString(StringIds.hello);
        }
        // The user name always goes on a second line, whichever greeting was chosen.
        message += "\n" + AppHelper.getCurrentUserName(this);

        if (showGreetingText) {
            showGreeting(message, bgImage);
        } else {
            // Still show background image (if any) but no greeting text.
            showGreeting("", bgImage);
        }
    }

    /**
     * Apply background and foreground colors from style map to the greeting UI.
     */
    public final void applyToolbarColors() {
        // Any failure, such as an unparsable colour string, is logged and leaves the remaining
        // colours unapplied.
        try {
            HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(this);

            // 0 means "not set"; a colour that parses to 0 (fully transparent black) is therefore
            // never applied.
            int bgColor = 0;
            int fgColor = 0;
            if (styleMap != null && styleMap.containsKey("app_toolbar_background_color")) {
                bgColor = Color.parseColor(styleMap.get("app_toolbar_background_color"));
            }
            if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {
                fgColor = Color.parseColor(styleMap.get("app_toolbar_foreground_color"));
            }

            if (bgColor != 0) {
                greetingsLayout.setBackgroundColor(bgColor);
            }
            if (fgColor != 0) {
                messageView.setTextColor(fgColor);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void showGreeting(final String message, String bgImage) {
        // Runs after applyToolbarColors, so when an image URL exists, the white text and
        // translucent backdrop replace the style foreground colour.
        if (!TextUtils.isEmpty(bgImage)) {
            messageView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    ColorIds.transparent_black_greetings)
            );
            messageView.setTextColor(ContextCompat.getColor(this, ColorIds.white));
            ImageLoader.getInstance().loadImage(this, bgImage, backgroundImage);
        }
        final AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The 3-second fade ends before the 5-second wait below, so the text stays fully visible
        // for about 2 seconds before the activity closes.
        inAnimation.setDuration(3000);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Views are touched on the UI thread only; this thread just waits.
                    runOnUiThread(() -> {
                        messageView.setText(message);
                        messageView.startAnimation(inAnimation);
                    });
                    // Only this worker thread sleeps; the UI thread stays free while the greeting
                    // is visible.
                    Thread.sleep(5 * 1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finish runs on the UI thread once the delay has passed, with no user
                            // input needed.
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }
}
