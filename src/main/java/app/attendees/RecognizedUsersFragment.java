/*
 * Shows a set of recognized users as two linked horizontal carousels: a snapping strip of profile
 * images and a paged strip of detail cards. `newInstance` packs the users, the starting position
 * and a toolbar label into arguments, and `onViewCreated` unpacks them. It then builds both
 * carousels over the same `users` list and subscribes to view-model LiveData. A user's attributes
 * are loaded lazily when their card is selected; the results or per-position errors are merged
 * back into `users`, and the card is rebound. Card taps open email, the dialer, a location, a
 * manager's profile or a chat room; the room request is answered through the chat view model's
 * rooms LiveData.
 */
package app.attendees;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.viewmodel.ChatViewModel2;
import app.content4.RecognizedUserAdapter;
import app.content4.RecognizedUserImageAdapter;
import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.ProfileFragment;
import app.viewmodels2.InteractionViewModelFactory;
import app.viewmodels2.RecognisedUsersViewModel;

import com.google.gson.Gson;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.PositionedErrorModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.dashboard.customviews.SnappingRecyclerView;
import com.cybenex.network.LoadingState;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.UiHelper;
import com.omega_r.libs.omegarecyclerview.viewpager.OmegaPagerRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.JsonSyntaxException;
import com.omega_r.libs.omegarecyclerview.viewpager.transform.ScaleTransformer;

/**
 * Acts as the card adapter's `AttributeListener`, so message and attribute taps on a card arrive
 * in `onMessageClick` and `onAttributeClick`.
 */
public class RecognizedUsersFragment extends BaseFragment<RecognisedUsersViewModel> implements RecognizedUserAdapter.AttributeListener {
    /**
     * Argument keys are shared by `newInstance` and `readArguments`; both must use the same
     * constants.
     */
    private static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_RECOGNIZED_USERS = "extra_recognized_users";
    private static final String EXTRA_SELECTED_POSITION = "extra_recognized_selected_position";
    public String label;

    public OmegaPagerRecyclerView pagerRecycler;
    public RecognizedUserAdapter pagerAdapter;
    public ArrayList<UserData> users;
    public RecognizedUserImageAdapter profileAdapter;
    public SnappingRecyclerView profileRecycler;
    public ImageView anchorImage;
    /**
     * `selectedPosition` is shared by both carousels. The image strip and the pager each update it
     * before scrolling the other.
     */
    public int selectedPosition = 0;
    /**
     * Makes the pager's first `onPageSelected` skip moving the image strip, which is positioned
     * directly at the end of `setupViews`.
     */
    public boolean initialSelection = true;
    public ChatViewModel2 chatViewModel;
    public View fragmentView;
    public Toolbar toolbar;

