/*
 * A header view that inflates its own layout and, when tapped, opens a bottom sheet offering an
 * alphabetical and a distance sort. The host must pass an activity through setAppCompatActivity,
 * or a tap builds the sheet but never shows it. The listener, if set, is handed to the sheet, and
 * selectedSort decides which option is marked selected and what the header title reads. The
 * SortType values 0 and 1 are the numbers stored in and compared against Sort.getSortValue().
 */
package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ThrottledClickListener;

import com.cybenex.dashboard.newmodels.Sort;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.SortBottomSheet;

import app.listeners2.SortListener;

import java.util.ArrayList;

public class ViewLocationSort extends RelativeLayout {
    public RelativeLayout sortLayout;
    public ImageView headerIcon;
    public View divider;
    public TextView headerTitle;

    public Sort selectedSort;
    public SortListener listener;
    public AppCompatActivity appCompatActivity;

    /**
     * Layout inflation uses this constructor, and it chains down to the four-argument one, so
     * initViews runs once whichever constructor is used.
     */
    public ViewLocationSort(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewLocationSort(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public ViewLocationSort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With this view as root the layout's children are attached to it and inflate returns this
        // view, so the lookups below search those merged children.
        final View view = inflater.inflate(LayoutRes.layout_view_location_sort, this);

        divider = view.findViewById(ViewIds.dividerTop);
        sortLayout = view.findViewById(ViewIds.rlSortLayout);
        headerIcon = view.findViewById(ViewIds.iv_sticky_header_title);
        headerTitle = view.findViewById(ViewIds.tv_sticky_header_title);
        view.findViewById(ViewIds.dividerBottom);

        // Taps on the sort row pass through ThrottledClickListener before reaching showMenu.
        sortLayout.setOnClickListener(new ThrottledClickListener(view1 -> showMenu()));
    }

    /**
     * setSelectedSort calls this, so the title and icon appear and clicks are allowed once a sort
     * has been set.
     */
    public void showHeader() {
        headerTitle.setVisibility(VISIBLE);
        headerIcon.setVisibility(VISIBLE);
        sortLayout.setClickable(true);
    }

    /**
     * The options are rebuilt on every tap, always alphabet first and distance second, so their
     * selected flags follow the current selectedSort.
     */
    public final void showMenu() {
        ArrayList<Sort> sorts = new ArrayList<>();
        sorts.add(getAlphabetSort());
        sorts.add(getDistanceSort());

        SortBottomSheet sheet = SortBottomSheet.newInstance(sorts);
        if (appCompatActivity != null) {
            sheet.show(appCompatActivity.getSupportFragmentManager(), "Menus");

            if (listener != null) {
                sheet.setSortListener(listener);
            }
        }
    }

    public Sort getAlphabetSort() {
        final Sort sort = new Sort();
        sort.setSortValue(SortType.Alphabet.getValue());

        // The match is by integer value, not by object: if selectedSort holds value 0, this option
        // is marked selected and the distance option is not.
        if (selectedSort != null && selectedSort.getSortValue() == SortType.Alphabet.getValue()) {
            sort.setSelected(true);
        }

        sort.setSortText(getContext().getString(StringIds.sort_alphabet));
        return sort;
    }

    public Sort getDistanceSort() {
        final Sort sort = new Sort();
        sort.setSortValue(SortType.Distance.getValue());

        if (selectedSort != null && selectedSort.getSortValue() == SortType.Distance.getValue()) {
            sort.setSelected(true);
        }

        sort.setSortText(getContext().getString(StringIds.sort_distance));

        return sort;
    }

    public AppCompatActivity getAppCompatActivity() {
        return appCompatActivity;
    }

    public void setAppCompatActivity(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * findViewById returns null when the layout has no view with that id, so the visibility change
     * is skipped in that case.
     */
    public void setDividerTopVisibility(int visibility) {
        if(divider != null) {
            divider.setVisibility(visibility);
        }
    }

    public Sort getSelectedSort() {
        return selectedSort;
    }

    public void setSelectedSort(Sort selectedSort) {
        // The header is shown even for a null sort; in that case the title keeps its previous
        // text.
        showHeader();
        this.selectedSort = selectedSort;
        if (selectedSort != null && headerTitle != null) {
            headerTitle.setText(selectedSort.getSortText());
        }
    }

    public SortListener getmListener() {
        return listener;
    }

    public void setmListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Alphabet is 0 and Distance is 1, and these are the values written by the two option builders
     * above.
     */
    public enum SortType {
        Alphabet(0),
        Distance(1);

        public int value;

        SortType(int sortValue) {
            this.value = sortValue;
        }

        public int getValue() {
            return value;
        }
    }
}
