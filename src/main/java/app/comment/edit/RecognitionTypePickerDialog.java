/*
 * Second-level bottom sheet that lists recognition templates page by page for multi-selection.
 * initViews creates the RecognitionViewModel, wires the list and buttons, subscribes to the
 * templates, status and error LiveData, and requests the first page. EndlessScrollListener asks
 * for more pages while the view model reports more. Each arriving page is appended to typeItems,
 * with templates whose recognition id is in selectedTypes marked selected. The adapter reports
 * changes through onSelectionChanged, and done or back hand selectedTypes to the TemplateListener
 * given in setSelection, which must be set before the sheet is shown.
 */
package app.comment.edit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.TemplateListener;
import app.listeners.ThrottledClickListener;
import app.content4.RecognitionAdapter;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.viewmodels.RecognitionViewModel;
import com.cybenex.network.LoadingState;

import scroll.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class RecognitionTypePickerDialog  extends BottomSheetDialogFragment implements RecognitionAdapter.SelectionListener, View.OnClickListener {

    private RecognitionViewModel viewModel;
    /**
     * Zero-based page index. A page-0 result replaces the list; later pages are appended.
     */
    private  int page;
    /**
     * Passed unchanged with each page request; nothing in this class assigns it again.
     */
    private  Integer cursor = 0;
    /**
     * Cleared whenever a page or an error arrives.
     */
    private boolean loading;
    TextView doneButton, clearButton,  titleView;
    AppCompatImageView backButton;
    /**
     * Starts as the caller's selection and is replaced by each report from the adapter.
     */
    private List<RecognitionTemplet> selectedTypes;
    private TemplateListener listener;
    private RecyclerView recyclerView;
    private RecognitionAdapter typeAdapter;
    ProgressBar progressBar;
    ArrayList<RecognitionTemplet> typeItems;

    public RecognitionTypePickerDialog(){}

    /**
     * Done and back call listener with no null check, so this must run before the sheet is shown.
     */
    public void setSelection(TemplateListener listener, List<RecognitionTemplet> selected){
        this.listener=listener;
        this.selectedTypes = selected;
    }
    @Override
    public void onSelectionChanged(List<RecognitionTemplet> list) {
        // An empty selection hides done and clears selectedTypes, so back reports an empty
        // selection.
        if(list !=null && list.size()>0) {
            selectedTypes = list;
            doneButton.setVisibility(View.VISIBLE);
        }else{
            selectedTypes = new ArrayList<>();
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public void onClick(View v) {
        // Done reports only a non-empty selection; with nothing selected it just closes.
        if (v == doneButton) {
            dismiss();
            if(selectedTypes != null && selectedTypes.size()>0)
                listener.onTemplatesLoaded(selectedTypes);
        }
        // Back always reports, including an empty list, or null if setSelection passed null and no
        // selection change happened.
        if (v == backButton) {
            dismiss();
            listener.onTemplatesLoaded(selectedTypes);
        }
        // Clear unmarks every loaded item and attaches the adapter again so all rows rebind. Done
        // is hidden and selectedTypes is emptied, so a later back reports nothing selected.
        if (v == clearButton) {
            selectedTypes = new ArrayList<>();
            if (typeAdapter != null) {
                for(int i=0; i< typeItems.size(); i++){
                    if(typeItems.get(i).isSelected())
                        typeItems.get(i).setSelected(false);
                }
                recyclerView.setAdapter(typeAdapter);
                typeAdapter.notifyDataSetChanged();
                doneButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.filter_recongition_type_fragment, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // The view model is scoped to this fragment, so its LiveData lives and dies with the
        // sheet.
        viewModel = ViewModelProviders.of(this).get(RecognitionViewModel.class);
        doneButton = root.findViewById(ViewIds.btnDone);
         progressBar = root.findViewById(ViewIds.loadingIndicator);

        doneButton.setOnClickListener(new ThrottledClickListener(this));
        ToolbarStyleHelper.ToggleCreateEvent(doneButton,
                ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        backButton =  root.findViewById(ViewIds.ivBack);
        backButton.setOnClickListener(new ThrottledClickListener(this));
        clearButton =  root.findViewById(ViewIds.tvClear);
        titleView =  root.findViewById(ViewIds.tvTitle);
        titleView.setText(getResources().getString(StringIds.by_Recognition_type));
        clearButton.setOnClickListener(new ThrottledClickListener(this));
        recyclerView = root.findViewById(ViewIds.rvRecognitionType);
        LinearLayoutManager layoutManager =    new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        typeItems = new ArrayList<>();

        typeAdapter =new RecognitionAdapter(RecognitionTypePickerDialog.this, typeItems);
        recyclerView.setAdapter(typeAdapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean hasMore() {
                return viewModel.isHasMoreTemplates();
            }

            @Override
            public void onScrollStarted() {}

            @Override
            public void onScrollStopped() {}

            @Override
            public void onLoadMore() {
                // page is incremented before the request, so the first scroll-triggered load asks
                // for page 1.
                page++;
                viewModel.loadTemplatesFiltered(page, cursor);
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });
        // The progress bar stays visible until a page-0 result arrives.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(50, true);
        // All three observers are attached before the first request is made.
        observeTemplates();
        observeStatus();
        observeErrors();
        viewModel.loadTemplatesFiltered(page, cursor);

    }

    private void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // An error only clears loading; the progress bar is left as it is.
                loading = false;
            }
        });
    }

    private void observeStatus() throws NullPointerException {
        viewModel.getLoadingStatusLiveDataPublic().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState status) {
            }
        });
    }

    private void observeTemplates() {
        viewModel.getTemplatesLiveData().observe(this, new Observer<List<RecognitionTemplet>>() {
            @Override
            public void onChanged(List<RecognitionTemplet> templetList) {
                try {
                    loading = false;
                    // Only a page-0 result clears typeItems and hides the progress bar.
                    if (page == 0) {
                        if (typeItems != null) {
                            typeItems.clear();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Preselection matches on recognition id across every selected item and every
                    // item of the page. With selected ids 3 and 7 and a page holding ids 1, 3 and
                    // 5, only item 3 is marked.
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        for(int i=0; i<selectedTypes.size(); i++){
                            for (int j=0; j<templetList.size(); j++){
                                if(selectedTypes.get(i).getRecognitionId()==templetList.get(j).getRecognitionId())
                                    templetList.get(j).setSelected(true);
                            }
                        }
                    }
                    typeItems.addAll(templetList);
                    typeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("", "exceptions");
                }
            }
        });
    }
}