    /**
     * Values travel in the arguments bundle, so they are available again if the fragment is
     * recreated; users go in as a parcelable list.
     */
    public static RecognizedUsersFragment newInstance(ArrayList<UserData> users, int selectedPosition, String label) {
        RecognizedUsersFragment recognizedUsersFragment = new RecognizedUsersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LABEL, label);
        bundle.putParcelableArrayList(EXTRA_RECOGNIZED_USERS, users);
        bundle.putInt(EXTRA_SELECTED_POSITION, selectedPosition);
        recognizedUsersFragment.setArguments(bundle);
        return recognizedUsersFragment;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Order matters here. `readArguments` must fill `users` before `setupViews` hands that
        // list to both adapters. The observers come after `setupViews` because they use
        // `pagerAdapter` and `chatViewModel`. Any exception is logged and the remaining steps are
        // skipped.
        try {
            this.fragmentView = view;
            // Starts with an empty list, so the adapters get a list even when the arguments hold
            // no users.
            this.users = new ArrayList<>();
            readArguments();
            setupViews();
            setupLayoutListener();
            observeLoadingState();
            observePositionedError();
            observeErrors();
            observeUserUpdates();
            observeRooms();
            observePermissionError();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public boolean isContentVisible() {
        return true;
    }


    @Override
    public void onSocketConnected() throws Exception {
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }

    @Override
    public void onPermissionsGranted(int i) {
    }

    @Override
    public void onMessageClick(int i) {
        try {
            // Sends a body such as {"userId":[42]} for the tapped card's user. The reply arrives
            // later through `observeRooms`.
            this.chatViewModel.fetchRoom(createUserRequestBody(this.users.get(i).getId().intValue()));
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onAttributeClick(UserProfileAttribute userProfileAttribute, int i) {
        // Attributes are dispatched by case-insensitive name: "email", "phone", "location" and
        // "reportToUser". The first three act only when the display value is non-empty;
        // "reportToUser" needs a linked user. Any other name does nothing.
        if (userProfileAttribute != null) {
            try {
                if (!TextUtils.isEmpty(userProfileAttribute.getAttributeName()) && userProfileAttribute.getAttributeName().equalsIgnoreCase("email")) {
                    if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                        String displayValue = userProfileAttribute.getDisplayValue();
                        UiHelper.sendEmail(getActivity(), displayValue);
                    }
                } else if (!TextUtils.isEmpty(userProfileAttribute.getAttributeName()) && userProfileAttribute.getAttributeName().equalsIgnoreCase("phone")) {
                    if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                        String displayValue = userProfileAttribute.getDisplayValue();
                        UiHelper.dialPhone(getActivity(), displayValue);
                    }
                } else if (!TextUtils.isEmpty(userProfileAttribute.getAttributeName()) && userProfileAttribute.getAttributeName().equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                        try {
                            // The attribute value is serialised to a Gson tree and its "id" field
                            // read as an int; for example, a value shaped like {"id": 12, ...}
                            // opens location 12. A value that is not a JSON object throws
                            // IllegalStateException, which the outer catch logs.
                            int locationId = new Gson().toJsonTree(userProfileAttribute.getAttributeValue()).getAsJsonObject().get("id").getAsInt();
                            transitionListener.onTransitionRequested(ui.LocationDetailsFragment.newInstanceById(locationId, ""), new ArrayList());
                        } catch (JsonSyntaxException e) {
                            logException(e);
                        }
                    }
                } else if (!TextUtils.isEmpty(userProfileAttribute.getAttributeName()) && userProfileAttribute.getAttributeName().equalsIgnoreCase("reportToUser") && userProfileAttribute.getUser() != null) {
                    // Opens the linked user's profile with the message button hidden and the
                    // deep-link flag set.
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_user_id", userProfileAttribute.getUser().getId());
                    bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                    bundle.putBoolean("ExtraParamsDeepLink", true);
                    transitionListener.onTransitionRequested(ProfileFragment.newInstance(bundle), new ArrayList());
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_recognized_users;
    }

    @Override
    public Class<RecognisedUsersViewModel> getViewModelClass() {
        return RecognisedUsersViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory is built from the hosting activity and its application, so `getActivity()`
        // must be non-null when the view model is created.
        return new InteractionViewModelFactory(getActivity().getApplication(), getActivity());
    }


    @Override
    public void refreshContent() {
    }

    /**
     * The listener is registered inside a post on the pager, so it is attached only when the
     * pager's queued runnable runs.
     */
    public final void setupLayoutListener() {
        try {
            this.pagerRecycler.post(new Runnable() {
                public void run() {
                    try {
                        RecognizedUsersFragment.this.rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                try {
                                    view.getWidth();
                                    // Only height changes trigger the refresh; for example, old
                                    // bounds 0..1800 against a new height of 1200 pixels.
                                    // Width-only changes are ignored.
                                    if (view.getHeight() != oldBottom - oldTop) {
                                        profileRecycler.invalidate();
                                        anchorImage.invalidate();
                                        pagerRecycler.invalidate();
                                        // Clearing and then resetting the same adapter makes the
                                        // pager drop and recreate its card views at the new
                                        // height.
                                        pagerRecycler.setAdapter(null);
                                        pagerRecycler.setAdapter(pagerAdapter);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    RecognizedUsersFragment.this.logException(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            });
        } catch (Exception e) {
            logException(e);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Enables the options menu so toolbar item taps reach `onOptionsItemSelected`, which
        // leaves them to the base class.
        setHasOptionsMenu(true);
    }

    /**
     * Wraps one id in an array: 42 becomes {"userId":[42]}.
     */
    public final JSONObject createUserRequestBody(int userId) throws Exception {
        JSONObject body = new JSONObject();
        JSONArray userIds = new JSONArray();
        userIds.put(userId);
        body.put("userId", userIds);
        return body;
    }

    /**
     * Each key is read only if present, so missing keys keep the defaults: an empty user list,
     * position 0 and a null label.
     */
    public final void readArguments() {
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_RECOGNIZED_USERS)) {
                this.users = getArguments().getParcelableArrayList(EXTRA_RECOGNIZED_USERS);
            }
            if (getArguments().containsKey(EXTRA_SELECTED_POSITION)) {
                this.selectedPosition = getArguments().getInt(EXTRA_SELECTED_POSITION);
            }
            if (getArguments().containsKey(EXTRA_LABEL)) {
                this.label = getArguments().getString(EXTRA_LABEL);
            }
        }
    }

    public final void setupViews() throws Exception {

        toolbar = fragmentView.findViewById(ViewIds.app_bar);
        // An empty or null label falls back to the recognized_users string for the toolbar title.
        if (!TextUtils.isEmpty(label))
            ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, label);
        else
            ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, getString(StringIds.recognized_users));

        // Clears stored positioned errors before `observePositionedError` subscribes, so old
        // errors are not replayed onto the new list.
        this.viewModel.resetPositionedErrors();
        this.chatViewModel = ViewModelProviders.of(this).get(ChatViewModel2.class);
        this.profileRecycler = (SnappingRecyclerView) fragmentView.findViewById(ViewIds.rvProfileImage);
        this.profileRecycler.setScaleChildren(true);
        this.profileAdapter = new RecognizedUserImageAdapter(getActivity(), this.users);
        this.profileRecycler.setHasFixedSize(true);
        this.profileRecycler.setAdapter(this.profileAdapter);
        // Selecting an image scrolls the pager through `selectPosition`, and a page change scrolls
        // the image strip back. The equality check in `selectPosition` stops this from bouncing
        // back and forth.
        this.profileRecycler.setOnViewSelectedListener(new SnappingRecyclerView.OnViewSelectedListener() {
            public void onViewSelected(View view, int i) {
                RecognizedUsersFragment.this.selectPosition(i);
            }
        });
        this.pagerRecycler = (OmegaPagerRecyclerView) this.rootView.findViewById(ViewIds.rvRecognizedUsersHorizontal);
        this.anchorImage = (ImageView) this.rootView.findViewById(ViewIds.ivCardViewAnchor);

        this.pagerAdapter = new RecognizedUserAdapter(this.users, getActivity());
        this.pagerAdapter.setListener(this);
        // Cards scale from 0.9 when off-centre to 1.0 when centred.
        this.pagerRecycler.setItemTransformer(new ScaleTransformer.Builder().setMaxScale(1.0f).setMinScale(0.9f).build());
        this.pagerRecycler.setAutoScrollEnabled(false);
        this.pagerRecycler.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        this.pagerRecycler.setCurrentItem(this.selectedPosition);
        this.pagerRecycler.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int i) {
            }

            // After the first call, the page index becomes the shared selection and moves the
            // image strip. Every call, including the first, may request that user's profile.
            public void onPageSelected(int i) {
                if (!RecognizedUsersFragment.this.initialSelection) {
                    RecognizedUsersFragment.this.selectedPosition = i;
                    RecognizedUsersFragment.this.profileRecycler.scrollToPosition(RecognizedUsersFragment.this.selectedPosition);
                }
                RecognizedUsersFragment.this.initialSelection = false;
                // A profile load is requested only for an in-range, non-null user whose attributes
                // are still missing or empty, so revisiting a loaded card makes no request.
                if (RecognizedUsersFragment.this.users.size() > i && RecognizedUsersFragment.this.users.get(i) != null && !RecognizedUsersFragment.this.hasUserAt(i)) {
                    RecognizedUsersFragment.this.viewModel.loadUserProfile(i, String.valueOf(RecognizedUsersFragment.this.users.get(i).getId()), null);
                }
            }
        });
        this.pagerRecycler.addScrollStateChangeListener(new OmegaPagerRecyclerView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            // The anchor image is hidden while the cards scroll and shown again when scrolling
            // ends.
            public void onScrollStart(RecyclerView.ViewHolder viewHolder, int i) {
                try {
                    if (anchorImage != null) {
                        anchorImage.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    RecognizedUsersFragment.this.logException(e);
                }
            }

            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int i) {
                try {
                    if (anchorImage != null) {
                        anchorImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    RecognizedUsersFragment.this.logException(e);
                }
            }

            public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
            }
        });
        // If the target lies within the children already laid out, snap to that view; otherwise
        // scroll by adapter position. At the child count getChildAt would return null, so that
        // case scrolls by position too.
        if (this.selectedPosition < this.profileRecycler.getChildCount()) {
            this.profileRecycler.snapToView(this.profileRecycler.getChildAt(this.selectedPosition));
        } else {
            this.profileRecycler.jumpToPosition(this.selectedPosition);
        }
    }

