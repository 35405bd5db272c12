/*
 * Shows a scrollable, paged list of social channels in a dialog and acts as the view side of a
 * presenter. initViews creates the presenter, asks it for the page at offset 0, and sets up the
 * RecyclerView with an endless-scroll listener. Each time the list nears its end and the presenter
 * reports more, offset goes up by one and the next page is requested. The presenter hands every
 * page back through showChannels, which either appends rows to the bound list or rebuilds and
 * restyles the adapter; the selection listener and joined marking go to whichever adapter is
 * current.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.DividerItemDecoration;
import app.dashboard.SocialChannelAdapter;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.util.Utilities;

import app.contract.SocialChannelContract;
import app.contract.SocialChannelView;

import app.channels.SocialChannelListener;

import socialfeed.presenter.SocialChannelPresenter;

import scroll.EndlessScrollListener;

import error.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialChannelsDialog extends Dialog implements SocialChannelView {

    public RecyclerView channelList;
    /**
     * channels is the list the adapter renders; allChannels being non-empty marks that a loaded
     * page is in place, which switches updateChannels to append mode.
     */
    public ArrayList<SocialChannelModel> channels;
    public ArrayList<SocialChannelModel> allChannels;
    public LinearLayoutManager layoutManager;
    public SocialChannelContract presenter;
    public EndlessScrollListener scrollListener;
    /**
     * Page index sent to the presenter, not a row count: it grows by one per requested page.
     */
    public int offset = 0;
    public SocialChannelAdapter adapter;
    public Activity activity;
    public AppStyle appStyle;
    public SocialChannelListener listener;

    public SocialChannelsDialog(Activity activity) {
        super(activity);

        this.activity = activity;

    }

    @Override
    public void showChannels(ArrayList<SocialChannelModel> list) {
        updateChannels(list);
    }

    @Override
    public void showError(WrappedException throwable) {

    }

    /**
     * Called for every loaded page. A page appended to the bound list only adds its rows; otherwise
     * the adapter is recreated and reattached, tinted with the dynamic style when one is available
     * and with default colours otherwise. Any exception is printed and swallowed, leaving the
     * previous state in place.
     */
    public final void updateChannels(ArrayList<SocialChannelModel> list) {
        try {
            // Append further pages to the existing list, otherwise start over with the loaded one
            if (channels.size() >= 1) {
                if (allChannels.size() != 0) {

                    for (int i = 0; i < list.size(); i++) {
                        SocialChannelModel model = list.get(i);
                        channels.add(model);
                    }
                    // The bound adapter holds this same list: show the new rows where they were added.
                    if (adapter != null) {
                        // After the loop the new rows sit at the end: with 20 rows and a 10-row
                        // page, channels holds 30 and rows 20 to 29 are announced. Returning skips
                        // the rebuild below; with no adapter yet, control falls through and one is
                        // created.
                        adapter.notifyItemRangeInserted(channels.size() - list.size(), list.size());
                        return;
                    }
                } else {
                    // Both fields now point to the same list object, so later appends to channels
                    // also grow allChannels.
                    channels = list;
                    allChannels = list;
                }

            } else {
                // The first delivery is the presenter's placeholder list (loading or error row and
                // saved channels). allChannels stays empty, so the first loaded page replaces the
                // placeholder and later pages append.
                channels = list;
            }

            // A null style keeps the hard-coded colours, which are passed as hex strings to the
            // adapter.
            appStyle = AppHelper.getDynamicStyle(getContext());
            String subMenuBg = "#ffffff";
            String subMenuFg = "#007FFF";
            String subMenuBadgeFg = "#ffffff";
            String subMenuBadgeBg = "#000000";

            if (appStyle != null) {
                subMenuBg = appStyle.getMenuBarBackgroundColor() != null ? appStyle.getSubMenuBackgroundColor() : "#ffffff";

                if (appStyle.getSubMenuForegroundColor() != null) {
                    subMenuFg = appStyle.getSubMenuForegroundColor();
                }
                if (appStyle.getSubMenuForegroundColor() != null) {
                    subMenuBadgeFg = appStyle.getMenuBadgeForegroundColor();
                }
                if (appStyle.getSubMenuBackgroundColor() != null) {
                    subMenuBadgeBg = appStyle.getMenuBadgeBackgroundColor();
                }
            }

            // A new adapter is built on every non-append delivery; the stored listener is set on
            // it again so clicks keep reaching the caller after a rebuild.
            adapter = new SocialChannelAdapter(getContext(), channels);
            if (listener != null) {
                adapter.setListener(listener);
            }
            adapter.setTintColor(subMenuFg, subMenuBg, subMenuBadgeFg, subMenuBadgeBg);
            channelList.setLayoutManager(layoutManager);
            channelList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape instead of the default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(LayoutRes.dialog_social_channels);
        // If the width can't be computed, the error is printed and the window keeps its default
        // size; the views are still set up.
        try {
            initWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    @Override
    public Activity getActivityContext() {
        return activity;
    }

    public final void initWindow() throws Exception {

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final int getDialogWidth() throws Exception {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Screen width minus 30dp in pixels: if dpToPx yields 90, a 1080-pixel display gives a
        // 990-pixel dialog.
        return size.x - Utilities.dpToPx(30, getContext().getResources());
    }

    /**
     * Builds a fresh map on each call, so each request carries offset as it stood at that moment.
     */
    public final HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        return params;
    }

    public final void initViews() {
        presenter = new SocialChannelPresenter(this);
        presenter.loadChannels(buildParams());
        channels = new ArrayList<>();
        offset = 0;
        allChannels = new ArrayList<>();
        // The layout manager is created here but only attached to the RecyclerView when
        // updateChannels binds an adapter.
        channelList = findViewById(ViewIds.rvChannels);
        layoutManager = new LinearLayoutManager(getContext());
        channelList.addItemDecoration(new DividerItemDecoration(getContext()));
        // initScrollListener needs layoutManager already created, since the listener is
        // constructed with it.
        initScrollListener();
        channelList.addOnScrollListener(scrollListener);
    }

    public final void initScrollListener() {
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                try {

                    // offset only advances when the presenter reports more channels, so reaching
                    // the end stops further requests.
                    if (hasMore()) {
                        offset++;
                        presenter.refreshChannels(buildParams());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public boolean hasMore() {
                return presenter.hasMoreChannels();
            }
            @Override
            public void onScrollUp() {}
            @Override
            public void onScrollDown() {}
            @Override
            public void onScrolledToTop() {}
            @Override
            public void onScrollStopped() {}
        };
    }

    public ArrayList<SocialChannelModel> getChannels() {
        return channels;
    }

    /**
     * Ignored while no adapter exists, or when index is negative or not below the item count: with
     * 5 items, only indexes 0 to 4 are marked.
     */
    public void setSelectedIndex(int index) {
        if (index > -1 && adapter != null) {
            if (adapter.getItemCount() > index) {
                adapter.markChannelJoined(index);
            }
        }
    }

    /**
     * The listener is kept so each adapter created later by updateChannels gets it too, and it is
     * also set on the current one.
     */
    public void setListener(SocialChannelListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
