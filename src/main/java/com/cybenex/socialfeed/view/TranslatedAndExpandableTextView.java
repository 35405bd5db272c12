/*
 * Shows text limited to maxCollapsedLines plus a link that toggles translation, and animates its
 * own height when toggled between limited and full text. setText flags a new measure. onMeasure
 * then measures the text without a limit, records fullHeight, applies the line limit when the
 * expanded flag is true, and records collapsedHeight and extraHeight. toggle and ExpandAnimation
 * use those heights as start and end points. Per-row state lives in a SparseBooleanArray keyed by
 * position, which setData reads back when a row is reused.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentInteractionListener;
import callbacks.CommentCallbacks;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources4.StringIds;
import app.resources4.ContactChipsStyleable;
import app.resources4.ViewIds;

import app.listeners.ThrottledClickListener;

import com.cybenex.autolinklibrary.AutoLinkMovementMethod;

/**
 * Text view that collapses to a maximum number of lines, expands and
 * collapses with an animation, and offers a translation toggle.
 */
public class TranslatedAndExpandableTextView extends LinearLayout implements View.OnClickListener {

    public TextView expandableText;
    public TextView translateView;
    public TextView moreLessView;

    /**
     * Starts true. In onMeasure a true value is the one that applies the maxCollapsedLines limit,
     * and toggle animates to collapsedHeight when the flag turns true.
     */
    public boolean expanded = true;
    /**
     * Height of this whole view with the line limit applied, taken from the measured height in
     * onMeasure.
     */
    public int collapsedHeight;
    /**
     * Height of the text with no line limit, including compound padding.
     */
    public int fullHeight;
    public int animDuration;
    public float animAlphaStart;
    /**
     * True from the start of a toggle animation until its end; while true, onInterceptTouchEvent
     * takes all touches.
     */
    public boolean animating;
    public SparseBooleanArray expandStates;
    public int position;
    public int translatePosition;
    
    public boolean translateFlag;

    public interface ExpandStateListener {
        /**
         * Dispatches the expand state of the TextView.
         *
         * @param textView   The TextView that is being expanded or collapsed.
         * @param isExpanded true if the TextView is being expanded, false otherwise.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandStateListener expandStateListener;
    public boolean needsMeasure = false;
    public int maxCollapsedLines;
    /**
     * Height of this view not taken by the text, read after layout. It is subtracted when
     * ExpandAnimation sets the text's maximum height.
     */
    public int extraHeight = 0;
    public boolean isTextChanged;
    public Context mContext;

    /**
     * Attributes and strings are read here, before the children exist. initViews runs later from
     * onFinishInflate and reads the translateText set here.
     */
    public TranslatedAndExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttributes(attrs);
    }

    /**
     * Initializes the view.
     */
    public final void initViews() {
        expandableText = (TextView) findViewById(ViewIds.expandable_text);
        // The autolink movement method lets links inside the text react to taps.
        expandableText.setMovementMethod(new AutoLinkMovementMethod());
        translateView = (TextView) findViewById(ViewIds.tvTranslate);
        translateView.setText(translateText);
        moreLessView = (TextView) findViewById(ViewIds.tvMoreLess);
        // Only the translate link is throttled. Text taps reach onClick directly, where only the
        // translate link is acted on.
        translateView.setOnClickListener(new ThrottledClickListener(this));
        expandableText.setOnClickListener(this);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ContactChipsStyleable.ExpandableTextView);
        // With the default of 0 lines, any text of one or more lines exceeds the limit and takes
        // the collapse path in onMeasure.
        maxCollapsedLines = typedArray.getInt(ContactChipsStyleable.ExpandableTextView_maxCollapsedLines, 0);
        // Defaults are 300 ms per toggle animation and a text alpha that starts at 0.7.
        animDuration = typedArray.getInt(ContactChipsStyleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = typedArray.getFloat(ContactChipsStyleable.ExpandableTextView_animAlphaStart, 0.7f);
        isTextChanged = typedArray.getBoolean(ContactChipsStyleable.ExpandableTextView_isTextChanged, false);
        typedArray.recycle();

        // enforce vertical orientation
        setOrientation(LinearLayout.VERTICAL);

        // hidden until text is set
        setVisibility(GONE);
        
        if (isTextChanged) {
            String moreText = mContext.getString(StringIds.read) + mContext.getString(StringIds.more);
            String lessText = mContext.getString(StringIds.read) + mContext.getString(StringIds.less);
        }
        else {
            String moreText = mContext.getString(StringIds.read) + mContext.getString(StringIds.more);
            String lessText = mContext.getString(StringIds.read) + mContext.getString(StringIds.less);
            
        }

        translateText = mContext.getString(StringIds.see_translation);
        mContext.getString(StringIds.see_original);
    }

    public String translateText;
    
    public void showTranslated(){
        translateView.setText(mContext.getResources().getText(StringIds.see_original));
    }
    
    public void showOriginal(){
        // When the flag is true and the text has more lines than the limit, toggle runs first,
        // flipping the flag and animating toward full height, before the link text changes back.
        if (expanded && expandableText.getLineCount() > maxCollapsedLines) {
            toggle();
        }
        translateView.setText(mContext.getResources().getText(StringIds.see_translation));
    }
    
    public void showTranslating(){
        translateView.setText(mContext.getResources().getText(StringIds.translating));
    }

    public void setTranslateVisibility(int visibility) {
        translateView.setVisibility(visibility);
    }
    
