/*
 * Bottom sheet for choosing a team recognition filter, a set of recognition templates and a sort
 * order, which it reports through the SortListener callback. initViews builds a
 * SortFilterPresenter from the fragment arguments, and the presenter answers through
 * onSortsChanged (filter options, shown as a two-row summary list) or onSortsLoaded (sort
 * options). Row 0 of the summary swaps the list in place to the filter options. Row 1 opens
 * RecognitionTypePickerDialog, whose chosen templates come back through onTemplatesLoaded and
 * refill templates, selectedIds and the row 1 summary text. Submit, reset in sort mode and tapping
 * a sort call callback directly, so setCallbackAndTemplates must run first.
 */
package app.comment.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SortListener;
import app.callback.TemplateListener;
import app.listeners.ThrottledClickListener;
import app.filters.SortFilterPresenter;
import app.content4.RecognitionFilterAdapter;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.util.Utilities;

import sorting.SingleSortAdapter;
import sorting.SortAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecognitionTypeFilterDialog extends BottomSheetDialogFragment implements app.sort.SortListener, View.OnClickListener, RecognitionFilterAdapter.OnRecognitionSelectedListener, TemplateListener, SortAdapter.SortSelectionListener {

    private View rootView;
    private TextView titleView, resetButton, submitButton;
    private RecyclerView typeList;
    private RecognitionFilterAdapter typeAdapter;
    /**
     * Labels of the two summary rows, filled in initViews. Index 0 opens the filter options and
     * index 1 opens the template picker; each index pairs with the same index in selectedNames.
     */
    private ArrayList<String> typeNames;
    private LinearLayoutManager llm;
    private AppCompatImageView backButton, closeButton;
    private View divider, bottomDivider, transparentDivider;
    private SingleSortAdapter recognitionAdapter;
    private SortAdapter sortAdapter;
    private SortFilterPresenter presenter;
    private ArrayList<Sort> filterItems, sortItems;
    /**
     * True while the sort list is on screen (set in onSortsLoaded) and false once the filter
     * options are opened. It decides which list the reset button restores.
     */
    private Boolean sortMode=false;
    /**
     * Summary text shown under each row of typeNames: index 0 holds the chosen filter option text,
     * index 1 the comma-joined template titles.
     */
    private ArrayList<String> selectedNames;
    private SortListener callback;
    private List<RecognitionTemplet> templates;
    /**
     * Recognition ids of the current templates, passed with every callback report.
     */
    private ArrayList<Integer> selectedIds;

    /**
     * The arguments are kept so initViews can hand them to SortFilterPresenter.
     */
    public static RecognitionTypeFilterDialog newInstance(Bundle args) {
        RecognitionTypeFilterDialog fragment = new RecognitionTypeFilterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTemplatesLoaded(List<RecognitionTemplet> list) {
        // The joined titles are built with a trailing comma that is cut off afterwards; for titles
        // "Kudos" and "Thanks" this gives "Kudos,Thanks," and then "Kudos,Thanks".
        String joinedTitles = "";
        templates=list;
        // selectedIds is rebuilt from the returned list alone, so a null or empty result leaves it
        // empty.
        selectedIds = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                joinedTitles = joinedTitles + list.get(i).getTitle() + ",";
                selectedIds.add(list.get(i).getRecognitionId());
            }
            if (joinedTitles.length() > 0)
                joinedTitles = joinedTitles.substring(0, joinedTitles.length() - 1);
            selectedNames.add(1, joinedTitles);
        }else{
            selectedNames.add(1, "");

        }
        // The summary adapter is attached again and notified so the rows redraw with the new
        // template text.
        typeList.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Tapping a sort reports at once, without waiting for submit. The filter choice is null if
        // the filter options were never opened.
        callback.onTemplatesFiltered(recognitionAdapter != null ? recognitionAdapter.getSelectedSort() : null, sortItems.get(position), selectedIds, templates);

    }

    @Override
    public void onSortsChanged(ArrayList<Sort> list, ArrayList<Sort> originalSorts) throws Exception {

        // Kept for the single-choice list that row 0 opens and for resetting that list.
        filterItems = list;
        backButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        transparentDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(StringIds.filter));
        // Rebuilt on each call: first the text of each selected option, then the template summary
        // inserted at index 1. For example, one selected option "This week" plus templates "Kudos"
        // and "Thanks" gives ["This week", "Kudos,Thanks"].
        selectedNames = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelected()) {
                selectedNames.add(list.get(i).getSortText());
            }
        }
        // With nothing selected, row 0 gets an empty entry so row 1's entry goes in at index 1.
        if (selectedNames.isEmpty())
            selectedNames.add("");
        String joinedTitles = "";
        if (templates != null && templates.size() > 0) {
            for (int i = 0; i < templates.size(); i++) {
                joinedTitles = joinedTitles + templates.get(i).getTitle() + ",";
            }
            if (joinedTitles.length() > 0)
                joinedTitles = joinedTitles.substring(0, joinedTitles.length() - 1);
            selectedNames.add(1, joinedTitles);

        } else {
            // Without templates an empty entry is appended, so with one selected option the row 1
            // text is "".
            selectedNames.add("");

        }
        // A new adapter and layout manager are made on each call, so the list shows the freshly
        // built selectedNames.
        typeAdapter = new RecognitionFilterAdapter(this, typeNames, selectedNames);
        llm = new LinearLayoutManager(getContext());
        typeList.setLayoutManager(llm);
        typeList.setAdapter(typeAdapter);
        typeList.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemSelected(int position) {
        // Row 0 replaces the summary with the filter options in the same RecyclerView. Back and
        // reset are shown, and submit and close are hidden until back returns to the summary.
        if (position == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(StringIds.get_team_recognition_Type));
            submitButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            transparentDivider.setVisibility(View.VISIBLE);
            sortMode=false;
            // Built over filterItems; back and submit read the chosen option from it with
            // getSelectedSort.
            recognitionAdapter = new SingleSortAdapter(filterItems);
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            typeList.setLayoutManager(llm);
            typeList.setAdapter(recognitionAdapter);
            typeList.setVisibility(View.VISIBLE);
        }else if(position==1){
            // Row 1 opens the picker over this sheet with the current templates preselected. Its
            // result returns through onTemplatesLoaded because this fragment is passed as the
            // listener; getActivity() must be non-null here.
            RecognitionTypePickerDialog dlg = new RecognitionTypePickerDialog();
            dlg.setSelection(this, templates);
            dlg.show(getActivity().getSupportFragmentManager(),RecognitionTypePickerDialog.class.getName());
        }
    }

    @Override
    public void onCancel() throws Exception {
        dismiss();
    }

    @Override
    public void onConfirm() throws Exception {
        // Restyles the submit button with the button colours from ToolbarStyleHelper.
        ToolbarStyleHelper.ToggleCreateEvent(submitButton, ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        setStyle(0, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public void onSortSelected(int position) throws Exception {

    }

    @Override
    public void onSortsLoaded(ArrayList<Sort> sorts) throws Exception {
        // Switches the sheet to sort mode. The title here is the literal "Sort", not a string
        // resource.
        titleView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        titleView.setText("Sort");
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.GONE);
        transparentDivider.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        sortMode=true;
        // sortItems is kept so onItemClick can look up the tapped sort by position and reset can
        // reselect the first one.
        sortItems = sorts;
        sortAdapter = new SortAdapter(sorts, this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        typeList.setLayoutManager(llm);
        typeList.setAdapter(sortAdapter);
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.BottomSheetDialogStyle);
    }

    /**
     * Reset stays hidden until a sub-list is opened. Each click goes through
     * ThrottledClickListener.
     */
    private void initViews() throws Exception {
        titleView = rootView.findViewById(ViewIds.tvTitle);
        resetButton = rootView.findViewById(ViewIds.tvReset);
        resetButton.setVisibility(View.GONE);
        closeButton = rootView.findViewById(ViewIds.ivClose);
        transparentDivider = rootView.findViewById(ViewIds.dividerTranperent);
        typeList = rootView.findViewById(ViewIds.rvFilter);
        submitButton = rootView.findViewById(ViewIds.tvSubmit);
        backButton = rootView.findViewById(ViewIds.ivBack);
        divider = rootView.findViewById(ViewIds.divider);
        bottomDivider = rootView.findViewById(ViewIds.dividerBottom);
        backButton.setOnClickListener(new ThrottledClickListener(this));
        closeButton.setOnClickListener(new ThrottledClickListener(this));
        resetButton.setOnClickListener(new ThrottledClickListener(this));
        submitButton.setOnClickListener(new ThrottledClickListener(this));
        // typeNames is filled before presenter.apply() because the presenter reports back through
        // this fragment's listener methods, which build adapters from typeNames.
        typeNames = new ArrayList<>();
        typeNames.add(getResources().getString(StringIds.get_team_recognition_Type));
        typeNames.add(getResources().getString(StringIds.by_Recognition_type));
        presenter = new SortFilterPresenter(this, getArguments());
        presenter.apply();
    }

    @Override
    public void onClick(View v) {
        // Back returns from the filter options to the summary. If the chosen option has non-empty
        // text, it replaces entry 0 of selectedNames; empty text keeps the previous entry.
        if (v == backButton) {
            backButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
            transparentDivider.setVisibility(View.GONE);
            titleView.setText(getResources().getString(StringIds.filter));
            if (recognitionAdapter != null) {
                Sort selectedRecognition = recognitionAdapter.getSelectedSort();
                if(!selectedRecognition.getSortText().isEmpty()) {
                    selectedNames.remove(0);
                    selectedNames.add(0, selectedRecognition.getSortText());
                }
            }
            typeAdapter = new RecognitionFilterAdapter(this, typeNames, selectedNames);
            llm = new LinearLayoutManager(getContext());
            typeList.setLayoutManager(llm);
            typeList.setAdapter(typeAdapter);
            typeList.setVisibility(View.VISIBLE);
        } else if (v == closeButton) {
            dismiss();
        } else if (v == submitButton) {
            // The sheet is dismissed before reporting. A sort of null is sent if the sort list was
            // never loaded.
            dismiss();
            callback.onTemplatesFiltered(recognitionAdapter!= null?recognitionAdapter.getSelectedSort() : null, sortAdapter!= null ?sortAdapter.getSelectedSort() : null, selectedIds, templates);
        } else if (v == resetButton) {
            // Reset in sort mode selects the first sort and clears the rest; with three sorts,
            // index 0 becomes true and indexes 1 and 2 false. The result is reported immediately.
            if(sortMode){
                for(int i=0; i<sortItems.size(); i++){
                    if(i==0)
                        sortItems.get(i).setSelected(true);
                    else
                        sortItems.get(i).setSelected(false);
                }
                sortAdapter = new SortAdapter(sortItems, this);
                typeList.setAdapter(sortAdapter);
                callback.onTemplatesFiltered(recognitionAdapter!= null?recognitionAdapter.getSelectedSort() : null, sortItems.get(0), selectedIds, templates);
            }else{
                // Reset in filter mode selects the first option and stays on the option list.
                // Nothing is reported until the user goes back and submits.
                submitButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                for(int i=0; i<filterItems.size(); i++){
                    if(i==0)
                        filterItems.get(i).setSelected(true);
                    else
                        filterItems.get(i).setSelected(false);
                }
                recognitionAdapter = new SingleSortAdapter(filterItems);
                typeList.setAdapter(recognitionAdapter);

            }
        }
    }


    /**
     * Stores the receiver of results and the initial templates. selectedIds is rebuilt only for a
     * non-empty list; otherwise it keeps its earlier value, which is null if onTemplatesLoaded
     * never ran.
     */
    public void setCallbackAndTemplates(SortListener callback,  List<RecognitionTemplet> templates) {
        this.callback = callback;
        this.templates = templates;
        if(templates!= null && templates.size()>0) {
            selectedIds = new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                selectedIds.add(templates.get(i).getRecognitionId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_filter, container, false);
        try {
            // An exception from initViews is logged and the inflated view is still returned.
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return rootView;
    }

}
