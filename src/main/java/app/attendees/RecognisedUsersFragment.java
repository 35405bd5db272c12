/*
 * Shows a list of recognised users passed in as fragment arguments, under a toolbar header with an
 * interaction title and photo, and reacts to taps on each user's attributes and message action.
 * newInstance packs the users, title and photo URL into a Bundle. onViewCreated reads them back,
 * builds the adapters over one shared recognisedUsers list, fills the header and then subscribes
 * to three LiveData sources. User updates from the fragment's own view model are merged into that
 * shared list by id. A message tap asks ChatViewModel2 for a room, whose result observeRooms turns
 * into a ChatActivity launch, while room load failures show an error dialog.
 */
package app.attendees;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.viewmodel.ChatViewModel2;
import app.content4.RecognizedUserAdapter;
import app.content4.RecognizedUserImageAdapter;
import app.content4.RecognizedUsersListAdapter;
import app.image.ImageLoader;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.ProfileFragment;
import app.viewmodels2.InteractionViewModelFactory;
import app.viewmodels2.RecognisedUsersViewModel;

import com.google.gson.Gson;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.LocationDetailsFragment;
import com.google.gson.JsonSyntaxException;

/**
 * Acts as the attribute listener for cardAdapter, so onMessageClick and onAttributeClick receive
 * positions that index into recognisedUsers.
 */
public class RecognisedUsersFragment extends BaseFragment<RecognisedUsersViewModel> implements RecognizedUserAdapter.AttributeListener {
    /**
     * Obtained in setupAdapters and scoped to this fragment; observeRooms and
     * observePermissionError read from it, so it must be set before they run.
     */
    public ChatViewModel2 chatViewModel;
    /**
     * Handed to userAdapter, the image adapter and cardAdapter in setupAdapters, and updated in
     * place by observeUserUpdates; positions from the listener callbacks index into it.
     */
    public ArrayList<UserData> recognisedUsers;
    public RecyclerView recognisedList;
    public RecognizedUsersListAdapter userAdapter;
    public RecognizedUserAdapter cardAdapter;
    public ImageView ivBackButton;
    /**
     * The photo URL is also kept in the arguments, and readArguments sets it from them before
     * setupInteractionHeader loads it.
     */
    public static String photoUrl;
    /**
     * Shown in the toolbar title view by setupInteractionHeader; stays null when the arguments
     * carry no label.
     */
    public String interactionTitle;
    public Toolbar toolbar;
    /**
     * The view passed to onViewCreated; setupAdapters looks the RecyclerView up in it, so it must
     * be assigned before that call.
     */
    public View fragmentView;


    public RecognisedUsersFragment() {
    }

