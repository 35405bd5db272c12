/*
 * Screen that previews one GIF and lets the user type a caption of up to 250 characters, with
 * mention suggestions drawn from the chat's participants. onCreate reads the GIF id, URL, aspect
 * ratio and request code from the launching intent, builds the preview and editor, and then wires
 * the toolbar. The GIF is fetched by id through the GIPHY core client and is shown only once a
 * response arrives. Caption edits reach updateCaptionCounter through a watcher and a timer task.
 * Mention queries are answered asynchronously by MentionQueryRunnable and MentionUsersObserver,
 * which reach this activity's fields through the static accessors. Done returns the GIF data and
 * caption to the caller, while delete and back close the screen without a result.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.core.network.response.MediaResponse;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.HENetworkApp;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.widget.ColorProgressBar;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorChatView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.giphy.sdk.core.GPHCore;
import com.giphy.sdk.ui.Giphy;

import adapter.SuggestionSpinnerAdapter;

import socialfeed.suggestions.ui.MentionSuggestionsBuilder;

import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;

import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;

import kotlin.Unit;

import locale.LocaleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the editor's query receiver, so the editor asks this activity for mention matches; the
 * mention listener callback does nothing here.
 */
public class GiphyAddCaptionActivity extends BaseActivity implements QueryTokenReceiver, RichEditorChatView.MentionUserListener {

    public Toolbar toolbar;
    public ImageView deleteButton, doneButton, backButton;
    public TextView titleView;
    public RichEditText commentInput;
    public RichEditorChatView editor;
    public TextView lengthCounter;
    public MentionEditor mentionEditor;
    public ColorStateList defaultTextColors;
    /**
     * Shared with the mention helpers: MentionUsersObserver clears and refills it for each query.
     */
    public List<Person> people;
    /**
     * Holds the last suggestions built for a query, so init can hand them to the editor again.
     */
    public MentionSuggestionsBuilder peopleSuggestions;
    /**
     * Read by MentionQueryRunnable to find participants; no mention lookup runs while it is null.
     */
    public GroupDetails groupDetails;
    public GPHMediaView mediaView;
    public int requestCode = 0;
    public String giphyUrl = "";
    public String giphyId = "";
    public float aspectRatio = 0f;

