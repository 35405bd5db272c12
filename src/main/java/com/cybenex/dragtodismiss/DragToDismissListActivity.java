/*
 * Shows a vertical list of media items passed in through the start intent, under a toolbar whose
 * title depends on whether the media is posted. startWithTransition packs the list and options
 * into extras and launches this screen with a shared-element animation. onCreate reads those
 * extras before building the views, because the adapter, the toolbar title and the first scroll
 * all depend on them. Pulling the list past its edge fades the toolbar and then closes the screen.
 * Tapping an item opens the single-item viewer with that row as the shared view, and back either
 * returns the list as a result or reverses the transition.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.util.UiHelper;

import app.date.ToolbarStyleHelper;

import app.prefs.HubPrefs;

import app.resources4.LayoutRes;
import app.resources3.ResourceIds;
import app.resources3.StringResources;

import statusbar.StatusBarColorHelper;

import java.util.ArrayList;

public class DragToDismissListActivity extends BaseActivity<InteractionDetailViewModel> {

    private Toolbar toolbar;
    private RecyclerView mediaRecyclerView;
    private MediaListAdapter mediaAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<MediaData> mediaList;
    private String firstName;
    private int position = -1;
    private boolean isPosted;
    private IOverScrollDecor swipeHelper;
    private int feedId;

    public static void startWithTransition(final Activity startingActivity, ArrayList<MediaData> mediaList, int feedId, final String firstName, int position, final View sharedView) {
        final Intent intent = new Intent(startingActivity, DragToDismissListActivity.class);
        intent.putExtra("extra_param_result_key", mediaList);
        intent.putExtra("FIRST_NAME", firstName);
        intent.putExtra("POSITION", position);
        // IS_POSTED is always true from here, so screens started this way reverse the transition
        // on back instead of returning a result.
        intent.putExtra("IS_POSTED", true);
        intent.putExtra("FEEDID", feedId);
        // The shared view is paired with the transition string resource so the opening animation
        // can match it on the new screen.
        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(startingActivity, sharedView, startingActivity.getString(StringResources.transition));
        ContextCompat.startActivity(startingActivity, intent, options.toBundle());
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_drag_to_dismiss_list;
    }

    public final void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("extra_param_result_key")) {
            // Extras are read only when the list key is present; otherwise mediaList stays null
            // and position stays -1.
            mediaList = getIntent().getParcelableArrayListExtra("extra_param_result_key");
            firstName = getIntent().getStringExtra("FIRST_NAME");
            position = getIntent().getIntExtra("POSITION", -1);
            isPosted = getIntent().getBooleanExtra("IS_POSTED", false);
            feedId = getIntent().getIntExtra("FEEDID", -1);

        }
    }

    @Override
    public Class<InteractionDetailViewModel> getViewModelClass() {
        return InteractionDetailViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * Must run after readIntentExtras, because the adapter takes mediaList and isPosted and the
     * first scroll uses position.
     */
    public final void initViews() {

        ((RelativeLayout) findViewById(ResourceIds.root)).setTransitionGroup(true);

        layoutManager = new LinearLayoutManager(this);
        mediaAdapter = new MediaListAdapter(this, mediaList, isPosted);

        toolbar = findViewById(ResourceIds.app_bar);

        // Posted media gets the user_Post string formatted with the first name as its title;
        // otherwise the plain first name is used.
        if (isPosted) {
            ToolbarStyleHelper.styleActivityToolbar(this, toolbar, getString(StringResources.user_Post, firstName), true);
        } else {
            ToolbarStyleHelper.styleActivityToolbar(this, toolbar, firstName, true);
        }
        StatusBarColorHelper.setStatusBarColor(this, getToolbarBackgroundColor());

        mediaRecyclerView = findViewById(ResourceIds.rvMedia);
        mediaRecyclerView.setLayoutManager(layoutManager);
        mediaRecyclerView.setAdapter(mediaAdapter);

        // -1 is the default when no position was passed, and then the list stays at its top.
        if (position != -1) {
            mediaRecyclerView.scrollToPosition(position);
        }

        // All movement flags are 0, so no row can be dragged or swiped; the callback is only
        // handed to the overscroll adapter.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        swipeHelper = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(mediaRecyclerView, callback));
        swipeHelper.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int index, float x) {
                // Toolbar opacity drops with the overscroll offset: at 50 it is 0.5 and at 100 it
                // is 0.
                toolbar.setAlpha(1 - x / 100);
                // Past 180 in either direction the screen closes with the reverse shared-element
                // transition.
                if (Math.abs(x) > 180f)
                    supportFinishAfterTransition();
            }
        });

        mediaAdapter.setListener(new MediaListAdapter.OnMediaActionListener() {
            @Override
            public void onItemClick(MediaData mediaData, int position) {

                // The clicked row's view becomes the shared element for DragToDismissActivity,
                // which also receives the full list and feedId.
                RecyclerView.ViewHolder viewHolder = mediaRecyclerView
                        .findViewHolderForAdapterPosition(position);
                DragToDismissActivity.start(DragToDismissListActivity.this, mediaList, feedId, position, viewHolder.itemView);

            }

            @Override
            public void onRemoveClick(int position) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Applies the saved locale before extras are read and views are built, so strings such
            // as the toolbar title use it.
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            readIntentExtras();

            notifyLayoutReady(false);
            initViews();
            setOnBackPressed();

        } catch (Exception e) {
            // A failure anywhere in setup is passed to logError, and the activity stays open with
            // whatever was built before it.
            logError(e);
        }
    }

    /**
     * The socket, permission, retry and progress hooks required by BaseActivity have no work to do
     * here.
     */
    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the back dispatcher, so it gets the same handling as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Unposted media sends the list back under UPDATED_MEDIA_LIST with RESULT_OK and
                // finishes without the transition; posted media only reverses the shared-element
                // transition and returns no result.
                if (!isPosted) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("UPDATED_MEDIA_LIST", mediaList);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    supportFinishAfterTransition();
                }
            }
        });
    }

    @Override
    public void setProgressVisible(boolean show) {

    }
}
