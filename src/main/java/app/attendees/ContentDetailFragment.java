/*
 * Shows one content item in a swipe-to-refresh screen. The factories store an id, type, item or
 * deep link in the arguments; onCreate reads them back, and a deep link's type overrides any
 * other. onViewCreated registers the observers for details, acknowledgements, errors and share
 * links, draws a passed item at once, then calls fetchContent. bindContent picks the view kind and
 * reuses it across binds, while onItemSelected routes the views' actions and broadcasts updates
 * for the list the item came from. onItemSelected sets isShareRequested and shareContent before it
 * asks for a share link, and the share observer reads them when the link arrives.
 */
package app.attendees;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.content.views.ContentView;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.deeplinking.DeepLinkHandler;

import java.util.HashMap;

import app.activitytracking.ActivityTrackingViewModel;
import app.listeners.ThrottledClickListener;
import app.listeners2.ContentClickListener;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

/**
 * Detail screen of one news, event or product item. The item comes in the arguments (shown at once
 * and fetched again for its full details), or is fetched by id, by id and type,
 * or from a deep link. Events are drawn by NewEventContentView, everything else by ContentView.
 */
public class ContentDetailFragment extends BaseFragment<ContentViewModel2> implements ContentClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public Content content;
    /**
     * -1 means no id; fetchContent then does nothing unless a deep link is present.
     */
    public int contentId = -1;
    /**
     * Used when neither the arguments nor a deep link give a type.
     */
    public int contentType = DeepLinkHandler.ContentType.General.getValue();
    public String title;
    public boolean hideExtras;
    public DeepLinkData deepLinkData;
    /**
     * Set by onItemSelected before a share-link fetch and read by the share observer: true for
     * action 23, false for 17.
     */
    public boolean isShareRequested;
    public Content shareContent;

    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout contentContainer;
    public TextView titleView;

    public static ContentDetailFragment newInstanceFromContent(Content content) {
        return newInstanceWithHideExtras(content, false);
    }

    public static ContentDetailFragment newInstanceWithHideExtras(Content content, boolean hideExtras) {
        Bundle arguments = new Bundle();
        // The id and type are stored next to the item so the same full-details fetch can run.
        arguments.putInt("extra_content_id", content.getId());
        arguments.putInt("CONTENT_TYPE", content.getType());
        arguments.putParcelable("extra_content", content);
        arguments.putBoolean("extra_hide_extras", hideExtras);
        return create(arguments);
    }

    public static ContentDetailFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra_deep_link_data", deepLinkData);
        return create(arguments);
    }

    public static ContentDetailFragment newInstance(String title, int contentId) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_title", title);
        arguments.putInt("extra_content_id", contentId);
        return create(arguments);
    }

    public static ContentDetailFragment newInstanceById(int contentId, int contentType) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_content_id", contentId);
        arguments.putInt("CONTENT_TYPE", contentType);
        return create(arguments);
    }

    private static ContentDetailFragment create(Bundle arguments) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // -1 is the default, which matches the field's no-id value.
            contentId = arguments.getInt("extra_content_id", -1);
            contentType = arguments.getInt("CONTENT_TYPE", contentType);
            content = arguments.getParcelable("extra_content");
            title = arguments.getString("extra_title");
            hideExtras = arguments.getBoolean("extra_hide_extras", false);
            deepLinkData = arguments.getParcelable("extra_deep_link_data");
            // The deep link's type replaces any CONTENT_TYPE argument.
            if (deepLinkData != null) {
                contentType = deepLinkData.getTypeCode();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(ViewIds.swipeRefreshLayout);
        contentContainer = view.findViewById(ViewIds.container);
        titleView = view.findViewById(ViewIds.tvToolbarTitle);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A given title stays fixed; otherwise bindContent shows each item's own title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        viewModel.getContentDetails().observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content loaded) {
                swipeRefreshLayout.setRefreshing(false);
                hideEmptyState();
                bindContent(loaded);
            }
        });
        // An acknowledged item is redrawn, and the list it was opened from is told (action 18).
        ContentViewModel2.acknowledgeResultOf(viewModel).observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content acknowledged) {
                bindContent(acknowledged);
                broadcastUpdate(acknowledged, 18);
            }
        });
        ContentViewModel2.detailsViewErrors(viewModel).observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                // An error over content already shown keeps the content on screen.
                if (content == null) {
                    // Only when nothing is on screen does the error go to handleError.
                    handleError(throwable);
                }
            }
        });
        viewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare externalShare) {
                // Any exception while building or starting the share is logged, and the observer
                // returns.
                try {
                    if (isShareRequested) {
                        shareContent.setUrl(externalShare.getShareLink());
                        AppHelper.shareItem(getActivity(), shareContent);
                    } else {
                        // The text share also records a "content-share" event with the item id;
                        // the in-app share does not.
                        AppHelper.shareText(getActivity(), shareContent.getTitle() + " " + externalShare.getShareLink());
                        ViewModelProviders.of(ContentDetailFragment.this).get(ActivityTrackingViewModel.class).trackAppEvent(String.valueOf(shareContent.getId()), "content-share");
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
        // A passed item is drawn before the fetch for full details returns, which redraws it.
        if (content != null) {
            bindContent(content);
        }
        fetchContent(false);
    }

    public final void fetchContent(boolean isPullToRefresh) {
        // A deep link fetches by its target id and params. Otherwise the id is sent as text with
        // no params, e.g. 42 becomes "42".
        if (deepLinkData != null) {
            viewModel.fetchContentWithParams(contentType, deepLinkData.getTargetId(), deepLinkData.getParams(), isPullToRefresh);
        } else if (contentId != -1) {
            viewModel.fetchContentWithParams(contentType, String.valueOf(contentId), new HashMap<>(), isPullToRefresh);
        }
    }

    /**
     * Draws the item with the view of its kind; the view is built once and rebound afterwards, its
     * description expanded (whole).
     */
    public final void bindContent(Content newContent) {
        // Both fields are updated so refreshes and the acknowledge click use the newest item.
        content = newContent;
        contentId = newContent.getId();
        if (TextUtils.isEmpty(title)) {
            titleView.setText(newContent.getTitle());
        }
        boolean isEvent = newContent.getType() == DeepLinkHandler.ContentType.Event.getValue();
        // The current child is reused only when it is the same kind; switching between event and
        // other content replaces it.
        View current = contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null;
        if (isEvent) {
            NewEventContentView eventView = current instanceof NewEventContentView ? (NewEventContentView) current : new NewEventContentView(getContext(), null);
            if (eventView != current) {
                contentContainer.removeAllViews();
                contentContainer.addView(eventView);
                // Position 0 is marked expanded only on a new view, and 0 is also the position
                // passed to bindContent.
                eventView.expandedStates.put(0, true);
            }
            eventView.bindContent(this, newContent, 0);
            try {
                eventView.setIsAction(!hideExtras);
            } catch (Exception e) {
                logException(e);
            }
        } else {
            ContentView contentView = current instanceof ContentView ? (ContentView) current : new ContentView(getContext(), null);
            if (contentView != current) {
                contentContainer.removeAllViews();
                contentContainer.addView(contentView);
                contentView.expandedStates.put(0, true);
            }
            contentView.setupPresenter(this, newContent, 0);
            // The lambda reads the field content when clicked, so it acknowledges the latest bound
            // item. The listener is set again on every bind.
            ThrottledClickListener acknowledge = new ThrottledClickListener(v -> viewModel.toggleAcknowledge(content));
            contentView.acknowledgeText.setOnClickListener(acknowledge);
            contentView.postedByAcknowledgeText.setOnClickListener(acknowledge);
            // If setIsAction throws, the item stays drawn and the error is logged; actions are
            // enabled unless hideExtras is set.
            try {
                contentView.setIsAction(!hideExtras);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Actions of the content view: a changed item is kept and redrawn; an error is shown. A share
     * fetches the item's link, as the list does: outside the app (17) as title plus link in text, in
     * the app (23) as the item with its link set. A like
     * (action 1) is redrawn after ContentActions.toggleLike has read the liked state, as the list does.
     * A like, comment like, RSVP or bookmark is broadcast with the list's own update actions (9, 16, 17),
     * as an acknowledgement is (18), so the list this item was opened from shows it on Back.
     */
    @Override
    public void onItemSelected(int action, Object item, int position) {
        if (action == 1) {
            contentContainer.post(() -> bindContent((Content) item));
        } else if (action == 17 || action == 23) {
            // The kind of share is recorded first, because the link arrives later through the
            // share observer.
            isShareRequested = action == 23;
            shareContent = (Content) item;
            try {
                viewModel.fetchExternalShare(shareContent.getId());
            } catch (Exception e) {
                logException(e);
            }
        } else if (item instanceof Content) {
            bindContent((Content) item);
        } else if (item instanceof Throwable) {
            handleError((Throwable) item);
        }
        // This runs after the branches above, so a like is both redrawn and broadcast. Mapping:
        // action 4 becomes 16, 40 becomes 17, and 1 or 29 become 9.
        if (action == 1 || action == 29 || action == 4 || action == 40) {
            broadcastUpdate((Content) item, action == 4 ? 16 : action == 40 ? 17 : 9);
        }
    }

    public final void broadcastUpdate(Content changed, int contentAction) {
        Intent intent = new Intent("content_object_update_action");
        // Receivers read the item and the list action from these two extras.
        intent.putExtra("extra_content_item", changed);
        intent.putExtra("extra_content_action", contentAction);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and refreshContent fetch with the refresh flag; onRetry and the first
        // load fetch without it.
        fetchContent(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_content_detail;
    }

    @Override
    public Class<ContentViewModel2> getViewModelClass() {
        return ContentViewModel2.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void refreshContent() {
        fetchContent(true);
    }

    @Override
    public boolean isContentVisible() {
        // Counts as shown once any item has been drawn, passed or fetched.
        return content != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        fetchContent(false);
    }
}
