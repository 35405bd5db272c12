package app.socialfeed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.ChatAdapter;
import com.giphy.sdk.ui.Giphy;
import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;
import error.ErrorDisplayMode;
import error.GeneralException;
import app.image.ImageLoader;
import app.prefs.HubPrefs;
import chat.ChatMessageStore;
import chat.ChatRepository;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import scroll.EndlessScrollListener;
import scroll.ScrollDirectionListener;
import chat.socket.ChatSocketHandler;
import chat.socket.ChatSocketManager;
import app.date.ToolbarStyleHelper;
import app.chat.viewmodel.ChatViewModel2;
import app.chat.viewmodel.GroupViewModel;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.network.LoadingState;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.paging.PagedList;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChatListFragment extends BaseFragment<ChatViewModel2> {

    public int tabPosition;
    public RecyclerView chatRecyclerView;
    public TextView connectionText;
    public ExtendedFloatingActionButton newChatButton;
    public boolean listLoaded;
    public LocalBroadcastManager localBroadcastManager;
    public UserData currentUser;
    public SwipeRefreshLayout refreshLayout;

    public Toolbar homeToolbar, appToolbar;
    public ImageView appLogo;
    public LinearLayout connectionIndicator, unreadLayout;
    public ChatAdapter chatAdapter;
    public GroupViewModel groupViewModel;
    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public int getLayoutId() {
        Giphy.INSTANCE.configure(getContext(), "YOUR_API_KEY", false);
        return LayoutRes.fragment_chatlist;
    }

    @Override
    public Class<ChatViewModel2> getViewModelClass() {
        return ChatViewModel2.class;
    }

    @Override
    public boolean isContentVisible() {
        return false;
    }
    public final BroadcastReceiver userEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int userEditAction = intent.getIntExtra("extra_user_edit_action", -1);
            UserData user = intent.getParcelableExtra("extra_user");
            if (userEditAction == 108) {
                if (appToolbar != null) {
                    ToolbarStyleHelper.styleUserDashboardToolbar(ChatListFragment.this, appToolbar, getString(StringIds.menu_title_content), tabPosition, user);
                }
            }
        }
    };

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    public static ChatListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null)
        tabPosition = getArguments().getInt("tab_position");

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (appToolbar !=null){
                if(appToolbar.getMenu()!=null)
                    appToolbar.getMenu().clear();
                appToolbar.inflateMenu(MenuRes.menu_chat_list);
                if(appToolbar.getMenu()!=null)
                    tintMenu(appToolbar.getMenu());
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickThrottle.getInstance().runThrottled(() -> handleMenuItem(item));
        return super.onOptionsItemSelected(item);
    }

    private void handleMenuItem(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == ViewIds.action_search) {
            InternalShareActivity.startForResult(203, this);
        } else if(itemId == ViewIds.action_create_group) {
            Bundle userListBundle = new Bundle();
            userListBundle.putString("extra_label", getString(StringIds.pick_user));
            userListBundle.putString("extra_action", UserListActivity.Mode.PICK.name());
            userListBundle.putInt("extra_max_users", 300);
            userListBundle.putInt("CONTENT_TYPE", 1);
            userListBundle.putString("extra_from", ChatListFragment.class.getSimpleName());
            UserListActivity.launchForResult(getActivity(), userListBundle, 204, chatLauncher);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        try {
            // Restore language preference
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
            // Register listener
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(socketReceiver, new IntentFilter("action_status_socket_connection"));

            // Initialize views
            setupViews();

            // Apply toolbar style
            applyToolbarStyle();
        } catch (Exception ex) {
            logException(ex);
        }

        return rootView;
    }

    @Override
    public void refreshContent() {
        try {
            newChatButton.setBackgroundTintList(ColorStateList.valueOf(ToolbarStyleHelper.getButtonBackgroundColor(newChatButton.getContext())));
            newChatButton.setIconTint(ColorStateList.valueOf(ToolbarStyleHelper.getButtonForegroundColor(newChatButton.getContext())));
            newChatButton.setTextColor(ToolbarStyleHelper.getButtonForegroundColor(newChatButton.getContext()));
            applyToolbarStyle();
            setupHomeToolbar();
            if (refreshLayout != null) {
                refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
                refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.e("CHATFRAG", "onREsume");
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatSocketHandler.getInstance(getContext()).setInForeground(false);
    }

    @Override
    public void onDestroy() {
        try {

            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(userEditReceiver);
            }
        } catch (Exception ex) {
            logException(ex);
        }
        super.onDestroy();
    }


    private JSONObject buildUserJson(UserData user) throws Exception {
        JSONObject json = new JSONObject();
        JSONArray userId = new JSONArray();
        userId.put(user.getId());
        json.put("userId", userId);

        return json;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    // 2: reconnecting, 1: connected
                    int type = intent.getExtras().getInt("extra_socket_type");
                    switch (type) {
                        case 2: {
                            showConnectionIndicator();
                            break;
                        }
                        case 1: {
                            hideConnectionIndicator();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    private void setupViews() throws Exception {
        unreadLayout = rootView.findViewById(ViewIds.unreadMsg);
        unreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        chatRecyclerView.scrollToPosition(unreadPosition);
                        try {
                            hideLoadMore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        appToolbar = rootView.findViewById(ViewIds.app_bar);

        newChatButton = rootView.findViewById(ViewIds.extended_fab);
        newChatButton.shrink();
        newChatButton.setVisibility(View.VISIBLE);
        newChatButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InternalShareActivity.startForResult(203, ChatListFragment.this);
            }
        }));

        homeToolbar = rootView.findViewById(ViewIds.toolbarHome);
        appLogo = homeToolbar.findViewById(ViewIds.ivAppBarAppBarLogo);

        setupHomeToolbar();
        // Listen for Edit user action
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(userEditReceiver, new IntentFilter("extra_user_edit_action"));

        try {
            getActivity().invalidateOptionsMenu();
            appToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if(itemId == ViewIds.action_search) {
                        InternalShareActivity.startForResult(203, ChatListFragment.this);
                    } else if(itemId == ViewIds.action_create_group) {
                        Bundle userListBundle = new Bundle();
                        userListBundle.putString("extra_label", getString(StringIds.pick_user));
                        userListBundle.putString("extra_action", UserListActivity.Mode.PICK.name());
                        userListBundle.putInt("extra_max_users", 300);
                        userListBundle.putInt("CONTENT_TYPE", 1);
                        userListBundle.putString("extra_from", ChatListFragment.class.getSimpleName());
                        UserListActivity.launchForResult(getActivity(), userListBundle, 204, chatLauncher);
                    }
                    return true;
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        refreshLayout = rootView.findViewById(ViewIds.mSwipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if(getActivity() != null && getActivity().getApplication() != null) {
                            ChatSocketManager.getInstance().requestChatList(getActivity().getApplication(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        connectionText = rootView.findViewById(ViewIds.mTxtConnectionText);
        connectionIndicator = rootView.findViewById(ViewIds.llConnectionIndicator);
        chatRecyclerView = rootView.findViewById(ViewIds.rvChatList);
        chatAdapter = new ChatAdapter();
        chatRecyclerView.setAdapter(chatAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        chatRecyclerView.setLayoutManager(layoutManager);

         EndlessScrollListener scrollListener = createScrollListener(layoutManager);
        scrollListener.setScrollDirectionListener(new ScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                if (newChatButton != null) {
                    newChatButton.shrink();
                }
            }

            @Override
            public void onScrollDown() {
                if (newChatButton != null) {
                    newChatButton.shrink();
                }
            }
        });

        chatRecyclerView.addOnScrollListener(scrollListener);



        newChatButton.setBackgroundTintList(ColorStateList.valueOf(ToolbarStyleHelper.getButtonBackgroundColor(newChatButton.getContext())));
        newChatButton.setIconTint(ColorStateList.valueOf(ToolbarStyleHelper.getButtonForegroundColor(newChatButton.getContext())));
        newChatButton.setTextColor(ToolbarStyleHelper.getButtonForegroundColor(newChatButton.getContext()));

        // Register observers
        observeChats();
        observeLoading();
        observeErrors();
        observeEmptyState();
        observeUnread();
        observeLoadMore();
        observeUnreadCount();
        observeRooms();
        observePermission();
        observeGroupCreation();
        subscribeToScroll();
    }
    public final EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrolledFromTop() {
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(false);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setActivated(false);
                }
            }

            @Override
            public void onScrolledToTop() {
                if (refreshLayout != null && listLoaded) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setActivated(true);
                }
            }

            @Override
            public void onScrolled() {
                LinearLayoutManager lm = (LinearLayoutManager) chatRecyclerView.getLayoutManager();
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                try {
                    if (lastVisibleItem > unreadPosition && hasUnreadMessages) {
                        loadMoreMessages();
                    } else {
                        hideLoadMore();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onScrolledToEnd() {

            }
        };
    }

    public boolean hasUnreadMessages = false;
    public int unreadPosition = 0;

    public final void setupHomeToolbar() {

        homeToolbar.setVisibility(View.GONE);
        ToolbarStyleHelper.styleDashboardToolbar(this, appToolbar, getString(StringIds.messages), tabPosition);
    }

    public final void subscribeToScroll() {
        viewModel.getUnreadCount()
                .onErrorReturnItem(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer unreadCount) {
                        try {
                            if (unreadCount == 0) {
                                listLoaded = false;
                                if (refreshLayout != null) {
                                    refreshLayout.setEnabled(false);
                                }
                            } else {
                                listLoaded = true;
                                if (refreshLayout != null) {
                                    refreshLayout.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            logException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void observeLoadMore() throws Exception {
        viewModel.getSendEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEnabled) {
                hasUnreadMessages = isEnabled;
                if (isEnabled) {
                    LinearLayoutManager lm = (LinearLayoutManager) chatRecyclerView.getLayoutManager();
                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    try {
                        if (lastVisibleItem > unreadPosition && hasUnreadMessages) {
                            loadMoreMessages();
                        } else {
                            hideLoadMore();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public final void hideLoadMore() throws Exception {
        viewModel.setSelectionEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
           try {
               // Rebuild the toolbar menu when it was lost while hidden
               if (getActivity() != null && appToolbar != null &&(appToolbar.getMenu() == null || (appToolbar.getMenu() != null && !appToolbar.getMenu().hasVisibleItems())))
               {
                   try {
                       getActivity().invalidateOptionsMenu();
                       onCreateOptionsMenu(appToolbar.getMenu(), getActivity().getMenuInflater());
                   }catch (Exception e)
                   {
                       logException(e);
                   }
               }
           }catch (Exception e)
           {
               logException(e);
           }
        }
    }

    public final void showLoadMore() throws Exception {
        viewModel.setSelectionEnabled(true);
    }


    public final void observeErrors() {
        ChatMessageStore.getInstance().getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                viewModel.getLoadingStatus().postValue(LoadingState.LOADING_COMPLETED);
                handleError(error);
            }
        });
    }

    public final void observeChats() {
        viewModel.getMessageStream().observe(this, new Observer<PagedList<Message>>() {
            @Override
            public void onChanged(PagedList<Message> messageList) {
                if (messageList != null && !messageList.isEmpty()) {
                    listLoaded = true;
                    if (refreshLayout != null)
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);

                    chatAdapter.submitList(messageList);

                    if (messageList.isEmpty()) {
                        chatRecyclerView.setVisibility(View.GONE);
                        handleError(new GeneralException(getString(StringIds.search_people_for_conversation), ErrorDisplayMode.ERROR_VIEW));
                    } else {
                        chatRecyclerView.setVisibility(View.VISIBLE);
                       hideEmptyState();
                    }
                    viewModel.getLoadingStatus().postValue(LoadingState.LOADING_COMPLETED);

                }
            }
        });
    }

    public final void observeEmptyState() throws Exception {
        viewModel.getSelectionEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldShow) {
                if (shouldShow)
                    unreadLayout.setVisibility(View.VISIBLE);
                else
                    unreadLayout.setVisibility(View.GONE);
            }
        });
    }

    public final void observeUnread() {
        viewModel.getMessages().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                try {
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i) != null && messages.get(i).getUnreadCount() > 0) {
                            unreadPosition = i;
                            viewModel.setSelectedCount(unreadPosition);
                            viewModel.setCanSend(true);
                            break;
                        } else {
                            unreadPosition = 0;
                            viewModel.setCanSend(false);
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public final void observeUnreadCount() throws Exception {
        viewModel.getSelectedCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer > 0)
                    unreadPosition = integer;
            }
        });
    }

    public final void observeLoading() {
        viewModel.getLoadingStatus().observe(this, state -> handleLoadState(state));
    }

    private void handleLoadState(LoadingState state) {
        try {
            dispatchLoadState(state);
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void dispatchLoadState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (chatAdapter.getCurrentList() == null || chatAdapter.getCurrentList().isEmpty()) {
                    showLoading();
                }
                break;

            case LOADING_COMPLETED:
                hideLoading();
                break;
        }
    }

    public final void observeRooms() {
        viewModel.getRooms().observe(this, new Observer<ArrayList<Room>>() {
            @Override
            public void onChanged(ArrayList<Room> rooms) {
                try {
                    Message message = new Message();
                    message.setRoomId(rooms.get(0).getRoomId());
                    message.setRoomType("individual");
                    message.setOtherUserId(currentUser.getId());
                    message.setFirstName(currentUser.getFirstName());
                    message.setLastName(currentUser.getLastName());
                    message.setImage(currentUser.getPreferredIdentifier());
                    message.setRoomName(Utilities.getUserName(currentUser.getFirstName(), currentUser.getLastName()));
                    ChatActivity.start(getActivity(), message, null);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observePermission() {
        viewModel.getRoomLoadFailed().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFetchingRooms) {
                try {
                    UiHelper.showSingletonDialog(getActivity(), getResources().getString(StringIds.error), getResources().getString(StringIds.error_chat_permission));

                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }
    private void loadMoreMessages() throws Exception {
            showLoadMore();
    }

    public final void applyToolbarStyle() {
        if (tabPosition == 0) {
            try {
                AppStyle style = AppHelper.getDynamicStyle(getActivity());
                if (style == null)
                    return;
                if (appToolbar != null) {
                    if (!TextUtils.isEmpty(style.getLogoBackgroundColor()))
                        appToolbar.setBackgroundColor(Color.parseColor(style.getLogoBackgroundColor()));
                }
                if (homeToolbar != null) {
                    if (!TextUtils.isEmpty(style.getLogoBackgroundColor()))
                        homeToolbar.setBackgroundColor(Color.parseColor(style.getLogoBackgroundColor()));
                }
                if (homeToolbar != null) {
                    ImageView ivUser = homeToolbar.findViewById(ViewIds.ivToolbarUser);
                    if (!TextUtils.isEmpty(style.getLogoForegroundColor()))
                        ivUser.setColorFilter(Color.parseColor(style.getLogoForegroundColor()));
                    else if (Color.parseColor(style.getLogoBackgroundColor()) == getToolbarForegroundColor())
                        ivUser.setColorFilter(getToolbarBackgroundColor());
                    else
                        ivUser.setColorFilter(getToolbarForegroundColor());
                    if (ivUser != null){
                        if (HubPrefs.isUserLoggedIn && HubPrefs.currentUser != null) {
                            ivUser.setVisibility(View.VISIBLE);
                            ivUser.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    openNavigationDrawer(getActivity());

                                }
                            }));
                        }else{
                            ivUser.setVisibility(View.GONE);
                        }
                    }
                }
                if (style.getLogo() != null &&style.getLogo() != null && !TextUtils.isEmpty(style.getLogo().getAndroidLogo())){

                    ImageLoader.getInstance().loadImageSimple(getActivity(), style.getLogo().getAndroidLogo(), appLogo);
                }

            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

    public void showConnectionIndicator() {
        Utilities.e("ChatFragment", "socketReconnecting");
        connectionText.setText(StringIds.reconnecting);
        connectionIndicator.setVisibility(View.VISIBLE);
    }

    public void hideConnectionIndicator() {

        connectionIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(socketReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public ActivityResultLauncher<Intent> chatLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        int requestCode = result.getData() != null ? result.getData().getIntExtra("activity_result_request_code", 0) : 0;
                        if (requestCode == 203) {
                            if (result.getData() != null) {
                                currentUser = result.getData().getParcelableExtra("extra_user");
                                if (currentUser != null) {
                                    if (!TextUtils.isEmpty(currentUser.getRoomId())) {
                                         ChatRepository.getInstance().getMessageById(getActivity(), currentUser.getRoomId())
                                         .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new SingleObserver<Message>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    ChatActivity.start(getActivity(), message, null);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    try {
                                                        viewModel.fetchRoom(buildUserJson(currentUser));
                                                    } catch (Exception ex) {
                                                        logException(e);
                                                    }
                                                }

                                            });
                                    } else {
                                        try {
                                            viewModel.fetchRoom(buildUserJson(currentUser));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (requestCode == 204 && result.getData() != null) {
                            createGroup(result.getData().getParcelableArrayListExtra("extra_user_list"));
                        }
                    }
                }
            }
    );

    /**
     * Creates a group of the picked people, named after them, on the chat server and opens it.
     */
    public final void createGroup(ArrayList<UserData> users) {
        try {
            JSONArray userIds = new JSONArray();
            List<String> names = new ArrayList<>();
            for (UserData user : users) {
                userIds.put(user.getId());
                names.add(user.getFirstName());
            }
            JSONObject params = new JSONObject();
            params.put("groupName", TextUtils.join(", ", names));
            params.put("userId", userIds);
            groupViewModel.createGroup(params);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * A created group opens in the chat screen; a refused one shows its error.
     */
    public final void observeGroupCreation() {
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.getErrors().observe(this, error -> handleError(error));
        groupViewModel.getCreateResult().observe(this, created -> {
            Message message = new Message();
            message.setRoomId(created.getData().getRoomId());
            message.setRoomType("group");
            message.setRoomName(created.getData().getGroupName());
            ChatActivity.start(getActivity(), message, null);
        });
    }
}
