package com.cybenex.interactions.NewInteraction.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cybenex.base.PickerHostActivity;

import java.util.ArrayList;

import app.resources4.LayoutRes;

/**
 * The location and department pickers: one search fragment per item kind, started with a mode
 * ("extra_action", the name of a Mode), a hint, a profile attribute id and at most one
 * preselected item. The picked items go back under "extra_location_list" (the key the callers
 * read for departments too), with the request code and the attribute id
 * ("extra_&lt;kind&gt;_selected_item_attribute_id").
 */
public abstract class SearchItemListActivity<T extends Parcelable> extends PickerHostActivity {

    /** How the list is used: browsing only, picking several, or picking exactly one. */
    public enum Mode {
        SEARCH_ONLY, PICK, PICK_SINGLE
    }

    public int attributeId = -1;

    /** "location" or "department": the word in this picker's extra names. */
    public final String itemKind;

    /** The toolbar title when the caller gives no "extra_label". */
    public final int defaultTitle;

    public SearchItemListActivity(String itemKind, int defaultTitle) {
        this.itemKind = itemKind;
        this.defaultTitle = defaultTitle;
    }

    /** The search fragment for the mode, the preselected items, the hint and the maximum. */
    public abstract Fragment createSearchFragment(Mode mode, ArrayList<T> selected, String hint, int max);

    static <T extends Parcelable> Intent buildIntent(Activity activity, Class<? extends Activity> screen,
                                                     String kind, Mode mode, int attributeId, T selected,
                                                     String hint, int requestCode) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("extra_action", mode.name());
        intent.putExtra("extra_hint_text", hint);
        intent.putExtra("extra_" + kind + "_selected_item_attribute_id", attributeId);
        intent.putExtra("activity_result_request_code", requestCode);
        intent.putExtra("extra_max_" + kind + "s", 1);
        if (selected != null) {
            ArrayList<T> list = new ArrayList<>();
            list.add(selected);
            intent.putParcelableArrayListExtra("extra_" + kind + "_list", list);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getLaunchExtras();
        requestCode = extras.getInt("activity_result_request_code", 0);
        attributeId = extras.getInt("extra_" + itemKind + "_selected_item_attribute_id", -1);
        initToolbar(extras.getString("extra_label"), getString(defaultTitle));

        if (savedInstanceState == null) {
            Mode mode = Mode.SEARCH_ONLY;
            String action = extras.getString("extra_action");
            if (!TextUtils.isEmpty(action)) {
                mode = Mode.valueOf(action);
            }
            ArrayList<T> selected = extras.getParcelableArrayList("extra_" + itemKind + "_list");
            if (selected == null) {
                selected = new ArrayList<>();
            }
            int max = extras.getInt("extra_max_" + itemKind + "s", mode == Mode.PICK_SINGLE ? 1 : 0);
            showPickerFragment(createSearchFragment(mode, selected, extras.getString("extra_hint_text"), max));
        }
    }

    /** Hands the picked items back to the caller. */
    public final void finishWithItems(ArrayList<T> items) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_location_list", items);
        data.putExtra("extra_" + itemKind + "_selected_item_attribute_id", attributeId);
        finishWithResult(data);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_search_list;
    }
}
