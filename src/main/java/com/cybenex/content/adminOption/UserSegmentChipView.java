/*
 * Lays out chips for three separate lists (segments, profile attributes and user data) in rows
 * that wrap at the view's width inside a RelativeLayout. The add methods only append to a list.
 * Drawing happens in the render methods, which do nothing until the first global layout sets
 * initialized, and each of which removes every child view before drawing its own list.
 * onSizeChanged supplies the width that decides row breaks. Taps on chip text go to
 * OnTagSelectListener; close-icon taps, offered only when removable is set, drop the item, redraw
 * its list and then call OnTagDeleteListener.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.date.ToolbarStyleHelper;
import app.resources4.ContactChipsStyleable;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class UserSegmentChipView extends RelativeLayout {
    /**
     * Stays 0 until the first onSizeChanged; while it is 0, every chip fails the fit test and
     * starts its own row.
     */
    public int viewWidth;
    public LayoutInflater inflater;
    public ViewTreeObserver viewTreeObserver;
    public List<UserSegment> segments = new ArrayList<>();
    public List<UserProfileAttribute> userAttributes = new ArrayList<>();
    public List<UserData> userDatas = new ArrayList<>();
    /**
     * Guard for every render method: while false they return at once. It flips to true once,
     * inside the global layout listener, and is never reset.
     */
    public boolean initialized = false;
    public final static int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#ffffff");
    public final static int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#676767");
    public final static int DEFAULT_DELETABLE_TEXT_COLOR = Color.parseColor("#676767");
    public OnTagSelectListener tagSelectListener;
    public OnTagDeleteListener tagDeleteListener;
    /**
     * Read from the isRemovable style attribute, default false; decides whether each chip's close
     * icon is shown and wired.
     */
    public boolean removable;
    /**
     * Assigned only by renderSegmentChips, so after a segment render it holds the last segment
     * chip's close icon; the other renders use a local instead.
     */
    public ImageView closeImage;

    public UserSegmentChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        Utilities.dpToPx(100, getResources());
        ToolbarStyleHelper.getTypeface(context, "fonts/roboto_light.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        viewTreeObserver = getViewTreeObserver();
        // The listener is never removed but does its work once, after the first layout, when
        // viewWidth has already been set by onSizeChanged. Segment chips are drawn first, then
        // attribute chips and user-data chips, when present, each clear and replace them.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Ensure you call it only once :
                if (!initialized) {
                    initialized = true;
                    renderSegmentChips();
                    if (!userAttributes.isEmpty()) {
                        renderAttributeChips();
                    }
                    if (!userDatas.isEmpty()) {
                        renderUserDataChips();
                    }
                }
            }
        });

        TypedArray styles = context.obtainStyledAttributes(
                attrs, ContactChipsStyleable.ContactChips, defStyle, defStyle);

        int tagLayoutColor = styles.getColor(ContactChipsStyleable.ContactChips_tagLayoutColor, DEFAULT_TAG_LAYOUT_COLOR);
        int tagTextColor = styles.getColor(ContactChipsStyleable.ContactChips_tagTextColor, DEFAULT_TAG_TEXT_COLOR);
        float tagTextSize = styles.getDimension(ContactChipsStyleable.ContactChips_tagTextSize, 14f);
        int deletableTextColor = styles.getColor(ContactChipsStyleable.ContactChips_deletableTextColor, DEFAULT_DELETABLE_TEXT_COLOR);
        float deletableTextSize = styles.getDimension(ContactChipsStyleable.ContactChips_deletableTextSize, DEFAULT_DELETABLE_TEXT_COLOR);
        removable = styles.getBoolean(ContactChipsStyleable.ContactChips_isRemovable, false);
    }

    /**
     * Appends without redrawing; after initialization the caller must call renderUserDataChips for
     * the new entry to appear.
     */
    public void addUserData(UserData userData) {
        userDatas.add(userData);
    }

    /**
     * Append only, like addUserData; the chip appears on the next renderAttributeChips.
     */
    public void addAttribute(UserProfileAttribute attribute) {
        userAttributes.add(attribute);
    }

    /**
     * Append only; renderSegmentChips must run for the chip to show, which the global layout
     * listener does before the first draw.
     */
    public void addSegment(UserSegment segment) {
        segments.add(segment);
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the next segment
     * render draws until clearSegments swaps in a new list.
     */
    public List<UserSegment> getTags() {
        return this.segments;
    }

    /**
     * Draws one chip per UserData, using its first name, after removing every child view,
     * including chips of the other two lists.
     */
    public void renderUserDataChips() {
        if (!initialized) {
            return;
        }
        // i numbers the chips (their ids are i+1), lineIndex is the index reported to listeners,
        // and previousIndex is the id of the first chip on the current row.
        int i = 0, lineIndex = 0, previousIndex = 1;
        // posX starts at the total horizontal padding and tracks how much of the row width is
        // already used.
        float posX = getPaddingLeft() + getPaddingRight();
        LayoutParams layoutParams;
        removeAllViews();
        View segmentLayout;
        for (UserData userData : userDatas) {
            // Inflated with no parent, so the root's XML layout attributes are dropped and the
            // params built below are the ones applied.
            segmentLayout = inflater.inflate(LayoutRes.categorychiptag, null);
            // Ids start at 1 so that chip n+1 can be placed RIGHT_OF the chip with id n.
            segmentLayout.setId(i + 1);
            TextView nameText = segmentLayout.findViewById(ViewIds.tag_txt);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setText(userData.getFirstName());
            nameText.setPadding(10, 10, 10, 10);
            // Captured per chip as the list index at render time, and passed to both listeners.
            final int position = lineIndex;
            nameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagSelectListener != null) {
                        tagSelectListener.onUserDataSelected(userData, position);
                    }
                }
            });
            // The extra 20 matches the 10 px padding set on each side just above.
            float nameWidth = 20 + nameText.getPaint().measureText(userData.getFirstName());

            ImageView closeImage = segmentLayout.findViewById(ViewIds.ivClose);
            closeImage.bringToFront();
            if (removable) {
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal happens only when a delete listener is set: the item is removed
                        // by equality, the chips are redrawn, then the listener gets the index the
                        // item had before removal.
                        if (tagDeleteListener != null) {
                            UserData data = userData;
                            removeUserData(position, data);
                            tagDeleteListener.onUserDataDeleted(data, position);
                        }
                    }
                });
            } else {
                closeImage.setVisibility(View.GONE);
            }
            float fullWidth = 50 + 20 + nameWidth;

            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, 0);
            // Start a new row when the chip does not fit into the remaining width
            if (viewWidth <= posX + fullWidth) {
                // The new row sits below the first chip of the previous row, and this chip becomes
                // the new row's first. Example with viewWidth 600, no padding and every fullWidth
                // 240: chip 1 fits (posX 240); chip 2 fits (480, then posX 500 with the gap); chip
                // 3 fails (500+240=740) and starts a row with posX reset to 0.
                layoutParams.addRule(RelativeLayout.BELOW, previousIndex);
                layoutParams.topMargin = 20;
                previousIndex = i + 1;
                posX = getPaddingLeft() + getPaddingRight();
            } else {
                // Same row: top-aligned with the row's first chip and placed right of the previous
                // chip; chips after the first get a 20 px gap, which is also added to posX.
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousIndex);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                if (i > 0) {
                    posX += 20;
                    layoutParams.leftMargin = 20;
                }
            }

            posX += fullWidth;

            addView(segmentLayout, layoutParams);
            i++;
            lineIndex++;
        }
    }

    /**
     * Same layout as renderUserDataChips, labelled with getAttributeLabel, and it too clears every
     * child view first.
     */
    public void renderAttributeChips() {
        if (!initialized) {
            return;
        }
        int i = 0, lineIndex = 0, previousIndex = 1;
        float posX = getPaddingLeft() + getPaddingRight();
        LayoutParams layoutParams;
        removeAllViews();
        View segmentLayout;
        for (UserProfileAttribute attribute : userAttributes) {
            segmentLayout = inflater.inflate(LayoutRes.categorychiptag, null);
            segmentLayout.setId(i + 1);
            TextView nameText = segmentLayout.findViewById(ViewIds.tag_txt);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setText(attribute.getAttributeLabel());
            nameText.setPadding(10, 10, 10, 10);
            final int position = lineIndex;
            nameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagSelectListener != null) {
                        tagSelectListener.onAttributeSelected(attribute, position);
                    }
                }
            });
            float nameWidth = 20 + nameText.getPaint().measureText(attribute.getAttributeLabel());

            ImageView closeImage = segmentLayout.findViewById(ViewIds.ivClose);
            closeImage.bringToFront();
            if (removable) {
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As with user data, the close icon removes the attribute only when a
                        // delete listener exists, and it reports the pre-removal index.
                        if (tagDeleteListener != null) {
                            UserProfileAttribute userAttribute = attribute;
                            removeAttribute(position, userAttribute);
                            tagDeleteListener.onAttributeDeleted(userAttribute, position);
                        }
                    }
                });
            } else {
                closeImage.setVisibility(View.GONE);
            }
            float fullWidth = 50 + 20 + nameWidth;

            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, 0);
            // Start a new row when the chip does not fit into the remaining width
            if (viewWidth <= posX + fullWidth) {
                layoutParams.addRule(RelativeLayout.BELOW, previousIndex);
                layoutParams.topMargin = 20;
                previousIndex = i + 1;
                posX = getPaddingLeft() + getPaddingRight();
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousIndex);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                if (i > 0) {
                    posX += 20;
                    layoutParams.leftMargin = 20;
                }
            }

            posX += fullWidth;

            addView(segmentLayout, layoutParams);
            i++;
            lineIndex++;
        }
    }

    /**
     * Draws segment names; each text view is single-line and end-ellipsized, so long names are cut
     * on screen while the full name stays in the model.
     */
    public void renderSegmentChips() {
        if (!initialized) {
            return;
        }
        int i = 0, lineIndex = 0, previousIndex = 1;
        float posX = getPaddingLeft() + getPaddingRight();
        LayoutParams layoutParams;
        removeAllViews();
        View segmentLayout;
        for (UserSegment oSegment : segments) {
            segmentLayout = inflater.inflate(LayoutRes.categorychiptag, null);
            segmentLayout.setId(i + 1);
            TextView nameText = segmentLayout.findViewById(ViewIds.tag_txt);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setText(oSegment.getName());
            nameText.setPadding(10, 10, 10, 10);
            final int position = lineIndex;
            nameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagSelectListener != null) {
                        tagSelectListener.onSegmentSelected(oSegment, position);
                    }
                }
            });
            // Measure at most the first 50 characters of the name
            String nameToDraw = oSegment.getName();
            if (oSegment.getName().length() > 50)
                nameToDraw = oSegment.getName().substring(0, 50);
            // The width estimate is therefore capped at the measured width of 50 characters, plus
            // the 20 px of padding.
            float nameWidth = 20 + nameText.getPaint().measureText(nameToDraw);

            closeImage = segmentLayout.findViewById(ViewIds.ivClose);
            closeImage.bringToFront();
            if (removable) {
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tagDeleteListener != null) {
                            UserSegment segment = oSegment;
                            // removeSegment redraws before onSegmentDeleted runs, so the listener
                            // sees the list without the item.
                            removeSegment(position, segment);
                            tagDeleteListener.onSegmentDeleted(segment, position);
                        }
                    }
                });
            } else {
                closeImage.setVisibility(View.GONE);
            }
            float fullWidth = 50 + 20 + nameWidth;

            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, 0);
            // Start a new row when the chip does not fit into the remaining width
            if (viewWidth <= posX + fullWidth) {
                layoutParams.addRule(RelativeLayout.BELOW, previousIndex);
                layoutParams.topMargin = 20;
                previousIndex = i + 1;
                posX = getPaddingLeft() + getPaddingRight();
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousIndex);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                if (i > 0) {
                    posX += 20;
                    layoutParams.leftMargin = 20;
                }
            }

            // posX grows by the chip's full estimated width after any gap, so the next fit test
            // compares against the space used so far.
            posX += fullWidth;

            addView(segmentLayout, layoutParams);
            i++;
            lineIndex++;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only records the width; chips already drawn are not rearranged until a render method
        // runs again.
        viewWidth = w;
    }

    public void removeSegment(int lineIndex, UserSegment oSegment) {
        // Removes the first element equal to oSegment, then redraws the segment chips.
        segments.remove(oSegment);
        renderSegmentChips();
    }

    public void removeUserData(int lineIndex, UserData oSegment) {
        userDatas.remove(oSegment);
        renderUserDataChips();
    }

    public void removeAttribute(int lineIndex, UserProfileAttribute oSegment) {
        userAttributes.remove(oSegment);
        renderAttributeChips();
    }

    public void clearSegments() {
        // Replaces the list rather than emptying it, so a list obtained earlier from getTags keeps
        // its items; the redraw of the empty list then removes every chip, of any kind.
        segments = new ArrayList<>();
        renderSegmentChips();
    }
    public void clearAttributes() {
        userAttributes = new ArrayList<>();
        renderAttributeChips();
    }
    public void clearUserData() {
        userDatas = new ArrayList<>();
        renderUserDataChips();
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagClickListener) {
        tagDeleteListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagClickListener) {
        tagSelectListener = onTagClickListener;
    }

    /**
     * One listener handles taps for all three chip kinds; position is the list index as of the
     * last render.
     */
    public interface OnTagSelectListener {
        void onUserDataSelected(UserData segment, int position);
        void onAttributeSelected(UserProfileAttribute attribute, int position);
        void onSegmentSelected(UserSegment segment, int position);
    }

    /**
     * Called after the item has been removed and the chips redrawn.
     */
    public interface OnTagDeleteListener {
        void onUserDataDeleted(UserData segment, int position);
        void onAttributeDeleted(UserProfileAttribute attribute, int position);
        void onSegmentDeleted(UserSegment segment, int position);
    }
}
