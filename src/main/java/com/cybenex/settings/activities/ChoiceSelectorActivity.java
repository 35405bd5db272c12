/*
 * Shows a profile attribute's choices as a checkable list, filtered by the search text, and
 * returns the whole attribute with its selected flags when Done is tapped. The shown list holds
 * the same choice objects as the attribute, so a tap in a filtered view changes the attribute
 * itself and hidden choices keep their state. Subclasses override isMultipleChoice and
 * getResultRequestCode for single choice and request code, and loadChoices for where choices come
 * from. onCreate must create the adapter before loadChoices, because filter notifies it.
 */
package com.cybenex.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.PickerHostActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;
import java.util.Locale;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

/**
 * Multiple choice for a profile attribute of type CHOICE: the attribute's choices as a checklist
 * that the search field filters. Done returns the attribute, with the chosen choices flagged
 * selected, under "extra_user_profile_attribute" and request code 307.
 */
public class ChoiceSelectorActivity extends PickerHostActivity {

    public static final String EXTRA_ATTRIBUTE = "extra_user_profile_attribute";

    public UserProfileAttribute attribute;
    /**
     * The adapter's data: a filtered subset of the attribute's choices, the same objects rather
     * than copies.
     */
    public final ArrayList<UserProfileAttribute> shown = new ArrayList<>();
    public ChoiceAdapter adapter;
    public EditText searchField;

    /** Opens the selector for the attribute; label is the title and hint the search hint. */
    public static void start(Activity activity, UserProfileAttribute attribute, String label, String hint,
                             ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, ChoiceSelectorActivity.class, attribute, label, hint));
    }

    static Intent buildIntent(Activity activity, Class<? extends Activity> screen, UserProfileAttribute attribute,
                              String label, String hint) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_ATTRIBUTE, attribute);
        intent.putExtra("extra_label", label);
        intent.putExtra("extra_hint_text", hint);
        return intent;
    }

    /** True when several choices may be picked; the drop-down selector allows one. */
    public boolean isMultipleChoice() {
        return true;
    }

    /** The request code the caller's result handler expects for this selector. */
    public int getResultRequestCode() {
        return 307;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attribute = getIntent().getParcelableExtra(EXTRA_ATTRIBUTE);
        // A missing extra or a null choice list becomes empty, so filter's loop never meets null;
        // Done then returns an empty attribute.
        if (attribute == null) {
            attribute = new UserProfileAttribute();
        }
        if (attribute.getChoices() == null) {
            attribute.setChoices(new ArrayList<>());
        }
        // Taken from the hook so this class (307) and DropDownSelectorActivity (306) share one
        // onCreate.
        requestCode = getResultRequestCode();
        initToolbar(getIntent().getStringExtra("extra_label"), attribute.getAttributeLabel());

        searchField = findViewById(ViewIds.etSearch);
        searchField.setHint(getIntent().getStringExtra("extra_hint_text"));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        RecyclerView list = findViewById(ViewIds.rvList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        list.setAdapter(adapter);

        Button done = findViewById(ViewIds.btnDone);
        ToolbarStyleHelper.ToggleCreateEvent(done, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));
        done.setOnClickListener(v -> sendResult());

        // Must come after the adapter is set, since filter calls notifyDataSetChanged on it.
        loadChoices();
    }

    /** Fills the list; the attribute's own choices here, the user groups of the hub for groups. */
    public void loadChoices() {
        filter("");
    }

    public final void filter(String query) {
        shown.clear();
        // Case-insensitive substring match on the trimmed query; e.g. " MA " becomes "ma" and
        // keeps "Manager" and "Roman". An empty query keeps every choice, and a null label matches
        // only an empty query.
        String needle = query.trim().toLowerCase(Locale.getDefault());
        for (UserProfileAttribute choice : attribute.getChoices()) {
            String name = choice.getAttributeLabel() != null ? choice.getAttributeLabel() : "";
            if (needle.isEmpty() || name.toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(choice);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void toggle(UserProfileAttribute choice) {
        // Multiple choice flips the tapped choice. Single choice clears every other choice of the
        // attribute, including ones hidden by the filter, and leaves the tapped one selected, so
        // tapping it again does not deselect it.
        if (isMultipleChoice()) {
            choice.setSelected(!choice.isSelected());
        } else {
            for (UserProfileAttribute other : attribute.getChoices()) {
                other.setSelected(other == choice);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void sendResult() {
        Intent data = new Intent();
        // The attribute goes back whole; the caller reads which choices carry the selected flag.
        data.putExtra(EXTRA_ATTRIBUTE, attribute);
        finishWithResult(data);
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceHolder> {

        @Override
        public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both platform layouts contain a CheckedTextView with id text1, which ChoiceHolder
            // looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(isMultipleChoice()
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice, parent, false);
            return new ChoiceHolder(view);
        }

        @Override
        public void onBindViewHolder(ChoiceHolder holder, int position) {
            UserProfileAttribute choice = shown.get(position);
            holder.text.setText(choice.getAttributeLabel());
            holder.text.setChecked(choice.isSelected());
            // The listener captures the choice object, not the position, so it toggles the right
            // item whatever the filter shows.
            holder.itemView.setOnClickListener(v -> toggle(choice));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        public class ChoiceHolder extends RecyclerView.ViewHolder {
            public final CheckedTextView text;

            public ChoiceHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(android.R.id.text1);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_choice_selector;
    }
}
