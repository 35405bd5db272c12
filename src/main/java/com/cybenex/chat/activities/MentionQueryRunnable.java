/*
 * Finds mention candidates among the current group's participants for one query token and delivers
 * the matches to MentionUsersObserver.
 */
package com.cybenex.chat.activities;

import static com.cybenex.chat.activities.GiphyAddCaptionActivity.getGroupDetails;

import android.text.TextUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.socialfeed.tokenization.QueryToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MentionQueryRunnable implements Runnable {

    public final QueryToken token;
    public final GiphyAddCaptionActivity activity;

    public MentionQueryRunnable(GiphyAddCaptionActivity activity, QueryToken queryToken) {
        this.activity = activity;
        this.token = queryToken;
    }

    @Override
    public void run() {

        // Nothing happens without group details that hold at least one participant, so the editor
        // then gets no new suggestions.
        if (getGroupDetails(activity) != null && getGroupDetails(activity).getParticipants() != null && !getGroupDetails(activity).getParticipants().isEmpty()) {

            // For rooms whose type is "group", ignoring case, a synthetic "All" entry with id -1
            // is put first in the participant list, but only when contains reports it absent.
            if(!TextUtils.isEmpty(getGroupDetails(activity).getRoomType()) && getGroupDetails(activity).getRoomType().equalsIgnoreCase("group")) {
                UserData userData = new UserData();
                userData.setId(-1);
                userData.setFirstName("All");
                if(!getGroupDetails(activity).getParticipants().contains(userData)) {
                    getGroupDetails(activity).getParticipants().add(0,userData);
                }
            }

            // observeOn comes before filter, so filtering, collecting the list and the observer
            // all run on the main thread; only the emission starts on the computation scheduler.
            Observable.fromIterable(getGroupDetails(activity).getParticipants())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .filter(new MentionNameFilter(this))
                    .toList()
                    .subscribe(new MentionUsersObserver(this));
        }
    }


}