    /**
     * Also writes the static photoUrl at once, so the URL is available before the fragment is
     * attached; readArguments later sets it again from the Bundle.
     */
    public static RecognisedUsersFragment newInstance(ArrayList<UserData> recognisedUsers, String interactionTitle, String interactionProfileImage) {
        RecognisedUsersFragment recognizedUserFragment = new RecognisedUsersFragment();
        Bundle args = new Bundle();
        args.putString("extra_label", interactionTitle);
        args.putString("extra_photo_url", interactionProfileImage);
        args.putParcelableArrayList("extra_recognized_users", recognisedUsers);
        recognizedUserFragment.setArguments(args);
        photoUrl = interactionProfileImage;
        return recognizedUserFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public boolean isContentVisible() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onRetry() {

    }

    /**
     * The order of these steps matters. The toolbar must exist before the header is filled in, the
     * arguments must be read before the adapters are built from the user list, and the adapters
     * must exist before the observers call notifyItemChanged on them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception from a setup step is logged and the remaining steps are skipped, so for
        // example a failure in setupToolbar leaves the list without adapters or observers.
        try {
            setupToolbar();
            this.fragmentView = view;
            // Starts with an empty list so the adapters still get a non-null list when there are
            // no arguments or no users key.
            recognisedUsers = new ArrayList<>();
            readArguments();
            setupAdapters();
            setupInteractionHeader();
            observeUserUpdates();
            observeRooms();
            observePermissionError();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onMessageClick(int position) {
        try {
            // The result does not come back from this call; the room arrives later through the
            // LiveData watched in observeRooms.
            chatViewModel.fetchRoom(buildUserIdPayload(recognisedUsers.get(position).getId()));
        } catch (Exception e) {
            logException(e);
        }

    }

    @Override
    public void onAttributeClick(UserProfileAttribute attribute, int position) {

        try {
            if (attribute != null) {
                // Attribute types are matched ignoring case, so "Email" and "EMAIL" both take this
                // branch; an empty display value does nothing.
                if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("email")) {
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        final String emailAttribute = attribute.getDisplayValue();
                        UiHelper.sendEmail(getActivity(), emailAttribute);
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("phone")) {
                    // Taking care of phone link
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        final String phoneAttribute = attribute.getDisplayValue();
                        UiHelper.dialPhone(getActivity(), phoneAttribute);
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        try {
                            // Gson turns the attribute value into a JSON tree and reads its
                            // integer id field; a value that is not a JSON object, or has no id,
                            // throws something other than JsonSyntaxException and is logged by the
                            // outer catch instead.
                            int locationId = new Gson().toJsonTree(attribute.getAttributeValue()).getAsJsonObject().get("id").getAsInt();
                            ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
                            transitionListener.onTransitionRequested(LocationDetailsFragment.newInstanceById(locationId, ""), sharedViews);
                        } catch (JsonSyntaxException ex) {

                            logException(ex);
                        }
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("reportToUser")) {
                    // Does nothing when the attribute has no linked user.
                    if (attribute.getUser() != null) {
                        ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
                        Bundle bundle = new Bundle();
                        // The profile is opened for the linked user's id, with the message button
                        // flag off and the deep-link flag on.
                        bundle.putInt("extra_user_id", attribute.getUser().getId());
                        bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                        bundle.putBoolean("ExtraParamsDeepLink", true);
                        transitionListener.onTransitionRequested(ProfileFragment.newInstance(bundle), sharedViews);
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Builds the room create json for the given user id
     */
    public final JSONObject buildUserIdPayload(int userId) throws Exception {
        // For userId 42 the result is {"userId":[42]}: the single id is wrapped in a one-element
        // array under the userId key.
        JSONObject payload = new JSONObject();
        JSONArray userIdArray = new JSONArray();
        userIdArray.put(userId);
        payload.put("userId", userIdArray);
        return payload;
    }

    /**
     * read input arguments
     */

    public final void readArguments() {
        // Each key is read only if present, so missing keys keep earlier values: the empty list
        // from onViewCreated, a null title and whatever photoUrl newInstance stored.
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_recognized_users")) {
                recognisedUsers = getArguments().getParcelableArrayList("extra_recognized_users");
            }
            if (getArguments().containsKey("extra_recognized_selected_position")) {
                getArguments().getInt("extra_recognized_selected_position");
            }
            if (getArguments().containsKey("extra_label")) {
                String label = getArguments().getString("extra_label");
                interactionTitle = getArguments().getString("extra_label");
            }
            if (getArguments().containsKey("extra_photo_url")) {
                photoUrl = getArguments().getString("extra_photo_url");
            }
        }


    }

    /**
     * Setting up the adapters for recognized users
     */
    public final void setupAdapters() throws Exception {
        viewModel.resetPositionedErrors();
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel2.class);
        // Looked up in fragmentView, so onViewCreated must assign fragmentView before calling this
        // method.
        recognisedList = (RecyclerView) fragmentView.findViewById(ViewIds.rvRecognizedUser);
        userAdapter = new RecognizedUsersListAdapter(recognisedUsers, getContext());
        RecognizedUserImageAdapter imageAdapter = new RecognizedUserImageAdapter(getActivity(), recognisedUsers);
        // userAdapter is the adapter attached to the list; cardAdapter is kept for the listener
        // callbacks and the item refreshes in observeUserUpdates.
        recognisedList.setHasFixedSize(true);
        recognisedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recognisedList.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        ImageView anchorView = (ImageView) rootView.findViewById(ViewIds.ivCardViewAnchor);
        cardAdapter = new RecognizedUserAdapter(recognisedUsers, getActivity());
        // Registers this fragment so taps on a card reach onMessageClick and onAttributeClick.
        cardAdapter.setListener(this);

    }

    /**
     * Observe permission error response
     */
    public final void observePermissionError() {
        // Bound to the view lifecycle owner, so the observer is removed when the view is
        // destroyed.
        chatViewModel.getRoomLoadFailed().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean permissionError) {
                // The Boolean value is not read: any emission, true or false, shows the error
                // dialog.
                try {
                    UiHelper.showSingletonDialog(getActivity(), getResources().getString(StringIds.error), getResources().getString(StringIds.error_chat_permission));
                } catch (Exception e) {
                    logException(e);
                }
            }
        });

    }

    @Override
    public Class<RecognisedUsersViewModel> getViewModelClass() {
        return RecognisedUsersViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_recognised_user;
    }

    /**
     * observe room response and redirect to chat page
     */

    public final void observeRooms() {
        chatViewModel.getRooms().observe(getViewLifecycleOwner(), new Observer<ArrayList<Room>>() {
            @Override
            public void onChanged(ArrayList<Room> rooms) {
                try {
                    // Only the first room in the list is used; a null or empty list, or a null
                    // first room, does nothing.
                    if (rooms != null && !rooms.isEmpty()) {
                        if (rooms.get(0) != null) {
                            for (int i = 0; i < recognisedUsers.size(); i++) {
                                if (recognisedUsers.get(i).getId() == rooms.get(0).getUnreadCount()) {
                                    // For each matching user, a Message is built for an individual
                                    // room with that user's id, names and preferred identifier as
                                    // image, and ChatActivity is started with it.
                                    Message content = new Message();
                                    content.setRoomId(rooms.get(0).getRoomId());
                                    content.setRoomType("individual");
                                    content.setOtherUserId(recognisedUsers.get(i).getId());
                                    content.setFirstName(recognisedUsers.get(i).getFirstName());
                                    content.setLastName(recognisedUsers.get(i).getLastName());
                                    content.setImage(recognisedUsers.get(i).getPreferredIdentifier());
                                    ChatActivity.start(getActivity(), content, null);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new InteractionViewModelFactory(getActivity().getApplication(), getActivity());
    }

    /**
     * Observe user updates
     */
    public final void observeUserUpdates() {
        viewModel.getUserData().observe(getViewLifecycleOwner(), new Observer<UserData>() {
            @Override
            public void onChanged(UserData user) {
                try {
                    // Updates without attributes are ignored, so a user whose attributes are empty
                    // keeps its previous data.
                    if (user != null && user.getAttributes() != null && !user.getAttributes().isEmpty()) {
                        for (int i = 0; i < recognisedUsers.size(); i++) {
                            // Ids are compared with equals, so the match is by value; a matched
                            // user has its load-error flag cleared and its attributes and
                            // permissions replaced.
                            if (recognisedUsers.get(i).getId().equals(user.getId())) {
                                recognisedUsers.get(i).setAttributesLoadError(false);
                                recognisedUsers.get(i).setAttributes(user.getAttributes());
                                recognisedUsers.get(i).setPermissions(user.getPermissions());
                            }
                            // Runs for every position in the loop, not only the matched one, so
                            // each card is refreshed on any update.
                            cardAdapter.notifyItemChanged(i);
                        }

                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * setup interaction user details
     */
    public final void setupInteractionHeader() throws Exception {
        try {
            // Makes visible the title and image that setupToolbar hid and tints them with the
            // toolbar foreground colour, which is why this runs after setupToolbar.
            TextView titleView = toolbar.findViewById(ViewIds.tvInteractionTitle);
            TextView titleUserView = toolbar.findViewById(ViewIds.tvInteractionTitleName);
            titleUserView.setVisibility(View.VISIBLE);
            titleUserView.setTextColor(getToolbarForegroundColor());
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getToolbarForegroundColor());
            UserProfileImageView interactionProfileImageView = toolbar.findViewById(ViewIds.ivRecognizes);
            interactionProfileImageView.setVisibility(View.VISIBLE);
            interactionProfileImageView.bringToFront();
            // Loads the static photoUrl into the header image using the application context.
            ImageLoader.getInstance().loadImage(AppContextHolder.getApplication(), photoUrl, interactionProfileImageView);
            titleView.setText(interactionTitle);
        } catch (Exception ex) {
            // Logged here rather than rethrown, so a missing header view does not stop
            // onViewCreated from attaching the observers that follow.
            logException(ex);
        }

    }

    /**
     * Sets up the toolbar
     */
    public final void setupToolbar() throws Exception {
        toolbar = rootView.findViewById(ViewIds.app_bar);
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        ivBackButton = toolbar.findViewById(ViewIds.ivNavigationBack);
        // The drawable is wrapped and mutated before tinting so the tint applies to this image
        // only and not to other users of the same drawable resource.
        Drawable btnDrawable = DrawableCompat.wrap(ivBackButton.getDrawable());
        DrawableCompat.setTint(btnDrawable.mutate(), getToolbarForegroundColor());
        ivBackButton.setImageDrawable(btnDrawable);
        ActionBar actionBar = getActivity().getActionBar();
        // The platform action bar is coloured only when the activity has one.
        if (actionBar != null) {
            getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getToolbarBackgroundColor()));
        }
        RelativeLayout interactionDetails = toolbar.findViewById(ViewIds.rlInteractionDetails);
        interactionDetails.setVisibility(View.VISIBLE);
        UserProfileImageView interactionProfileImageView = toolbar.findViewById(ViewIds.ivRecognizes);
        TextView interactionTitleTextView = toolbar.findViewById(ViewIds.tvInteractionTitle);
        // Hidden only when both views exist; setupInteractionHeader shows them again once the
        // title and photo are set.
        if (interactionProfileImageView != null && interactionTitleTextView != null) {
            interactionProfileImageView.setVisibility(View.GONE);
            interactionTitleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu callbacks; onOptionsItemSelected simply defers to the base
        // class.
        setHasOptionsMenu(true);
    }
}