    /**
     * This screen uses no view model, so both the class here and the factory below are null.
     */
    @Override
    public Class getViewModelClass() {
        return null;
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * Configures the GIPHY SDK each time the layout id is requested, then returns the caption
     * layout.
     */
    @Override
    public int getLayoutResId() {
        // Set up the GIPHY SDK with the app's API key
        Giphy.INSTANCE.configure(this, "YOUR_GIPHY_API_KEY", false);
        return LayoutRes.activity_giphy_add_caption;
    }

    @Override
    public void onMentionUserAction() {

    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    /**
     * Missing extras leave the URL and id null and the ratio and request code at 0; without an
     * intent, the field defaults stay.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            giphyUrl = getIntent().getStringExtra("extra_chat_giphy_url");
            giphyId = getIntent().getStringExtra("extra_chat_giphy_id");
            aspectRatio = getIntent().getFloatExtra("extra_chat_aspect_ratio", 0f);
            requestCode = getIntent().getIntExtra("activity_result_request_code", 0);
        }
    }

    /**
     * Must run after init, which looks up the toolbar view this method uses; the title is fixed
     * text.
     */
    public final void setupToolbar() {
        toolbar.setBackgroundColor(getToolbarBackgroundColor());

        deleteButton = toolbar.findViewById(ViewIds.album_menu_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with Activity.RESULT_CANCELED; the
                // back button below behaves the same.
                finish();
            }
        });

        doneButton = toolbar.findViewById(ViewIds.album_menu_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Echoes the same extra keys that readIntentExtras read, adds the editor's caption
                // text and the request code, and reports RESULT_OK.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("extra_chat_giphy_url", giphyUrl);
                returnIntent.putExtra("extra_chat_giphy_id", giphyId);
                returnIntent.putExtra("extra_chat_aspect_ratio", aspectRatio);
                returnIntent.putExtra("extra_chat_caption", String.valueOf(getEditor(GiphyAddCaptionActivity.this).getText()));
                returnIntent.putExtra("activity_result_request_code", getRequestCode(GiphyAddCaptionActivity.this));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        backButton = toolbar.findViewById(ViewIds.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = toolbar.findViewById(ViewIds.tvTitle);
        titleView.setText("1 / 1");
    }

    /**
     * Shows the counter only when the caption has text, then reports either the characters left or
     * the characters over the limit of 250. For example, 249 characters give a remaining count of
     * 1 with the singular word, while 253 give 3 extra in red. Any exception, such as one from a
     * null value, is caught and printed.
     */
    public final void updateCaptionCounter(String newValue) {

        try {
            final int currentLength = newValue.length();

            if (currentLength >= 1) {
                lengthCounter.setVisibility(View.VISIBLE);
            } else {
                lengthCounter.setVisibility(View.GONE);
            }

            // Within the limit, the default colors saved in init are restored, which undoes any
            // earlier red.
            if (currentLength <= 250) {
                int remainingCharacters = 250 - currentLength;
                String remainingCaption = String.valueOf(remainingCharacters)
                        + String.valueOf((remainingCharacters == 1 || remainingCharacters == 0) ?
                        getString(StringIds.character) : getString(StringIds.characters))
                        + getString(StringIds.remaining);

                lengthCounter.setText(remainingCaption);
                lengthCounter.setTextColor(defaultTextColors);

            } else if (currentLength > 250) {
                int exceedingCharacters = currentLength - 250;
                String exceedingCaption = String.valueOf(exceedingCharacters)
                        + getString(StringIds.extra)
                        + String.valueOf((exceedingCharacters == 1 || exceedingCharacters == 0) ?
                        getString(StringIds.character) : getString(StringIds.characters));

                lengthCounter.setText(exceedingCaption);
                lengthCounter.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must follow readIntentExtras, because it uses aspectRatio and giphyId.
     */
    public final void init() {
        mediaView = findViewById(ViewIds.gphMediaView);
        mediaView.setClickable(false);
        mediaView.setLongClickable(false);
        mediaView.setAspectRatio(aspectRatio);

        toolbar = findViewById(ViewIds.app_bar);
        // The preview stays invisible until showGifPreview gets a response, and it stays hidden if
        // the lookup fails.
        mediaView.setVisibility(View.INVISIBLE);
        mediaView.setBackgroundVisible(false);
        GPHCore.INSTANCE.gifById(giphyId, (mediaResponse, throwable) -> showGifPreview(mediaResponse,throwable));

        LinearLayout sendButtonLayout = findViewById(ViewIds.layout_bottom);
        editor = findViewById(ViewIds.editor);
        commentInput = findViewById(ViewIds.etComment);
        lengthCounter = findViewById(ViewIds.tvLength);
        LinearLayout progressLayout = findViewById(ViewIds.layout_loading);
        ColorProgressBar progressBar = findViewById(ViewIds.progress_bar);

        // Captured before the counter can turn red, so updateCaptionCounter can return to these
        // colors.
        defaultTextColors = lengthCounter.getTextColors();
        RecyclerView recyclerView = findViewById(ViewIds.recycler_view);

        // Weight 8, with 3 dp margins on every side; the padding set below is 10 dp.
        LinearLayout.LayoutParams editorLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                8.0f
        );
        editorLayoutParams.setMargins(
                Utilities.dpToPx(3, getResources()),
                Utilities.dpToPx(3, getResources()),
                Utilities.dpToPx(3, getResources()),
                Utilities.dpToPx(3, getResources())
        );

        editor.setLayoutParams(editorLayoutParams);
        editor.setPadding(Utilities.dpToPx(10, getResources()));
        editor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        editor.setTextColor(getResources().getColor(ColorIds.white));
        editor.setTextHintColor(getResources().getColor(ColorIds.albumSemiWhite));
        editor.setLines(1);
        // Caps input at 250, the same limit the counter measures against.
        editor.setMaxLength(250);
        editor.setHorizontalScroll(true);
        editor.setImeOption(EditorInfo.IME_ACTION_DONE);
        editor.setHint(getResources().getString(StringIds.add_caption));
        // Mention queries from the editor come back to onQueryReceived.
        editor.setQueryTokenReceiver(this);
        editor.setMentionUserListener(this);
        editor.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());

        mentionEditor = editor;
        people = new ArrayList<>();

        // On a fresh activity this is null; if suggestions were already built, they are given to
        // the editor under the same bucket name that onQueryReceived returns.
        if (peopleSuggestions != null) {
            editor.onQueryReady(peopleSuggestions, "people-database");
        }

        // Each change on the comment input schedules a delayed counter update through
        // CaptionTextWatcher.
        commentInput.addTextChangedListener(new CaptionTextWatcher(this));
    }

    /**
     * The throwable is not inspected, so a null response just leaves the preview hidden. The
     * original rendition is used with a gray rounded placeholder drawable, and null is returned as
     * the callback's Unit result.
     */
    private Unit showGifPreview(MediaResponse mediaResponse, Throwable throwable) {
        if (mediaResponse!=null) {
            mediaView.setMedia(
                    mediaResponse.getData(),
                    RenditionType.original,
                    HENetworkApp.getInstance().getResources().getDrawable(DrawableIds.bg_rounded_corner_gray_background));
            mediaView.setVisibility(View.VISIBLE);
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHolder.applyLocale(this);

        // Order matters: init uses the extras read first, and setupToolbar uses the toolbar that
        // init finds.
        readIntentExtras();
        init();
        setupToolbar();
    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        final List<String> buckets = new ArrayList<>();
        new Handler(Looper.getMainLooper()).postDelayed(new MentionQueryRunnable(this, queryToken), 2);
        // This bucket name must match the one passed to onQueryReady, or the results are
        // not shown.
        buckets.add("people-database");
        return buckets;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    /**
     * These static accessors let the helper classes in this package read and set the activity's
     * state.
     */
    public static RichEditorChatView getEditor(GiphyAddCaptionActivity activity) {
        return activity.editor;
    }

    public static int getRequestCode(GiphyAddCaptionActivity activity) {
        return activity.requestCode;
    }

    public static void updateCounter(GiphyAddCaptionActivity activity, String newValue) {
        activity.updateCaptionCounter(newValue);
    }

    public static GroupDetails getGroupDetails(GiphyAddCaptionActivity activity) {
        return activity.groupDetails;
    }

    public static List getPeople(GiphyAddCaptionActivity activity) {
        return activity.people;
    }

    public static MentionSuggestionsBuilder getPeopleSuggestions(GiphyAddCaptionActivity activity) {
        return activity.peopleSuggestions;
    }

    /**
     * Returns the builder it stored, so the caller can use it directly.
     */
    public static MentionSuggestionsBuilder setPeopleSuggestions(GiphyAddCaptionActivity activity, MentionSuggestionsBuilder suggestions) {
        activity.peopleSuggestions = suggestions;
        return suggestions;
    }

    public static MentionEditor getEditorView(GiphyAddCaptionActivity activity) {
        return activity.mentionEditor;
    }

    /**
     * Routes errors from the mention lookup into the activity's logError.
     */
    public static void showError(GiphyAddCaptionActivity activity, Throwable throwable) {
        activity.logError(throwable);
    }

}
