/*
 * Drives one interaction item in a list. It fills an InteractionView from the item's model,
 * toggles the item's bookmark through the hub API, opens the matching interaction screen, and
 * reports events to a ContentClickListener as numeric codes together with the model and the list
 * position. toggleBookmark builds a request on an IO thread, calls the API, and unwraps the
 * response. It then hands the result on the main thread to the subscriber field, which reports the
 * updated model with code 42. The notify methods each send one fixed code for this item.
 */
package interaction;

import app.api.GsonProvider;

import android.content.Intent;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.util.Utilities;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import contracts.InteractionView;

import org.json.JSONObject;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import app.api.HubApiClient;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.listeners2.ContentClickListener;

public class InteractionPresenter {

    public InteractionDetailsModel model;
    /**
     * List position passed back with every listener event so the caller can find the row.
     */
    public int position;
    public ContentClickListener listener;
    public InteractionView view;


    /**
     * Stores the listener, view, model and position that every other method reads; all four must
     * be non-null for those methods to work.
     */
    public InteractionPresenter(ContentClickListener listener, InteractionView view, InteractionDetailsModel model, int position) {
        // Created but never subscribed.
        new Observer<InteractionDetailsModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(InteractionDetailsModel interactionDetailsModel) {
                if (interactionDetailsModel != null) {
                    InteractionPresenter.this.view.onInteractionLoaded(interactionDetailsModel, getPosition());
                } else {
                    InteractionPresenter.this.view.onInteractionLoadFailed(interactionDetailsModel, getPosition());
                }
            }

            @Override
            public void onError(Throwable e) {
                Utilities.Log(e);
                InteractionPresenter.this.view.onInteractionLoadFailed(InteractionPresenter.this.model, getPosition());
            }

            @Override
            public void onComplete() {

            }
        };
        this.listener = listener;
        this.view = view;
        this.model = model;
        this.position = position;
    }

    /**
     * Receives the bookmark result. onNext copies the locally held description onto the returned
     * model before reporting it with code 42, so the reported model carries that description.
     */
    public Observer<InteractionDetailsModel> subscriber = new Observer<InteractionDetailsModel>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(InteractionDetailsModel interactionDetailsModel) {
            try {
                // On failure the listener first gets code 26 with the wrapped error. Because
                // RxJava 2 rejects the null returned by onErrorReturn, onError below then runs and
                // reports code 42 with the unchanged model.
                interactionDetailsModel.setDescription(model.getDescription());
                listener.onItemSelected(42, interactionDetailsModel, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                // On error the existing model is reported unchanged.
                listener.onItemSelected(42, model, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onComplete() {
        }


    };

    /**
     * Passes the model to every view setup method in turn; only the internal-share setup takes no
     * model.
     */
    public void setupView() {
        view.setCapIcon(model);
        view.setCapColor(model);
        view.setUpTitle(model);
        view.setUpDescription(model);
        view.setUpImage(model);
        view.setUpRewards(model);
        view.setUpStartButton(model);
        view.setUpPoints(model);
        view.setUpInternalShare();
        view.setUpBookmark(model);
        view.setUpLeaderboard(model);
        view.setUpSummaryAndSubmission(model);
        view.setUpAnonymous(model);
        view.setUpPointsSubmissionRewardUi(model);
        view.setUpPointsSubmissionRewardLayout(model);
        view.setUpFeatured(model);
        view.setUpDivider(model);
    }

    public int getPosition() {
        return position;
    }

    public void toggleBookmark() {
        try {
            // The requested state is the inverse of the current bookmark flag; the local model is
            // not changed here.
            boolean bookmark = !model.getBookmark();
            Observable.fromCallable(createBookmarkCallable(bookmark))
                    .flatMap(this::requestBookmark)
                    .map(this::extractModel)
                    .onErrorReturn(throwable -> {
                        WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        listener.onItemSelected(26, e, position);
                        return null;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * The bookmark call targets this model's identifier.
     */
    private ObservableSource<BaseModel<InteractionDetailsModel>> requestBookmark(BookmarkRequest request) throws Exception {
        return HubApiClient.getInstance().bookmarkInteraction(model.getIdentifier(), request);
    }

    /**
     * Returns the payload when present. Otherwise it throws SdkException with the server's error
     * message, which reaches onErrorReturn in toggleBookmark.
     */
    public final InteractionDetailsModel extractModel(BaseModel<InteractionDetailsModel> baseApiModel) throws Exception {
        if (baseApiModel.hasData()) {
            return baseApiModel.getData();
        }

        throw new SdkException(baseApiModel.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
    }

    /**
     * Adds "isBookmark" to the given object, mutating it, and maps the JSON through Gson. For
     * example, true gives {"isBookmark":true} before conversion to BookmarkRequest.
     */
    public static BookmarkRequest buildBookmarkRequest(JSONObject jsonObject, boolean bookmarked) throws Exception {
        jsonObject.put("isBookmark", bookmarked);
        return GsonProvider.getGson().fromJson(jsonObject.toString(), BookmarkRequest.class);
    }

    /**
     * The JSON object is created now but only filled when the callable runs at subscription; each
     * call creates a new object.
     */
    public final Callable<BookmarkRequest> createBookmarkCallable(final boolean flag) {
        final JSONObject jsonObject = new JSONObject();
        return () -> buildBookmarkRequest(jsonObject, flag);
    }

    public ContentClickListener getListener() {
        return listener;
    }

    /**
     * Unlike the other notify methods, this one catches and prints any exception thrown by the
     * listener.
     */
    public void notifyFailed() {
        try {
            listener.onItemSelected(23, model, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyOpened() {
        listener.onItemSelected(20, model, position);
    }

    public void notifyClosed() {
        listener.onItemSelected(21, model, position);
    }

    /**
     * Opens the interaction screen.
     */
    public void openDashboard() {
        openInteractionScreen();
    }

    /**
     * This function opens interaction screen
     */
    public final void openInteractionScreen() {
        try {

            // When hosted by a DashboardActivity that has a view model, the "interaction opened"
            // value is set to true; postValue queues the update to the main thread.
            if (view.getCurrentActivity() instanceof DashboardActivity && ((DashboardActivity) view.getCurrentActivity()).getDashboardViewModel() != null)
                ((DashboardActivity) view.getCurrentActivity()).getDashboardViewModel().getInteractionOpened().postValue(true);

            // Interactions whose submission allows manager submit open the reportee picker; all
            // others open the welcome screen. Both receive the same three extras: identifier,
            // title and the model itself.
            if (model.getSubmission() != null && model.getSubmission().isCanManagerSubmit()) {
                Intent intent = new Intent(view.getCurrentActivity(), SurveyPickReporteesActivity.class);
                intent.putExtra("SELECTED_INTERACTION_ID", model.getIdentifier());
                intent.putExtra("LABEL", model.getTitle());
                intent.putExtra("SURVEY_DATA_RESULT", model);
                view.getCurrentActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getCurrentActivity(), ActivityInteractionWelcome.class);
                intent.putExtra("SELECTED_INTERACTION_ID", model.getIdentifier());
                intent.putExtra("LABEL", model.getTitle());
                intent.putExtra("SURVEY_DATA_RESULT", model);
                view.getCurrentActivity().startActivity(intent);
            }
        } catch (Exception e) {
            // Failures, such as a missing activity, are logged and no screen opens.
            Utilities.Log(e);
        }
    }


    public void notifyShared() {
        listener.onItemSelected(51, model, position);
    }
}
