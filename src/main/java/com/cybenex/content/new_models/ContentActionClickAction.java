/*
 * Click action for a ContentActionSpan. When the content's listLimit is 4, it opens a user list
 * from a copy of the recognized users, with the content's title and the recognition type's image
 * URL; otherwise it opens the content's feed by id and type.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.UiHelper;

import app.listeners.ClickThrottle;

import java.util.ArrayList;

public final class ContentActionClickAction implements ClickThrottle.Action {
    private final ContentActionSpan span;

    public ContentActionClickAction(ContentActionSpan span) {
        this.span = span;
    }

    @Override
    public void run() {


        final Content content= span.content;

        if (content.listLimit == 4)

            UiHelper.openUserList(span.activity, new ArrayList<>(Content.recognizedUsersOf(span.content)), Content.titleOf(span.content), Content.recognitionTypeOf(span.content).getImageUrl());
        else
            UiHelper.openFeedOnDashboard(span.activity, Content.idOf(content), Content.typeOf(span.content));
    }
}
