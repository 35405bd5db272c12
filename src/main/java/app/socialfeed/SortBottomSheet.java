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

import app.listeners.SortListener;

import java.util.ArrayList;

import app.prefs.AppPrefs;

/**
 * Bottom sheet listing sort options; it forwards the chosen option to sortListener and closes
 * itself.
 */
public class SortBottomSheet extends BottomSheetDialogFragment implements SortListener
{

    public ArrayList<Sort> sortingOptions;
    public View bottomSheetView;
    public RecyclerView sortRecycler;
    public SortOptionsAdapter sortAdapter;
    public SortListener sortListener;


    /**
     * Options travel in the argument bundle under "sorting_options_list" so they survive
     * recreation; o3 reads them back with the same key.
     */
    public static SortBottomSheet newInstance(ArrayList<Sort> sortingOptions)
    {
        SortBottomSheet sortingOptionsFragment = new SortBottomSheet();
        Bundle args = new Bundle();
        args.putParcelableArrayList("sorting_options_list", sortingOptions);
        sortingOptionsFragment.z4(args);
        return sortingOptionsFragment;
    }

    @Override
    public void S4()
    {
        super.S4();
        t3();
    }

    /**
     * The listener is optional; the sheet is closed whether or not one is set.
     */
    @Override
    public void onSortSelected(Sort selectedSort, int position)
    {
        if (sortListener != null)
        {
            sortListener.onSortSelected(selectedSort, position);
        }
        S4();
    }

    @Override
    public void onSortDismissed()
    {

    }

    @Override
    public void l3(@NonNull Context context)
    {
        super.l3(context);
    }

    /**
     * Without options the recycler is left empty, with no adapter, layout manager or divider.
     */
    public void setupRecycler(View view) throws Exception
    {
        sortRecycler = view.findViewById(ViewIds.rvSortOptions);

        if (sortingOptions != null)
        {
            sortRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
            sortAdapter = new SortOptionsAdapter(sortingOptions, e2());
            sortAdapter.setSortListener(SortBottomSheet.this);
            sortRecycler.setAdapter(sortAdapter);
            sortRecycler.addItemDecoration(new DividerItemDecoration(sortRecycler.getContext()));
            sortAdapter.C();
        }
    }

    @Override
    public void o3(@Nullable Bundle savedInstanceState)
    {
        super.o3(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.DialogStyle);
        // Arguments are absent when the sheet is built without newInstance, and sortingOptions
        // then stays null.
        if (i2() != null)
        {
            sortingOptions = i2().getParcelableArrayList("sorting_options_list");
        }

    }

    /**
     * Cancelling, by a back press or an outside tap, notifies onSortDismissed; closing after a
     * selection goes through S4 and does not.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        super.onCancel(dialog);
        t3();
        if (sortListener != null)
        {
            sortListener.onSortDismissed();
        }
    }

    public void setSortListener(SortListener sortListener)
    {
        this.sortListener = sortListener;
    }

    /**
     * The locale is applied before inflating so the layout picks up the saved language; a failure
     * only logs and falls back to the current locale.
     */
    @Override
    public View s3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            UiHelper.setAppLanguage(e2(), AppPrefs.getLocale(e2()));
        } catch (Exception ex)
        {
            Utilities.Log(ex);
        }
        bottomSheetView = inflater.inflate(LayoutRes.fragment_bottomsheet_sort, container, false);
        // A failed recycler setup is printed and the sheet is still returned, showing an empty
        // list.
        try
        {
            setupRecycler(bottomSheetView);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return bottomSheetView;
    }

    @Override
    public void t3()
    {
        super.t3();
    }

}
