/*
 * Bottom sheet that shows a list of Sort options in one of four presentations and forwards the
 * user's choice to a SortListener. A MilestoneFilterPresenter built from the fragment arguments is
 * started by onRetry. It answers through onSortsLoaded, onSortsSaved, onSortsUpdated or
 * onSortsReset, and each of these builds a fresh FilterSortAdapter and records currentMode 1 to 4.
 * Submit and the mode switch report the adapter's selected Sort; reset reports currentMode
 * instead. Every dismissal calls the callback's onReset.
 */
package app.comment.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SortListener;
import app.sort.SortActionListener;
import app.sort.SortRetryListener;
import app.listeners.ThrottledClickListener;
import app.filters.MilestoneFilterPresenter;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.util.Utilities;

import sorting.FilterSortAdapter;

import java.util.ArrayList;

public class SortFilterDialog extends BottomSheetDialogFragment implements SortActionListener, View.OnClickListener, FilterSortAdapter.FilterSortSelectionListener {

    private SortRetryListener sheetHelper;
    /**
     * Static, so a value set by newInstanceWithMode applies to every instance created afterwards
     * until it is set again. Any nonzero value starts the switch checked.
     */
    private static int preselectedMode=0;
    private View rootView;
    private ImageView dismissButton;
    private TextView resetButton;
    private Switch modeToggle;
    private TextView titleView, submitButton;
    private RecyclerView filterList;
    private View bottomDivider;
    private FilterSortAdapter filterAdapter;
    /**
     * 0 until the presenter answers, then 1 (loaded), 2 (saved), 3 (updated) or 4 (reset). Reset
     * sends it to the callback.
     */
    private int currentMode=0;
    private SortListener callback;

    public static SortFilterDialog newInstance(Bundle args) {
        SortFilterDialog fragment = new SortFilterDialog();
        fragment.setArguments(args);
        return fragment;
    }
    public static SortFilterDialog newInstanceWithMode(Bundle args, int mode) {
        SortFilterDialog fragment = new SortFilterDialog();
        fragment.setArguments(args);
        preselectedMode=mode;
        return fragment;
    }