    public final boolean hasUserAt(int i) {
        // True only when the user at `i` exists and has a non-empty attribute list. An
        // out-of-range index, a null user or an empty list gives false.
        return this.users != null && this.users.size() > i && this.users.get(i) != null && this.users.get(i).getAttributes() != null && !this.users.get(i).getAttributes().isEmpty();
    }

    public final void observeErrors() {
        this.viewModel.getGeneralError().observe(this, new Observer<Throwable>() {
            public void onChanged(Throwable throwable) {
                RecognizedUsersFragment.this.handleError(throwable);
            }
        });
    }

    public final void observePermissionError() {
        this.chatViewModel.getRoomLoadFailed().observe(this, new Observer<Boolean>() {
            public void onChanged(Boolean bool) {
                try {
                    // Each emission from the room-load-failure LiveData shows the chat-permission
                    // dialog, whatever the Boolean value.
                    UiHelper.showSingletonDialog(RecognizedUsersFragment.this.getActivity(), RecognizedUsersFragment.this.getResources().getString(StringIds.error), RecognizedUsersFragment.this.getResources().getString(StringIds.error_chat_permission));
                } catch (Exception e) {
                    RecognizedUsersFragment.this.logException(e);
                }
            }
        });
    }

    public final void observePositionedError() {
        // An error is applied only to its own position, and only if that user's attributes are
        // still missing. For example, an error for position 3 with five users, where user 3 is
        // unloaded, flags user 3, rebinds card 3 and stops. Positions outside the list change
        // nothing.
        this.viewModel.getPositionedErrors().observe(this, new Observer<PositionedErrorModel>() {
            public void onChanged(PositionedErrorModel positionedErrorModel) {
                if (positionedErrorModel != null) {
                    int i = 0;
                    while (i < RecognizedUsersFragment.this.users.size()) {
                        if (i != positionedErrorModel.getPosition() || RecognizedUsersFragment.this.hasUserAt(i)) {
                            i++;
                        } else {
                            RecognizedUsersFragment.this.users.get(i).setAttributesLoadError(true);
                            RecognizedUsersFragment.this.pagerAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        });
    }

    public final void observeRooms() {
        this.chatViewModel.getRooms().observe(this, new Observer<ArrayList<Room>>() {
            public void onChanged(ArrayList<Room> rooms) {
                try {
                    if (rooms != null && !rooms.isEmpty() && rooms.get(0) != null) {
                        for (int i = 0; i < RecognizedUsersFragment.this.users.size(); i++) {
                            if (RecognizedUsersFragment.this.users.get(i).getId().intValue() == rooms.get(0).getUnreadCount()) {
                                // For a matching user, builds an individual-room Message carrying
                                // the first room's id and the user's id, names and identifier,
                                // then starts ChatActivity with it.
                                Message message = new Message();
                                message.setRoomId(rooms.get(0).getRoomId());
                                message.setRoomType("individual");
                                message.setOtherUserId(RecognizedUsersFragment.this.users.get(i).getId());
                                message.setFirstName(RecognizedUsersFragment.this.users.get(i).getFirstName());
                                message.setLastName(RecognizedUsersFragment.this.users.get(i).getLastName());
                                message.setImage(RecognizedUsersFragment.this.users.get(i).getPreferredIdentifier());
                                ChatActivity.start(RecognizedUsersFragment.this.getActivity(), message, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    RecognizedUsersFragment.this.logException(e);
                }
            }
        });
    }

    public final void observeLoadingState() {
        // Only LOADING and LOADING_COMPLETED toggle the loading indicator; null and every other
        // state are ignored.
        this.viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            showLoading();
                            return;
                        case LOADING_COMPLETED:
                            hideLoading();
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    public final void observeUserUpdates() {
        this.viewModel.getUserProfileData().observe(this, new Observer<UserData>() {
            public void onChanged(UserData userData) {
                try {
                    // A profile with null or empty attributes is ignored here, so an unloaded card
                    // stays unloaded until a positioned error or another load arrives.
                    if (userData != null && userData.getAttributes() != null && !userData.getAttributes().isEmpty()) {
                        for (int i = 0; i < RecognizedUsersFragment.this.users.size(); i++) {
                            // Ids are compared with `equals`, so boxed ids match by value.
                            // Attributes and permissions from the load replace the stored ones,
                            // and the error flag is cleared.
                            if (RecognizedUsersFragment.this.users.get(i).getId().equals(userData.getId())) {
                                RecognizedUsersFragment.this.users.get(i).setAttributesLoadError(false);
                                RecognizedUsersFragment.this.users.get(i).setAttributes(userData.getAttributes());
                                RecognizedUsersFragment.this.users.get(i).setPermissions(userData.getPermissions());
                            }
                            // Every card is told to rebind, not only the matching one.
                            RecognizedUsersFragment.this.pagerAdapter.notifyItemChanged(i);
                        }
                    }
                } catch (Exception e) {
                    RecognizedUsersFragment.this.logException(e);
                }
            }
        });
    }

    public final void selectPosition(int i) {
        // Scrolls the pager only when the index actually changes, which stops an image selection
        // from re-scrolling to the page already shown.
        if (i != this.selectedPosition) {
            this.selectedPosition = i;
            this.pagerRecycler.smoothScrollToPosition(this.selectedPosition);
        }
    }
}
