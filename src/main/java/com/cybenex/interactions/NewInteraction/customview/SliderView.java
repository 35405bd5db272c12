/*
 * Wraps a FluidSlider in a compound layout that turns slider movement into a whole-number value
 * within a min..max range. The layout is inflated into this view, and its two text labels, the
 * slider and the default colours are looked up during construction. configureSlider then pushes
 * the colour fields and end labels into the slider. It also installs a position listener that maps
 * each position onto the range, stores the result as a string in selectedVal and shows it in the
 * bubble.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SliderView extends RelativeLayout {

    public FluidSlider fluidSlider;
    public int barColor;
    public int barTextColor;
    public int bubbleColor;
    public int bubbleTextColor;
    public int maxValue = 10;
    public int minValue = 0;
    /**
     * Derived from the field defaults at construction; setRange recomputes it, so minValue and
     * maxValue should be changed together through that method.
     */
    public int valueRange = maxValue - minValue;
    public String selectedVal = minValue + "";
    public TextView minText,maxText;
    /**
     * Becomes true the first time the position listener fires and is only cleared through
     * setSlide.
     */
    public boolean slide = false;


    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs exactly once per instance, after
     * the base layout is constructed.
     */
    public SliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Colours and fluidSlider must be assigned before configureSlider, because that method reads
     * them and dereferences fluidSlider.
     */
    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.layout_slider, this);

        minText = view.findViewById(ViewIds.tvMinValText);
        maxText = view.findViewById(ViewIds.tvMaxValText);

        bubbleColor =  ContextCompat.getColor(getContext(), ColorIds.white);
        barColor =  ContextCompat.getColor(getContext(),ColorIds.blue_default);
        barTextColor = ContextCompat.getColor(getContext(), ColorIds.white);
        bubbleTextColor = ContextCompat.getColor(getContext(), ColorIds.black);
        fluidSlider = findViewById(ViewIds.fluidSlider);

        configureSlider();
    }

    public boolean isSlide() {
        return slide;
    }

    /**
     * Also resets selectedVal to the new minimum and re-runs configureSlider, which moves the
     * slider back to position 0 and reapplies the current colours; slide is left unchanged.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueRange = this.maxValue - this.minValue;
        selectedVal = minValue+"";
        configureSlider();
    }

    public void configureSlider(){

        // Maps the slider position onto the min..max range and shows it in the bubble
        fluidSlider.setPositionListener(new Function1<Float, Unit>() {
            @Override
            public Unit invoke(Float pos) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                numberFormat.setMinimumFractionDigits(0);

                // For example, with range 0..10 and pos 0.47, 0 + 10 * 0.47 = 4.7, which formats
                // as "5". Grouping follows the default locale, so larger values may contain
                // separators.
                String value = numberFormat.format(minValue + valueRange * pos);
                selectedVal = value;
                fluidSlider.setBubbleText(value);
                slide = true;

                return Unit.INSTANCE;
            }
        });

        fluidSlider.setColorBubble(bubbleColor);

        fluidSlider.setColorBar(barColor);
        fluidSlider.setColorBarText(barTextColor);
        fluidSlider.setColorBubbleText(bubbleTextColor);

        // Each configuration restarts the slider at the start of the range.
        fluidSlider.setPosition(0f);

        fluidSlider.setStartText(String.valueOf(minValue));
        fluidSlider.setEndText(String.valueOf(maxValue));
    }

    public FluidSlider getFluidSlider() {
        return fluidSlider;
    }

    public String getSelectedVal() {
        return selectedVal;
    }

    /**
     * The colour setters only store the value; it reaches the slider on the next configureSlider
     * call, such as through setRange.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarTextColor(int barTextColor) {
        this.barTextColor = barTextColor;
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public void setBubbleTextColor(int bubbleTextColor) {
        this.bubbleTextColor = bubbleTextColor;
    }

    /**
     * Changes the separate label from the layout, not the slider's end text.
     */
    public void setMaxText(String maxTextVal) {
        this.maxText.setText(maxTextVal);
    }

    public void setMaxTextColor(int maxTextColor) {
        this.maxText.setTextColor(maxTextColor);
    }

    public void setMinText(String minTextVal) {
        this.minText.setText(minTextVal);
    }

    public void setMinTextColor(int minTextColor) {
        this.minText.setTextColor(minTextColor);
    }

    /**
     * Overwritten the next time the slider reports a position.
     */
    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }
}
