/*
 * Shows Location items in a RecyclerView through a LocationSearchAdapter2, as either a four-column
 * grid or a horizontal row. The scroll mode and deletable flag come from XML attributes read in
 * the constructor. setupList and setRecognizedUserList take the caller's list by reference and
 * build a new adapter over it. When deletable is set, the adapter sends deletes to
 * onLocationDelete, which removes the entry from the shared list, hides the view when nothing is
 * left, and forwards the event to the stored listener.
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

import adapters.LocationSearchAdapter2;

import app.resources4.ContactChipsStyleable;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HorizontalLocationListView extends RecyclerView implements LocationSearchAdapter2.OnLocationDeleteListener {

    /**
     * Equal to LinearLayout.VERTICAL (1) selects the grid; any other value, including the default
     * 2, selects a horizontal row.
     */
    public int scrollMode;
    public boolean deletable;
    public List<Location> locations;
    public LocationSearchAdapter2 adapter;
    public LocationSearchAdapter2.OnLocationDeleteListener listener;


    public HorizontalLocationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLocationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
    }

    /**
     * A null list yields a new empty list that is not kept; otherwise the live list is returned,
     * and changes to it affect the view's data.
     */
    public List<Location> getLocationList() {

        if (locations == null) {
            return new ArrayList<>();
        } else {
            return locations;
        }

    }




    /**
     * Resets locations to an empty list so it is non-null before any setup call.
     */
    public final void readAttributes(AttributeSet attributeSet, Context context) {

        TypedArray a = context.obtainStyledAttributes(attributeSet, ContactChipsStyleable.RecognizedUserView);


        scrollMode = a.getInt(ContactChipsStyleable.RecognizedUserView_scroll, 2);
        deletable = a.getBoolean(ContactChipsStyleable.RecognizedUserView_isDeletable, false);
        locations = new ArrayList<>();

    }


    /**
     * The listener is saved before the adapter exists so forwarded deletes have a target. Calling
     * again discards the old adapter.
     */
    public void setupList(List<Location> list, LocationSearchAdapter2.OnLocationDeleteListener listener) {

        this.listener = listener;

        locations = list;

        adapter = new LocationSearchAdapter2(locations, deletable);

        setAdapter(adapter);

        adapter.initialize();

        if (deletable) {
            // Non-deletable views never receive delete callbacks from the adapter.
            adapter.setListener(this);
        }

        // Scroll mode 1 shows a grid, anything else a horizontal row
        if (scrollMode == LinearLayout.VERTICAL) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }


        // Any exception thrown while scrolling to the last item, e.g. position 2 of three
        // locations, is printed and logged, so binding still completes.
        try {
            if (adapter != null) {
                scrollToPosition(adapter.getItemCount() - 1);
            }
        }catch (Exception e){
            e.printStackTrace();

            Utilities.Log(e);
        }

    }

    @Override
    public void onLocationDelete(int i, Location location) {

        try {

            if (locations != null && locations.size() > i){
                locations.remove(i);


                if(locations.size() == 0){
                    setVisibility(View.GONE);
                }else {
                    setVisibility(View.VISIBLE);
                }

            }

            if(listener != null){
                listener.onLocationDelete(i,location);
            }


        }catch (Exception e){

            Utilities.Log(String.format("Class name : %1$s, %2$s", HorizontalLocationListView.class.getName().toString(), e.getMessage()));
        }


    }


    /**
     * Rebinds like setupList but keeps the earlier listener and leaves the scroll position alone.
     */
    public void setRecognizedUserList(List<Location> list) {

        locations = list;

        adapter = new LocationSearchAdapter2(locations, deletable);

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
