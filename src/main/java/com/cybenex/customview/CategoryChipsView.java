/*
 * Lays out a list of Category chips in rows, wrapping to a new row when the next chip would not
 * fit in the view's width. Chips are inflated from a layout and placed with RelativeLayout rules
 * that point at ids numbered from 1 in list order. Nothing is built until the first global layout
 * pass sets laidOut; after that, each removal rebuilds all chips from the tags list. Taps on a
 * chip or its close icon go to the select and delete listeners with the chip's list position.
 */
package com.cybenex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.content.new_models.Category;
import com.cybenex.util.Utilities;

import app.resources4.ViewIds;
import app.resources4.LayoutRes;
import app.resources4.ContactChipsStyleable;
import app.resources4.ColorIds;

import java.util.ArrayList;
import java.util.List;

import app.date.ToolbarStyleHelper;

public class CategoryChipsView extends RelativeLayout {

    public static final int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#676767");
    public static final int DEFAULT_DELETE_TEXT_COLOR = Color.parseColor("#676767");
    /**
     * Stays false until the first global layout callback; layoutTags returns without doing
     * anything while it is false.
     */
    public boolean laidOut = false;
    /**
     * Backing list for the chips; getTags hands out this same instance, so edits made through it
     * appear only after the next layoutTags call.
     */
    public List<Category> tags = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Set only in onSizeChanged; while it is 0, every chip fails the fit test in layoutTags and
     * goes on its own row.
     */
    public int width;
    public ViewTreeObserver treeObserver;
    public OnTagSelectListener tagSelectListener;
    public OnTagDeleteListener tagDeleteListener;
    public boolean removable;
    public Context context;

    public CategoryChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    /**
     * Rebuilds all chips from scratch, tracking x as the used width of the current row, cnt as the
     * id of the chip being added and predCnt as the id of the first chip of the current row.
     */
    public void layoutTags() {
        if (!laidOut) {
            return;
        }

        removeAllViews();
        float x = getPaddingLeft() + getPaddingRight();

        int cnt = 1;
        int predCnt = 1;

        for (int i = 0; i < tags.size(); i++) {
            final View customTagLayout = inflater.inflate(LayoutRes.categorychiptag, null);
            // Ids are the 1-based list position, which the BELOW, ALIGN_TOP and RIGHT_OF rules
            // below refer to.
            customTagLayout.setId(cnt);
            TextView tv = customTagLayout.findViewById(ViewIds.tag_txt);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);

            final Category category = tags.get(i);

            tv.setText(category.getName());
            tv.setPadding(10, 10, 10, 10);
            // Positions are fixed per layout pass; since every removal reruns this method, they
            // match the list at click time.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagSelectListener != null) {
                        tagSelectListener.onTagSelect(category, position);
                    }
                }
            });
            // Estimated width is the text width plus 20 for the 10px left and right padding; it
            // grows by a further 70 below whether or not the close icon is shown.
            float len = 20 + tv.getPaint().measureText(category.getName());
            ImageView deleteTV = customTagLayout.findViewById(ViewIds.ivClose);
            deleteTV.setColorFilter(context.getResources().getColor(ColorIds.text_color), PorterDuff.Mode.SRC_IN);
            if (removable) {
                deleteTV.setVisibility(VISIBLE);
                final int pos = i;
                deleteTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagDeleteListener != null) {
                            Category tempTag = category;
                            // The category was held in tempTag before removal so the listener
                            // still gets it, together with its position from before the list
                            // shrank.
                            removeTagAt(pos);
                            tagDeleteListener.onTagDelete(tempTag, pos);
                        }
                    }
                });
            } else {
                deleteTV.setVisibility(GONE);
            }
            len = len + 50 + 20;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);

            // Worked case: width 500, no padding, each text measuring 100 gives len 190. Chip 1
            // fits (x 190), chip 2 fits and after the 20 gap x is 400, chip 3 tests 590 and wraps
            // below chip 1, becoming the new row head with x reset and then 190. The gap is added
            // only after this test.
            if (width <= x + len) {
                layoutParams.addRule(RelativeLayout.BELOW, predCnt);
                layoutParams.topMargin = 20;
                predCnt = cnt;
                // Resets to padding only; the new row's first width is added by the shared line
                // after the branch.
                x = getPaddingLeft() + getPaddingRight();
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, predCnt);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, cnt - 1);
                // The first chip gets no left gap.
                if (cnt > 1) {
                    layoutParams.leftMargin = 20;
                    x = x + 20;
                }
            }
            x = x + len;
            addView(customTagLayout, layoutParams);
            cnt++;
        }
    }

    public final void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        Utilities.dpToPx(100, getResources());
        ToolbarStyleHelper.getTypeface(context, "fonts/roboto_light.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();

        treeObserver = getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs layoutTags once, on the first global layout; later layout passes do
                        // nothing here because laidOut stays true.
                        if (!CategoryChipsView.this.laidOut) {
                            CategoryChipsView.this.laidOut = true;
                            layoutTags();
                        }
                    }
                });

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, ContactChipsStyleable.ContactChips, defStyleAttr, defStyleAttr);

        a.getColor(ContactChipsStyleable.ContactChips_tagLayoutColor, DEFAULT_TAG_LAYOUT_COLOR);
        a.getColor(ContactChipsStyleable.ContactChips_tagTextColor, DEFAULT_TAG_TEXT_COLOR);
        a.getDimension(ContactChipsStyleable.ContactChips_tagTextSize, 14);
        // isRemovable decides whether close icons are shown and clickable in layoutTags; it is
        // read once here, so a later change needs removable set directly and a new layoutTags
        // call.
        removable = a.getBoolean(ContactChipsStyleable.ContactChips_isRemovable, false);

        a.getColor(ContactChipsStyleable.ContactChips_deletableTextColor, DEFAULT_TAG_TEXT_COLOR);
        a.getDimension(ContactChipsStyleable.ContactChips_deletableTextSize, DEFAULT_DELETE_TEXT_COLOR);
    }

    /**
     * Matches by id rather than by object and removes each match through removeTagAt, so every
     * removal relays out the chips.
     */
    public final void removeCategory(Category category) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Category tag = tags.get(i);
                if (tag.getId() == category.getId()) {
                    removeTagAt(i);
                }
            }
        }
    }

    public List<Category> getTags() {
        return tags;
    }

    public void setChipsEnabled(boolean enabled) {
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; otherwise the chips are
     * rebuilt at once.
     */
    public void removeTagAt(int i) {
        tags.remove(i);
        layoutTags();
    }

    public void removeTag(Category tag) {
        removeCategory(tag);
        layoutTags();
    }

    /**
     * Only records the new width; chips already placed are not rewrapped until layoutTags runs
     * again.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    public interface OnTagDeleteListener {
        void onTagDelete(Category category, int position);
    }

    public interface OnTagSelectListener {
        void onTagSelect(Category category, int position);
    }


}
