/*
 * Shows a list of sort options in a bottom sheet and reports the user's choice. Options arrive
 * through newInstance and are read back in onCreate; onCreateView then applies the saved app
 * language, inflates the layout and fills the list. The adapter calls back into this sheet, which
 * forwards the choice to the listener set with setSortListener and then closes. The listener is a
 * plain field, so it must be set on each instance and is not restored from the arguments.
 */
package app.socialfeed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.DividerItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dashboard.SortOptionsAdapter;

import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import app.listeners2.SortListener;

import java.util.ArrayList;

import app.prefs.HubPrefs;

public class SortBottomSheet extends BottomSheetDialogFragment implements SortListener
{

    public ArrayList<Sort> sortingOptions;
    public View bottomSheetView;
    public RecyclerView sortRecycler;
    public SortOptionsAdapter sortAdapter;
    /**
     * Outer receiver of choices; while it is null, a selection only closes the sheet and a cancel
     * does nothing further.
     */
    public SortListener sortListener;


    /**
     * Options travel in the argument bundle under "sorting_options_list" so they survive
     * recreation; onCreate reads them back with the same key.
     */
    public static SortBottomSheet newInstance(ArrayList<Sort> sortingOptions)
    {
        SortBottomSheet sortingOptionsFragment = new SortBottomSheet();
        Bundle args = new Bundle();
        args.putParcelableArrayList("sorting_options_list", sortingOptions);
        sortingOptionsFragment.setArguments(args);
        return sortingOptionsFragment;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        onDestroy();
    }

    /**
     * Called by SortOptionsAdapter because setupRecycler registers this sheet as its listener; the
     * choice is forwarded first and the sheet is closed after.
     */
    @Override
    public void onSortChanged(Sort selectedSort, int position)
    {
        if (sortListener != null)
        {
            sortListener.onSortChanged(selectedSort, position);
        }
        dismiss();
    }

    /**
     * A refresh arriving through the SortListener interface is ignored here; outward refresh is
     * sent only from onCancel.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
    }

    public void setupRecycler(View view) throws Exception
    {
        sortRecycler = view.findViewById(ViewIds.rvSortOptions);

        // Without options, the list is left with no adapter and shows nothing, rather than
        // failing.
        if (sortingOptions != null)
        {
            sortRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
            sortAdapter = new SortOptionsAdapter(sortingOptions, getActivity());
            sortAdapter.setSortListener(SortBottomSheet.this);
            sortRecycler.setAdapter(sortAdapter);
            sortRecycler.addItemDecoration(new DividerItemDecoration(sortRecycler.getContext()));
            sortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
        if (getArguments() != null)
        {
            sortingOptions = getArguments().getParcelableArrayList("sorting_options_list");
        }

    }

    /**
     * Cancelling, by a back press or an outside tap, notifies onRefresh; closing after a
     * selection goes through dismiss and does not.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        super.onCancel(dialog);
        onDestroy();
        if (sortListener != null)
        {
            sortListener.onRefresh();
        }
    }

    public void setSortListener(SortListener sortListener)
    {
        this.sortListener = sortListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // The language is applied before inflating so the layout's strings resolve in the
            // saved locale; a failure here is logged and the sheet still opens.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception ex)
        {
            Utilities.Log(ex);
        }
        bottomSheetView = inflater.inflate(LayoutRes.fragment_bottomsheet_sort, container, false);
        try
        {
            // If building the list fails, the error is printed and the inflated view is still
            // returned, possibly without options.
            setupRecycler(bottomSheetView);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return bottomSheetView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
