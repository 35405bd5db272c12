/*
 * Receives the filtered participants for one query, turns them into Person entries in the
 * activity's shared people list, and gives a new suggestions builder to the editor. The builder
 * carries the query token, so the editor can match the suggestions to the query that produced
 * them. Failures are passed to the activity's error logging.
 */
package com.cybenex.chat.activities;

import static com.cybenex.chat.activities.GiphyAddCaptionActivity.getEditorView;
import static com.cybenex.chat.activities.GiphyAddCaptionActivity.getPeople;
import static com.cybenex.chat.activities.GiphyAddCaptionActivity.getPeopleSuggestions;
import static com.cybenex.chat.activities.GiphyAddCaptionActivity.setPeopleSuggestions;
import static com.cybenex.chat.activities.GiphyAddCaptionActivity.showError;

import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.UserData;
import com.cybenex.socialfeed.models.Person;

import socialfeed.suggestions.ui.MentionSuggestionsBuilder;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import app.prefs.HubPrefs;

public class MentionUsersObserver implements SingleObserver<List<UserData>> {
    public final MentionQueryRunnable runnable;

    public MentionUsersObserver(MentionQueryRunnable mentionQueryRunnable) {
        this.runnable = mentionQueryRunnable;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(List<UserData> userDataList) {
        // The list is cleared first, so entries from an earlier query never mix with this one.
        // Users whose id equals the stored own user id are skipped, so a match list holding only
        // that user yields empty suggestions.
        getPeople(runnable.activity).clear();
        //Convert the matching users into a list of Person entries
        for (UserData chatUserData : userDataList) {

            //Not adding self id in mention list
            if(chatUserData.getId()!=HubPrefs.loadUserId(HENetworkApp.getInstance())){
                Person person = new Person(chatUserData.getFirstName(),chatUserData.getLastName(),chatUserData.getId(),chatUserData.getPreferredIdentifier());
                getPeople(runnable.activity).add(person);
            }

        }
        // The builder is stored on the activity so init can reuse it, then pushed to the editor
        // under the "people-database" bucket.
        setPeopleSuggestions(runnable.activity, new MentionSuggestionsBuilder(runnable.token, getPeople(runnable.activity)));
        // Uses the same bucket name as onQueryReceived.
        getEditorView(runnable.activity).onQueryReady(
                getPeopleSuggestions(runnable.activity), "people-database");
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors are only logged; the editor keeps whatever suggestions it had before.
        showError(runnable.activity,throwable);
    }
}
