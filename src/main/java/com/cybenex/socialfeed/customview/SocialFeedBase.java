/*
 * Abstract AutoLinkSpan base whose constructor always passes 0, 0, false.
 */
package com.cybenex.socialfeed.customview;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public abstract class SocialFeedBase extends AutoLinkSpan {

    protected SocialFeedBase() {
        super(0, 0, false);
    }

}