    @Override
    public void onSortsLoaded(ArrayList<Sort> sorts) throws Exception {
        // The loaded presentation builds the adapter with true and hides the mode switch and
        // bottom divider.
        filterAdapter = new FilterSortAdapter(sorts, true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        titleView.setText(getString(StringIds.sort));
        filterList.setLayoutManager(llm);
        filterList.setAdapter(filterAdapter);
        filterList.setVisibility(View.VISIBLE);
        modeToggle.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        currentMode =1;
    }

    @Override
    public void onSortsSaved(ArrayList<Sort> sorts) throws Exception {
        // Unlike the other three presentations, this one leaves the switch, divider and reset
        // button visibility unchanged.
        filterAdapter = new FilterSortAdapter(sorts, false);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        titleView.setText(getString(StringIds.filter));
        filterList.setLayoutManager(llm);
        filterList.setAdapter(filterAdapter);
        filterList.setVisibility(View.VISIBLE);
        currentMode =2;
    }

@Override
public void onSortsUpdated(ArrayList<Sort> sorts) throws Exception {
    // The updated presentation also hides the reset button.
    filterAdapter = new FilterSortAdapter(sorts, false);
    LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
    titleView.setText(getString(StringIds.filter));
    filterList.setLayoutManager(llm);
    filterList.setAdapter(filterAdapter);
    filterList.setVisibility(View.VISIBLE);
    modeToggle.setVisibility(View.GONE);
    bottomDivider.setVisibility(View.GONE);
    resetButton.setVisibility(View.GONE);
    currentMode =3;
}
  @Override
    public void onSortsReset(ArrayList<Sort> sorts) throws Exception {
        // The reset presentation is titled with the Year string. With more than five entries, the
        // list height is capped at 200 dp.
        filterAdapter = new FilterSortAdapter(sorts, true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        titleView.setText(getString(StringIds.Year));
        filterList.setLayoutManager(llm);
        filterList.setAdapter(filterAdapter);
        filterList.setVisibility(View.VISIBLE);
        modeToggle.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        currentMode =4;
        if(sorts.size()>5){
            ViewGroup.LayoutParams params =  filterList.getLayoutParams();
            params.height= dpToPx(200);
            filterList.setLayoutParams(params);
        }
    }

    /**
     * Converts with xdpi, the screen's horizontal pixel density, over DENSITY_DEFAULT (160). For
     * example, 200 dp at an xdpi of 320 gives 200 × 2 = 400 px, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round( dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public void onSortSelected(int position) throws Exception {

    }

    @Override
    public void onSortRemoved(int visibility) throws Exception {
        // The value is passed straight to the title, so callers supply a View visibility constant.
        titleView.setVisibility(visibility);
    }

    @Override
    public void onCancel() throws Exception {
        dismiss();
    }

    @Override
    public void onConfirm() throws Exception {
        ToolbarStyleHelper.ToggleCreateEvent(submitButton, ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        setStyle(0, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public void onSortMoveUp(int position) throws Exception {

    }

    @Override
    public void onSortMoveDown(int position) throws Exception {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the recognition sheets, this one uses STYLE_NO_FRAME.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public void onClick(View view) {
        // Submit does not dismiss. It passes the selected sort to callback.onSortChanged directly,
        // bypassing this class's switch-aware onSortChanged.
        if (view == submitButton) {
            if (callback != null)
                callback.onSortChanged(null, filterAdapter !=null ? filterAdapter.getSelectedSort() : null);
        }else if (view == resetButton) {
            // Reset dismisses first, then reports nulls with currentMode so the callback can tell
            // which presentation was reset.
            dismiss();
            if (callback != null)
                callback.onSortApplied(null, null, false,  currentMode);
        } else if (view == dismissButton) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(callback!= null){
            callback.onReset();
        }
    }

    private void initViews() throws Exception {
        modeToggle = (Switch) rootView.findViewById(ViewIds.switch1);
        submitButton = (TextView) rootView.findViewById(ViewIds.tvSubmit);
        titleView = (TextView) rootView.findViewById(ViewIds.tvFilter);
        resetButton = (TextView) rootView.findViewById(ViewIds.tvReset);
        filterList = (RecyclerView) rootView.findViewById(ViewIds.rvFilter);
        rootView.findViewById(ViewIds.divider);
        bottomDivider=rootView.findViewById(ViewIds.divider2);
        dismissButton = (ImageView) rootView.findViewById(ViewIds.ivDismiss);
            // filterAdapter is assigned only in the presenter's onSorts callbacks. onRetry must
            // therefore answer before the next line's setSelectionListener; otherwise initViews
            // throws and onCreateView logs it.
            sheetHelper = new MilestoneFilterPresenter(this, getArguments());
        sheetHelper.onRetry();
        filterAdapter.setSelectionListener(this);
        dismissButton.setOnClickListener(new ThrottledClickListener(this));
        resetButton.setOnClickListener(new ThrottledClickListener(this));
        submitButton.setOnClickListener(new ThrottledClickListener(this));
        // The switch is preset before its listener is attached, so the preset does not trigger a
        // report.
        if(preselectedMode!=0)
            modeToggle.setChecked(true);
        modeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each flip of the switch reports the current selection with the new switch state.
                onSortChanged(null, filterAdapter !=null ? filterAdapter.getSelectedSort() : null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.content_list_dialog_filter, container, false);
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return rootView;
    }

    /**
     * Without a callback, submit, reset, switch flips and dismissal report nothing.
     */
    public void setCallback(SortListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSortChanged(Sort oldSort, Sort newSort) {
        // The switch state becomes the boolean argument, and the mode is fixed at 0 here, unlike
        // reset, which sends currentMode.
        if (callback == null)
            return;
        if (modeToggle.isChecked())
            callback.onSortApplied(oldSort, newSort, true, 0);
        else
            callback.onSortApplied(oldSort, newSort, false, 0);
    }

}
