/*
 * Shows a bottom sheet where the user can enter a reason for flagging a comment, a user or other
 * content, and passes the trimmed text to a FlagListener. onCreate reads the content kind back
 * from the arguments, and onCreateView inflates the layout and calls initViews, which picks the
 * title and message for that kind. A text watcher tracks a counter against a 500-character limit.
 * The send click rejects input that is only whitespace; otherwise it dismisses the sheet and
 * reports the text.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.content4.ContentKind;
import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources2.ColorResources;
import app.resources2.StringResources;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FlagDialog extends BottomSheetDialogFragment implements View.OnClickListener {


    public EditText commentInput;
    public AppCompatButton sendButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * Receives the submitted text; it is set from the host in onAttach or through setListener,
     * whichever runs last.
     */
    public FlagListener listener;

    public View rootView;
    public ContentKind flagType;
    public TextView countView;

    public FlagDialog() {
        // Required empty public constructor
    }

    /**
     * The kind is stored by its enum name, so onCreate can restore it with valueOf after recreation.
     */
    public static FlagDialog newInstance(ContentKind type) {
        FlagDialog flagDialog = new FlagDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_module", type.toString());
        flagDialog.setArguments(bundle);
        return flagDialog;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements FlagListener is adopted; otherwise a listener given through
        // setListener is kept. Because this runs on attach, a listener set before showing is
        // replaced when the host implements the interface.
        if (context instanceof FlagListener) {
            listener = (FlagListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            flagType = ContentKind.valueOf(getArguments().getString("extra_module"));


        // DialogFragment applies the style only when it is set before the dialog is created, which
        // is why it is set here rather than in onCreateView.
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_flag, container, false);
        try {
            // A failure while wiring views is logged and the inflated layout is still returned, so
            // the sheet shows with whatever was set up.
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return rootView;
    }


    public final void initViews() throws Exception {


        titleView = rootView.findViewById(ViewIds.tvTitle);
        messageView = rootView.findViewById(ViewIds.tvMessage);

        commentInput = rootView.findViewById(ViewIds.etComment);
        countView = rootView.findViewById(ViewIds.tvCount);

        sendButton = rootView.findViewById(ViewIds.ivSend);
        ToolbarStyleHelper.ToggleCreateEvent(sendButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()), ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
        if (flagType != null && flagType == ContentKind.COMMENT) {
            titleView.setText(getResources().getString(StringResources.flag_comment));
            messageView.setText(getResources().getString(StringResources.alert_message_comment_flag));
        } else if (flagType != null && flagType == ContentKind.USER) {
            titleView.setText(getResources().getString(StringResources.flag_user));
            messageView.setText(getResources().getString(StringResources.alert_message_user_flag));
        } else {
            titleView.setText(getResources().getString(StringResources.flag_report));
            messageView.setText(getResources().getString(StringResources.alert_message_flag));
        }


        sendButton.setOnClickListener(new ThrottledClickListener(this));
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For an empty field the counter is hidden, yet the branch below still sets its
                // text to 0/500 and keeps the send button visible.
                if (s.length() > 0) {
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }
                // Example: 12 characters gives 12/500 in the normal text colour with send shown;
                // 501 gives 501/500 in red and removes the send button, so the limit is enforced
                // by hiding send rather than by blocking input.
                if (s.length() <= 500) {
                    countView.setText(s.length() + "/500");
                    countView.setTextColor(getContext().getResources().getColor(ColorResources.text_color));
                    sendButton.setVisibility(View.VISIBLE);
                } else if (s.length() > 500) {
                    countView.setTextColor(getResources().getColor(ColorIds.red));
                    countView.setText(s.length() + "/500");
                    sendButton.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @Override
    public void onClick(View v) {
        try {
            if (v == sendButton) {


                // Only a non-empty field made entirely of whitespace is refused with an error
                // dialog; an empty field passes and submits an empty string. Example: three spaces
                // shows the error, while " spam " submits "spam".
                if ((commentInput.getText().toString().length() > 0 && commentInput.getText().toString().trim().length() == 0)) {
                    UiHelper.showDialogWithCallbacks(getContext(), getContext().getResources().getString(StringResources.error), getContext().getResources().getString(StringResources.error_empty_flag), getContext().getResources().getString(StringResources.ok), "");
                } else {
                    // The sheet is dismissed before the listener runs; an exception from the
                    // listener is caught below and only logged.
                    dismiss();
                    listener.onFlagSubmitted(commentInput.getText().toString().trim());
                }

            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setListener(FlagListener listener) {
        this.listener = listener;
    }


    /**
     * Callback for the trimmed flag text; it may throw, and the dialog's click handler logs such
     * exceptions.
     */
    public interface FlagListener {
        void onFlagSubmitted(String comment) throws Exception;
    }
}
