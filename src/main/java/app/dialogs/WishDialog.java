/*
 * Shows a bottom sheet with the target user's name and picture and a text box whose length is
 * counted against a 500-character limit. The send button is wrapped in ThrottledClickListener, and
 * its clicks reach onClick, which rejects blank text and passes trimmed text to WishListener. The
 * host then drives the sheet through showProgress, hideProgress and setSendEnabled. Those calls
 * only work after onCreateView has run initViews, because every view field is null until then.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

/**
 * Bottom sheet for writing a birthday or anniversary wish to a user. The wish is handed to the
 * listener; the host shows progress while it is posted and dismisses the sheet when it is done.
 */
public class WishDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Not a hard limit on the input: text can pass it, but the watcher disables sending above it,
     * e.g. at 501 characters.
     */
    public static final int MAX_LENGTH = 500;

    public UserData user;
    public WishListener listener;
    public View rootView;
    public TextView titleView;
    public TextView countView;
    public EditText wishInput;
    public AppCompatButton sendButton;
    public ProgressBar progressBar;
    public UserProfileImageView userImage;

    public static WishDialog newInstance(UserData user) {
        WishDialog dialog = new WishDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments, so the user survives recreation; the listener does not and must
        // be set again.
        bundle.putParcelable("extra_user", user);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(WishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments user stays null and initViews falls back to the plain "wish" title.
        if (getArguments() != null) {
            user = getArguments().getParcelable("extra_user");
        }
        // Set in onCreate so it applies before the dialog is built.
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_wish, container, false);
        // A failure during setup is only logged and the partly set up view is still returned.
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return rootView;
    }

    public final void initViews() throws Exception {
        titleView = rootView.findViewById(ViewIds.tvTitle);
        userImage = rootView.findViewById(ViewIds.ivUser);
        wishInput = rootView.findViewById(ViewIds.etComment);
        countView = rootView.findViewById(ViewIds.tvCount);
        sendButton = rootView.findViewById(ViewIds.ivSend);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        // Progress starts hidden; showProgress and hideProgress swap it with the send button.
        progressBar.setVisibility(View.GONE);
        ToolbarStyleHelper.ToggleCreateEvent(sendButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()), ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
        if (user != null) {
            // Title is the "wish" text, a space and the user's name, with the avatar built from
            // the name and image url.
            titleView.setText(getString(StringIds.wish) + " " + Utilities.getUserName(user.getFirstName(), user.getLastName()));
            userImage.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getImageUrl());
        } else {
            titleView.setText(StringIds.wish);
        }
        wishInput.setHint(StringIds.wish_description);
        sendButton.setOnClickListener(new ThrottledClickListener(this));
        wishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows e.g. "12/500" and hides the counter when the box is empty; it only updates
                // on a change, so before the first keystroke the counter and button keep their
                // inflated state.
                countView.setText(s.length() + "/" + MAX_LENGTH);
                countView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                sendButton.setEnabled(s.length() <= MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the send button is handled here; clicks from other views are ignored.
            if (v == sendButton) {
                String wish = wishInput.getText().toString();
                // A blank wish is refused with a message; the sheet stays open.
                if (wish.trim().isEmpty()) {
                    UiHelper.showDialogWithCallbacks(getContext(), getString(StringIds.error), getString(StringIds.error_empty_space_wish), getString(StringIds.ok), "");
                } else if (listener != null) {
                    // Surrounding spaces are dropped before sending; with no listener the tap does
                    // nothing.
                    listener.onWishSubmit(wish.trim());
                }
            }
        } catch (Exception e) {
            // Errors thrown by onWishSubmit end up here and are only logged.
            Utilities.Log(e);
        }
    }

    /**
     * Before onCreateView this does nothing. The send button becomes INVISIBLE rather than GONE,
     * so it keeps its space while the spinner shows.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text watcher sets the same enabled state on the next edit, so a value set here lasts
     * only until the text changes.
     */
    public void setSendEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
    }

    public interface WishListener {
        /**
         * May throw; onClick catches and logs the exception, and the sheet stays open.
         */
        void onWishSubmit(String message) throws Exception;
    }
}
