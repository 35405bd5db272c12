/*
 * Restores a list of wish Content items and a position from a Bundle, then publishes the item at
 * that position through contentData and its celebrate text through message. The constructor calls
 * readArguments, which calls displayWish only when the restored list is non-empty. displayWish
 * calls loadMessage before setCurrentContent. Loading state and error holders come from fields
 * held by InteractionDetailViewModel and are only exposed here.
 */
package com.cybenex.content.wish;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.resources4.AppHelper;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import java.util.ArrayList;




/**
 * Holds a list of wish items and shows the one at index; the shown item's content and its
 * celebrate text are published through MutableLiveData holders.
 */
public class WishViewModel extends InteractionDetailViewModel {

    public ArrayList<Content> wishes;
    public int index;
    public Content currentContent;
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<Content> contentData;

    public WishViewModel(Application application, Bundle savedInstanceState) {
        super(application);
        // created but not kept
        new MutableLiveData<>();
        contentData = new MutableLiveData<>();
        readArguments(savedInstanceState);
    }

    public Content getCurrentContent() {
        return currentContent;
    }

    public MutableLiveData<Content> getContentData() {
        return contentData;
    }

    /**
     * Null content publishes nothing. AppHelper.buildCelebrateText runs at once, on the calling
     * thread, as the argument of Observable.just, so subscribeOn only moves the emission to io.
     * The main-thread observer drops a null or empty text, and a failure inside the stream reaches
     * onError, where it is only logged and message keeps its old value.
     */
    public final void loadMessage(Content content) throws Exception {
        if (content != null)
            Observable.just(AppHelper.buildCelebrateText(content))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String celebrateText) {
                            if (!TextUtils.isEmpty(celebrateText))
                                message.postValue(celebrateText);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utilities.Log(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }

    public MutableLiveData<LoadingState> getNetworkResult() {
        return surveyLoadingState;
    }

    public MutableLiveData<Throwable> getError() {
        return errorToast;
    }

    /**
     * With a null Bundle, wishes and index keep their current values (null and 0 when called from
     * the constructor), so nothing is displayed. A missing index key gives 0.
     */
    public void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            wishes = savedInstanceState.getParcelableArrayList("extra_wishes");
            index = savedInstanceState.getInt("extra_index", 0);
        }
        if (wishes != null && !wishes.isEmpty()) {
            displayWish();
        }
    }

    public final void setCurrentContent(Content content) {
        currentContent = content;
        // postValue lets this run off the main thread; observers receive only the latest posted
        // value.
        contentData.postValue(content);
    }

    public final void displayWish() {
        try {
            // An index past the end is skipped and nothing changes: with 3 wishes, index 2 shows
            // the last item and index 3 does nothing.
            if (index <= wishes.size() - 1) {
                final Content content = wishes.get(index);
                // results are not used
                content.getMilestoneType();
                DeepLinkHandler.CelebrationType.Birthday.getValue();
                // loadMessage runs before setCurrentContent, so if it throws, the catch skips
                // updating currentContent and contentData for this item.
                loadMessage(content);
                setCurrentContent(content);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
}
