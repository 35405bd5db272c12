/*
 * User span in content text. It stores the activity, user id and name that ContentUserClickAction
 * reads, and passes each click through ClickThrottle.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.cybenex.autolinklibrary.AutoLinkSpan;
import app.listeners.ClickThrottle;

public class ContentUserSpan extends AutoLinkSpan {
    /**
     * These fields are package-private so that ContentUserClickAction can read them directly.
     */
    final Activity activity;
    final int userId;
    final String userName;

    public ContentUserSpan(Content  content, int color, int linkColor, boolean underlineEnabled, Typeface typeface,Activity activity, int userId, String userName) {
        super(color, linkColor, underlineEnabled, typeface);
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;

    }

    public void onClick(View widget) {
        ClickThrottle.getInstance().runThrottled(new ContentUserClickAction(this));
    }

}
