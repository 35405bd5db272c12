/*
 * Keeps a participant whose lowercased first name starts with the lowercased token text minus its
 * first character; for example, token text "@Jo" keeps "Johnny" but not "Amy".
 */
package com.cybenex.chat.activities;

import com.cybenex.base.model.UserData;

import io.reactivex.functions.Predicate;

public class MentionNameFilter implements Predicate<UserData> {

    public final MentionQueryRunnable runnable;

    public MentionNameFilter(MentionQueryRunnable mentionQueryRunnable) {
        this.runnable = mentionQueryRunnable;
    }

    @Override
    public boolean test(UserData userData) throws Exception {
        return userData.getFirstName().toLowerCase().startsWith(runnable.token.getText().substring(1, runnable.token.getText().length()).toLowerCase());
    }
}
