/*
 * Shows a list of Department items in a RecyclerView through a DepartmentSearchAdapter, laid out
 * as a four-column grid or a single horizontal row. The constructor reads a scroll mode and a
 * deletable flag from the XML attributes, and both later decide how a list is bound. setupList or
 * setRecognizedUserList then stores the caller's list by reference and builds a fresh adapter over
 * it. When deletable is set, the adapter reports delete taps to onDeleteClick, which removes the
 * item from that same list, hides the view once the list is empty, and passes the event on to the
 * caller's listener.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.DepartmentSearchAdapter;

import app.resources4.ContactChipsStyleable;

import com.cybenex.base.model.Department;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDepartmentListView extends RecyclerView implements DepartmentSearchAdapter.SearchTextListener {


    /**
     * Compared with LinearLayout.VERTICAL (1) to choose a grid; the attribute default of 2 gives
     * the horizontal row.
     */
    public int scrollMode;
    public boolean deletable;
    public List<Department> departments;
    public DepartmentSearchAdapter adapter;
    public DepartmentSearchAdapter.SearchTextListener listener;


    public HorizontalDepartmentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HorizontalDepartmentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
    }

    @Override
    public void onDeleteClick(int i, Department department) {
        try {

            if (departments != null && departments.size() > i){
                departments.remove(i);


                if(departments.size() == 0){
                    setVisibility(View.GONE);
                }else {
                    setVisibility(View.VISIBLE);
                }

            }

            if(listener != null){
                listener.onDeleteClick(i,department);
            }


        }catch (Exception e){

            // Swallows the failure after logging the class name and message, so a bad delete never
            // reaches the caller.
            Utilities.Log(String.format("Class name : %1$s, %2$s", HorizontalDepartmentListView.class.getName().toString(), e.getMessage()));
        }

    }

    /**
     * The empty list returned for a null field is new on each call and is not stored, so adding to
     * it does not change what the view shows.
     */
    public List<Department> getDepartmentList() {

        if (departments == null) {
            return new ArrayList<>();
        } else {
            return departments;
        }

    }


    /**
     * Sets departments to an empty list so getDepartmentList has something to return before any
     * list is bound.
     */
    public final void readAttributes(AttributeSet attributeSet, Context context) {

        TypedArray a = context.obtainStyledAttributes(attributeSet, ContactChipsStyleable.RecognizedUserView);


        scrollMode = a.getInt(ContactChipsStyleable.RecognizedUserView_scroll, 2);
        deletable = a.getBoolean(ContactChipsStyleable.RecognizedUserView_isDeletable, false);
        departments = new ArrayList<>();

    }


    /**
     * Stores the listener first so that deletes arriving through the new adapter can be forwarded
     * at once. Each call replaces the previous adapter.
     */
    public void setupList(List<Department> list, DepartmentSearchAdapter.SearchTextListener listener) {

        this.listener = listener;

        this.departments = list;

        adapter = new DepartmentSearchAdapter(departments, deletable);

        setAdapter(adapter);

        adapter.initialize();

        if (deletable) {
            // Only deletable views route delete taps through onDeleteClick; otherwise no delete
            // callback is wired.
            adapter.setListener(this);
        }

        // Scroll mode 1 shows a grid, anything else a horizontal row
        if (scrollMode == LinearLayout.VERTICAL) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }


        if (adapter != null) {
            // Scrolls to the last item, e.g. index 4 for five departments, so the newest entry is
            // in view.
            scrollToPosition(adapter.getItemCount() - 1);
        }

    }


    /**
     * Same binding as setupList, but it keeps the previously stored listener and does not scroll
     * to the end.
     */
    public void setRecognizedUserList(List<Department> list) {

        departments = list;

        adapter = new DepartmentSearchAdapter(departments, deletable);

        setAdapter(adapter);

        adapter.initialize();

        if (deletable) {
            adapter.setListener(this);
        }

        if (scrollMode == LinearLayout.VERTICAL) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

    }


}