    public CharSequence getText() {
        // Returns an empty string before the children are looked up.
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    /**
     * Toggles the expand state of the text view from expanded to collapsed or
     * otherwise.
     */
    public void toggle() {
        // Does nothing unless moreLessView is visible. The measure pass in onMeasure sets it to
        // GONE, so it must be shown by other means before a toggle can run.
        if (moreLessView.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;

        // Saves the new state under this row's position so setData can restore it after the row is
        // reused.
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        animating = true;
        // Example for the false branch: view height 300, text height 200 and fullHeight 500 give
        // an end height of 300 + 500 - 200 = 600, growing by the hidden part of the text. The true
        // branch returns to collapsedHeight.
        Animation animation = expanded ? new ExpandAnimation(this, getHeight(), collapsedHeight) :
                new ExpandAnimation(this, getHeight(), getHeight() + fullHeight -
                        expandableText.getHeight());
        // Fill-after, together with the layout height set in ExpandAnimation, keeps the final
        // height after the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(expandableText, animAlphaStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (getExpandStateListener() != null) {
                    // Listeners receive the negated flag, so they get true when the text was just
                    // opened to full height.
                    getExpandStateListener().onExpandStateChanged(expandableText,
                            !isExpanded());
                }
            }
        });
        // Cancels any running animation before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public void onFinishInflate() {
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* Disable measuring layout when view visibility == GONE */
        if (!needsMeasure || getVisibility() == View.GONE) {
            // The costly measure path runs only once per setText, and never while the view is
            // GONE.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        // Measures first with no line limit to learn the real line count and the full height.
        moreLessView.setVisibility(View.GONE);
        expandableText.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits within maxCollapsedLines keeps the unlimited measure and needs no
        // collapse.
        if (expandableText.getLineCount() <= maxCollapsedLines) {
            return;
        }

        // The text has a layout here because of the measure above, so getLayout is non-null.
        fullHeight = getExpandableTextHeight(expandableText);

        if (expanded) {
            expandableText.setMaxLines(maxCollapsedLines);
        }
        moreLessView.setVisibility(View.GONE);

        // Measures again so the limited line count shows in the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // extraHeight needs laid-out heights, which exist only after layout, so it is read in
            // a posted runnable. collapsedHeight can be taken now from the measured size.
            expandableText.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - expandableText.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps touches from the children while an animation runs.
        return animating;
    }

    /**
     * Sets the TextView's text.
     *
     * @param text The String value of the text.
     */
    public void setText(CharSequence text) {
        // Sets up the full measure path in onMeasure for the new text. Null or empty text hides
        // the whole view.
        needsMeasure = true;
        expandableText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setData(CharSequence text, SparseBooleanArray expandState, int position) {
        // expandState must be non-null, and positions not yet stored default to true. The height
        // is reset to WRAP_CONTENT because ExpandAnimation leaves a fixed height in the layout
        // params, which would otherwise carry over to the new text.
        this.expandStates = expandState;
        this.position = position;
        expanded = expandStates.get(this.position, true);
        setText(text);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CommentInteractionListener translationListener;
    
    public void setTranslationListener(CommentInteractionListener translationListener, int position, boolean flag) {
        // The position and flag are handed back unchanged to translate when the translate link is
        // tapped.
        this.translatePosition = position;
        this.translateFlag = flag;
        this.translationListener = translationListener;
    }
    
    public void setExpandedFlag(boolean flag){
        // Stores the inverse of the argument, so passing true sets the flag to false.
        expanded = !flag;
    }
    
    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * Sets the orientation.
     *
     * @param orientation The new orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        // A horizontal orientation is rejected with an exception; any other value passes through.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public TranslatedAndExpandableTextView.ExpandStateListener getExpandStateListener() {
        return expandStateListener;
    }

    public static boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setViewAlphaCompat(View view, float alpha) {
        // Before Honeycomb there is no setAlpha. Instead, a zero-duration AlphaAnimation with
        // fill-after applies the alpha at once and keeps it.
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
            return;
        }

        final AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);

        // make it instant
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void setViewAlpha(View view, float alpha) {
        setViewAlphaCompat(view, alpha);
    }

    /**
     * Needs a laid-out TextView, since getLayout is null before layout. The top of the line just
     * past the last one is the bottom of all the text, and compound padding is added to that.
     */
    public static int getExpandableTextHeight(TextView tv) {
        // Full text height including the compound padding
        return tv.getLayout().getLineTop(tv.getLineCount()) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    public class ExpandAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View view;

        public ExpandAnimation(View v, int startHeight, int endHeight) {
            view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation: going from 200 to 500, interpolatedTime 0.5 gives 350. The
            // text's max height is that value minus extraHeight, so the rows below the text still
            // fit.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            expandableText.setMaxHeight(newHeight - extraHeight);
            // Alpha animation
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                setViewAlpha(expandableText, animAlphaStart + (interpolatedTime * (1.0f - animAlphaStart)));
            }
            // Setting the layout height and requesting layout resizes the view on every frame.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the bounds change on each frame.
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the tap, then asks for translation with the position and flag from
        // setTranslationListener, which must have been called first.
        if (view == translateView) {
            translationListener.onTranslateClicked();
            translationListener.translate(translatePosition, translateFlag);
        }
    }

    public CommentCallbacks viewMoreListener;

    public void setViewMoreClickListener(CommentCallbacks listener){
        this.viewMoreListener = listener;
    }
    
}
