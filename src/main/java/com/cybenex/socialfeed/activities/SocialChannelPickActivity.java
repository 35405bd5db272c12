/*
 * Picks a channel for a post. Channels the user can post in are fetched in pages through
 * SocialChannelsViewModel and appended to one list that the adapter shares, with the incoming
 * channel marked expanded. Scrolling to the last row asks for the next page and shows a loading
 * row at the end; each channels or error event removes that row and clears isLoadingMore. A tap
 * sets the result and finishes. Retry clears the list and starts again at offset 0.
 */
package com.cybenex.socialfeed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.ProgressScreenActivity;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.SocialChannelAdapter;
import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed2.BundleViewModelFactory;
import app.socialfeed2.SocialChannelsViewModel;

/**
 * Lets the author of a post pick the social channel it goes to. The channels the user can post in
 * are listed page by page; the channel passed in is shown selected. A tap returns the channel under
 * "extra_social_channel" with request code 102 in "activity_result_request_code".
 */
public class SocialChannelPickActivity extends ProgressScreenActivity<SocialChannelsViewModel>
        implements SocialChannelAdapter.OnChannelClickListener {

    public static final int REQUEST_CODE = 102;

    public RecyclerView channelList;
    public SocialChannelAdapter adapter;
    public ArrayList<SocialChannelModel> channels = new ArrayList<>();
    public SocialChannelModel selectedChannel;
    /**
     * True while a later page is on its way; it blocks duplicate page requests from further
     * scrolling and keeps the full-screen loader hidden for those pages.
     */
    public boolean isLoadingMore;

    /**
     * Opens the picker through the caller's launcher, with the current channel shown selected.
     */
    public static void launch(Activity activity, SocialChannelModel selectedChannel,
                              ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, SocialChannelPickActivity.class);
        intent.putExtra("extra_social_channel", selectedChannel);
        intent.putExtra("activity_result_request_code", REQUEST_CODE);
        // The request code travels in the start intent and comes back again in the result.
        launcher.launch(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // May be null; then no channel is marked.
            selectedChannel = getIntent().getParcelableExtra("extra_social_channel");

            Toolbar toolbar = findViewById(ViewIds.app_bar);
            ToolbarStyleHelper.styleBackToolbar(this, toolbar, getString(StringIds.select_channel));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(v -> finish());

            channelList = findViewById(ViewIds.rvChannels);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            channelList.setLayoutManager(layoutManager);
            adapter = new SocialChannelAdapter(this, channels, this);
            channelList.setAdapter(adapter);
            channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The next page is asked for once the last row is visible.
                    if (dy > 0 && !isLoadingMore && viewModel.hasMore()
                            && layoutManager.findLastVisibleItemPosition() >= channels.size() - 1) {
                        isLoadingMore = true;
                        adapter.addLoadingItem();
                        // The offset is channels.size() - 1, read after addLoadingItem; e.g. 20
                        // entries give offset 19.
                        loadChannels(channels.size() - 1);
                    }
                }
            });

            observeViewModel();
            loadChannels(0);
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void observeViewModel() {
        viewModel.getChannels().observe(this, baseModel -> {
            // Each response ends a page load, so the loading row goes and further pages may be
            // requested.
            adapter.removeLoadingItem();
            isLoadingMore = false;
            if (baseModel != null && baseModel.getData() != null) {
                for (SocialChannelModel channel : baseModel.getData()) {
                    // Matched by id, so the passed-in channel is marked even though the fetched
                    // object is a different instance.
                    channel.setExpanded(selectedChannel != null && selectedChannel.getId() == channel.getId());
                    channels.add(channel);
                }
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getLoadingState().observe(this, state -> {
            // Only the first page shows the screen's loader; later pages show the loading row.
            if (!isLoadingMore) {
                setProgressVisible(state == LoadingState.LOADING);
            }
        });
        viewModel.getErrorEvents().observe(this, throwable -> {
            adapter.removeLoadingItem();
            isLoadingMore = false;
            // The error state replaces the screen only when no channel has loaded yet; a failed
            // later page leaves the loaded list in place.
            if (channels.isEmpty() && throwable != null) {
                showErrorState(getString(StringIds.social_channels), throwable.getMessage(), null, true);
            }
        });
    }

    /**
     * Asks for the channels the user can post in, starting at the given offset.
     */
    public final void loadChannels(int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        // canPost limits the list to channels the user may post in.
        params.put("canPost", true);
        viewModel.searchChannels(params);
    }

    @Override
    public void onChannelClick(SocialChannelModel model, int position) {
        // Any tapped channel is returned, including the one already selected.
        Intent data = new Intent();
        data.putExtra("extra_social_channel", model);
        data.putExtra("activity_result_request_code", REQUEST_CODE);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_social_channel_pick;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new BundleViewModelFactory(getApplication(), this, getIntent().getExtras());
    }

    @Override
    public Class<SocialChannelsViewModel> getViewModelClass() {
        return SocialChannelsViewModel.class;
    }

    @Override
    public void onRetry() {
        hideEmptyState();
        // Emptied first so the reloaded first page is the only content.
        channels.clear();
        adapter.notifyDataSetChanged();
        loadChannels(0);
    }
}
