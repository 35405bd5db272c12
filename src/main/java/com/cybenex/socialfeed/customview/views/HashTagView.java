package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose hashtags are HashTag spans; it is what a hashtag tap reports as its source.
 */
public class HashTagView extends AppCompatTextView {
    public HashTagView(Context context) {
        super(context);
    }

    public HashTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
